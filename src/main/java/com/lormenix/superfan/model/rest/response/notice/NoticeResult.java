/*
 * Holds a notice returned by the service, with Lombok-generated accessors.
 */
package com.lormenix.superfan.model.rest.response.notice;

import com.lormenix.superfan.model.rest.request.login.OsType;

import lombok.Data;

@Data
public class NoticeResult {

    private int id;
    private String image;
    private String description;
    private String link;
    private int width;
    private int height;
    private boolean show;
    private OsType osType;
    private String type;

    public String getFilteredLink(String id) {
        // Replaces every "#[id]" with the given id. A null link throws NullPointerException.
        return link.replace("#[id]", id);
    }
}

/*
 * Message, invitation code and image link of a share, with Lombok accessors.
 */
package com.lormenix.superfan.model;

import lombok.Data;

@Data
public class ShareModel {
    private String message;
    private String invitationCode;
    private String imageUrl;
}

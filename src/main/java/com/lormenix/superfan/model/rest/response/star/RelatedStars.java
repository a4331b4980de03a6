/*
 * A star related to another one: its id, name and fan count.
 */
package com.lormenix.superfan.model.rest.response.star;

import lombok.Data;

@Data
public class RelatedStars {
    private int id;
    private String name;
    private int fanCount;
}

/*
 * Answer of star/detail: the star, whether the user is its fan, its fan count and its related
 * stars.
 */
package com.lormenix.superfan.model.rest.response.star;

import java.util.List;

import lombok.Data;

@Data
public class StarResult {
    private int id;
    private String name;
    private String thumbnail;
    private boolean fan;
    private int fanCount;
    private List<RelatedStars> relatedStars;
}

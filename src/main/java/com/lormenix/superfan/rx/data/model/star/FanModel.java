package com.lormenix.superfan.rx.data.model.star;

import com.lormenix.superfan.model.rest.response.media.MediaStar;

import lombok.Data;

/**
 * The server's answer to becoming a fan or not: the lucky-star draw and the star's media.
 */
@Data
public class FanModel {
    private boolean fan;
    private boolean lucky;
    private MediaStar recommend;
}

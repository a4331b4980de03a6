/*
 * A banner's image and link, decoded from the dialogBanners answer.
 */
package com.lormenix.superfan.model.rest.response.banner;

import lombok.Data;

@Data
public class BannerDialog {
    private String image;
    private String webLinkUrl;
}

/*
 * A recommended banner with title, image and link; Serializable, and listed by
 * MediaMvpView.showRealClassBanner.
 */
package com.lormenix.superfan.model.rest.response.banner;

import java.io.Serializable;

import lombok.Data;

@Data
public class BannerRecommend implements Serializable {
    private String title;
    private String image;
    private String webLinkUrl;
}

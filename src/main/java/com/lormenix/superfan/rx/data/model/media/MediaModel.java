package com.lormenix.superfan.rx.data.model.media;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A media with its clips and its star, as the signed-in user sees it.
 */
@Data
public class MediaModel implements Serializable {
    private int mediaId;
    private String title;
    private List<String> clips;
    private int starId;
    private String starName;
    private String starThumbnail6;
    private boolean fan;
}

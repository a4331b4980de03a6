package com.lormenix.superfan.model.rest.response.media;

import com.lormenix.superfan.rx.data.model.media.MediaModel;

import java.io.Serializable;
import java.util.List;

import lombok.Data;

/**
 * A star with its media, recommended after becoming its fan.
 */
@Data
public class MediaStar implements Serializable {
    private int starId;
    private String starName;
    private List<MediaModel> medias;
}

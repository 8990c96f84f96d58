package com.belvodex.hmp_003.vo.video;

import java.io.Serializable;

/**
 * A recording returned by a capture screen under "videoData": the text taken from it.
 */
public class VideoData implements Serializable {
    private String Characters;

    public String getCharacters() {
        return Characters;
    }
}

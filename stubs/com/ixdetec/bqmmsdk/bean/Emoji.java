// Stand-in for the emoji keyboard SDK: one emoji of the keyboard, with its code, its text and its image files.
package com.ixdetec.bqmmsdk.bean;

import java.io.Serializable;

public class Emoji implements Serializable {
    private final String emoCode;
    private final String emoText;
    private final String pathofImage;

    public Emoji(String emoCode, String emoText, String pathofImage) {
        this.emoCode = emoCode;
        this.emoText = emoText;
        this.pathofImage = pathofImage;
    }

    public String getEmoCode() {
        return emoCode;
    }

    public String getEmoText() {
        return emoText;
    }

    public String getPathofImage() {
        return pathofImage;
    }

    /** The keyboard's images are small already: the thumbnail is the image. */
    public String getPathofThumb() {
        return pathofImage;
    }
}

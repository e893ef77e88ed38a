package com.ixvorix.stvv.custom;

/**
 * Event: the sponsor images may have changed, so the screens showing them draw them again. A null path means the
 * one in StadiaCacheMain.
 */
public class DrawSponsorImgData {

    private boolean draw = false;
    private String imgPath = null;

    /**
     * Set once here; a null path tells readers to use StadiaCacheMain's image.
     */
    public DrawSponsorImgData(boolean draw, String imgPath) {
        this.draw = draw;
        this.imgPath = imgPath;
    }

    public boolean isDraw() {
        return draw;
    }

    public String getImgPath() {
        return imgPath;
    }
}

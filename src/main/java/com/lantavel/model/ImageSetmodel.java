package com.lantavel.model;

/**
 * One key background of the key screen: its drawable and whether it is the chosen one.
 */
public class ImageSetmodel {
    private int image;
    private boolean select;

    public ImageSetmodel(int image, boolean select) {
        this.image = image;
        this.select = select;
    }

    public int getImage() {
        return image;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}

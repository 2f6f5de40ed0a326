package com.ab.ads.abadinterface.entity;

/** How a full-screen video is played: its orientation (1 portrait, the default, or 2 landscape) and size. */
public class ABFullScreenInfo {
    private int orientation = 1;
    private float width;
    private float height;

    public int getOrientation() {
        return orientation;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }
}

/*
 * Holds a float width and height. The empty constructor leaves both at 0 until they are set, while
 * the two-argument one sets both at once; no unit is fixed here.
 */
package com.ab.ads.abadinterface.entity;

/** A size an ad is rendered at. */
public class ABAdSize {
    private float width;
    private float height;

    public ABAdSize() {
    }

    public ABAdSize(float width, float height) {
        this.width = width;
        this.height = height;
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

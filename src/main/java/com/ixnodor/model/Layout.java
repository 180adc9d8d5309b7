/*
 * Plain holder for a rectangle given by x, y, width and height, plus a text label, with a getter
 * and setter for each field.
 */
package com.ixnodor.model;

public class Layout {
    /**
     * All coordinates and sizes are ints starting at 0, and label starts null.
     */
    private int x;
    private int y;
    private int width;
    private int height;
    private String label;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}

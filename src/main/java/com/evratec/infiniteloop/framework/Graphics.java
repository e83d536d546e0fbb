/*
 * Declares the drawing operations screens use each frame: loading an asset image in one of three
 * pixel layouts, fills, text, scaled image copies, and the frame buffer's size. All positions are
 * in frame-buffer pixels.
 */
package com.evratec.infiniteloop.framework;

import android.graphics.Paint;

/**
 * Drawing on the fixed-size frame buffer. Colours are ARGB ints, and images are loaded from the
 * assets by path.
 */
public interface Graphics {
    /**
     * The pixel layout requested when an image is decoded; RGB565 carries no alpha channel.
     */
    public static enum ImageFormat {
        ARGB8888, ARGB4444, RGB565
    }

    public Image newImage(String fileName, ImageFormat format);

    public void clearScreen(int color);

    public void drawRect(int x, int y, int width, int height, int color);

    public void drawRectAlpha(int x, int y, int width, int height, int color, int alpha);

    public void drawARGB(int a, int r, int g, int b);

    public void drawString(String text, int x, int y, Paint paint);

    /**
     * Copies the source rectangle srcX, srcY, srcWidth, srcHeight of the image into the
     * destination rectangle, stretching it to fit.
     */
    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight);

    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, int alpha);

    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, Paint paint);

    public int getWidth();

    public int getHeight();
}

/*
 * Image handle exposing its size and pixel format, with dispose.
 */
package com.evratec.infiniteloop.framework;

public interface Image {
    public int getWidth();

    public int getHeight();

    public Graphics.ImageFormat getFormat();

    public void dispose();
}

/*
 * Implements the drawing calls on a Canvas bound to the frame buffer bitmap, so everything painted
 * stays in that bitmap until the render loop copies it to the surface. The rectangle calls share
 * one Paint and every image draw reuses two Rects, so these methods expect one drawing thread at a
 * time.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;

import com.evratec.infiniteloop.framework.Graphics;
import com.evratec.infiniteloop.framework.Image;

import java.io.IOException;
import java.io.InputStream;

/**
 * Draws into the frame buffer bitmap that AndroidFastRenderView puts on screen.
 */
public class AndroidGraphics implements Graphics {
    AssetManager assets;
    Bitmap frameBuffer;
    Canvas canvas;
    Paint paint;
    Rect srcRect = new Rect();
    Rect dstRect = new Rect();

    public AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
        this.assets = assets;
        this.frameBuffer = frameBuffer;
        this.canvas = new Canvas(frameBuffer);
        this.paint = new Paint();
    }

    @Override
    public Image newImage(String fileName, ImageFormat format) {
        // Starts from RGB_565, so RGB565, and a null format, decode without alpha.
        Config config = Config.RGB_565;
        if (format == ImageFormat.ARGB4444)
            config = Config.ARGB_4444;
        else if (format == ImageFormat.ARGB8888)
            config = Config.ARGB_8888;

        Options options = new Options();
        options.inPreferredConfig = config;

        InputStream in = null;
        Bitmap bitmap = null;
        try {
            in = assets.open(fileName);
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }
        // decodeStream returns null instead of throwing when it cannot decode the data, so that
        // case gets the same exception as a failed open.
        if (bitmap == null)
            throw new RuntimeException("Couldn't load bitmap from asset '" + fileName + "'");

        return new AndroidImage(bitmap, format);
    }

    @Override
    public void clearScreen(int color) {
        // Unpacks red, green and blue and drops the alpha byte, so the fill is opaque: 0x80336699
        // draws r 0x33, g 0x66, b 0x99.
        canvas.drawRGB((color & 0xff0000) >> 16, (color & 0xff00) >> 8, (color & 0xff));
    }

    @Override
    public void drawRect(int x, int y, int width, int height, int color) {
        // setColor also takes the alpha from the colour's top byte, so a drawRect after
        // drawRectAlpha is not left faded.
        paint.setColor(color);
        paint.setStyle(Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawRectAlpha(int x, int y, int width, int height, int color, int alpha) {
        paint.setColor(color);
        // Set after setColor, so this alpha replaces the colour's own: 0xFFFF0000 with 128 draws
        // half-transparent red.
        paint.setAlpha(alpha);
        paint.setStyle(Style.FILL);
        canvas.drawRect(x, y, x + width, y + height, paint);
    }

    @Override
    public void drawARGB(int a, int r, int g, int b) {
        canvas.drawARGB(a, r, g, b);
    }

    @Override
    public void drawString(String text, int x, int y, Paint paint) {
        canvas.drawText(text, x, y, paint);
    }

    @Override
    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight) {
        drawScaledImage(image, x, y, width, height, srcX, srcY, srcWidth, srcHeight, (Paint) null);
    }

    @Override
    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, int alpha) {
        Paint alphaPaint = new Paint();
        alphaPaint.setAlpha(alpha);
        drawScaledImage(image, x, y, width, height, srcX, srcY, srcWidth, srcHeight, alphaPaint);
    }

    @Override
    public void drawScaledImage(Image image, int x, int y, int width, int height, int srcX, int srcY,
            int srcWidth, int srcHeight, Paint paint) {
        // Rects take right and bottom edges, so sizes are added to the origins: a 32 by 32 source
        // at (64, 0) becomes 64, 0, 96, 32.
        srcRect.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
        dstRect.set(x, y, x + width, y + height);
        // Only AndroidImage instances can be drawn; any other Image fails this cast.
        canvas.drawBitmap(((AndroidImage) image).bitmap, srcRect, dstRect, paint);
    }

    @Override
    public int getWidth() {
        return frameBuffer.getWidth();
    }

    @Override
    public int getHeight() {
        return frameBuffer.getHeight();
    }
}

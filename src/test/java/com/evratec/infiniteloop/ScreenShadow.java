/*
 * Robolectric shadow that gives every SurfaceView one holder, made on first use, whose canvas
 * draws into a bitmap of the display's size. The newest bitmap is published in the static screen
 * field. Each post sleeps out the rest of a 16.67 ms frame and bumps the shared frames counter.
 */
package com.evratec.infiniteloop;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The device's screen on the host: every SurfaceView gets a valid surface backed by a bitmap of
 * the display's size, and posting a frame waits for the next vsync at about 60 a second.
 */
@Implements(SurfaceView.class)
public class ScreenShadow extends ShadowSurfaceView {
    /**
     * Set by each new Holder, so only the most recently created view's bitmap is visible here;
     * volatile so a write on one thread is seen on another.
     */
    static volatile Bitmap screen;
    static volatile long frames;

    private Holder holder;

    @Implementation
    protected SurfaceHolder getHolder() {
        // Made lazily, so the bitmap takes the display metrics current at the first call and later
        // calls get the same holder.
        if (holder == null)
            holder = new Holder();
        return holder;
    }

    static class Holder extends FakeSurfaceHolder {
        final Bitmap bitmap;
        final Surface surface = new Surface() {
            @Override
            public boolean isValid() {
                return true;
            }
        };
        long lastPost = System.nanoTime();

        Holder() {
            DisplayMetrics m = RuntimeEnvironment.getApplication().getResources().getDisplayMetrics();
            bitmap = Bitmap.createBitmap(m.widthPixels, m.heightPixels, Bitmap.Config.ARGB_8888);
            screen = bitmap;
        }

        @Override
        public Surface getSurface() {
            return surface;
        }

        @Override
        public Canvas lockCanvas() {
            // A new Canvas on the same bitmap each time, so earlier frames stay under the next one
            // unless the caller clears it.
            return new Canvas(bitmap);
        }

        @Override
        public Rect getSurfaceFrame() {
            return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            // Example: a post 10 ms after the last one gives a wait of about 6.67 ms, slept as 6
            // ms plus 666,667 ns; a post more than 16.67 ms late does not sleep.
            long wait = lastPost + 16_666_667L - System.nanoTime();
            if (wait > 0) {
                try {
                    Thread.sleep(wait / 1_000_000L, (int) (wait % 1_000_000L));
                } catch (InterruptedException e) {
                    // Keeps the interrupt flag set for the caller; the frame is still counted.
                    Thread.currentThread().interrupt();
                }
            }
            // Taken after the sleep, so the next deadline counts from this post.
            lastPost = System.nanoTime();
            frames++;
        }
    }
}

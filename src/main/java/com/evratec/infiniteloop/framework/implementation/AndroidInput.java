/*
 * Hands touch queries to a SingleTouchHandler, which registers itself as the view's touch listener
 * and multiplies raw coordinates by scaleX and scaleY.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.content.Context;
import android.view.View;

import com.evratec.infiniteloop.framework.Input;

import java.util.List;

/**
 * Touch input from the render view, scaled to frame-buffer pixels.
 */
public class AndroidInput implements Input {
    TouchHandler touchHandler;

    public AndroidInput(Context context, View view, float scaleX, float scaleY) {
        touchHandler = new SingleTouchHandler(view, scaleX, scaleY);
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        return touchHandler.getTouchEvents();
    }
}

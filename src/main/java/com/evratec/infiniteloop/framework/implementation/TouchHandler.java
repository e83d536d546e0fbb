/*
 * Touch listener that also reports, per pointer index, whether that pointer is down and its
 * coordinates, and returns a list of touch events.
 */
package com.evratec.infiniteloop.framework.implementation;

import android.view.View;

import com.evratec.infiniteloop.framework.Input;

import java.util.List;

public interface TouchHandler extends View.OnTouchListener {
    public boolean isTouchDown(int pointer);

    public int getTouchX(int pointer);

    public int getTouchY(int pointer);

    public List<Input.TouchEvent> getTouchEvents();
}

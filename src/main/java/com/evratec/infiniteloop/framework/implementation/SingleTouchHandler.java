package com.evratec.infiniteloop.framework.implementation;

import android.view.MotionEvent;
import android.view.View;

import com.evratec.infiniteloop.framework.Input.TouchEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Follows one finger. Events are buffered on the UI thread and handed over, all at once, to the
 * next getTouchEvents call on the render thread.
 */
public class SingleTouchHandler implements TouchHandler {
    /**
     * Frame-buffer pixels a drag must cover on an axis before it gets a direction on that axis.
     */
    static final int SWIPE_THRESHOLD = 15;

    boolean isTouched;
    int touchX, touchY;
    int downX, downY;
    List<TouchEvent> touchEventsBuffer = new ArrayList<TouchEvent>();
    float scaleX, scaleY;

    public SingleTouchHandler(View view, float scaleX, float scaleY) {
        view.setOnTouchListener(this);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        synchronized (this) {
            TouchEvent touchEvent = new TouchEvent();
            touchX = (int) (event.getX() * scaleX);
            touchY = (int) (event.getY() * scaleY);
            touchEvent.x = touchX;
            touchEvent.y = touchY;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    touchEvent.type = 0;
                    downX = touchX;
                    downY = touchY;
                    isTouched = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A drag keeps the down point, so it names the row or column it started on.
                    touchEvent.type = 2;
                    touchEvent.x = downX;
                    touchEvent.y = downY;
                    if (Math.abs(touchX - downX) > SWIPE_THRESHOLD)
                        touchEvent.dirX = Integer.signum(touchX - downX);
                    if (Math.abs(touchY - downY) > SWIPE_THRESHOLD)
                        touchEvent.dirY = Integer.signum(touchY - downY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    touchEvent.type = 1;
                    isTouched = false;
                    break;
                default:
                    return true;
            }
            touchEventsBuffer.add(touchEvent);
            return true;
        }
    }

    @Override
    public boolean isTouchDown(int pointer) {
        synchronized (this) {
            return pointer == 0 && isTouched;
        }
    }

    @Override
    public int getTouchX(int pointer) {
        synchronized (this) {
            return touchX;
        }
    }

    @Override
    public int getTouchY(int pointer) {
        synchronized (this) {
            return touchY;
        }
    }

    @Override
    public List<TouchEvent> getTouchEvents() {
        synchronized (this) {
            List<TouchEvent> touchEvents = touchEventsBuffer;
            touchEventsBuffer = new ArrayList<TouchEvent>();
            return touchEvents;
        }
    }
}

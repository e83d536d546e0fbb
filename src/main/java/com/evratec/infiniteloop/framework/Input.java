package com.evratec.infiniteloop.framework;

import java.util.List;

/**
 * Touch input, read once a frame as the events since the last read.
 */
public interface Input {

    /**
     * type 0 is a finger down, 1 a finger up and 2 a drag. x and y are frame-buffer pixels; a drag
     * keeps the point where the finger went down. dirX and dirY are -1, 0 or +1, the sign of the
     * drag's movement on each axis once it passes a small threshold (dirX > 0 right, dirY > 0 down).
     */
    public static class TouchEvent {
        public int type;
        public int x, y;
        public int dirX, dirY;
    }

    public List<TouchEvent> getTouchEvents();
}

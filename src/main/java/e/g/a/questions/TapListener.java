package e.g.a.questions;

import android.view.MotionEvent;

import e.c.a.a.j.j;

/**
 * Always returns true and does nothing else with the event.
 */
public final class TapListener implements j {

    @Override
    public boolean a(MotionEvent e) {
        return true;
    }
}

package e.g.a.questions;

import android.graphics.Canvas;

/**
 * Empty implementation: nothing is drawn on any page.
 */
public final class DrawListener implements e.c.a.a.j.b {

    @Override
    public void k(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // No custom drawing
    }
}

package e.g.a.questions;

import android.graphics.Canvas;

/**
 * Also empty; it behaves exactly like DrawListener.
 */
public final class LayerDrawListener implements e.c.a.a.j.b {

    @Override
    public void k(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // No custom drawing
    }
}

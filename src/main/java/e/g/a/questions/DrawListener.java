/*
 * PDF viewer draw callback that does nothing, so the viewer draws no extra layer over the page.
 */
package e.g.a.questions;

import android.graphics.Canvas;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;

public final class DrawListener implements OnDrawListener {

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // No custom drawing
    }
}

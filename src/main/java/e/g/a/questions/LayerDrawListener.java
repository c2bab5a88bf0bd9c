/*
 * Passed to onDrawAll by PdfViewerFragment, and draws nothing on any displayed page.
 */
package e.g.a.questions;

import android.graphics.Canvas;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;

public final class LayerDrawListener implements OnDrawListener {

    @Override
    public void onLayerDrawn(Canvas canvas, float pageWidth, float pageHeight, int displayedPage) {
        // No custom drawing
    }
}

/*
 * PDF tap callback that returns true, reporting every tap to the viewer as already handled.
 */
package e.g.a.questions;

import android.view.MotionEvent;

import com.github.barteksc.pdfviewer.listener.OnTapListener;

public final class TapListener implements OnTapListener {

    @Override
    public boolean onTap(MotionEvent e) {
        return true;
    }
}

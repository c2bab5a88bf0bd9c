/*
 * Page change callback for the PDF viewer that ignores every page change.
 */
package e.g.a.questions;

import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;

public final class PageScrollListener implements OnPageChangeListener {

    @Override
    public void onPageChanged(int page, int positionOffset) {
    }
}

/*
 * Stand-in for the PDF viewer library's PDFView, which is not served here (and whose native renderer could not run
 * under Robolectric). It reads the PDF from the assets, counts its pages ("/Type /Page" objects) and reports the page
 * it shows to the page-change listener; a missing asset goes to the page-error listener. It renders no page content:
 * it fills its area light, or dark in night mode, names the page shown, and calls the draw listeners.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Configurator loaded;
    private boolean nightMode;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(18 * getResources().getDisplayMetrics().density);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void loadPages() {
        invalidate();
    }

    /** Shows the given page, clamped into the document, as a user's scroll to it does. */
    public void jumpTo(int page) {
        currentPage = Math.max(0, Math.min(page, pageCount - 1));
        if (loaded.onPageChange != null) {
            loaded.onPageChange.onPageChanged(currentPage, pageCount);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(nightMode ? Color.rgb(33, 33, 33) : Color.WHITE);
        if (loaded == null) {
            return;
        }
        textPaint.setColor(nightMode ? Color.WHITE : Color.BLACK);
        canvas.drawText(loaded.assetName + ": page " + (currentPage + 1) + " of " + pageCount, 32, 64, textPaint);
        // Both listeners get the view's size and the current page, once per draw. In the library,
        // onDraw gets the page's size, and onDrawAll runs for each visible page.
        for (OnDrawListener listener : new OnDrawListener[]{loaded.onDraw, loaded.onDrawAll}) {
            if (listener != null) {
                listener.onLayerDrawn(canvas, getWidth(), getHeight(), currentPage);
            }
        }
    }

    public class Configurator {
        private final String assetName;
        private int defaultPage;
        private OnDrawListener onDraw;
        private OnDrawListener onDrawAll;
        private OnPageErrorListener onPageError;
        private OnPageChangeListener onPageChange;

        private Configurator(String assetName) {
            this.assetName = assetName;
        }

        // This stand-in opens no encrypted PDF and handles no touch: these settings have nothing to act on.
        public Configurator password(String password) {
            return this;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            return this;
        }

        public Configurator onTap(OnTapListener onTap) {
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDraw) {
            this.onDraw = onDraw;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener onDrawAll) {
            this.onDrawAll = onDrawAll;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageError) {
            this.onPageError = onPageError;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChange) {
            this.onPageChange = onPageChange;
            return this;
        }

        /**
         * The stub loads on the calling thread and reports the first page before it returns, while
         * the library decodes in the background and calls listeners later. In the library, load
         * failures go to its onError listener.
         */
        public void load() {
            int pages = 0;
            try (InputStream in = getContext().getAssets().open(assetName)) {
                // The lookahead keeps /Pages from counting as a page, while the library takes the
                // page count from its PDFium renderer.
                Matcher pageObjects = PAGE_OBJECT.matcher(new String(in.readAllBytes(), StandardCharsets.ISO_8859_1));
                while (pageObjects.find()) {
                    pages++;
                }
            } catch (IOException e) {
                if (onPageError != null) {
                    onPageError.onPageError(0, e);
                }
                return;
            }
            loaded = this;
            pageCount = pages;
            jumpTo(defaultPage);
        }
    }
}

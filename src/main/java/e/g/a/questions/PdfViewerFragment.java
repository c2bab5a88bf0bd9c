/*
 * Fragment that shows a PDF from the app's assets in a PDFView. When the view is created, it
 * builds the asset name from the static PdfViewerActivity.pdfName field. It then sets up the
 * viewer with this package's listeners and loads the document. Any page that fails to render shows
 * a toast.
 */
package e.g.a.questions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.github.barteksc.pdfviewer.PDFView;
import com.pelrilix.rrbntpcgeneralmath.R;
import com.pelrilix.rrbntpcgeneralmath.pdfview.PdfViewerActivity;

import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;

public final class PdfViewerFragment extends Fragment {

    public PDFView pdfView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        PDFView viewer = this.pdfView = view.findViewById(R.id.pdf_viewer);
        // The asset name is the static name plus ".pdf", for example "Algebra" gives
        // "Algebra.pdf", so pdfName must be set before this view is created.
        String fileName = PdfViewerActivity.pdfName + ".pdf";
        // Configure the viewer and load the document
        PDFView.Configurator configurator = viewer.fromAsset(fileName);
        // A null password opens the document as unencrypted.
        configurator.password(null);
        configurator.defaultPage(0);
        configurator.enableSwipe(true);
        // Swiping is enabled but vertical, so pages scroll top to bottom.
        configurator.swipeHorizontal(false);
        configurator.enableDoubletap(true);
        configurator.onDraw(new DrawListener());
        configurator.onDrawAll(new LayerDrawListener());
        configurator.onPageError(new OnPageErrorListener() {
            @Override
            public void onPageError(int page, Throwable t) {
                // requireContext throws if the fragment is no longer attached when the error
                // arrives.
                Toast.makeText(PdfViewerFragment.this.requireContext(), "Error", Toast.LENGTH_LONG).show();
            }
        });
        configurator.onPageChange(new PageScrollListener());
        configurator.onTap(new TapListener());
        // Every option is set on the configurator first, because load starts rendering with those
        // settings.
        configurator.load();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_questions, container, false);
    }
}

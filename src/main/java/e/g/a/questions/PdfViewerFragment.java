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

import e.c.a.a.j.g_2;

/**
 * Shows the PDF named by PdfViewerActivity.pdfName with ".pdf" appended.
 */
public final class PdfViewerFragment extends Fragment {

    public PDFView pdfView;


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        View viewerView = view.findViewById(R.id.pdf_viewer);
        PDFView viewer = this.pdfView = (PDFView) viewerView;
        // For example, a name of "set1" opens "set1.pdf".
        String fileName = PdfViewerActivity.pdfName + ".pdf";
        // Configure the viewer and load the document
        PDFView.b configurator = viewer.new b(new e.c.a.a.m.a(fileName), null);
        configurator.l = null;
        configurator.j = 0;
        configurator.b = true;
        configurator.k = false;
        configurator.c = true;
        // Both draw listeners and the scroll listener do nothing. The tap listener always returns
        // true.
        configurator.d = new DrawListener();
        configurator.e_4 = new LayerDrawListener();
        configurator.h = new g_2() {
            @Override
            public void a(int page, Throwable t) {
                Toast.makeText(PdfViewerFragment.this.requireContext(), "Error", Toast.LENGTH_LONG).show();
            }
        };
        configurator.f = new PageScrollListener();
        configurator.g = new TapListener();
        configurator.a();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_questions, container, false);
        return view;
    }
}

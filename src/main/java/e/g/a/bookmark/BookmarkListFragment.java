/*
 * Shows one topic's bookmarks on a pager page. The topic's index arrives as the "position"
 * argument in onCreate. onViewCreated maps that index to a topic name through
 * BookmarkFragment.topicslist. It then keeps the paths in BookmarkFragment.filePaths that contain
 * that name and hands them to a BookmarkAdapter. The adapter shares this fragment's bookmarkPaths
 * list, so any deletions it makes change this list too.
 */
package e.g.a.bookmark;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.rrbntpcgeneralmath.R;
import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment;

import java.util.ArrayList;
import java.util.Iterator;

import kotlin.text.StringsKt;

public final class BookmarkListFragment extends Fragment {

    public RecyclerView recyclerView;
    public int position;
    public String pdfName;
    public ArrayList<String> bookmarkPaths = new ArrayList<>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = this.getArguments();
        // A missing key yields 0. With no arguments bundle, positionArg is null, and unboxing it
        // into the int field throws.
        Integer positionArg = arguments != null ? arguments.getInt("position") : null;
        // The "position" argument is required
        this.position = positionArg;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.recyclerView = view.findViewById(R.id.recycler_view);

        // The topic name is both the filter applied below and the pdfName given to the adapter.
        this.pdfName = BookmarkFragment.topicslist.get(this.position);
        // The list is a field, so clearing it stops repeated view creation on the same fragment
        // from adding the paths twice.
        this.bookmarkPaths.clear();
        final Iterator<String> iterator = BookmarkFragment.filePaths.iterator();

        // Collect the bookmark paths that belong to the selected topic, then show them
        while (true) {
            String path;
            // The inner loop skips any path that does not contain the topic name, matched as a
            // case-sensitive substring. For example, topic "Algebra" also matches a path
            // containing "LinearAlgebra".
            do {
                if (!iterator.hasNext()) {
                    // The adapter receives the same list object, not a copy.
                    BookmarkAdapter adapter = new BookmarkAdapter(this.requireActivity(), this.bookmarkPaths, this.pdfName);
                    // A span count of 1 lays the grid out as a single column.
                    this.recyclerView.setLayoutManager(new GridLayoutManager(this.getContext(), 1));
                    this.recyclerView.setItemAnimator(new DefaultItemAnimator());
                    this.recyclerView.setAdapter(adapter);
                    return;
                }

                path = iterator.next();
            } while (!StringsKt.contains(path, this.pdfName, false));

            this.bookmarkPaths.add(path);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_common_recyclerview, container, false);
    }
}

/*
 * Deletes a bookmark file when its card's delete button is clicked, then drops the entry from the
 * adapter's list and updates the RecyclerView.
 */
package e.g.a.bookmark;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import kotlin.jvm.internal.Ref;

public final class DeleteBookmarkListener implements View.OnClickListener {
    public final BookmarkAdapter adapter;
    public final Ref.ObjectRef pathHolder;
    public final int position;

    public DeleteBookmarkListener(BookmarkAdapter adapter, Ref.ObjectRef pathHolder, int position) {
        this.adapter = adapter;
        this.pathHolder = pathHolder;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        // The path is read from the shared holder at click time.
        File file = new File((String) this.pathHolder.element);
        // If the file is already gone, nothing happens and no message is shown.
        if (file.exists()) {
            if (file.delete()) {
                // The index is the position captured when the card was bound.
                adapter.imageList.remove(this.position);
                adapter.notifyItemRangeRemoved(this.position, 1);
                // Rebinds the cards after the removed one so their captured positions refresh.
                adapter.notifyItemRangeChanged(this.position, adapter.imageList.size());
                Toast.makeText(adapter.context, "Bookmark Removed", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(adapter.context, "Sorry, something went wrong", Toast.LENGTH_SHORT).show();
            }

        }

    }
}

/*
 * Shows one topic's bookmark images as cards, each with a caption built from its file name and
 * four actions. The adapter holds the path list it is given, and DeleteBookmarkListener edits that
 * list and the adapter's notifications directly. onBindViewHolder wraps the path and the parsed
 * page number in Ref holders, so the click listeners read them when clicked. ViewHolder looks up
 * each card's child views once, and binding then reuses them.
 */
package e.g.a.bookmark;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.recyclerview.widget.RecyclerView;

import com.pelrilix.rrbntpcgeneralmath.R;
import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import unnamed.ActionClickListener;

/**
 * Uses the raw Adapter type, so onBindViewHolder must cast the holder it receives to the nested
 * ViewHolder.
 */
public final class BookmarkAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Holds the caller's list, not a copy, so removals made here are seen by whoever passed it in.
     */
    public ArrayList<String> imageList;
    public String pdfName;

    @Override
    public int getItemCount() {
        return this.imageList.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for attachToRoot lets the RecyclerView attach the card itself, while the
        // parent still supplies layout params.
        View view = LayoutInflater.from(this.context).inflate(R.layout.hd_thumbnail_cardview, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        // The path goes into a Ref holder so the share and thumbnail listeners can read it when
        // clicked.
        final Ref.ObjectRef pathRef = new Ref.ObjectRef();
        final String path = this.imageList.get(position);
        pathRef.element = path;
        // The stored string is a plain path, parsed as a Uri for the image view.
        viewHolder.thumbnail.setImageURI(Uri.parse(path));
        ViewGroup.LayoutParams layoutParams = viewHolder.thumbnail.getLayoutParams();
        // Both sizes come from static fields on BookmarkFragment and are written into the
        // thumbnail's existing LayoutParams object.
        layoutParams.width = BookmarkFragment.thumbnailWidth;
        viewHolder.thumbnail.getLayoutParams().height = BookmarkFragment.thumbnailHeight;
        final Ref.IntRef pageRef = new Ref.IntRef();
        pageRef.element = 1;

        int page;
        // Fewer than four parts throws before the caption is set, so a recycled card is cleared
        // first. A non-numeric index 1 throws after the caption is set. Either way the page stays 1.
        viewHolder.dateText.setText("");
        try {
            // The file name holds the page number and the date parts, separated by "_"
            List<String> parts = StringsKt.split(path, new String[]{"_"}, false, 0);
            viewHolder.dateText.setText(parts.get(2) + " " + parts.get(3) + " (Page - " + parts.get(1) + ")");
            page = Integer.parseInt(parts.get(1));
            pageRef.element = page;
        } catch (Exception ignored) {
        }

        // The position is captured when the card is bound, and the delete listener later removes
        // the list entry at that index.
        viewHolder.deleteButton.setOnClickListener(new DeleteBookmarkListener(this, pathRef, position));
        // The first argument (0, 1 or 2) selects which action ActionClickListener runs. The open
        // button gets the page holder, while share and thumbnail get the path holder.
        viewHolder.shareButton.setOnClickListener(new ActionClickListener(0, this, pathRef));
        viewHolder.openButton.setOnClickListener(new ActionClickListener(1, this, pageRef));
        viewHolder.thumbnail.setOnClickListener(new ActionClickListener(2, this, pathRef));
    }

    public BookmarkAdapter(Context context, ArrayList<String> imageList, String pdfName) {
        super();
        this.context = context;
        this.imageList = imageList;
        this.pdfName = pdfName;
    }

    /**
     * Caches the card's thumbnail, caption and three action buttons so binding does not look them
     * up again.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbnail;
        public TextView dateText;
        public AppCompatImageButton deleteButton;
        public AppCompatImageButton shareButton;
        public AppCompatImageButton openButton;

        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            this.thumbnail = itemLayoutView.findViewById(R.id.thumb_img);
            this.dateText = itemLayoutView.findViewById(R.id.date_tv);
            this.deleteButton = itemLayoutView.findViewById(R.id.btn_delete);
            this.shareButton = itemLayoutView.findViewById(R.id.btn_share);
            this.openButton = itemLayoutView.findViewById(R.id.btn_open);
        }
    }
}

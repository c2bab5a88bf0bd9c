package e.g.a.bookmark;

import androidx.fragment.app.FragmentManager;

import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment;

import d.n.b.z;

/**
 * One page per entry in BookmarkFragment.topicslist, titled by that entry. The cast needs the
 * entries to be CharSequence.
 */
public final class BookmarkPagerAdapter extends z {
    @Override
    public int getCount() {
        return BookmarkFragment.topicslist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Object topic = BookmarkFragment.topicslist.get(position);
        CharSequence title = (CharSequence) topic;
        return title;
    }

    public BookmarkPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

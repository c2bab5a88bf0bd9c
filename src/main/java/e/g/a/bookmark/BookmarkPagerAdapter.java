package e.g.a.bookmark;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.pelrilix.rrbntpcgeneralmath.bookmark.BookmarkFragment;

/**
 * One page per entry in BookmarkFragment.topicslist, titled by that entry.
 */
public final class BookmarkPagerAdapter extends FragmentStatePagerAdapter {
    @Override
    public int getCount() {
        return BookmarkFragment.topicslist.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return BookmarkFragment.topicslist.get(position);
    }

    /**
     * The list page for the topic at this position: BookmarkListFragment reads it from its arguments.
     */
    @Override
    public Fragment getItem(int position) {
        Bundle arguments = new Bundle();
        arguments.putInt("position", position);
        BookmarkListFragment fragment = new BookmarkListFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public BookmarkPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

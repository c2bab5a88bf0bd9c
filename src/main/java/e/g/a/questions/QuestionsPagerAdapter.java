/*
 * Two-tab pager titled "Questions" and "Answer", where each tab is a new PdfViewerFragment.
 */
package e.g.a.questions;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public final class QuestionsPagerAdapter extends FragmentPagerAdapter {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Any position other than 0 is titled "Answer".
        switch (position) {
            case 0:
                return "Questions";
        }

        return "Answer";
    }

    // Both tabs show the same PDF, PdfViewerActivity.pdfName.
    @Override
    public Fragment getItem(int position) {
        return new PdfViewerFragment();
    }

    public QuestionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

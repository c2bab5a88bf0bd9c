package e.g.a.questions;

import androidx.fragment.app.FragmentManager;

import d.n.b.w;

public final class QuestionsPagerAdapter extends w {
    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 is titled Questions; every other position, including 1, is titled Answer.
        switch (position) {
            case 0:
                return "Questions";
        }

        return "Answer";
    }

    public QuestionsPagerAdapter(FragmentManager fm) {
        super(fm);
    }
}

package e.g.a.questions;

import e.c.a.a.j.f_2;

/**
 * Ignores every callback; the page and the offset are unused.
 */
public final class PageScrollListener implements f_2 {

    @Override
    public void i(int page, int positionOffset) {
    }
}

/*
 * Contract for a view that follows a ViewPager's page changes, binds to a pager with an optional
 * start page, and forwards change events to another listener.
 */
package com.mibetec.us2guntur;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);

    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

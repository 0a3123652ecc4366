/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * a pager showing its adapter's current page (the page fragment's view; other pages made
 * so far are kept, hidden) and telling its listeners when setCurrentItem selects another page.
 */
package com.selrovan.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.FrameLayout;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private int currentItem;
    private final SparseArray<Fragment> pages = new SparseArray<Fragment>();
    private final List<OnPageChangeListener> listeners = new ArrayList<OnPageChangeListener>();

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(FragmentPagerAdapter adapter) {
        this.adapter = adapter;
        pages.clear();
        currentItem = 0;
        showCurrentPage();
    }


    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Shows the page at the position (kept within the adapter's pages); listeners hear of it
     * when it is another page than the current one.
     */
    public void setCurrentItem(int item) {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (item < 0) {
            item = 0;
        } else if (item >= adapter.getCount()) {
            item = adapter.getCount() - 1;
        }
        boolean changed = item != currentItem;
        currentItem = item;
        showCurrentPage();
        if (changed) {
            for (OnPageChangeListener listener : new ArrayList<OnPageChangeListener>(listeners)) {
                listener.onPageSelected(item);
            }
        }
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    private void showCurrentPage() {
        if (adapter == null || adapter.getCount() <= 0) {
            return;
        }
        if (pages.get(currentItem) == null) {
            pages.put(currentItem, adapter.instantiateItem(this, currentItem));
        }
        for (int i = 0; i < pages.size(); i++) {
            View pageView = pages.valueAt(i).getView();
            if (pageView != null) {
                pageView.setVisibility(pages.keyAt(i) == currentItem ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Only onPageSelected is called in this stub; Android's ViewPager also calls onPageScrolled
     * and onPageScrollStateChanged as a page scrolls.
     */
    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }
}

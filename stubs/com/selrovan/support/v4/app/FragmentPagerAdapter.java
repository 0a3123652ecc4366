/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * the adapter a ViewPager asks for its pages; each page is a fragment added to the pager.
 */
package com.selrovan.support.v4.app;

import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }

    public abstract int getCount();

    public abstract Fragment getItem(int position);

    /**
     * Adds the page's fragment to the pager (the container) and returns it.
     */
    public Fragment instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        // The fragment is added at once, whereas the real adapter waits for finishUpdate.
        if (!fragment.isAdded()) {
            fragmentManager.add(container, fragment);
        }
        return fragment;
    }
}

/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * the operations of one transaction, run in order when committed.
 */
package com.selrovan.support.v4.app;

import java.util.ArrayList;
import java.util.List;

public class FragmentTransaction {

    private final FragmentManager manager;
    private final List<Integer> containerIds = new ArrayList<Integer>();
    private final List<Fragment> fragments = new ArrayList<Fragment>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction replace(int containerViewId, Fragment fragment) {
        containerIds.add(containerViewId);
        fragments.add(fragment);
        return this;
    }

    /**
     * Runs the replacements now.
     */
    public void commit() {
        // This runs at once, whereas the support library's commit is asynchronous.
        for (int i = 0; i < fragments.size(); i++) {
            manager.replace(containerIds.get(i), fragments.get(i));
        }
    }
}

/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * adds fragments to container views and removes them, running their lifecycle at once
 * (synchronously, on the caller's thread).
 */
package com.selrovan.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class FragmentManager {

    private final FragmentActivity activity;
    private final List<Fragment> added = new ArrayList<Fragment>();

    FragmentManager(FragmentActivity activity) {
        this.activity = activity;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    /**
     * Attaches the fragment to the activity, creates it and puts its view in the container.
     */
    void add(ViewGroup container, Fragment fragment) {
        added.add(fragment);
        fragment.activity = activity;
        fragment.container = container;
        // Saved state is always null here, whereas the support library passes the saved bundle
        // when the activity is recreated.
        fragment.onCreate(null);
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            container.addView(view);
            fragment.onViewCreated(view, null);
        }
    }

    /**
     * Removes the fragments in the container with the given id and adds this one there.
     */
    void replace(int containerViewId, Fragment fragment) {
        ViewGroup container = (ViewGroup) activity.findViewById(containerViewId);
        if (container == null) {
            throw new IllegalArgumentException("No view found for id 0x"
                    + Integer.toHexString(containerViewId) + " for fragment " + fragment);
        }
        for (Fragment other : new ArrayList<Fragment>(added)) {
            if (other != fragment && other.container == container) {
                remove(other);
            }
        }
        if (!fragment.isAdded()) {
            add(container, fragment);
        }
    }

    /**
     * Takes the fragment's view out of its container and destroys the fragment.
     */
    void remove(Fragment fragment) {
        if (fragment.view != null) {
            fragment.onDestroyView();
            fragment.container.removeView(fragment.view);
            fragment.view = null;
        }
        fragment.onDestroy();
        fragment.container = null;
        fragment.activity = null;
        added.remove(fragment);
    }

    void dispatchDestroy() {
        for (Fragment fragment : new ArrayList<Fragment>(added)) {
            remove(fragment);
        }
    }
}

/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * a fragment with just the members the SDK's screens use. FragmentManager drives its
 * lifecycle: onCreate, onCreateView, onViewCreated when added to a container, onDestroyView and
 * onDestroy when removed or when its activity is destroyed.
 */
package com.selrovan.support.v4.app;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Fragment {

    FragmentActivity activity;
    ViewGroup container;
    View view;
    private Bundle arguments;
    private boolean retainInstance;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        if (activity == null) {
            throw new IllegalStateException("Fragment " + this + " not attached to Activity");
        }
        return activity.getResources();
    }

    public final String getString(int resId) {
        return getResources().getString(resId);
    }

    public void setArguments(Bundle args) {
        arguments = args;
    }

    public final Bundle getArguments() {
        return arguments;
    }

    public void setRetainInstance(boolean retain) {
        // This is only stored: a retained fragment is still destroyed with its activity here,
        // unlike in the support library.
        retainInstance = retain;
    }

    public final boolean isAdded() {
        return activity != null;
    }

    public View getView() {
        return view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onDestroyView() {
    }

    public void onDestroy() {
    }
}

/*
 * Stand-in for com.selrovan.support.v4, the maker's copy of Android's support library (not served;
 * the served support-v4 r7 lacks Fragment.getContext() and ViewPager.addOnPageChangeListener):
 * an Activity with a FragmentManager; its fragments are destroyed with it.
 */
package com.selrovan.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {

    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }

    @Override
    protected void onDestroy() {
        if (fragmentManager != null) {
            fragmentManager.dispatchDestroy();
        }
        super.onDestroy();
    }
}

/*
 * Serves a fixed array of fragments to a pager by index, so the page count is the array length and
 * page i is the fragment in slot i.
 */
package sdk.ui.adapter;

import com.selrovan.support.v4.app.Fragment;
import com.selrovan.support.v4.app.FragmentManager;
import com.selrovan.support.v4.app.FragmentPagerAdapter;

/**
 * Fragment管理类
 */
public class FragmentArrayPagerAdapter extends FragmentPagerAdapter {

    private Fragment[] fragments;

    public FragmentArrayPagerAdapter(FragmentManager fm, Fragment[] defaultFragments) {
        super(fm);
        fragments = defaultFragments;
    }

    @Override
    public int getCount() {
        return fragments != null ? fragments.length : 0;
    }

    @Override
    public Fragment getItem(int i) {
        // A null array gives a count of zero; otherwise an index outside the array throws
        // ArrayIndexOutOfBoundsException.
        return fragments != null ? fragments[i] : null;
    }
}

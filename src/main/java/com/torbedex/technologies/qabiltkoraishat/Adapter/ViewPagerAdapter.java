/*
 * Supplies the five main tabs to a ViewPager. Positions 0 to 4 create MoreFragment,
 * SubscriptionFragment, AddNewsFragment, SuportFragment and a MainFragment built with the
 * isFirstTime flag. Titles come from the tabLayoutTitle string array at the same index, so that
 * array needs at least five entries. getFragment looks up the tag recorded for a position in
 * mFragmentTags and returns null when none is recorded.
 */
package com.torbedex.technologies.qabiltkoraishat.Adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.AddNewsFragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.MainFragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.MoreFragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.SubscriptionFragment;
import com.torbedex.technologies.qabiltkoraishat.Fragment.MainFragment.SuportFragment;
import com.torbedex.technologies.qabiltkoraishat.R;

import java.util.HashMap;
import java.util.Map;

public class ViewPagerAdapter extends FragmentPagerAdapter {
    private FragmentManager mFragmentManager;
    private Map<Integer, String> mFragmentTags;
    private String[] title;
    private boolean isFirstTime;

    public ViewPagerAdapter(FragmentManager fm, Context context, boolean isFirstTime) {
        super(fm);
        mFragmentManager = fm;
        mFragmentTags = new HashMap<>();
        this.isFirstTime = isFirstTime;
        title = context.getResources().getStringArray(R.array.tabLayoutTitle);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return title[position];
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
        // position, so each tab is created on its first use.
        switch (position) {
            case 0:
                return new MoreFragment();
            case 1:
                return new SubscriptionFragment();
            case 2:
                return new AddNewsFragment();
            case 3:
                return new SuportFragment();
            case 4:
                return MainFragment.newInstance(isFirstTime);
        }
        // Positions outside 0 to 4 return null; getCount keeps the pager within that range.
        return null;
    }

    public Fragment getFragment(int position) {
        String tag = mFragmentTags.get(position);
        if (tag == null)
            return null;
        return mFragmentManager.findFragmentByTag(tag);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Delegates unchanged; the result may be a fragment the FragmentManager already holds
        // rather than a new one from getItem.
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return 5;
    }
}

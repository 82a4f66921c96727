/*
 * Serves a fixed list of fragments as ViewPager pages, each titled by the entry at the same index
 * in a parallel array. The page count comes from the fragment list alone, so titles must hold at
 * least as many entries or getPageTitle throws.
 */
package com.valnotor.screentranslate.translate.word;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class MeanPagerAdapter extends FragmentPagerAdapter {
    public final String[] titles;
    public final List<Fragment> fragments ;
    public MeanPagerAdapter(FragmentManager fm,List <Fragment> fragments,String[] titles) {
        super(fm);
        this.fragments=fragments;
        this.titles=titles;
    }
    @Override
    public int getCount() {
        return fragments.size();
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}

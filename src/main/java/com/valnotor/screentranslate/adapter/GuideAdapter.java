package com.valnotor.screentranslate.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.valnotor.screentranslate.translate.word.MeanPagerAdapter;

import java.util.ArrayList;

/**
 * The guide's pages, in list order; they have no titles.
 */
public class GuideAdapter extends MeanPagerAdapter {
    public GuideAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm, fragments, new String[fragments.size()]);
    }
}

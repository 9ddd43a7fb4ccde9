/*
 * Serves a given list of fragments as ViewPager pages, taking each tab title from the fragment's
 * arguments.
 */
package com.galrezo.reader.ui.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages of fragments; a page's title is its "text" argument.
 */
public class BookCaseFragmentAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments;

    public BookCaseFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        // The list is kept as passed, not copied, so changing it elsewhere changes the pages.
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        Bundle args = fragments.get(position).getArguments();
        // A fragment without arguments, or without a text entry, gets a null title.
        return args == null ? null : args.getString("text");
    }
}

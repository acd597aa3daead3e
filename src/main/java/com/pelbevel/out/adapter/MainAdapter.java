/*
 * Supplies two pager pages: position 0 builds a new FriendFragment and every other position a new
 * FaceFragment. FragmentStatePagerAdapter calls getItem only when it needs a fresh fragment for a
 * page, and getCount fixes the pager at two pages.
 */
package com.pelbevel.out.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.pelbevel.out.ui.fragment.FaceFragment;
import com.pelbevel.out.ui.fragment.FriendFragment;

public class MainAdapter extends FragmentStatePagerAdapter {

    public MainAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return FriendFragment.newInstance();
        } else {
            return FaceFragment.newInstance();
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}

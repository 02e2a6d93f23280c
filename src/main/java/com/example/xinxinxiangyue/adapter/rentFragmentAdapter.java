/*
 * Adds nothing to fragmentPagerAdapter: pages, count and identity-hash item ids all come from the
 * parent over the given fragment list.
 */
package com.example.xinxinxiangyue.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pager adapter of RentActivity's tabs (nearest / price).
 */
public class rentFragmentAdapter extends fragmentPagerAdapter {
    public rentFragmentAdapter(ArrayList<Fragment> fragments, FragmentManager fm) {
        super(fragments, fm);
    }
}

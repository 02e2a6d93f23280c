/*
 * Shows the shop's orders as five swipeable tabs, each a shoporderTabFragment created with its own
 * subtype. registerListener builds the fragments and binds the pager to the tab strip, so it must
 * run after initView has found the views.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.fragmentPagerAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

/**
 * Orders of the user's shop: one shoporderTabFragment per status (subtype 1..5, as in
 * myorderActivity's status tabs).
 */
public class ShoporderActivity extends BaseActivity {
    private AppActionBar mAppActionBar;
    private SlidingTabLayout mTab;
    private ViewPager mViewPager;
    private final String[] titles = {"全部", "待支付", "进行中", "待评价", "售后"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoporder);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppActionBar = (AppActionBar) findViewById(R.id.shoporder_appactionbar);
        mTab = (SlidingTabLayout) findViewById(R.id.shoporder_tab);
        mViewPager = (ViewPager) findViewById(R.id.shoporder_viewpager);
        // A limit equal to the tab count keeps all five pages attached while swiping.
        mViewPager.setOffscreenPageLimit(titles.length);
    }

    @Override
    protected void registerListener() {
        mAppActionBar.setOnLeftClickListener((View v) -> finish());
        ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            // Tab i gets subtype i + 1: "全部" is 1, "待支付" is 2, and so on through "售后", which is 5.
            fragments.add(shoporderTabFragment.getInstance(i + 1));
        }
        mViewPager.setAdapter(new fragmentPagerAdapter(fragments, getSupportFragmentManager()));
        // The titles array supplies the tab labels and must have as many entries as there are
        // fragments.
        mTab.setViewPager(mViewPager, titles);
    }
}

/*
 * Builds a tabbed collection screen with five pages, one IMCollectionFragment per title. Each
 * fragment receives its tab index as the "type" argument, and the sliding tab bar takes its labels
 * from the same titles array.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.Fragment.IMCollectionFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.fragmentPagerAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class IMCollectionActivity extends BaseActivity {

    private SlidingTabLayout mCollectionSlidingTabLayoutLiaotian;
    private ViewPager mCollectionViewPagerLiaotian;
    private String[] titles = {"全部", "图片", "视频", "文字", "语音"};
    private ArrayList<Fragment> fragments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im_collection);
        initView(savedInstanceState);
        // registerListener creates the pages and uses the pager, so initView must run first.
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mCollectionSlidingTabLayoutLiaotian = (SlidingTabLayout) findViewById(R.id.liaotian_collection_SlidingTabLayout);
        mCollectionViewPagerLiaotian = (ViewPager) findViewById(R.id.liaotian_collection_ViewPager);
        // A limit of 5 keeps every other page alive on either side, so all five fragments stay
        // created while the user switches tabs.
        mCollectionViewPagerLiaotian.setOffscreenPageLimit(5);
    }

    @Override
    protected void registerListener() {
        for (int i = 0; i < titles.length; i++) {
            Bundle bundle = new Bundle();
            // The type is the tab index, 0 for the first title through 4 for the last.
            bundle.putInt("type", i);
            fragments.add(IMCollectionFragment.getInstance(bundle));
        }
        mCollectionViewPagerLiaotian.setAdapter(new fragmentPagerAdapter(fragments, getSupportFragmentManager()));
        // The titles passed here must match the fragment list in count and order, because both are
        // built from the same array.
        mCollectionSlidingTabLayoutLiaotian.setViewPager(mCollectionViewPagerLiaotian, titles);
    }
}

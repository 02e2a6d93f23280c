/*
 * Shows the user's orders through two tab levels. The top tab picks the side (bought or served),
 * and a ViewPager of five status tabs is backed by one order fragment each. Changing the top tab
 * throws away the current five fragments and builds new ones for the new side, then jumps back to
 * the first status tab. The status tab selected at launch comes from the "subtype" extra. A header
 * row opens the shop order screen.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.Fragment.ShopFragment.ShoporderActivity;
import com.example.xinxinxiangyue.Fragment.orderTabFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.fragmentPagerAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class myorderActivity extends BaseActivity {

    private AppActionBar appActionBar;
    private CommonTabLayout myorder_title_tab;

    private SlidingTabLayout myorder_tab;
    private ViewPager myorderpay_ViewPager;
    /**
     * Order matters: index + 1 becomes `type`, so "我购买的" gives 1 and "我服务的" gives 2.
     */
    private String[] orderTitleTab = {"我购买的", "我服务的"};
    /**
     * Index order matters: a page at index i gets status i + 1 (1 to 5), and `subtype` is an index
     * into this array.
     */
    private String[] orderStatusTab = {"全部", "待支付", "进行中", "待评价", "售后"};

    int subtype = 0;//状态标签下标 0全部 1待支付 2进行中 3待评价 4售后
    int type = 1;//1代表我购买的 2代表我服务的
    private LinearLayout mTagMyorder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        setDarkStatusIcon(true);
        // Preselects a status tab from the caller; without the extra it is 0, the first tab.
        subtype = getIntent().getIntExtra("subtype",0);
        initView(savedInstanceState);
        registerListener();
        initData();
        // The first load always uses type 1, matching the field's initial value.
        getdata(1);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        appActionBar = (AppActionBar) findViewById(R.id.myorder_appactionbar);

        appActionBar.setOnLeftClickListener((View view) -> {
            finish();
        });
        myorder_title_tab = (CommonTabLayout) findViewById(R.id.myorder_title_tab);
        myorder_tab = (SlidingTabLayout) findViewById(R.id.myorder_tab);
        myorderpay_ViewPager = (ViewPager) findViewById(R.id.myorderPay_tab_ViewPager);
        // With five pages, a limit of 5 keeps every status page alive after it is first created,
        // so switching tabs does not recreate fragments.
        myorderpay_ViewPager.setOffscreenPageLimit(5);
        mTagMyorder=(LinearLayout)findViewById(R.id.myorder_tag);
        mTagMyorder.setOnClickListener((View)->{
            Intent intent=new Intent(BaseApplication.getInstance(), ShoporderActivity.class);
            // CLEAR_TOP makes an existing `ShoporderActivity` instance in the task come to the
            // front, with the activities above it removed, instead of stacking another one.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        });
    }

    /**
     * Builds one text-only tab entry per title; returning 0 for both icons means no icon resource.
     */
    private void initData() {
        ArrayList<CustomTabEntity> mTabEntities = new ArrayList<>();
        for (int i = 0; i < orderTitleTab.length; i++) {
            // Copies the loop index into a variable the anonymous class can capture, since `i`
            // itself changes.
            int j=i;
            mTabEntities.add(new CustomTabEntity() {
                @Override
                public String getTabTitle() {
                    return orderTitleTab[j];
                }

                @Override
                public int getTabSelectedIcon() {
                    return 0;
                }

                @Override
                public int getTabUnselectedIcon() {
                    return 0;
                }
            });
        }
        myorder_title_tab.setTabData(mTabEntities);
    }

    private ArrayList<Fragment> fragments = new ArrayList<>();
    private fragmentPagerAdapter adapter;

    /**
     * Removes the previous fragments from the fragment manager before clearing the list, so old
     * pages are not left attached. It then builds five new fragments; for example type 2 at index
     * 3 ("待评价") calls `getInstance(2, 4)`. The pager gets a new adapter each time, and the strip
     * is bound to the status titles.
     */
    private void getdata(int type){
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            ft.remove(fragment);
        }
        ft.commit();
        fragments.clear();
        for(int i=0;i<orderStatusTab.length;i++){
            orderTabFragment fragment = orderTabFragment.getInstance(type,(i+1));
            fragments.add(fragment);
        }
        adapter = new fragmentPagerAdapter(fragments, getSupportFragmentManager());
        myorderpay_ViewPager.setAdapter(adapter);
        myorder_tab.setViewPager(myorderpay_ViewPager,orderStatusTab);
        // Sets the strip to `subtype` and also calls `onPageSelected`, so the strip's selected
        // state matches that index without waiting for a pager callback.
        myorder_tab.setCurrentTab(subtype);
        myorder_tab.onPageSelected(subtype);
    }

    @Override
    protected void registerListener() {
        // Select and reselect behave the same: tapping even the current top tab rebuilds its pages
        // and returns to the first status tab.
        myorder_title_tab.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {

                // Tab position 0 maps to type 1 and position 1 to type 2.
                type = position + 1;
                subtype=0;
                getdata(type);

            }

            @Override
            public void onTabReselect(int position) {
                type = position + 1;
                subtype=0;
                getdata(type);
            }
        });
    }
}

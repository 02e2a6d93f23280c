/*
 * Hosts the five home tabs as sibling root fragments in one frame, showing one and hiding the
 * rest. initView creates the fragments, or finds them after recreation, and sets current. The
 * radio bar's listener then maps a checked button to its index, and showTab swaps which fragment
 * is visible. tabs, tabButtons and current share the same 0 to 4 index, and a successful location
 * fix reports the position to the server.
 */
package com.example.xinxinxiangyue;

import android.content.Intent;
import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;

import com.example.xinxinxiangyue.Fragment.homeFragment.renwuFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.shidianFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.wodeFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xiangyueFragment;
import com.example.xinxinxiangyue.Fragment.homeFragment.xinyouFragment;
import com.example.xinxinxiangyue.base.BaseActivity;

import me.yokeyword.fragmentation.ISupportFragment;

/**
 * Home: the five tabs (0 xiangyue, 1 xinyou, 2 renwu, 3 shidian, 4 wode) over a bottom bar.
 * The int extra "postion" picks the tab, on start and on a new intent.
 */
public class MainActivity extends BaseActivity {

    /**
     * Index i here matches index i of tabButtons.
     */
    private final ISupportFragment[] tabs = new ISupportFragment[5];
    private final int[] tabButtons = {R.id.main_tab_xiangyue, R.id.main_tab_xinyou, R.id.main_tab_renwu,
            R.id.main_tab_shidian, R.id.main_tab_wode};
    private RadioGroup tabBar;
    /**
     * Index of the visible tab; showTab hides this one before updating it.
     */
    private int current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView(savedInstanceState);
        registerListener();
        requestPermissionALL();
        // Reads the user id card from the stored login, so a login must be present.
        setJpushAlias(getLoginData().getData().getUser_id_card());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        tabBar = findViewById(R.id.main_tabs);
        tabs[0] = findFragment(xiangyueFragment.class);
        if (tabs[0] == null) {
            tabs[0] = new xiangyueFragment();
            tabs[1] = new xinyouFragment();
            tabs[2] = new renwuFragment();
            tabs[3] = new shidianFragment();
            tabs[4] = new wodeFragment();
            current = getIntent().getIntExtra("postion", 0);
            // The "postion" value must be 0 to 4, because it indexes both tabs and tabButtons.
            loadMultipleRootFragment(R.id.main_frame, current, tabs);
        } else {
            tabs[1] = findFragment(xinyouFragment.class);
            tabs[2] = findFragment(renwuFragment.class);
            tabs[3] = findFragment(shidianFragment.class);
            tabs[4] = findFragment(wodeFragment.class);
            // Recreated: the fragment manager kept which tab was shown.
            for (int i = 0; i < tabs.length; i++) {
                if (!((Fragment) tabs[i]).isHidden()) current = i;
            }
        }
        // The listener is not set yet, so this only marks the button and does not call showTab.
        tabBar.check(tabButtons[current]);
    }

    @Override
    protected void registerListener() {
        tabBar.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabButtons.length; i++) {
                if (tabButtons[i] == checkedId) showTab(i);
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Without the extra, the current tab stays; checking a different button fires the
        // listener, which shows that tab.
        tabBar.check(tabButtons[intent.getIntExtra("postion", current)]);
    }

    @Override
    public void onLocationChanged(AMapLocation amapLoc) {
        super.onLocationChanged(amapLoc);
        // The server keeps the user's place for the nearby lists.
        if (amapLoc.getErrorCode() == 0) sendLocation();
    }

    private void showTab(int position) {
        // Keeps the same fragment from being both shown and hidden.
        if (position == current) return;
        showHideFragment(tabs[position], tabs[current]);
        current = position;
    }
}

/*
 * Shows a waiting page whose only action, the back button, closes the hosting activity when one is
 * attached.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.widget.AppActionBar;

/**
 * Shown while the shop application is under review (shop status 3); back closes ShopActivity.
 */
public class ShopWaitFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_wait, container, false);
        AppActionBar appActionBar = (AppActionBar) view.findViewById(R.id.shopwait_appActionBar);
        // When baseactivity is null, the click does nothing.
        appActionBar.setOnLeftClickListener((View v) -> {
            if (baseactivity != null) {
                baseactivity.finish();
            }
        });
        return view;
    }
}

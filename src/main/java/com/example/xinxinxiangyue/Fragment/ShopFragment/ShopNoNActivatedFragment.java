/*
 * Offers one action: tapping the open image pushes a new ShopAuthFragment whose arguments set
 * isedit to false. The action bar's left button closes the whole hosting activity instead of
 * popping back to a previous fragment.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.widget.AppActionBar;

public class ShopNoNActivatedFragment extends BaseFragment {

    private ImageView mOpenShop;
    private AppActionBar mAppActionBarShopnonactivated;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_no_nactivated, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mOpenShop = (ImageView) view.findViewById(R.id.shop_open);
        mOpenShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passing false is the only difference from the same flow in
                // ShopReActivatedFragment, which passes true.
                bundle.putBoolean("isedit",false);
                ShopAuthFragment shopAuthFragment = new ShopAuthFragment();
                shopAuthFragment.setArguments(bundle);
                // The new fragment is pushed on top of this one, so it stays underneath in the
                // stack.
                start(shopAuthFragment);
            }
        });

        mAppActionBarShopnonactivated = (AppActionBar) view.findViewById(R.id.shopnonactivated_appActionBar);
        mAppActionBarShopnonactivated.setOnLeftClickListener(new AppActionBar.OnLeftClickListener() {
            @Override
            public void OnClick(View v) {
                // The null check covers the case where baseactivity is unset. finish ends the
                // activity, and every fragment it hosts goes with it.
                if(baseactivity!=null){
                    baseactivity.finish();
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }
}

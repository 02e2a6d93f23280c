/*
 * Mirrors ShopNoNActivatedFragment. A tap on the reactivate text pushes a new ShopAuthFragment
 * with isedit set to true, and the action bar's left button finishes the hosting activity after a
 * null check. No data is loaded and no state is kept beyond the two views.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.widget.AppActionBar;

public class ShopReActivatedFragment extends BaseFragment {

    private TextView mReactivatedShop;
    private AppActionBar mReactivatedAppactionbarShop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_re_activated, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        mReactivatedShop = (TextView) view.findViewById(R.id.shop_reactivated);
        mReactivatedShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle = new Bundle();
                // true is the value that separates this flow from ShopNoNActivatedFragment, which
                // passes false to the same fragment.
                bundle.putBoolean("isedit",true);
                ShopAuthFragment shopAuthFragment = new ShopAuthFragment();
                shopAuthFragment.setArguments(bundle);
                start(shopAuthFragment);
            }
        });

        mReactivatedAppactionbarShop = (AppActionBar) view.findViewById(R.id.shop_reactivated_appactionbar);
        mReactivatedAppactionbarShop.setOnLeftClickListener(new AppActionBar.OnLeftClickListener() {
            @Override
            public void OnClick(View v) {
                if(baseactivity!=null){
                    // This ends the whole activity, not just this fragment, so the user leaves the
                    // shop flow entirely.
                    baseactivity.finish();
                }
            }
        });
    }
}

/*
 * Decides which shop screen to show and loads it as the root fragment of shop_layout. onCreate
 * reads shop_id from the intent, using "0" when it is missing or empty, and then requests the user
 * info. Once that reply's code is 0, a shop_id other than "0" opens the shop home directly. "0"
 * calls shopstatus instead, which picks one of four fragments from the status type. A network
 * error on either request closes the activity.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopHomeFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopNoNActivatedFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopReActivatedFragment;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopWaitFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.ShopStatus;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

public class ShopActivity extends BaseActivity{

    private LinearLayout mLayoutShop;
    /**
     * Last status reply. It is stored before its code is checked, so it can hold an error reply.
     */
    public ShopStatus shopStatus;
    /**
     * Shop to display. "0" means none was passed, and the status reply decides the screen.
     */
    public String shop_id;
    /**
     * The signed-in user's own shop id, taken from the user info reply.
     */
    public String myShop_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        shop_id = getIntent().getStringExtra("shop_id");
        if (TextUtils.isEmpty(shop_id)) {
            // A missing or empty extra becomes "0", so the later equals check never runs on null.
            shop_id = "0";
        }
        initView(savedInstanceState);
        initdata();
    }

    @Override
    protected void registerListener() {
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mLayoutShop = (LinearLayout) findViewById(R.id.shop_layout);
    }

    /**
     * User info is loaded first; myShop_id is stored from it once the reply's code is 0.
     */
    private void initdata() {
        // Which screen to show depends on this reply, so a network error closes the activity
        // instead of leaving the container empty.
        PostRequest<userinfoModel> userinfomodel = PostR.Post("/api/member/getUserInfo");
        userinfomodel.tag(this);
        userinfomodel.execute(new JsonConvert<userinfoModel>() {
            @Override
            public void onError(Response<userinfoModel> response) {
                super.onError(response);
                showNetworkError();
                finish();
            }

            @Override
            public void onSuccess(Response<userinfoModel> response) {
                final userinfoModel body = response.body();
                if (body.getCode() == 0) {
                    myShop_id = body.getData().getShop_id();
                    if (!shop_id.equals("0")) {
                        // The findFragment check keeps a second home fragment from being loaded if
                        // one is already present.
                        if (findFragment(ShopHomeFragment.class) == null) {
                            loadRootFragment(R.id.shop_layout, new ShopHomeFragment(),true,false);
                        }
                    } else {
                        shopstatus();
                    }
                } else {
                    showToast(body.getMsg());
                }
            }
        });
    }

    /**
     * Maps status type 1 to the home fragment, 2 to the not-opened fragment, 3 to the waiting
     * fragment and 4 to the re-apply fragment. Any other type closes the activity. A non-zero
     * reply code only shows the message. Each case loads its fragment only if one of that class is
     * not already found.
     */
    public void shopstatus() {
        PostRequest<ShopStatus> upshop = PostR.Post("/api/shop/shopStatus");
        upshop.tag(this);
        upshop.execute(new JsonConvert<ShopStatus>() {
            @Override
            public void onStart(Request<ShopStatus, ? extends Request> request) {
                super.onStart(request);

            }

            @Override
            public void onError(Response<ShopStatus> response) {
                super.onError(response);
                showNetworkError();
                finish();
            }

            @Override
            public void onSuccess(Response<ShopStatus> response) {
                shopStatus = response.body();
                if (shopStatus.getCode() == 0) {
                    switch (shopStatus.getData().getType()) {
                        case 1://开通成功
                            if (findFragment(ShopHomeFragment.class) == null) {
                                loadRootFragment(R.id.shop_layout, new ShopHomeFragment(),true,false);
                            }
                            break;
                        case 2://商铺未开通
                            if (findFragment(ShopNoNActivatedFragment.class) == null) {
                                loadRootFragment(R.id.shop_layout, new ShopNoNActivatedFragment(),true,false);
                            }
                            break;
                        case 3://等待审核
                            if (findFragment(ShopWaitFragment.class) == null) {
                                loadRootFragment(R.id.shop_layout, new ShopWaitFragment(),true,false);
                            }
                            break;
                        case 4:
                            //审核失败
                            if (findFragment(ShopReActivatedFragment.class) == null) {
                                loadRootFragment(R.id.shop_layout, new ShopReActivatedFragment(),true,false);
                            }
                            break;
                        default:
                            finish();
                            break;
                    }
                } else {
                    showToast(shopStatus.getMsg());
                }
            }
        });
    }
}

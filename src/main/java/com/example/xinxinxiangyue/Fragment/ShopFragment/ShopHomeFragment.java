/*
 * Shows one shop's page: it works out whether the shop is the user's own, loads the shop from the
 * server with the user's position, fills the header and lists the shop's goods or skills under a
 * two-tab switch. The shop id and the ownership flag are fixed in onCreateView from ShopActivity's
 * fields. getdata posts them, setData stores the reply in shop and redraws, and showList rebuilds
 * the list from shop whenever the tab changes. The share, map and list handlers all read shop, so
 * they do nothing until a load has succeeded.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.adapter.ShopCommodityListAdapter;
import com.example.xinxinxiangyue.adapter.ShopSkillListAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.ShopHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

/**
 * Home page of a shop (ShopActivity's shop_id, or the user's own shop): header, goods and skills.
 * The owner also gets the shop settings (ShopManagerFragment), goods and skill management
 * (CMMgeListFragment, SLMgeListFragment) and publishing of new goods and skills.
 */
public class ShopHomeFragment extends BaseFragment {
    private AppActionBar mAppActionBar;
    private ImageView mImg;
    private TextView mName, mEvent, mIntro, mAddress, mCount;
    private RadioGroup mTabs;
    private RecyclerView mList;
    /**
     * Last loaded shop; null until the first successful reply, and read by the share, map and tab
     * handlers.
     */
    private ShopHomeBean.DataBean shop;
    /**
     * own decides whether the owner tools are shown and which id is loaded; loaded turns true
     * after the first successful reply and lets onSupportVisible reload.
     */
    private boolean own, loaded;
    private String shop_id;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_shop_home, container, false);
        // Outside ShopActivity, own stays false and shop_id stays null.
        if (getActivity() instanceof ShopActivity) {
            ShopActivity activity = (ShopActivity) getActivity();
            // A shop_id of "0" and one equal to myShop_id both mean the user's own shop, so in
            // either case myShop_id is the id that is loaded.
            own = "0".equals(activity.shop_id) || activity.shop_id.equals(activity.myShop_id);
            shop_id = own ? activity.myShop_id : activity.shop_id;
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        mAppActionBar = (AppActionBar) view.findViewById(R.id.shophome_appactionbar);
        mImg = (ImageView) view.findViewById(R.id.shophome_img);
        mName = (TextView) view.findViewById(R.id.shophome_name);
        mEvent = (TextView) view.findViewById(R.id.shophome_event);
        mIntro = (TextView) view.findViewById(R.id.shophome_intro);
        mAddress = (TextView) view.findViewById(R.id.shophome_address);
        mCount = (TextView) view.findViewById(R.id.shophome_count);
        mTabs = (RadioGroup) view.findViewById(R.id.shophome_tabs);
        mList = (RecyclerView) view.findViewById(R.id.shophome_list);
        mList.setLayoutManager(new LinearLayoutManager(getContext()));
        mAppActionBar.setOnLeftClickListener((View v) -> {
            if (baseactivity != null) baseactivity.finish();
        });
        mAppActionBar.setOnRightClickListener((View v) -> {
            if (baseactivity != null && shop != null) {
                baseactivity.shopShare(String.valueOf(shop.getShop_id()), shop.getShop_name(), shop.getShop_img());
            }
        });
        mAddress.setOnClickListener((View v) -> {
            if (baseactivity == null || shop == null) return;
            try {
                baseactivity.openMap(Double.parseDouble(shop.getLat()), Double.parseDouble(shop.getLng()), shop.getAddress());
            } catch (RuntimeException e) {
                showToast("店铺位置无效");
            }
        });
        // Any tab change redraws from the stored shop without a new request.
        mTabs.setOnCheckedChangeListener((RadioGroup group, int checkedId) -> showList());
        // For visitors the whole owner block is hidden, so the click handlers set below cannot be
        // reached.
        view.findViewById(R.id.shophome_owner).setVisibility(own ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.shophome_setting).setOnClickListener((View v) -> start(ShopManagerFragment.newInstance()));
        view.findViewById(R.id.shophome_goods_mge).setOnClickListener((View v) -> start(new CMMgeListFragment()));
        view.findViewById(R.id.shophome_skills_mge).setOnClickListener((View v) -> start(new SLMgeListFragment()));
        view.findViewById(R.id.shophome_add_goods).setOnClickListener((View v) -> {
            if (baseactivity != null) baseactivity.jumpTo(EditCommodityActivity.class);
        });
        view.findViewById(R.id.shophome_add_skill).setOnClickListener((View v) -> {
            if (baseactivity != null) baseactivity.jumpTo(EditSkillActivity.class);
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // First load; onSupportVisible skips its reload until loaded is true, so the first show
        // does not send a second request.
        getdata();
    }

    /**
     * Coming back from a management page or an edit screen reloads the shop.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        if (loaded) getdata();
    }

    private void getdata() {
        // Index 0 is sent as lat and index 1 as lng.
        double[] loc = getLocation(getActivity());
        PostRequest<ShopHomeBean> request = PostR.Post("/api/shop/shopHome");
        // Tagging with the fragment lets OkGo find and cancel the request by this tag.
        request.tag(this);
        request.params("shop_id", String.valueOf(shop_id));
        request.params("lat", String.valueOf(loc[0]));
        request.params("lng", String.valueOf(loc[1]));
        request.execute(new JsonConvert<ShopHomeBean>() {
            @Override
            public void onError(Response<ShopHomeBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<ShopHomeBean> response) {
                ShopHomeBean body = response.body();
                // A nonzero code or a missing data object shows the server message and leaves both
                // loaded and the page unchanged, so a failed first load is not repeated when the
                // page becomes visible again.
                if (body.getCode() != 0 || body.getData() == null) {
                    showToast(body.getMsg());
                    return;
                }
                loaded = true;
                setData(body.getData());
            }
        });
    }

    private void setData(ShopHomeBean.DataBean data) {
        shop = data;
        mAppActionBar.setTitle_text(data.getShop_name());
        GlideEngine.loadimage(mImg, data.getShop_img());
        mName.setText(data.getShop_name());
        mEvent.setText(data.getEvent());
        mIntro.setText(data.getIntro());
        // The distance is appended only when positive, with two decimals: 1.5 gives "address
        // 1.50km", while 0 gives the bare address.
        mAddress.setText(data.getAddress() + (data.getDistance() > 0 ? String.format("  %.2fkm", data.getDistance()) : ""));
        mCount.setText("浏览 " + data.getLook_num() + "  点赞 " + data.getZan_num() + "  已售 " + data.getSell_num());
        showList();
    }

    private void showList() {
        if (shop == null) return;
        // Only the skills tab's id selects skills; any other checked button, or none, shows the
        // goods.
        if (mTabs.getCheckedRadioButtonId() == R.id.shophome_tab_skills) {
            ShopSkillListAdapter adapter = new ShopSkillListAdapter(R.layout.item_shop_home_skill, shop.getSkills_list());
            adapter.setOnShareClickListener((View view, int position) -> {
                if (baseactivity != null) {
                    // A skill share uses the shop's id and name but the tapped skill's cover as
                    // the image.
                    baseactivity.shopShare(String.valueOf(shop.getShop_id()), shop.getShop_name(), adapter.getData().get(position).getSkills_cover());
                }
            });
            // The empty view appears when the chosen list has no items.
            adapter.setEmptyView(R.layout.list_empty, mList);
            mList.setAdapter(adapter);
        } else {
            ShopCommodityListAdapter adapter = new ShopCommodityListAdapter(R.layout.item_shop_home_goods, shop.getGoods_list());
            adapter.setEmptyView(R.layout.list_empty, mList);
            mList.setAdapter(adapter);
        }
    }
}

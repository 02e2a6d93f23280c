/*
 * Shows three paged lists (shops, services and demands) under a three-tab bar, each inside its own
 * pull-to-refresh layout, with one layout visible at a time. onCreate reads a serializable SubBean
 * and a starting tab index from the "params" bundle, selects that tab and auto-refreshes its list.
 * Each list keeps its own page counter and adapter field. A refresh resets the page to 1 and
 * clears the adapter, so the next successful response builds a fresh adapter. A load-more bumps
 * the page and appends. The radio group sets the shared order value and refreshes the current tab.
 * The type label opens a picker activity whose result sets the type filter and refreshes.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.DemandListAdapter;
import com.example.xinxinxiangyue.adapter.ShopListAdapter;
import com.example.xinxinxiangyue.adapter.SkillListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.DemandListBean;
import com.example.xinxinxiangyue.bean.ShopListBean;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.bean.SkillListBean;
import com.example.xinxinxiangyue.bean.XySkillTypeBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;

public class MoreShopActivity extends BaseActivity {
    private AppActionBar mAppactionbarShopmore;
    private CommonTabLayout mCommonTabShopmore;
    private RadioButton mZuijinShopmore;
    private RadioButton mZuixinShopmore;
    private TextView mTypeShopmore;
    private RadioGroup mRadioGroupShopmore;
    private RecyclerView mShoplistShopmore;
    private RecyclerView mSkilllistShopmore;
    private RecyclerView mDemandlistShopmore;
    private SmartRefreshLayout mShoplistRefreshShopmore;
    private SmartRefreshLayout mSkilllistRefreshShopmore;
    private SmartRefreshLayout mDemandlistRefreshShopmore;

    /**
     * Tab index to open with, taken from the "params" bundle: 0 is shops, 1 is services, 2 is
     * demands, matching the positions of tabs and the switch cases below.
     */
    private int subType = 0;
    private ShopTypeBean.DataBean.SubBean subBean;
    private ShopListAdapter shopListAdapter;
    private SkillListAdapter skillListAdapter;
    private DemandListAdapter demandListAdapter;

    /**
     * Titles in tab order; indexes 0 to 2 line up with the cases in onTabSelect, the label click
     * listener and the radio listener.
     */
    private String[] tabs = {"门店", "服务", "需求"};
    /**
     * Page counters start at 1 and are reset to 1 on every refresh or tab switch. They are
     * incremented before a load-more and decremented again when that page fails, so the next
     * load-more asks for the same page.
     */
    private int shopPage = 1;
    private int skillPage = 1;
    private int demandPage = 1;
    /**
     * Sent as the "order" parameter of shop and service requests: "1" while shopmore_zuijin is
     * checked, "2" for shopmore_zuixin. Demand requests do not send it.
     */
    private String order = "1";
    private String skill_type_name = "全部";
    /**
     * Stays null until a service type comes back from the picker with request code 2.
     */
    private String skills_type_id ;
    private String shop_type_name = "全部";
    /**
     * Stays null unless onCreate takes it from the passed SubBean or a shop type comes back with
     * request code 1.
     */
    private String shop_type_id ;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_shop);
        Bundle params = getIntent().getBundleExtra("params");
        // A missing bundle, or anything other than a SubBean under "ShopTypeBean" (null included,
        // since instanceof is false for null), finishes the activity before initView runs, so no
        // listeners are attached and no request is sent.
        if (params==null){
            finish();
            return;
        }
        if (!(params.getSerializable("ShopTypeBean") instanceof ShopTypeBean.DataBean.SubBean)){
            finish();
            return;
        }
        subBean = (ShopTypeBean.DataBean.SubBean) params.getSerializable("ShopTypeBean");
        // getInt yields 0 when the key is absent, so the shops tab is the default.
        subType = params.getInt("subType");
        // A type tapped on the home tab filters the shop list; 0 is "全部".
        if (subType == 0 && subBean.getShop_type_id() != 0) {
            shop_type_name = subBean.getType_name();
            shop_type_id = String.valueOf(subBean.getShop_type_id());
        }
        // initView fills every view field used below, so it must run before the tab and refresh
        // calls. For a subType outside 0 to 2 no layout is made visible and nothing loads.
        initView(savedInstanceState);
        mCommonTabShopmore.setCurrentTab(subType);
        if (subType==0){
            mRadioGroupShopmore.setVisibility(View.VISIBLE);
            mShoplistRefreshShopmore.setVisibility(View.VISIBLE);
            // autoRefresh fires the onRefresh listener set in initView, which resets the page and
            // loads page 1.
            mShoplistRefreshShopmore.autoRefresh();
        }else if (subType==1){
            mRadioGroupShopmore.setVisibility(View.VISIBLE);
            mSkilllistRefreshShopmore.setVisibility(View.VISIBLE);
            mSkilllistRefreshShopmore.autoRefresh();
        }else if (subType==2){
            mRadioGroupShopmore.setVisibility(View.GONE);
            mDemandlistRefreshShopmore.setVisibility(View.VISIBLE);
            mDemandlistRefreshShopmore.autoRefresh();
        }

        // The label starts with the type name passed in. Switching tabs later replaces it with
        // shop_type_name or skill_type_name.
        mTypeShopmore.setText(subBean.getType_name());
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppactionbarShopmore = (AppActionBar) findViewById(R.id.shopmore_appactionbar);
        mCommonTabShopmore = (CommonTabLayout) findViewById(R.id.shopmore_commonTab);
        mZuijinShopmore = (RadioButton) findViewById(R.id.shopmore_zuijin);
        mZuixinShopmore = (RadioButton) findViewById(R.id.shopmore_zuixin);
        mTypeShopmore = (TextView) findViewById(R.id.shopmore_type);
        // Opens a picker for the current tab, passing type 2. Shops use request code 1 and
        // services use code 2, and onActivityResult tells them apart by that code. On the demand
        // tab the click does nothing.
        mTypeShopmore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int currentTab = mCommonTabShopmore.getCurrentTab();
                switch (currentTab){
                    case 0:
                        Intent intent = new Intent(MoreShopActivity.this, ShopSortActivity.class);
                        intent.putExtra("type",2);
                        startActivityForResult(intent,1);
                        break;
                    case 1:
                        Intent intent1 = new Intent(MoreShopActivity.this, SkillSortActivity.class);
                        intent1.putExtra("type",2);
                        startActivityForResult(intent1,2);
                        break;
                }
            }
        });
        mRadioGroupShopmore = (RadioGroup) findViewById(R.id.shopmore_radioGroup);
        // Checked before the change listener is attached further down, so this initial check does
        // not trigger a refresh.
        mRadioGroupShopmore.check(R.id.shopmore_zuijin);
        mShoplistShopmore = (RecyclerView) findViewById(R.id.shopmore_shoplist);
        mSkilllistShopmore = (RecyclerView) findViewById(R.id.shopmore_skilllist);
        mDemandlistShopmore = (RecyclerView) findViewById(R.id.shopmore_demandlist);
        // Three tab entries with titles from tabs and no icons (0 for both icon ids).
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        customTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return tabs[0];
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
        customTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return tabs[1];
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
        customTabEntities.add(new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return tabs[2];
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
        mCommonTabShopmore.setTabData(customTabEntities);
        // Each case shows one refresh layout and hides the other two. It resets that list's page
        // and adapter and calls its loader directly rather than through autoRefresh. The demand
        // case leaves the type label unchanged and hides the order buttons.
        mCommonTabShopmore.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                switch (position){
                    case 0:
                        mTypeShopmore.setText(shop_type_name);
            mRadioGroupShopmore.setVisibility(View.VISIBLE);
                        mShoplistRefreshShopmore.setVisibility(View.VISIBLE);
                        mSkilllistRefreshShopmore.setVisibility(View.GONE);
                        mDemandlistRefreshShopmore.setVisibility(View.GONE);
                        shopPage =1;
                        shopListAdapter =null;
                        getshoplist();
                        break;
                    case 1:
                        mTypeShopmore.setText(skill_type_name);
                        mRadioGroupShopmore.setVisibility(View.VISIBLE);
                        mShoplistRefreshShopmore.setVisibility(View.GONE);
                        mSkilllistRefreshShopmore.setVisibility(View.VISIBLE);
                        mDemandlistRefreshShopmore.setVisibility(View.GONE);
                        skillPage =1;
                        skillListAdapter =null;
                        getskilllist();
                        break;
                    case 2:
                        mRadioGroupShopmore.setVisibility(View.GONE);
                        mShoplistRefreshShopmore.setVisibility(View.GONE);
                        mSkilllistRefreshShopmore.setVisibility(View.GONE);
                        mDemandlistRefreshShopmore.setVisibility(View.VISIBLE);
                        demandPage = 1;
                        demandListAdapter =null;
                        getdemandlist();
                        break;
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        // The refresh layouts are looked up after the tab listener is attached; that listener only
        // reads them once a tab is selected, after initView has returned.
        mShoplistRefreshShopmore = (SmartRefreshLayout) findViewById(R.id.shopmore_shoplist_refresh);
        mShoplistRefreshShopmore.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // A null adapter means page 1 has not loaded yet or a refresh is in flight, so the
                // footer is closed without touching the page. Example: with page 1 shown,
                // load-more asks for page 2; if it fails, onError puts the counter back to 1.
                if (shopListAdapter==null){
                    refreshLayout.finishLoadMore();
                    return;
                }
                shopPage++;
                getshoplist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                shopPage =1;
                // Clearing the adapter makes onSuccess build a new adapter and replace the list
                // instead of appending to the old one.
                shopListAdapter =null;
                getshoplist();
            }
        });
        // Same refresh and load-more rules as the shop list, applied to the service list's page
        // and adapter.
        mSkilllistRefreshShopmore = (SmartRefreshLayout) findViewById(R.id.shopmore_skilllist_refresh);
        mSkilllistRefreshShopmore.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (skillListAdapter==null){
                    refreshLayout.finishLoadMore();
                    return;
                }
                skillPage++;
                getskilllist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                skillPage =1;
                skillListAdapter =null;
                getskilllist();
            }
        });
        // Same refresh and load-more rules again, for the demand list.
        mDemandlistRefreshShopmore = (SmartRefreshLayout) findViewById(R.id.shopmore_demandlist_refresh);
        mDemandlistRefreshShopmore.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (demandListAdapter==null){
                    refreshLayout.finishLoadMore();
                    return;
                }
                demandPage++;
                getdemandlist();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                demandPage =1;
                demandListAdapter =null;
                getdemandlist();
            }
        });

        // Both cases store the order value and then auto-refresh the layout of the current tab,
        // which reloads from page 1 with that order.
        mRadioGroupShopmore.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.shopmore_zuijin:
                        order = "1";
                        int currentTab = mCommonTabShopmore.getCurrentTab();
                        switch (currentTab){
                            case 0:
                                mShoplistRefreshShopmore.autoRefresh();
                                break;
                            case 1:
                                mSkilllistRefreshShopmore.autoRefresh();
                                break;
                            case 2:
                                mDemandlistRefreshShopmore.autoRefresh();
                                break;
                        }
                        break;
                    case R.id.shopmore_zuixin:
                        order = "2";
                        int currentTab1 = mCommonTabShopmore.getCurrentTab();
                        switch (currentTab1){
                            case 0:
                                mShoplistRefreshShopmore.autoRefresh();
                                break;
                            case 1:
                                mSkilllistRefreshShopmore.autoRefresh();
                                break;
                            case 2:
                                mDemandlistRefreshShopmore.autoRefresh();
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    protected void registerListener() {

    }

    //获取店铺列表

    private void getshoplist() {
        // Index 0 of the location is sent as latitude and index 1 as longitude. The request is
        // tagged with this activity.
        double[] location = getLocation();
        PostRequest post = PostR.Post("/api/shop/shopList").tag(this);
        post.params("page",shopPage);
        post.params("lng",location[1]);
        post.params("lat",location[0]);
        // Null when no shop type has been chosen, so the request then carries no concrete type id.
        post.params("shop_type_id",shop_type_id);
        post.params("key","");
        post.params("order",order);
        post.execute(new JsonConvert<ShopListBean>() {
            @Override
            public void onStart(Request<ShopListBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<ShopListBean> response) {
                super.onError(response);
                showNetworkError();
                // The page is rolled back only for a failed later page. Example: page 3 fails, the
                // counter drops to 2, and the next load-more requests 3 again. A failed first page
                // leaves it at 1. Both finish calls are made so whichever indicator is running
                // stops.
                if (shopListAdapter!=null && shopPage>1){
                    shopPage--;
                }
                mShoplistRefreshShopmore.finishRefresh();
                mShoplistRefreshShopmore.finishLoadMore();
            }

            @Override
            public void onSuccess(Response<ShopListBean> response) {
                ShopListBean shopListBean = response.body();
                // Code 0 marks success; any other code shows the server message and rolls back
                // like a network error.
                if (shopListBean.getCode()==0){
                    // A null adapter means this response is page 1. The refresh ends, and a new
                    // adapter and layout manager replace whatever the list showed before.
                    if (shopListAdapter==null){
                        mShoplistRefreshShopmore.finishRefresh();
                        shopListAdapter = new ShopListAdapter(R.layout.layout_shop_item, shopListBean.getData());
                        // The share listener captures this final copy, so a click reads the
                        // adapter it was attached to even after a refresh has set the field to
                        // null.
                        final ShopListAdapter adapter = shopListAdapter;
                        shopListAdapter.setOnShareClickListener(new ShopListAdapter.OnShareClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                // Shares the clicked item's shop id (as text), shop name and shop
                                // image.
                                shopShare(String.valueOf(adapter.getData().get(position).getShop_id()),adapter.getData().get(position).getShop_name(),adapter.getData().get(position).getShop_img());
                            }
                        });
                        mShoplistShopmore.setLayoutManager(new LinearLayoutManager(MoreShopActivity.this));
                        mShoplistShopmore.setAdapter(shopListAdapter);
                    }else{
                        // An appended page with no items ends loading with the no-more-data state;
                        // otherwise the footer simply closes and the items are added to the end.
                        if (shopListBean.getData().size()==0){
                            mShoplistRefreshShopmore.finishLoadMoreWithNoMoreData();
                        }else{
                            mShoplistRefreshShopmore.finishLoadMore();
                        }
                        shopListAdapter.addData(shopListBean.getData());
                    }
                }else{
                    showToast(shopListBean.getMsg());
                    if (shopListAdapter!=null && shopPage>1){
                        shopPage--;
                    }
                    mShoplistRefreshShopmore.finishRefresh();
                    mShoplistRefreshShopmore.finishLoadMore();
                }
            }
        });
    }

    //服务列表

    private void getskilllist() {
        double[] location = getLocation();
        // Same paging, error and success pattern as the shop list. The request goes to the
        // services endpoint and filters by skills_type_id.
        PostRequest post = PostR.Post("/api/skills/foundSkillsList").tag(this);
        post.params("page",skillPage);
        post.params("lng",location[1]);
        post.params("lat",location[0]);
        post.params("skills_type_id",skills_type_id);
        post.params("key","");
        post.params("order",order);
        post.execute(new JsonConvert<SkillListBean>() {
            @Override
            public void onStart(Request<SkillListBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<SkillListBean> response) {
                super.onError(response);
                showNetworkError();
                // Rolls back a failed later page exactly as the shop list does, so the next
                // load-more retries it.
                if (skillListAdapter!=null && skillPage>1){
                    skillPage--;
                }
                mSkilllistRefreshShopmore.finishRefresh();
                mSkilllistRefreshShopmore.finishLoadMore();
            }

            @Override
            public void onSuccess(Response<SkillListBean> response) {
                SkillListBean skillListBean = response.body();
                if (skillListBean.getCode()==0){
                    // First-page response: the adapter is rebuilt and attached with a new layout
                    // manager.
                    if (skillListAdapter==null){
                        mSkilllistRefreshShopmore.finishRefresh();
                        skillListAdapter = new SkillListAdapter(R.layout.layout_skill_list, skillListBean.getData());
                        final SkillListAdapter adapter = skillListAdapter;
                        skillListAdapter.setOnShareClickListener(new SkillListAdapter.OnShareClickListener() {
                            @Override
                            public void OnClick(View view, int position) {
                                // Sharing a service passes its shop id and shop name with the
                                // service cover image instead of a shop image.
                                shopShare(adapter.getData().get(position).getShop_id(),adapter.getData().get(position).getShop_name(),adapter.getData().get(position).getSkills_cover());
                            }
                        });
                        mSkilllistShopmore.setLayoutManager(new LinearLayoutManager(MoreShopActivity.this));
                        mSkilllistShopmore.setAdapter(skillListAdapter);
                    }else{
                        // An empty appended page switches the footer to no-more-data.
                        if (skillListBean.getData().size()==0){
                            mSkilllistRefreshShopmore.finishLoadMoreWithNoMoreData();
                        }else{
                            mSkilllistRefreshShopmore.finishLoadMore();
                        }
                        skillListAdapter.addData(skillListBean.getData());
                    }
                }else{
                    showToast(skillListBean.getMsg());
                    if (skillListAdapter!=null && skillPage>1){
                        skillPage--;
                    }
                    mSkilllistRefreshShopmore.finishRefresh();
                    mSkilllistRefreshShopmore.finishLoadMore();

                }
            }
        });
    }

    //需求列表

    private void getdemandlist() {
        double[] location = getLocation();
        // Demands use only page and location: no type, key or order parameter, so the order
        // buttons have no effect on this list.
        PostRequest post = PostR.Post("/api/demand/foundDemandList").tag(this);
        post.params("page",demandPage);
        post.params("lng",location[1]);
        post.params("lat",location[0]);
        post.execute(new JsonConvert<DemandListBean>() {
            @Override
            public void onStart(Request<DemandListBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<DemandListBean> response) {
                super.onError(response);
                showNetworkError();
                // Same rollback of a failed later page as the other two lists.
                if (demandListAdapter!=null && demandPage>1){
                    demandPage--;
                }
                mDemandlistRefreshShopmore.finishRefresh();
                mDemandlistRefreshShopmore.finishLoadMore();
            }

            @Override
            public void onSuccess(Response<DemandListBean> response) {
                DemandListBean demandListBean = response.body();
                if (demandListBean.getCode()==0){
                    // First-page response builds the adapter; unlike the other lists, no share
                    // listener is attached.
                    if (demandListAdapter==null){
                        mDemandlistRefreshShopmore.finishRefresh();
                        demandListAdapter = new DemandListAdapter(R.layout.xiangyue_neardemand, demandListBean.getData());
                        mDemandlistShopmore.setLayoutManager(new LinearLayoutManager(MoreShopActivity.this));
                        mDemandlistShopmore.setAdapter(demandListAdapter);
                    }else{
                        // An empty appended page switches the footer to no-more-data.
                        if (demandListBean.getData().size()==0){
                            mDemandlistRefreshShopmore.finishLoadMoreWithNoMoreData();
                        }else{
                            mDemandlistRefreshShopmore.finishLoadMore();
                        }
                        demandListAdapter.addData(demandListBean.getData());
                    }
                }else{
                    showToast(demandListBean.getMsg());
                    if (demandListAdapter!=null && demandPage>1){
                        demandPage--;
                    }
                    mDemandlistRefreshShopmore.finishRefresh();
                    mDemandlistRefreshShopmore.finishLoadMore();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent is ignored, so closing a picker without a result leaves the filter
        // unchanged. resultCode is not checked.
        if (data==null){
            return;
        }
        // Request code 1 comes from the shop picker. Its SubBean supplies the name for the label
        // and the id for the next shop request, and the shop list then reloads from page 1.
        if (requestCode==1){
               ShopTypeBean.DataBean.SubBean shopTypeBean = (ShopTypeBean.DataBean.SubBean) data.getSerializableExtra("ShopTypeBean");
               shop_type_name = String.valueOf(shopTypeBean.getType_name());
               shop_type_id = String.valueOf(shopTypeBean.getShop_type_id());
                mShoplistRefreshShopmore.autoRefresh();
            mTypeShopmore.setText(shop_type_name);
        }else if (requestCode==2){
            // Request code 2 comes from the service picker, which also returns its type under the
            // "ShopTypeBean" key but as a service-type SubBean. Its name and id feed the label and
            // the next service request.
            XySkillTypeBean.DataBean.SubBean skillTypeBean = (XySkillTypeBean.DataBean.SubBean) data.getSerializableExtra("ShopTypeBean");
            skill_type_name = String.valueOf(skillTypeBean.getSkills_type_name());
            skills_type_id = String.valueOf(skillTypeBean.getSkills_type_id());
            mSkilllistRefreshShopmore.autoRefresh();
            mTypeShopmore.setText(skill_type_name);
        }
    }
}

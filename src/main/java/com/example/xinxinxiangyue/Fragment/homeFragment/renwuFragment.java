/*
 * Shows a paged task list whose header holds an image banner with dot indicators, two management
 * links and a sort/filter radio group. Every reload (lazy first show, either refresh gesture, the
 * update broadcast, or a sort or type change) goes through initData, which resets the page and
 * bumps a generation counter before loadData fetches page one. The first successful response after
 * a reset builds a new adapter and header, and that header then fetches the banner and the type
 * list. Later pages are appended by load-more. The type list is cached in renwuTypeBean and reused
 * for the filter popup until a refresh or broadcast clears it.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.ListPopupWindow;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Uses baseactivity from BaseFragment for navigation, drawables, the popup context and receiver
 * registration, so most work assumes the fragment is attached.
 */
public class renwuFragment extends BaseFragment {

    /**
     * Intent action whose broadcast, received through the hosting activity, triggers a full reload
     * that also drops the cached type list.
     */
    public static final String BROADCAST_UPDATE_LIST = String.valueOf(10000);

    /**
     * The swipe layout shows the spinner for loads started with show true. The SmartRefreshLayout
     * below handles its own pull refresh and load-more and must have its animation finished after
     * every response.
     */
    private SwipeRefreshLayout renwu_swiptRefresh;
    private RecyclerView renwu_list;
    private ImageView renwu_release;
    private SmartRefreshLayout renwu_refreshLayout;


    /**
     * Header widgets are replaced whenever a new header is inflated, so these fields always point
     * at the current header.
     */
    private LinearLayout headerView;
    private TextView renwu_managerBtn,renwu_xsManagerBtn;
    private RadioGroup renwu_tablayout;
    private Banner renwu_banner;
    private LinearLayout indicator;
    /**
     * One dot per banner entry, rebuilt by initIndicator in the same order as the banner data.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    private int mIndicatorSelectedResId= R.drawable.rw_indicator_select;
    private int mIndicatorUnselectedResId= R.drawable.rw_indicator_unselect;
    /**
     * Banner position selected last, kept so its dot can be switched back to unselected on the
     * next page change.
     */
    private int lastPosition = 0;



    private RenwuBannerBean renwuBannerBean;
    private RenwuTypeBean renwuTypeBean;
    private RenwuListAdapter renwuListAdapter;

    private BroadcastReceiver broadcastReceiver;

    /**
     * Next page number to request. It is reset to 1 by initData and advanced only when a response
     * returns at least one item.
     */
    private int page = 1;
    /**
     * Generation of the current list load. loadData captures it, and a response whose captured
     * value no longer matches is ignored apart from closing the load-more footer.
     */
    private int listRequestGen = 0;
    /**
     * Sort key sent to the list request: "1" matches renwu_radioNew and "2" matches
     * renwu_radioHeight, as restored in initTab.
     */
    private String order = "1";
    /**
     * Type filter chosen from the popup. It stays null until a type is picked, and type_text holds
     * the label shown on the sort radio.
     */
    private String type_id = null;
    private String type_text = null;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The first load shows the swipe spinner; later automatic reloads pass false.
        initData(true);
        IntentFilter intFilter = new IntentFilter();
        intFilter.addAction(BROADCAST_UPDATE_LIST);
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stops the old banner and detaches its page listener before the reload replaces
                // the header, so it does not keep cycling or update dots that are about to be
                // discarded.
                if (renwu_banner != null) {
                    renwu_banner.stopAutoPlay();
                    renwu_banner.setOnPageChangeListener(null);
                }
                // Clearing the cache makes the gettype call in initData fetch the type list again.
                renwuTypeBean=null;
                initData(false);
            }
        };

        // Registered on the activity, so it must be unregistered in onDestroyView or the activity
        // would keep delivering to this fragment.
        baseactivity.registerReceiver(broadcastReceiver, intFilter);

    }

    @SuppressLint("UseRequireInsteadOfGet")
    @Override
    public void onDestroyView() {
        if (broadcastReceiver != null) {
            baseactivity.unregisterReceiver(broadcastReceiver);
        }
        super.onDestroyView();

    }

    @SuppressLint("ClickableViewAccessibility")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_renwu, container, false);
        initView(view);
        return view;
    }

    public void initView(View view) {

        renwu_list = view.findViewById(R.id.renwu_list);
        renwu_release = view.findViewById(R.id.renwu_release);
        renwu_release.setOnClickListener(v -> {
            if (baseactivity != null) {
                baseactivity.toWebView("/index.html#/reTask", false);
            }
        });


        renwu_refreshLayout = view.findViewById(R.id.renwu_refreshLayout);
        // Load-more requests the current page value. Refresh restarts from page 1 without the
        // spinner and, unlike the swipe refresh below, keeps the cached type list.
        renwu_refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                initData(false);
            }
        });

        renwu_swiptRefresh = view.findViewById(R.id.renwu_swiptRefresh);
        renwu_swiptRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (renwu_banner != null) {
                    renwu_banner.stopAutoPlay();
                    renwu_banner.setOnPageChangeListener(null);
                }
                renwuTypeBean=null;
                initData(false);
            }
        });
    }

    private void initData(boolean show) {
        // Resets to the first page. The counter bump invalidates any list request still in flight,
        // so a late page cannot be appended after the reset.
        page = 1;
        listRequestGen++;
        // A null adapter sends the next successful response down the rebuild branch of loadData
        // instead of appending.
        renwuListAdapter = null;
        // Fetches the type list only when it is not cached, and never opens the popup.
        gettype(false);
        loadData(show);
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Reapplies dark status bar icons each time the fragment becomes visible and resumes the
        // banner that onSupportInvisible paused.
        setDarkStatusIcon(baseactivity, true);
        if (renwu_banner != null) {
            renwu_banner.startAutoPlay();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (renwu_banner != null) {
            renwu_banner.stopAutoPlay();
        }
    }

    @Override
    public void onDestroy() {
        if (renwu_banner != null) {
            // Frees the banner when the fragment itself is destroyed, not just its view.
            renwu_banner.releaseBanner();
        }
        super.onDestroy();
    }

    /**
     * Adds one dot ImageView to the indicator row per banner entry, with the first dot selected.
     * The caller clears the row first, because this only appends.
     */
    private void initIndicator(RenwuBannerBean bannerBean) {
        indicatorImages.clear();
        for (int i = 0; i < bannerBean.getData().size(); i++) {
            //循环将指示图依次加入数组，并且将第一张图片设置为选中状态
            ImageView imageView = new ImageView(baseactivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Margins of 6 and the size of 20 below are raw pixels, not dp.
            params.leftMargin = 6;
            params.rightMargin = 6;

            if (i == 0) {
                imageView.setImageDrawable(baseactivity.getDrawable(mIndicatorSelectedResId));
            } else {
                imageView.setImageDrawable(baseactivity.getDrawable(mIndicatorUnselectedResId));
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
            // The layout params exist once the view has been added, so the fixed 20 by 20 size
            // replaces the WRAP_CONTENT params given to addView.
            ViewGroup.LayoutParams imageParams = imageView.getLayoutParams();
            if (imageParams != null) {
                imageParams.width = 20;
                imageParams.height = 20;
                imageView.setLayoutParams(imageParams);
            }
        }
    }

    /**
     * Fetches the banner entries and, when the code is 0 and the list is non-empty, rebuilds the
     * dots, wires the page listener and starts the looping banner. An empty list leaves the banner
     * unconfigured, and a non-zero code shows the server message.
     */
    private void getbannerdata() {
        PostR.Post("/api/mission/banner")
                .tag(this)
                .execute(new JsonConvert<RenwuBannerBean>() {
                    @Override
                    public void onSuccess(Response<RenwuBannerBean> response) {
                        renwuBannerBean = response.body();
                        if (renwuBannerBean.getCode() == 0) {
                            if (renwuBannerBean.getData().size() > 0) {
                                lastPosition = 0;
                                indicator.removeAllViews();
                                initIndicator(renwuBannerBean);
                                renwu_banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                                    @Override
                                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                                    }

                                    @Override
                                    public void onPageSelected(int position) {
                                        // Adding the size before the modulo keeps the index in
                                        // range for looping positions. With 3 entries, position 4
                                        // gives (4+3)%3 = 1 and position -1 gives (-1+3)%3 = 2.
                                        indicatorImages.get((lastPosition + renwuBannerBean.getData().size()) % renwuBannerBean.getData().size()).setImageDrawable(baseactivity.getDrawable(mIndicatorUnselectedResId));
                                        indicatorImages.get((position + renwuBannerBean.getData().size()) % renwuBannerBean.getData().size()).setImageDrawable(baseactivity.getDrawable(mIndicatorSelectedResId));
                                        lastPosition = position;
                                    }

                                    @Override
                                    public void onPageScrollStateChanged(int state) {
                                    }
                                });

                                List<Class<? extends ViewPager.PageTransformer>> transformerList = new ArrayList<>();
                                transformerList.add(Transformer.Default);
                                renwu_banner.setBannerAnimation(transformerList.get(0));
                                //设置轮播图时间间隔
                                renwu_banner.setDelayTime(3000);
                                //设置轮播样式（没有标题默认为无）
                                renwu_banner.setBannerStyle(0);
                                // Keeps every banner page alive, so looping never recreates the
                                // image views.
                                renwu_banner.setOffscreenPageLimit(renwuBannerBean.getData().size());
                                renwu_banner.setLoop(true);
                                // Each item passed to the holder is a DataBean from the banner
                                // list; the holder turns it into a centre-cropped image loaded
                                // from getImg.
                                renwu_banner.setPages(renwuBannerBean.getData(), new BannerViewHolder() {
                                    @Override
                                    public View createView(Context context, int position, Object imgUrl) {
                                        RenwuBannerBean.DataBean dataBean = (RenwuBannerBean.DataBean) imgUrl;
                                        ImageView imageView = new ImageView(context);
                                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                        GlideEngine.loadimage(imageView, dataBean.getImg());
                                        return imageView;
                                    }
                                });
                                renwu_banner.start();
                            }
                        } else {
                            showToast(renwuBannerBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Requests the current page with the current sort and type. On success it either builds a new
     * adapter and header, when initData has cleared it, or appends the rows and advances page.
     */
    private void loadData(boolean show) {
        // Captured per request so that the callbacks can detect that initData has started a newer
        // load.
        final int requestGen = listRequestGen;
        PostR.Post("/api/mission/missionList")
                .tag(this)
                .params("page", page)
                .params("order", order)
                .params("type_id", type_id)
                .execute(new JsonConvert<RenwuListBean>() {
                    @Override
                    public void onStart(Request<RenwuListBean, ? extends Request> request) {
                        super.onStart(request);
                        if (show) {
                            renwu_swiptRefresh.setRefreshing(true);
                        }
                    }

                    @Override
                    public void onError(Response<RenwuListBean> response) {
                        super.onError(response);
                        // A stale error only closes the load-more footer, leaving the spinner
                        // state to the newer request.
                        if (requestGen != listRequestGen) {
                            renwu_refreshLayout.finishLoadMore();
                            return;
                        }
                        showNetworkError();
                        renwu_swiptRefresh.setRefreshing(false);
                        renwu_refreshLayout.finishLoadMore();
                        renwu_refreshLayout.finishRefresh();
                    }

                    @Override
                    public void onSuccess(Response<RenwuListBean> response) {
                        if (requestGen != listRequestGen) {
                            renwu_refreshLayout.finishLoadMore();
                            return;
                        }
                        renwu_swiptRefresh.setRefreshing(false);
                        RenwuListBean renwuListBean = response.body();
                        if (renwuListBean.getCode() == 0) {
                            // Rebuild branch: runs only for the first page after initData.
                            if (renwuListAdapter == null) {
                                renwuListAdapter = new RenwuListAdapter(R.layout.item_renwu, renwuListBean.getData()) {
                                    @Override
                                    public void OnItemClickEvent(View view, int position) {
                                        super.OnItemClickEvent(view, position);
                                        if (baseactivity != null) {
                                            // The header view occupies adapter position 0, so row
                                            // position 1 maps to data index 0.
                                            baseactivity.toWebView("/index.html#/tDetails?mission_id=" + renwuListAdapter.getData().get(position - 1).getMission_id(), false);
                                        }
                                    }

                                    @Override
                                    public void OnItemUserIconClickEvent(View view, int position) {
                                        position = position - 1;
                                        super.OnItemUserIconClickEvent(view, position);
                                        if (baseactivity != null) {
                                            ChatInfo chatInfo = new ChatInfo();
                                            chatInfo.setType(TIMConversationType.C2C);
                                            // Opens a one-to-one chat with the user id card of the
                                            // tapped row, taken from this first-page response.
                                            chatInfo.setId(renwuListBean.getData().get(position).getUser_id_card());
                                            baseactivity.toIm(chatInfo);
                                        }
                                    }
                                };
                                @SuppressLint("InflateParams") LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(baseactivity).inflate(R.layout.layout_renwu_list_header, null);
                                headerView = linearLayout;
                                // The previous header's banner is stopped and released before its
                                // reference is overwritten by the new header's banner.
                                if (renwu_banner != null) {
                                    renwu_banner.stopAutoPlay();
                                    renwu_banner.setOnPageChangeListener(null);
                                    renwu_banner.releaseBanner();
                                }
                                renwu_banner = headerView.findViewById(R.id.renwu_banner);
                                renwu_managerBtn = headerView.findViewById(R.id.renwu_managerBtn);
                                renwu_managerBtn.setOnClickListener(v -> {
                                    if (baseactivity != null) {
                                        baseactivity.toWebView("/index.html#/singTsk", false);
                                    }
                                });

                                renwu_xsManagerBtn = headerView.findViewById(R.id.renwu_xsManagerBtn);
                                renwu_xsManagerBtn.setOnClickListener(v -> {
                                    if (baseactivity != null) {
                                        baseactivity.toWebView("/index.html#/reOffer", false);
                                    }
                                });

                                renwu_tablayout = headerView.findViewById(R.id.renwu_tablayout);
                                indicator = headerView.findViewById(R.id.indicator);
                                // The header is attached before initTab restores the radio state,
                                // and the banner and type fetches start only after the widgets
                                // they use are bound.
                                renwuListAdapter.addHeaderView(headerView);
                                initTab();
                                gettype(false);
                                getbannerdata();
                                // After a first page with items, page goes from 1 to 2, so the
                                // next load-more asks for page 2. An empty first page marks the
                                // list as having no more data.
                                if (renwuListBean.getData().size() > 0) {
                                    page = page + 1;
                                    renwu_refreshLayout.finishRefresh();
                                } else {
                                    renwu_refreshLayout.finishRefreshWithNoMoreData();
                                }
                                // Setting a new adapter replaces the whole list, header included.
                                renwu_list.setLayoutManager(new LinearLayoutManager(BaseApplication.getInstance()));
                                renwu_list.setAdapter(renwuListAdapter);
                            } else {
                                // Append branch for load-more; an empty page ends further loading.
                                renwuListAdapter.addData(renwuListBean.getData());
                                if (renwuListBean.getData().size() > 0) {
                                    page = page + 1;
                                    renwu_refreshLayout.finishLoadMore();
                                } else {
                                    renwu_refreshLayout.finishLoadMoreWithNoMoreData();
                                }
                            }
                        } else {
                            showToast(renwuListBean.getMsg());
                        }
                    }
                });
    }

    /**
     * Checks the radio matching the current sort, then installs the listener that reloads on sort
     * changes or opens the type popup, and relabels the sort radio with the chosen type.
     */
    private void initTab() {
        // The listener is detached while the radio is checked programmatically; otherwise
        // setChecked would fire it and start another reload.
        renwu_tablayout.setOnCheckedChangeListener(null);
        switch (order) {
            case "1":
                ((RadioButton) renwu_tablayout.findViewById(R.id.renwu_radioNew)).setChecked(true);
                break;
            case "2":
                ((RadioButton) renwu_tablayout.findViewById(R.id.renwu_radioHeight)).setChecked(true);
                break;
            default:
                break;
        }
        // Picking a sort stores the key and reloads with the spinner. Picking the sort radio only
        // opens the type popup, and the list reloads once a type is chosen.
        renwu_tablayout.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.renwu_radioNew:
                        order = "1";
                        initData(true);
                        break;
                    case R.id.renwu_radioHeight:
                        order = "2";
                        initData(true);
                        break;
                    case R.id.renwu_radioSort:
                        gettype(true);
                        break;
                    default:
                        break;
                }
            }
        });
        // Keeps the default label until a type has been chosen.
        if(!TextUtils.isEmpty(type_text)){
            ((RadioButton) renwu_tablayout.findViewById(R.id.renwu_radioSort)).setText(type_text);
        }
    }



    /**
     * Fetches and caches the type list when it is missing. With show true it opens the popup once
     * the list is available, either at once from the cache or after the fetch succeeds.
     */
    private void gettype(boolean show) {
        if (renwuTypeBean == null) {
            PostR.Post("/api/mission/typeListNew")
                    .tag(this)
                    .execute(new JsonConvert<RenwuTypeBean>() {
                        @Override
                        public void onError(Response<RenwuTypeBean> response) {
                            super.onError(response);
                            showNetworkError();
                        }
                        @Override
                        public void onSuccess(Response<RenwuTypeBean> response) {
                            RenwuTypeBean body= response.body();
                            renwuTypeBean=body;
                            // A non-zero code drops the failed body, so the next call fetches
                            // again.
                            if(renwuTypeBean.getCode()==0){
                                if(show){
                                    // The cache is now set, so this call takes the else branch and
                                    // opens the popup.
                                    gettype(true);
                                }
                            }else{
                                showToast(renwuTypeBean.getMsg());
                                renwuTypeBean=null;
                            }
                        }
                    });
        } else {
            if(show){
                // Names are collected in the same order as renwuTypeBean.getData(), so a popup
                // index maps directly to its type entry.
                List<String> data = new ArrayList<>();
                for (RenwuTypeBean.DataBean dataBean : renwuTypeBean.getData()) {
                    data.add(dataBean.getType_name());
                }
                ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(baseactivity, R.layout.item_popwindow_text, data);
                ListPopupWindow listPopupWindow = new ListPopupWindow(baseactivity);
                listPopupWindow.setAnchorView(renwu_tablayout.findViewById(R.id.renwu_radioSort));
                // The height is overridden to a fixed 600 pixels just before
                // showing.
                listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
                listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
                listPopupWindow.setAdapter(arrayAdapter);
                listPopupWindow.setModal(true);
                listPopupWindow.setHorizontalOffset(-30);
                listPopupWindow.setVerticalOffset(-10);
                listPopupWindow.setDropDownGravity(Gravity.END | Gravity.BOTTOM);
                utils<Object> stringUtils = new utils<>();
                // 115 dp is converted to pixels for the popup content width.
                listPopupWindow.setContentWidth(stringUtils.dip2px(baseactivity, 115.0F));
                listPopupWindow.setBackgroundDrawable(baseactivity.getDrawable(R.drawable.pic_popover));
                listPopupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                        listPopupWindow.dismiss();
                        // Stores the chosen type, then reloads from page 1. The new label appears
                        // when the reload rebuilds the header and calls initTab.
                        type_id = String.valueOf(renwuTypeBean.getData().get(i).getMission_type_id());
                        type_text=renwuTypeBean.getData().get(i).getType_name();
                        initData(true);
                    }
                });
                // Restores the check to the radio of the current sort. RadioGroup reports only
                // changes, so the sort radio must be unchecked before another tap on it can open
                // the popup again.
                listPopupWindow.setOnDismissListener(() -> {
                    initTab();
                });
                listPopupWindow.setHeight(600);
                listPopupWindow.show();
            }
        }

    }



}

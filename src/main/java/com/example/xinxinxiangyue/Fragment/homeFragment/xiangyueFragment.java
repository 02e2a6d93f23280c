/*
 * Loads the home page of nearby content for the device's coordinates and fills its widgets: an
 * image slide banner with a row of dot indicators, two text banners for notices, a five-column
 * skill category grid, and one list that a three-tab bar switches between shops, services and
 * demands. onLazyInitView starts the home request, fills the city label and requests live
 * messages. The home response is kept in homeModel, which the tab listener, the dots and the page
 * listener all read later, so tab taps do nothing until a first response arrives. Pull-to-refresh
 * repeats the home and notice requests. The visibility callbacks start and stop the banner
 * animations.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.Fragment.ShopFragment.MoreShopActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.ShopSortActivity;
import com.example.xinxinxiangyue.Fragment.ShopFragment.SkillSortActivity;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.CaifuActivity;
import com.example.xinxinxiangyue.activity.EditSkillForUserActivity;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.publicDemandActivity;
import com.example.xinxinxiangyue.activity.publictimeActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.activity.xiangyueCityActivity;
import com.example.xinxinxiangyue.activity.xiangyueSearchActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.bean.xiangyueHomeBean;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.ImageViewButton;
import com.example.xinxinxiangyue.widget.ImgButton;
import com.example.xinxinxiangyue.widget.MyTextBannerView;
import com.example.xinxinxiangyue.widget.myBanner;
import com.example.xinxinxiangyue.widget.xiangyue_Dialog;
import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.makeramen.roundedimageview.RoundedImageView;
import com.ms.banner.Banner;
import com.ms.banner.Transformer;
import com.ms.banner.holder.BannerViewHolder;
import com.superluo.textbannerlibrary.ITextBannerItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Views are bound once in onCreateView, while network data is loaded later in onLazyInitView and
 * on refresh, so every data method assumes initView has already run.
 */
public class xiangyueFragment extends BaseFragment {

    private TextView mDinweiXiangyue;
    private LinearLayout mSelectCityXiangyue;
    private LinearLayout mSearchbtnXiangyue;
    private ImageView mMsgBtnXiangyue;
    private AppActionBar mAppActionBar;
    private Banner mBannerXiangyue;
    private myBanner mNoticeBannerXiangyue;
    private SwipeRefreshLayout mSwipeRefreshLayoutXiangyue;
    private LinearLayout indicator;
    private RecyclerView mSkillListXiangyue;
    private ImageViewButton mRedbagXiangyue;
    private ImageViewButton mQuanyiXiangyue;
    private ImageViewButton mQianzhuangXiangyue;
    private TextView mMoreXiangyue;
    private ImgButton mImgbtnXiangyue;
    private MyTextBannerView mTextBanner;
    private ImgButton mAddbtnXiangyue;
    private RecyclerView mListXiangyue;
    private CommonTabLayout mCommonTabXiangyue;
    /**
     * City name read from baseactivity.readLocation; when it is null the label is filled by
     * reverse geocoding and this field stays null, so the city picker then receives a null
     * "current" extra.
     */
    private String city;
    /**
     * Body of the latest home response, replaced on every successful HTTP reply even when its code
     * is not 0; null until the first reply.
     */
    private xiangyueHomeBean homeModel;
    /**
     * One dot view per slide, in slide order, rebuilt by initIndicator so index n is the dot for
     * slide n.
     */
    private List<ImageView> indicatorImages = new ArrayList<>();
    private int mIndicatorSelectedResId = R.drawable.banner_indicator_select;
    private int mIndicatorUnselectedResId = R.drawable.banner_indicator_unselect;
    /**
     * Last page index reported by the banner; reset to 0 in setBenner because initIndicator marks
     * dot 0 as selected.
     */
    private int lastPosition = 0;
    /**
     * The list adapters are kept in fields so their share listeners can read the clicked item from
     * getData() at click time.
     */
    private xyShopSkillListAdapter shopSkillListAdapter;
    private xyShopTypeAdapter shopTypeAdapter;
    private xyShopListAdapter shopListAdapter;
    private xyDemandListAdapter demandListAdapter;
    /**
     * Descriptions from the last successful live-message reply, rebuilt from scratch on each one.
     */
    private ArrayList<String> notifArray;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The three loaders are independent: the two requests return asynchronously, while
        // updataData sets the label now or after geocoding.
        getHomeData();
        updataData();
        getNotice();
        PopWindow(1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only inflates and wires views; no data is requested here.
        View mView = inflater.inflate(R.layout.fragment_xiangyue, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View v) {
        mDinweiXiangyue = v.findViewById(R.id.xiangyue_dinwei);
        mSelectCityXiangyue = v.findViewById(R.id.xiangyue_selectCity);
        mSelectCityXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), xiangyueCityActivity.class);
                // Request code 5 is the one onActivityResult checks for a picked city.
                intent.putExtra("current", city);
                startActivityForResult(intent, 5);
            }
        });
        mSearchbtnXiangyue = v.findViewById(R.id.xiangyue_searchbtn);
        mSearchbtnXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), xiangyueSearchActivity.class);
                startActivity(intent);
            }
        });
        mMsgBtnXiangyue = v.findViewById(R.id.xiangyue_msgBtn);
        mMsgBtnXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // requireNonNull throws if the fragment is no longer attached when the button is
                // clicked.
                intent.setClass(Objects.requireNonNull(getActivity()), webviewActivity.class);
                intent.putExtra("url", Constant.hosturl + "/index.html#/coreMessage");
                startActivity(intent);
            }
        });
        mAppActionBar = v.findViewById(R.id.appActionBar);
        mBannerXiangyue = v.findViewById(R.id.xiangyue_banner);
        mNoticeBannerXiangyue = v.findViewById(R.id.xiangyue_noticeBanner);
        mSwipeRefreshLayoutXiangyue = v.findViewById(R.id.xiangyue_SwipeRefreshLayout);
        mSwipeRefreshLayoutXiangyue.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads the home data and notices but not the city label; the spinner is
                // switched on and off by the home request's callbacks only.
                getHomeData();
                getNotice();
            }
        });
        indicator = v.findViewById(R.id.indicator);
        mSkillListXiangyue = v.findViewById(R.id.xiangyue_skill_list);
        mRedbagXiangyue = v.findViewById(R.id.xiangyue_redbag);
        mRedbagXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The intent is built on the application context but started through the fragment,
                // so no new-task flag is needed here.
                Intent intent = new Intent(BaseApplication.getInstance(), webviewActivity.class);
                intent.putExtra("url", Constant.hosturl + "/index.html#/viewRedEnvelope");
                startActivity(intent);
            }
        });
        mQuanyiXiangyue = v.findViewById(R.id.xiangyue_quanyi);
        mQuanyiXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseApplication.getInstance(), webviewActivity.class);
                intent.putExtra("url", Constant.hosturl + "/index.html#/newEquityCard");
                startActivity(intent);
            }
        });
        mQianzhuangXiangyue = v.findViewById(R.id.xiangyue_qianzhuang);
        mQianzhuangXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BaseApplication.getInstance(), webviewActivity.class);
                intent.putExtra("url", Constant.hosturl + "/index.html#/digitalIndex");
                startActivity(intent);
            }
        });
        mMoreXiangyue = v.findViewById(R.id.xiangyue_more);
        mMoreXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Navigation needs the host activity; without it the click is ignored.
                if (baseactivity != null) {
                    // A synthetic "全部" type with id 0 asks for every shop type, and subType passes
                    // the selected tab index (0 to 2) so the next page opens on the same category
                    // as the list here.
                    ShopTypeBean.DataBean.SubBean bean = new ShopTypeBean.DataBean.SubBean();
                    bean.setShop_type_id(0);
                    bean.setType_name("全部");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShopTypeBean", bean);
                    bundle.putInt("subType", mCommonTabXiangyue.getCurrentTab());
                    baseactivity.jumpTo(MoreShopActivity.class, bundle);
                }
            }
        });
        mImgbtnXiangyue = v.findViewById(R.id.xiangyue_imgbtn);
        mImgbtnXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseactivity != null) {
                    baseactivity.jumpTo(CaifuActivity.class);
                }
            }
        });
        mTextBanner = v.findViewById(R.id.banner_text);
        mAddbtnXiangyue = v.findViewById(R.id.xiangyue_addbtn);
        mAddbtnXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is stretched to the display width in pixels read from the host window;
                // each option opens its page and then dismisses the popup.
                final xiangyue_Dialog dialog = new xiangyue_Dialog(getActivity());
                Point p = new Point();
                baseactivity.getWindowManager().getDefaultDisplay().getSize(p);
                dialog.setWidth(p.x);
                dialog.showPopupWindow();
                dialog.findViewById(R.id.xiangyue_dialog_time).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), publictimeActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.xiangyue_dialog_goods).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), ShopActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.xiangyue_dialog_demands).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), publicDemandActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.xiangyue_dialog_skills).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EditSkillForUserActivity.class);
                        startActivity(intent);
                        dialog.dismiss();
                    }
                });
                dialog.findViewById(R.id.xiangyue_dialog_close).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        });
        mListXiangyue = v.findViewById(R.id.xiangyue_list);
        mCommonTabXiangyue = v.findViewById(R.id.xiangyue_commonTab);
        // Title order fixes the tab positions that onTabSelect switches on: 0 shops, 1 services, 2
        // demands.
        final String[] mTitles = {"附近门店", "附近服务", "附近需求"};
        ArrayList<CustomTabEntity> customTabEntities = new ArrayList<>();
        // Icon ids of 0 mean the tabs show text only.
        CustomTabEntity tab1 = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return mTitles[0];
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
        CustomTabEntity tab2 = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return mTitles[1];
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
        CustomTabEntity tab3 = new CustomTabEntity() {
            @Override
            public String getTabTitle() {
                return mTitles[2];
            }

            @Override
            public int getTabSelectedIcon() {
                return 0;
            }

            @Override
            public int getTabUnselectedIcon() {
                return 0;
            }
        };
        customTabEntities.add(tab1);
        customTabEntities.add(tab2);
        customTabEntities.add(tab3);

        mCommonTabXiangyue.setTabData(customTabEntities);
        mCommonTabXiangyue.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Taps before the first home reply are ignored; a null data part is handled by
                // each tabTo method.
                if (homeModel == null) return;
                switch (position) {
                    case 0:
                        tabToShop(homeModel.getData());
                        break;
                    case 1:
                        tabToService(homeModel.getData());
                        break;
                    case 2:
                        tabToDemands(homeModel.getData());
                        break;
                }
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselect(int position) {

            }
        });
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The home page uses dark status bar icons, set each time it becomes visible.
        if (baseactivity != null) {
            baseactivity.setDarkStatusIcon(true);
        }
        if (mSwipeRefreshLayoutXiangyue != null) {
            // Clears any refresh spinner left showing when the page comes back into view.
            mSwipeRefreshLayoutXiangyue.setRefreshing(false);
        }
        //开始循环翻页
        if (mTextBanner != null) {
            // Animations are restarted here and paused in onSupportInvisible so the banners only
            // scroll while the page is shown.
            mTextBanner.startViewAnimator();
        }
        if (mBannerXiangyue != null) {
            mBannerXiangyue.startAutoPlay();
        }
        if (mNoticeBannerXiangyue != null) {
            mNoticeBannerXiangyue.getContent().startViewAnimator();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Stops the same three animations that onSupportVisible starts.
        if (mTextBanner != null) {
            mTextBanner.stopViewAnimator();
        }
        if (mBannerXiangyue != null) {
            mBannerXiangyue.stopAutoPlay();
        }
        if (mNoticeBannerXiangyue != null) {
            mNoticeBannerXiangyue.getContent().stopViewAnimator();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent is ignored before the request code is checked.
        if (data == null) return;
        if (requestCode == 5) {
            String name = data.getStringExtra("name");
            String lat = data.getStringExtra("lat");
            String lng = data.getStringExtra("lng");
            data.getStringExtra("first");
            if (baseactivity != null) {
                // SaveCity runs before updataData, which reads the city again through readLocation
                // to refresh the label.
                baseactivity.SaveCity(name, lat, lng);
            }
            updataData();
        }
    }

    @Override
    public void onDestroy() {
        // The banner is released before the fragment's own teardown.
        if (mBannerXiangyue != null) {
            mBannerXiangyue.releaseBanner();
        }
        super.onDestroy();
    }

    /**
     * Picks the label text: a stored city if the host activity has one, otherwise the city of the
     * current position found by AMap reverse geocoding. If baseactivity is null, city keeps its
     * previous value.
     */
    private void updataData() {
        if (baseactivity != null) {
            city = baseactivity.readLocation();
        }
        if (city == null) {
            // getLocation returns {latitude, longitude}, the same order getHomeData sends as lat
            // and lng.
            double[] loc = getLocation(getActivity());
            LatLonPoint latLonPoint = new LatLonPoint(loc[0], loc[1]);
            try {
                // Searches within 200 metres of the point, with the coordinates marked as GPS
                // coordinates.
                RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.GPS);
                GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
                geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        // Any code other than success clears the city label instead of
                        // leaving stale text in it.
                        if (rCode == AMapException.CODE_AMAP_SUCCESS) {
                            mDinweiXiangyue.setText(regeocodeResult.getRegeocodeAddress().getCity());
                        } else {
                            mDinweiXiangyue.setText("");
                        }
                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
                // The lookup is asynchronous, so the label changes only when the listener above is
                // called; any failure while building or sending the query is printed and the label
                // is left as it was.
                geocodeSearch.getFromLocationAsyn(query);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            // A stored city is shown directly without any geocoding.
            mDinweiXiangyue.setText(city);
        }
    }


    //商城显示
    private void tabToShop(xiangyueHomeBean.DataBean dataBean) {
        // With no data the list keeps whatever adapter it had.
        if (dataBean == null) return;
        // New adapters are built on every call, so each switch to this tab rebuilds the header and
        // list from dataBean.
        shopTypeAdapter = new xyShopTypeAdapter(R.layout.xiangyue_skilllist_item, dataBean.getShop_type());
        shopListAdapter = new xyShopListAdapter(R.layout.layout_shop_item, dataBean.getShops());
        shopListAdapter.setOnShareClickListener(new xyShopListAdapter.OnShareClickListener() {
            @Override
            public void OnClick(View v, int i) {
                // Shares the clicked shop, reading id, name and image from the adapter's data at
                // index i; the numeric shop id is turned into a String for shopShare.
                shopShare(String.valueOf(shopListAdapter.getData().get(i).getShop_id()), shopListAdapter.getData().get(i).getShop_name(), shopListAdapter.getData().get(i).getShop_img());
            }
        });
        // A footer cell built from the same layout as a type cell, labelled "全部", which opens
        // ShopSortActivity instead of a single type.
        View footer = LayoutInflater.from(baseactivity).inflate(R.layout.xiangyue_skilllist_item, null, false);
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseactivity != null) {
                    baseactivity.jumpTo(ShopSortActivity.class);
                }
            }
        });
        ImageView icon = footer.findViewById(R.id.xiangyue_skilllist_icon);
        TextView title = footer.findViewById(R.id.xiangyue_skilllist_content);
        icon.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.all));
        title.setText("全部");
        shopTypeAdapter.setOnItemClickListener(new xyShopTypeAdapter.OnItemClickListener() {
            @Override
            public void OnClick(View view, int position) {
                if (baseactivity != null) {
                    ShopTypeBean.DataBean.SubBean bean = new ShopTypeBean.DataBean.SubBean();
                    // position indexes dataBean.getShop_type(), so the clicked type's id and name
                    // go to MoreShopActivity with subType fixed at 0, the shop tab.
                    bean.setShop_type_id(dataBean.getShop_type().get(position).getShop_type_id());
                    bean.setType_name(dataBean.getShop_type().get(position).getType_name());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("ShopTypeBean", bean);
                    bundle.putInt("subType", 0);
                    baseactivity.jumpTo(MoreShopActivity.class, bundle);
                }
            }
        });
        // The footer is added after the type items as a flow item of the grid.
        shopTypeAdapter.setFooterViewAsFlow(true);
        shopTypeAdapter.addFooterView(footer);
        // Header: a five-column grid of shop types over a 10 dp grey spacer, stacked vertically;
        // for example 7 types plus the footer make 8 cells, laid out as rows of 5 and 3.
        RecyclerView typeList = new RecyclerView(BaseApplication.getInstance());
        View space = new View(baseactivity);
        space.setBackgroundColor(Color.parseColor("#F5F5F5"));
        space.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, new utils().dip2px(baseactivity, 10)));
        typeList.setLayoutManager(new GridLayoutManager(baseactivity, 5));
        typeList.setAdapter(shopTypeAdapter);
        LinearLayout linearLayout = new LinearLayout(baseactivity);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.addView(typeList);
        linearLayout.addView(space);
        shopListAdapter.setHeaderView(linearLayout);
        // The layout manager is set only here; the service and demand tabs reuse whatever manager
        // the list already has.
        mListXiangyue.setLayoutManager(new LinearLayoutManager(baseactivity));
        mListXiangyue.setAdapter(shopListAdapter);
    }

    //服务
    private void tabToService(xiangyueHomeBean.DataBean dataBean) {
        if (dataBean == null) return;
        // Service tab lists the skills from the same home response.
        shopSkillListAdapter = new xyShopSkillListAdapter(R.layout.layout_skill_list, dataBean.getSkills());
        shopSkillListAdapter.setOnShareClickListener(new xyShopSkillListAdapter.OnShareClickListener() {
            @Override
            public void OnClick(View v, int i) {
                // Shares the clicked skill's shop, using the skill cover as the image.
                shopShare(shopSkillListAdapter.getData().get(i).getShop_id(), shopSkillListAdapter.getData().get(i).getShop_name(), shopSkillListAdapter.getData().get(i).getSkills_cover());
            }
        });
        mListXiangyue.setAdapter(shopSkillListAdapter);
    }

    //需求
    private void tabToDemands(xiangyueHomeBean.DataBean dataBean) {
        if (dataBean == null) return;
        // Demand tab lists demands only, with no share handler.
        demandListAdapter = new xyDemandListAdapter(R.layout.xiangyue_neardemand, dataBean.getDemand());
        mListXiangyue.setAdapter(demandListAdapter);
    }

    //获取最新公告
    private void getNotice() {
        // Requests live messages; the request is tagged with this fragment.
        PostRequest<xiangyueNotifBean> request = PostR.Post("/api/near/getLiveMessage");
        request.tag(this);
        request.execute(new JsonConvert<xiangyueNotifBean>() {
            @Override
            public void onSuccess(Response<xiangyueNotifBean> response) {
                xiangyueNotifBean bean = response.body();
                // Code 0 means success; any other code shows the server's message and leaves the
                // text banner as it was.
                if (bean.getCode() == 0) {
                    notifArray = new ArrayList<>();
                    for (int i = 0; i < bean.getData().size(); i++) {
                        notifArray.add(bean.getData().get(i).getDescribe());
                    }
                    // An empty list hides the text banner instead of showing it blank.
                    if (notifArray.size() > 0) {
                        mTextBanner.setVisibility(View.VISIBLE);
                        mTextBanner.setDatas(notifArray);
                        // Animation starts at once when data arrives, separate from the start in
                        // onSupportVisible.
                        mTextBanner.startViewAnimator();
                    } else {
                        mTextBanner.setVisibility(View.GONE);
                    }
                } else {
                    showToast(bean.getMsg());
                }
            }
        });
    }

    private void initIndicator() {
        indicatorImages.clear();
        // One dot per slide, the first shown as selected, with 6 px margins on each side.
        for (int i = 0; i < homeModel.getData().getSlide().size(); i++) {
            ImageView imageView = new ImageView(baseactivity);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.leftMargin = 6;
            params.rightMargin = 6;
            if (i == 0) {
                imageView.setImageDrawable(baseactivity.getDrawable(mIndicatorSelectedResId));
            } else {
                imageView.setImageDrawable(baseactivity.getDrawable(mIndicatorUnselectedResId));
            }
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
            // addView stores the params on the view, so the size set here overrides WRAP_CONTENT
            // and makes every dot 20 by 20 px.
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            if (layoutParams != null) {
                layoutParams.width = 20;
                layoutParams.height = 20;
                imageView.setLayoutParams(layoutParams);
            }
        }
    }

    private void setBenner() {
        // Old dots are removed first so repeated refreshes don't stack a second row of dots.
        indicator.removeAllViews();
        lastPosition = 0;
        initIndicator();
        mBannerXiangyue.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Page indexes are reduced modulo the slide count to find a dot; with 4 slides,
                // index 5 gives (5 + 4) % 4 = 1. Adding the count keeps the result non-negative
                // for indexes down to minus the count. The old dot is cleared before the new one
                // is marked, then the index is stored for the next change.
                indicatorImages.get((lastPosition + homeModel.getData().getSlide().size()) % homeModel.getData().getSlide().size()).setImageDrawable(baseactivity.getDrawable(mIndicatorUnselectedResId));
                indicatorImages.get((i + homeModel.getData().getSlide().size()) % homeModel.getData().getSlide().size()).setImageDrawable(baseactivity.getDrawable(mIndicatorSelectedResId));
                lastPosition = i;
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Only one transformer, Scale, is placed in the list, so index 0 is always that one.
        List<Class<? extends ViewPager.PageTransformer>> viewPagerTransformers = new ArrayList<>();
        viewPagerTransformers.add(Transformer.Scale);
        mBannerXiangyue.setBannerAnimation(viewPagerTransformers.get(0));
        mBannerXiangyue.setLoop(true);//是否循环
        // Slides advance every 3000 ms.
        mBannerXiangyue.setDelayTime(3000);//轮询时间
        mBannerXiangyue.setAutoPlay(true);//是否自动播放
        mBannerXiangyue.setBannerStyle(0);
        // The offscreen limit equals the slide count, so every slide page stays built.
        mBannerXiangyue.setOffscreenPageLimit(homeModel.getData().getSlide().size());
        // Each slide opens its own URL in webviewActivity with the title bar shown and loads its
        // image with GlideEngine.
        mBannerXiangyue.setPages(homeModel.getData().getSlide(), new BannerViewHolder() {
            @Override
            public View createView(Context context, int position, Object data) {
                final xiangyueHomeBean.DataBean.SlideBean slideBean = (xiangyueHomeBean.DataBean.SlideBean) data;
                View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), webviewActivity.class);
                        intent.putExtra("showBar", true);
                        intent.putExtra("url", slideBean.getUrl());
                        startActivity(intent);
                    }
                });
                RoundedImageView imageView = view.findViewById(R.id.banner_item_image);
                GlideEngine.loadimage(imageView, slideBean.getImg());
                return view;
            }
        });
        // start() is called after every setting above so the banner plays with them.
        mBannerXiangyue.start();

        // Notice titles are copied in list order, so a click position in the text banner indexes
        // straight back into noticeBeans for the URL.
        final List<xiangyueHomeBean.DataBean.NoticeBean> noticeBeans = homeModel.getData().getNotice();
        final ArrayList<String> noticeArray = new ArrayList<>();
        for (int i = 0; i < noticeBeans.size(); i++) {
            noticeArray.add(noticeBeans.get(i).getNotice_title());
        }
        mNoticeBannerXiangyue.getContent().setDatas(noticeArray);
        mNoticeBannerXiangyue.getContent().setItemOnClickListener(new ITextBannerItemClickListener() {
            @Override
            public void onItemClick(String text, int position) {
                Intent intent = new Intent(BaseApplication.getInstance(), webviewActivity.class);
                intent.putExtra("showBar", true);
                intent.putExtra("url", noticeBeans.get(position).getNotice_url());
                startActivity(intent);
            }
        });
    }

    private void getHomeData() {
        // Coordinates come from the host activity and are sent as the lat and lng string
        // parameters.
        double[] loc = getLocation(baseactivity);
        PostRequest<xiangyueHomeBean> request = PostR.Post("/api/Near/getEnjoyHome");
        request.params("lat", String.valueOf(loc[0]));
        request.params("lng", String.valueOf(loc[1]));
        request.execute(new JsonConvert<xiangyueHomeBean>() {
            @Override
            public void onStart(Request<xiangyueHomeBean, ? extends Request> request) {
                super.onStart(request);
                // The spinner is turned on when the request starts and off in both onError and
                // onSuccess.
                mSwipeRefreshLayoutXiangyue.setRefreshing(true);
            }

            @Override
            public void onError(Response<xiangyueHomeBean> response) {
                super.onError(response);
                mSwipeRefreshLayoutXiangyue.setRefreshing(false);
                // On a failed request the spinner stops and a network error is shown; homeModel
                // keeps its old value.
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<xiangyueHomeBean> response) {
                mSwipeRefreshLayoutXiangyue.setRefreshing(false);
                // homeModel is replaced before the code check, so a reply with a failure code also
                // replaces the old data.
                homeModel = response.body();
                // Code 0 rebuilds the slides, the skill grid and the shop tab; any other code
                // shows the server's message.
                if (homeModel.getCode() == 0) {
                    setBenner();
                    // Skill category grid, five columns, with a "全部" footer cell that opens
                    // SkillSortActivity.
                    xySkillAdapter adapter = new xySkillAdapter(R.layout.xiangyue_skilllist_item, homeModel.getData().getSkills_type());
                    View footer = LayoutInflater.from(baseactivity).inflate(R.layout.xiangyue_skilllist_item, null, false);
                    footer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(BaseApplication.getInstance(), SkillSortActivity.class);
                            // The new-task flag is added because this intent is built on the
                            // application context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    });
                    ImageView icon = footer.findViewById(R.id.xiangyue_skilllist_icon);
                    TextView title = footer.findViewById(R.id.xiangyue_skilllist_content);
                    icon.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.all));
                    title.setText("全部");
                    adapter.setFooterViewAsFlow(true);
                    adapter.addFooterView(footer);
                    adapter.setOnItemClickListener(new xySkillAdapter.OnItemClickListener() {
                        @Override
                        public void OnClick(View view, int position) {
                            Intent intent = new Intent(getActivity(), webviewActivity.class);
                            // Opens the category page with the clicked category's id and name in
                            // the query, plus active=1; for id 3 and name A the path ends
                            // "category?classification_type=3&classification_name=A&active=1".
                            intent.putExtra("url", "/index.html#/category?classification_type=" + homeModel.getData().getSkills_type().get(position).getSkills_type_id() + "&" +
                                    "classification_name=" + homeModel.getData().getSkills_type().get(position).getSkills_type_name() + "&active=1");
                            startActivity(intent);
                        }
                    });
                    mSkillListXiangyue.setLayoutManager(new GridLayoutManager(baseactivity, 5));
                    mSkillListXiangyue.setAdapter(adapter);
                    // After new data the list shows the shop tab and the tab bar is moved back to
                    // 0 so the selected tab and the list agree.
                    tabToShop(homeModel.getData());
                    //重置当前tab索引
                    mCommonTabXiangyue.setCurrentTab(0);
                } else {
                    showToast(homeModel.getMsg());
                }
            }
        });
    }

}

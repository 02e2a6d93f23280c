/*
 * Builds the profile tab: it inflates its layout, attaches one click handler to the tappable
 * entries, and fills the header from a user-info request. That request runs from onLazyInitView
 * and again on each pull-to-refresh, and its callbacks turn the refresh spinner on and off. Most
 * entries open either a native activity or webviewActivity with a hash route appended to
 * Constant.hosturl, while the order entries pass a subtype number to myorderActivity. The agent
 * entry first asks the server for the user's agent status and picks a page from the returned type.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.gridlayout.widget.GridLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.SafeActivity;
import com.example.xinxinxiangyue.activity.ShopActivity;
import com.example.xinxinxiangyue.activity.editInfoActivity;
import com.example.xinxinxiangyue.activity.myorderActivity;
import com.example.xinxinxiangyue.activity.settingActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.helper.GlideEngine;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.TopImageTextView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public class wodeFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIconMy;
    private TextView mNameMy;
    /**
     * Level badge, replaced by gethomeData according to user_vip; values 0 and 1 leave whatever
     * image it already shows.
     */
    private ImageView mLaveMy;
    private TextView mCareerMy;
    private RelativeLayout mHomePageMy;
    private RelativeLayout mEweimaMy;
    private ImageView mAdMy;
    private LinearLayout mDaizhifuMy;
    private LinearLayout mJinxingzhongMy;
    private LinearLayout mDaipingjiaMy;
    private LinearLayout mShouhouMy;
    private LinearLayout mQianbaoMy;
    private LinearLayout mTuanduiMy;
    private LinearLayout mShoucangMy;
    private LinearLayout mJuhuiMy;
    private LinearLayout mXuqiuMy;
    private LinearLayout mShijianMy;
    private LinearLayout mJinengMy;
    private LinearLayout mAnquanMy;
    private LinearLayout mKefuMy;
    private LinearLayout mSettingMy;
    private TextView my_orderManger;
    private GridLayout my_functionGridLayout;
    private SwipeRefreshLayout my_homePage_SwipeRefreshLayout;
    /**
     * Body of the latest user-info response, overwritten on each successful request and read only
     * inside that request's onSuccess.
     */
    private userinfoModel userinfoM;
    private TopImageTextView mDianpuMy;
    private TopImageTextView mAgentMy;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment host adds the returned view to the container
        // itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_wode, container, false);
        // Every field the request callbacks and onClick touch is assigned here, so this must run
        // before any of them can fire.
        initView(view);
        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // First load of the header data; later reloads come only from the pull-to-refresh
        // listener.
        gethomeData();

    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // The host activity may be absent, so the status-bar call is guarded; false is passed each
        // time this tab becomes visible.
        if (baseactivity!=null){
            baseactivity.setDarkStatusIcon(false);
        }
        // Clears a spinner that may still be showing from a refresh that had not finished when the
        // tab was left, since the view can outlive that request.
        if (my_homePage_SwipeRefreshLayout!=null){
            my_homePage_SwipeRefreshLayout.setRefreshing(false);
        }
    }
    /**
     * Looks up each view by id and registers this fragment as its click listener; onClick then
     * tells them apart by id.
     */
    private void initView(View view){
        mIconMy = view.findViewById(R.id.my_icon);
        mIconMy.setOnClickListener(this);
        mNameMy = view.findViewById(R.id.my_name);
        mLaveMy = view.findViewById(R.id.my_lave);
        mCareerMy = view.findViewById(R.id.my_career);
        mHomePageMy = view.findViewById(R.id.my_homePage);
        mHomePageMy.setOnClickListener(this);
        mEweimaMy = view.findViewById(R.id.my_eweima);
        mEweimaMy.setOnClickListener(this);
        mAdMy = view.findViewById(R.id.my_ad);
        mAdMy.setOnClickListener(this);
        mDaizhifuMy = view.findViewById(R.id.my_daizhifu);
        mDaizhifuMy.setOnClickListener(this);
        mJinxingzhongMy = view.findViewById(R.id.my_jinxingzhong);
        mJinxingzhongMy.setOnClickListener(this);
        mDaipingjiaMy = view.findViewById(R.id.my_daipingjia);
        mDaipingjiaMy.setOnClickListener(this);
        mShouhouMy = view.findViewById(R.id.my_shouhou);
        mShouhouMy.setOnClickListener(this);
        mQianbaoMy = view.findViewById(R.id.my_qianbao);
        mQianbaoMy.setOnClickListener(this);
        mTuanduiMy = view.findViewById(R.id.my_tuandui);
        mTuanduiMy.setOnClickListener(this);
        mShoucangMy = view.findViewById(R.id.my_shoucang);
        mShoucangMy.setOnClickListener(this);
        mJuhuiMy = view.findViewById(R.id.my_juhui);
        mJuhuiMy.setOnClickListener(this);
        mXuqiuMy = view.findViewById(R.id.my_xuqiu);
        mXuqiuMy.setOnClickListener(this);
        mShijianMy = view.findViewById(R.id.my_shijian);
        mShijianMy.setOnClickListener(this);//时间管理
        mJinengMy = view.findViewById(R.id.my_jineng);
        mJinengMy.setOnClickListener(this);
        mAnquanMy = view.findViewById(R.id.my_anquan);
        mAnquanMy.setOnClickListener(this);

        mKefuMy = view.findViewById(R.id.my_kefu);
        mKefuMy.setOnClickListener(this);
        mSettingMy = view.findViewById(R.id.my_setting);
        mSettingMy.setOnClickListener(this);
        my_orderManger = view.findViewById(R.id.my_orderManger);
        my_orderManger.setOnClickListener(this);
        my_functionGridLayout = view.findViewById(R.id.my_functionGridLayout);
        my_homePage_SwipeRefreshLayout = view.findViewById(R.id.my_homePage_SwipeRefreshLayout);
        // A pull re-runs the same user-info request, so the header is refreshed exactly as on
        // first load.
        my_homePage_SwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                gethomeData();
            }
        });
        mDianpuMy = view.findViewById(R.id.my_dianpu);
        mDianpuMy.setOnClickListener(this);
        mAgentMy = view.findViewById(R.id.my_agent);
        mAgentMy.setOnClickListener(this);


    }

    /**
     * Posts to the user-info endpoint and, on code 0, updates the badge, avatar, name and
     * profession; any other code shows the server message as a toast.
     */
    private void gethomeData(){
        // Tagging the request with this fragment lets OkGo find or cancel it by that tag.
        PostR.Post("/api/member/getUserInfo").tag(this)
                .execute(new JsonConvert<userinfoModel>() {
                    @Override
                    public void onStart(Request<userinfoModel, ? extends Request> request) {
                        super.onStart(request);
                        // Showing the spinner here covers the first load as well as pulls, so both
                        // look the same.
                        my_homePage_SwipeRefreshLayout.setRefreshing(true);
                    }

                    @Override
                    public void onError(Response<userinfoModel> response) {
                        super.onError(response);
                        // Failure only stops the spinner; the header keeps its previous contents.
                        my_homePage_SwipeRefreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onSuccess(Response<userinfoModel> response) {
                        // The spinner stops before the body is read, so it is cleared whether the
                        // code is 0 or not.
                        my_homePage_SwipeRefreshLayout.setRefreshing(false);
                        userinfoM = response.body();
                        // Code 0 means success; any other code carries a message to show instead
                        // of data.
                        if (userinfoM.getCode()==0){
                            // Maps the level number to a badge drawable, for example user_vip 3
                            // selects vip_v2 and 5 selects vip_pro, while values outside 2 to 5
                            // change nothing.
                            switch (userinfoM.getData().getUser_vip()){
                                case 0:
                                case 1:
                                    break;
                                case 2:
                                    mLaveMy.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.vip_v1));

                                    break;
                                case 3:
                                    mLaveMy.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.vip_v2));

                                    break;
                                case 4:
                                    mLaveMy.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.vip_v3));

                                    break;
                                case 5:
                                    mLaveMy.setImageDrawable(BaseApplication.getInstance().getDrawable(R.drawable.vip_pro));

                                    break;
                            }
                            // The avatar URL is handed to the Glide helper, which loads it into
                            // the icon view.
                            GlideEngine.loadimage(mIconMy,userinfoM.getData().getUser_icon());
                            mNameMy.setText(userinfoM.getData().getUser_name());
                            // An empty or missing profession keeps the text already in the career
                            // view instead of blanking it.
                            if (userinfoM.getData().getUser_profession()!=null&&!userinfoM.getData().getUser_profession().equals("")){
                                mCareerMy.setText(userinfoM.getData().getUser_profession());
                            }

                        }else {
                            // Non-zero code: the server's own message is shown to the user.
                            showToast(userinfoM.getMsg());
                        }


                    }
                });
    }

    /**
     * Asks the server for the agent status and chooses a destination from its type: 0 or 3 open
     * the openAgent web page, 1 opens overAgent, 2 only shows a toast, and any other type does
     * nothing.
     */
    private void toAgent(){
        PostR.Post("/api/agent/myStatus").tag(this)
                .execute(new JsonConvert<AgentStatusBean>() {
                    @Override
                    public void onSuccess(Response<AgentStatusBean> response) {
                        AgentStatusBean bean = response.body();
                        if (bean.getCode()==0){
                            // For example type 3 falls through to the same branch as 0, so both
                            // lead to the openAgent route.
                            switch (bean.getData().getType()){
                                case 0:
                                case 3:
                                    Intent intent1 = new Intent(getContext(),webviewActivity.class);
                                    intent1.putExtra("url",Constant.hosturl+"/index.html#/openAgent");
                                    startActivity(intent1);
                                    break;
                                case 1:
                                    Intent intent = new Intent(getContext(),webviewActivity.class);
                                    intent.putExtra("url",Constant.hosturl+"/index.html#/overAgent");
                                    startActivity(intent);
                                    break;
                                case 2:
                                    // Type 2 means an application is already under review, so no
                                    // page is opened.
                                    showToast("已提交审核");
                                    break;


                            }


                        }else {
                            // Non-zero code: the server message is shown and no page opens.
                            showToast(bean.getMsg());
                        }
                    }
                });
    }

    /**
     * Routes each tap by view id; ids not listed below fall out of the switch and do nothing.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()){
            // The order-management text opens the order list with no subtype extra.
            case R.id.my_orderManger:
                intent = new Intent(getContext(),myorderActivity.class);
                startActivity(intent);
                break;
            // Order shortcuts share myorderActivity and differ only in the subtype extra:
            // my_daizhifu 1, my_jinxingzhong 2, my_daipingjia 3, my_shouhou 4.
            case R.id.my_jinxingzhong:
                intent = new Intent(getContext(),myorderActivity.class);
                intent.putExtra("subtype",2);
                startActivity(intent);
                break;
            case R.id.my_daizhifu:
                intent = new Intent(getContext(),myorderActivity.class);
                intent.putExtra("subtype",1);
                startActivity(intent);
                break;
            case R.id.my_shouhou:
                intent = new Intent(getContext(),myorderActivity.class);
                intent.putExtra("subtype",4);
                startActivity(intent);
                break;
            case R.id.my_daipingjia:
                intent = new Intent(getContext(),myorderActivity.class);
                intent.putExtra("subtype",3);
                startActivity(intent);
                break;
            // Tapping the avatar opens the profile editor.
            case R.id.my_icon:
                intent = new Intent(getContext(),editInfoActivity.class);
                startActivity(intent);
                break;
            // Web entries build the URL as Constant.hosturl plus "/index.html#/" plus a route, for
            // example the personalPage route here, and pass it under the key "url".
            case R.id.my_homePage:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/personalPage");
                startActivity(intent);
                break;
            case R.id.my_eweima:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/myQrCode");
                startActivity(intent);
                break;
            case R.id.my_qianbao:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/wallet");
                startActivity(intent);
                break;
            case R.id.my_ad:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/newEquityCard");
                startActivity(intent);
                break;
            case R.id.my_tuandui:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/team");
                startActivity(intent);
                break;
            // The shop entry opens a native activity rather than a web page.
            case R.id.my_dianpu:

                intent = new Intent(getContext(),ShopActivity.class);
                startActivity(intent);

                break;
            // The agent entry needs a server round trip before navigating, so it delegates to
            // toAgent instead of starting an activity here.
            case R.id.my_agent:
                toAgent();
                break;
            case R.id.my_shoucang:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/myCollection");
                startActivity(intent);
                break;
            case R.id.my_juhui:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/myParty");
                startActivity(intent);
                break;
            case R.id.my_xuqiu:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/demandManage");
                startActivity(intent);
                break;
            case R.id.my_shijian:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/timeManagement");
                startActivity(intent);
                break;
            case R.id.my_jineng:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/skillManagement");
                startActivity(intent);
                break;
            // Account security opens its own native activity.
            case R.id.my_anquan:
                intent =  new Intent(getContext(),SafeActivity.class);
                startActivity(intent);
                break;
            case R.id.my_kefu:
                intent = new Intent(getContext(),webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/customerService");
                startActivity(intent);
                break;
            // Settings also opens a native activity, not a web route.
            case R.id.my_setting:
                intent = new Intent(getContext(),settingActivity.class);
                startActivity(intent);
                break;
        }
    }

}

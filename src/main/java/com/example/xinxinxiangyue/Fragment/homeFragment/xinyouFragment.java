/*
 * Builds a home tab that shows the IM conversation list, a row of shortcut buttons to other
 * screens, a scrolling banner of story titles and at most two rent entries from the server. Views
 * are looked up in onCreateView, click handlers are attached in onActivityCreated, and
 * onLazyInitView binds the browsing timer service, loads conversations, builds the long-press menu
 * actions and fires the banner and rent requests. The list of pop-menu actions is shared by every
 * long-press popup, and each popup relabels the pin entry to match the pressed conversation.
 * onDestroy unbinds the service connection that onLazyInitView created.
 */
package com.example.xinxinxiangyue.Fragment.homeFragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.CaifuActivity;
import com.example.xinxinxiangyue.activity.NearPartyActivity;
import com.example.xinxinxiangyue.activity.RentActivity;
import com.example.xinxinxiangyue.activity.addActivity;
import com.example.xinxinxiangyue.activity.rentInfoActivity;
import com.example.xinxinxiangyue.activity.searchActivity;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.activity.xinyouMyGroupActivity;
import com.example.xinxinxiangyue.activity.xinyouNearGroupActivity;
import com.example.xinxinxiangyue.activity.xinyouNearPeopleActivity;
import com.example.xinxinxiangyue.adapter.rentListAdapter;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.rentDataModel;
import com.example.xinxinxiangyue.broadcast.JPushReceiver;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.service.browserService;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.DotTextView;
import com.example.xinxinxiangyue.widget.ImgButton;
import com.example.xinxinxiangyue.widget.TopImageTextView;
import com.example.xinxinxiangyue.widget.myBanner;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.qcloud.tim.uikit.component.action.PopActionClickListener;
import com.tencent.qcloud.tim.uikit.component.action.PopDialogAdapter;
import com.tencent.qcloud.tim.uikit.component.action.PopMenuAction;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.base.ConversationInfo;
import com.tencent.qcloud.tim.uikit.utils.PopWindowUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class xinyouFragment extends BaseFragment {

    private View xy_search;
    private ImgButton xy_add,mImgbtnXiangyue;
    private RecyclerView mTimeListXy;
    private rentDataModel rentDM;
    private ConversationLayout conversation_layout;
    private ListView mConversationPopList;
    private rentListAdapter adapter;
    /**
     * Filled by initPopMenuAction and read by showItemPopMenu. The same list object is given to
     * the popup adapter, so row i of the popup always runs the action at index i.
     */
    private List<PopMenuAction> mConversationPopActions = new ArrayList<>();
    private PopDialogAdapter mConversationPopAdapter;
    private PopupWindow mConversationPopWindow;
    /**
     * Kept in a field so onDestroy can unbind the exact connection object that starttimingservice
     * passed to bindService.
     */
    private ServiceConnection serviceConnection;

    private TopImageTextView mNearPeopleXy,mNearGroupXy,mNearPartyXy,mMyFansXy,mMyGroupXy;
    private myBanner mMybannerXy;
    private RelativeLayout mTimeTitleXy;

    private DotTextView mMsgBtnXinyou;

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

        starttimingservice();

        initListInfo();

        initConversationlist();

        // The actions must exist before a long press can show a menu, because showItemPopMenu
        // returns without a popup while the list is empty.
        initPopMenuAction();

        // getTime and getBanner are asynchronous and tagged with this fragment; their callbacks
        // fill the rent list and banner once the responses arrive.
        getTime();

        PopWindow(2);

        getBanner();

    }



    /**
     * Public so code outside the fragment can toggle the unread dot. The null check turns a call
     * made before onCreateView has run into a no-op.
     */
    public void showDot(boolean act){
        if (mMsgBtnXinyou != null) {
            mMsgBtnXinyou.showDot(act);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_xinyou, container, false);

        xy_search = view.findViewById(R.id.xinyou_search);
        xy_add = (ImgButton) view.findViewById(R.id.xinyou_add);
        conversation_layout = (ConversationLayout) view.findViewById(R.id.conversation_layout);
        // Hides the title bar that ConversationLayout brings, leaving only this fragment's own
        // header.
        conversation_layout.getTitleBar().setVisibility(View.GONE);//去掉标题栏

        mNearPeopleXy = (TopImageTextView) view.findViewById(R.id.xy_nearPeople);//附近的人
        mNearGroupXy = (TopImageTextView) view.findViewById(R.id.xy_nearGroup);//附近的群组
        mNearPartyXy = (TopImageTextView) view.findViewById(R.id.xy_nearParty);//附近的派对
        mMyFansXy = (TopImageTextView) view.findViewById(R.id.xy_myFans);//我的粉丝
        mMyGroupXy = (TopImageTextView) view.findViewById(R.id.xy_myGroup);//我的群组
        mMybannerXy = (myBanner) view.findViewById(R.id.xy_mybanner);//广告
        mTimeTitleXy = (RelativeLayout) view.findViewById(R.id.xy_timeTitle);//顶部的职场时间标题
        mTimeListXy = (RecyclerView) view.findViewById(R.id.xy_timeList);//职场时间列表
        mMsgBtnXinyou = (DotTextView) view.findViewById(R.id.xinyou_msgBtn);//消息按钮
        mImgbtnXiangyue = view.findViewById(R.id.xiangyue_imgbtn);//赚钱按钮


        return view;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Asks the host activity for light status-bar icons while this tab is visible.
        if (baseactivity != null) {
            baseactivity.setDarkStatusIcon(false);
        }
        if (mMybannerXy != null) {
            // Starts the banner's view animator while the tab is visible; onSupportInvisible stops
            // it again, so the two calls always come in pairs.
            mMybannerXy.getContent().startViewAnimator();
        }
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        if (mMybannerXy != null) {
            mMybannerXy.getContent().stopViewAnimator();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        xy_add.setOnClickListener(view -> {//添加联系人
            if (baseactivity != null) {
                baseactivity.jumpTo(addActivity.class);
            }

        });

        xy_search.setOnClickListener(view -> {//搜索用户
            if (baseactivity != null) {
                baseactivity.jumpTo(searchActivity.class);
            }
        });

        mNearPeopleXy.setOnClickListener(view -> {//附近的人
            if (baseactivity != null) {
                baseactivity.jumpTo(xinyouNearPeopleActivity.class);
            }
        });

        mNearGroupXy.setOnClickListener(view -> {//附近的群组
            if (baseactivity != null) {
                baseactivity.jumpTo(xinyouNearGroupActivity.class);
            }
        });

        mNearPartyXy.setOnClickListener(view -> {//附近的派对
            if (baseactivity != null) {
                baseactivity.jumpTo(NearPartyActivity.class);
            }

        });

        mMyFansXy.setOnClickListener(view -> {//我的粉丝
            if (baseactivity != null) {
                HashMap<String, String> params = new HashMap<>();
                // Only a path and hash route is passed here; webviewActivity receives it through
                // the params map under the key "url".
                params.put("url","/index.html#/myFans");
                baseactivity.jumpTo(webviewActivity.class,params);
            }
        });

        mMyGroupXy.setOnClickListener(view -> {//我的群组
            if (baseactivity != null) {
                baseactivity.jumpTo(xinyouMyGroupActivity.class);

            }
        });

        mTimeTitleXy.setOnClickListener(view -> {//职场时间列表
            if (baseactivity != null) {
                baseactivity.jumpTo(RentActivity.class);
            }
        });

        mMybannerXy.getContent().setItemOnClickListener((s, i) -> {
            //广告栏被点击的监听事件
            if (baseactivity != null) {
                HashMap<String, String> params = new HashMap<>();
                params.put("url","/index.html#/platformStory");
                baseactivity.jumpTo(webviewActivity.class,params);
            }
        });

        // Unlike the other buttons, this one builds its Intent directly: the component is set from
        // the application instance, FLAG_ACTIVITY_NEW_TASK is added, and the route goes in as the
        // "url" extra. Opening the messages page also clears the unread dot.
        mMsgBtnXinyou.setOnClickListener(view -> {//消息按钮
            Intent intent = new Intent();
            intent.setClass(BaseApplication.getInstance(), webviewActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("url", "/index.html#/coreMessage");
            startActivity(intent);
            showDot(false);
        });

        mImgbtnXiangyue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (baseactivity != null) {
                    baseactivity.jumpTo(CaifuActivity.class);
                }
            }
        });

    }


    //获取广告栏信息
    private void getBanner() {

        // Requests page 1 of stories with type 0. On a network error the banner gets two fixed
        // placeholder lines. On code 0 each returned story title becomes one banner line, and any
        // other code shows the server message and leaves the banner unchanged.
        PostR.Post("/api/story/getPlatformStoryList")
                .tag(this)//请求的 tag, 主要用于取消对应的请求
                .params("story_type_id", 0)
                .params("page", 1)
                .execute(new JsonConvert<PlatfromListBean>() {
            @Override
            public void onError(Response<PlatfromListBean> response) {
                super.onError(response);

                ArrayList<String> bannerlist = new ArrayList<>();
                bannerlist.add("公司快讯、成功案例、招商合作");
                bannerlist.add("公司快讯、成功案例、招商合作");
                mMybannerXy.getContent().setDatas(bannerlist);
            }

            @Override
            public void onSuccess(Response<PlatfromListBean> response) {
                PlatfromListBean arr = response.body();
                if (arr.getCode() == 0) {
                    ArrayList<String> bannerlist = new ArrayList<>();
                    // Titles are copied in server order; an empty data list gives an empty banner.
                    for (int i = 0; i < arr.getData().size(); i++) {
                        bannerlist.add(arr.getData().get(i).getStory_title());
                    }
                    mMybannerXy.getContent().setDatas(bannerlist);


                } else {
                    showToast(arr.getMsg());
                }

            }

        });
    }

    //获取时间模块信息
    private void getTime() {

        // Index 0 of the returned array is sent as lat and index 1 as lng, both as strings.
        double[] loca =  getLocation(getActivity());
        PostR.Post("/api/rent/getRentList")
                .tag(this)//请求的 tag, 主要用于取消对应的请求
                .params("lat",String.valueOf(loca[0]))
                .params("lng",String.valueOf(loca[1]))
                .params("page", "1")//页数
                .params("rent_type_id", "")//分类
                .params("order", "1")//排序
                .execute(new JsonConvert<rentDataModel>() {

            @Override
            public void onStart(Request<rentDataModel, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<rentDataModel> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<rentDataModel> response) {
                rentDM = response.body();

                if (rentDM.getCode() == 0) {
                    // Only lists longer than two are trimmed; lists with two or fewer items are
                    // kept as they are. The first two items are saved before clear() because clear
                    // empties the same list, for example [a,b,c,d,e] becomes [a,b].
                    if (rentDM.getData().size()>2){//最多只取前两个

                        rentDataModel.DataBean del = rentDM.getData().get(0);
                        rentDataModel.DataBean del1 = rentDM.getData().get(1);

                        rentDM.getData().clear();

                        rentDM.getData().add(del);
                        rentDM.getData().add(del1);
                    }

                    // A new adapter and layout manager are installed on every successful response,
                    // so a repeat request replaces the list instead of appending to it.
                    adapter = new rentListAdapter(baseactivity,rentDM);
                    mTimeListXy.setLayoutManager(new LinearLayoutManager(baseactivity));
                    mTimeListXy.setAdapter(adapter);

                    adapter.setonItemClick(new rentListAdapter.onItemClick() {
                        @Override
                        public void onClick(rentDataModel rentDM, int pos) {
                            HashMap<String, String> params = new HashMap<>();
                            // The adapter passes back the model and a row index, and the rent_id
                            // of that row is sent to rentInfoActivity as the string extra
                            // "rentid".
                            params.put("rentid",String.valueOf(rentDM.getData().get(pos).getRent_id()));
                            if (baseactivity != null) {
                                baseactivity.jumpTo(rentInfoActivity.class, params);
                            }
                        }
                    });



                } else {
                    showToast(rentDM.getMsg());
                }

            }

        });
    }

    /**
     * Gathers the peer id of each local conversation into one list and asks for group info for all
     * of them in a single call. Nothing is requested when the conversation list is null or empty,
     * and on failure the SDK's error description is shown as a toast.
     */
    private void initListInfo() {
        ArrayList<String> groupList = new ArrayList<>();
        List<TIMConversation> list = TIMManager.getInstance().getConversationList();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                groupList.add(list.get(i).getPeer());
            }
            TIMGroupManager.getInstance().getGroupInfo(groupList, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                @Override
                public void onError(int code, String desc) {
                    showToast(desc);
                }

                @Override
                public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

                }
            });

        }
    }

    private void initConversationlist() {

        // initDefault is called before the list layout is fetched and configured below.
        conversation_layout.initDefault();
        ConversationListLayout listLayout = conversation_layout.getConversationList();
        // Turns off nested scrolling for the conversation RecyclerView.
        listLayout.setNestedScrollingEnabled(false);

        listLayout.setOnItemClickListener(new ConversationListLayout.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, ConversationInfo messageInfo) {
                //设置item点击事件
                ChatInfo ci = new ChatInfo();
                ci.setChatName(messageInfo.getTitle());
                // Group conversations open as a group chat and all others as one-to-one C2C chats.
                // The conversation title and id are copied into the ChatInfo passed to toIm.
                ci.setType(messageInfo.isGroup() ? TIMConversationType.Group : TIMConversationType.C2C);
                ci.setId(messageInfo.getId());
                if (baseactivity != null) {
                    baseactivity.toIm(ci);
                }

            }

        });
        listLayout.setOnItemLongClickListener(new ConversationListLayout.OnItemLongClickListener() {
            @Override
            public void OnItemLongClick(View view, int position, ConversationInfo messageInfo) {
                // A long press opens the action popup for that row through startPopShow.
                startPopShow(view, position, messageInfo);
            }
        });
    }

    /**
     * Builds two actions in a fixed order, pin first and delete second, and that order is the
     * order of the popup rows. Clearing the shared list before addAll means repeated calls replace
     * the actions instead of duplicating them.
     */
    private void initPopMenuAction() {
        List<PopMenuAction> actions = new ArrayList<>();

        PopMenuAction action = new PopMenuAction();
        action.setActionName("置顶聊天");
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                //添加置顶逻辑
                conversation_layout.setConversationTop(position, (ConversationInfo) data);
            }
        });
        actions.add(action);

        action = new PopMenuAction();
        action.setActionClickListener(new PopActionClickListener() {
            @Override
            public void onActionClick(int position, Object data) {
                conversation_layout.deleteConversation(position, (ConversationInfo) data);
            }
        });
        action.setActionName("删除聊天");
        actions.add(action);

        mConversationPopActions.clear();
        mConversationPopActions.addAll(actions);
    }


    //绑定浏览计时服务，计时结束后回调分享奖励
    private void starttimingservice() {
        // Once the service is bound, a callback is registered on it. When the service reports that
        // browsing is done, the callback passes 9 to the host activity's shareCallBack, but only
        // while baseactivity is set.
        serviceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
                //可以在建立绑定时就进行注册
                browserService.browserBind myService = (browserService.browserBind)iBinder;
                myService.getService().setMonCallBack(new browserService.onCallBack() {
                    @Override
                    public void onDoneBrowser(long millisUntilFinished) {
                        if (baseactivity!=null){
                            baseactivity.shareCallBack(9);
                        }


                    }
                });
            }
            @Override
            public void onServiceDisconnected(ComponentName componentName) {

            }
        };

        //绑定服务
        if (baseactivity != null) {
            Intent intent = new Intent(baseactivity, browserService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. The binding is made
            // through the host activity, which is why onDestroy unbinds through getActivity().
            baseactivity.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }

    }

    /**
     * Inflates a new popup view on every call and returns early when there are no actions or the
     * fragment is detached. x and y are treated as coordinates inside conversation_layout, which
     * the popup is anchored to.
     */
    private void showItemPopMenu(final int position, final ConversationInfo messageInfo, float x, float y) {
        if (mConversationPopActions == null || mConversationPopActions.size() == 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        View popView = LayoutInflater.from(activity).inflate(R.layout.pop_menu_layout, null);
        mConversationPopList = popView.findViewById(R.id.pop_menu_list);
        mConversationPopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i is the clicked popup row, which matches the action index because the adapter
                // is backed by mConversationPopActions.
                PopMenuAction action = mConversationPopActions.get(i);
                if (action.getActionClickListener() != null) {
                    action.getActionClickListener().onActionClick(position, messageInfo);
                }
                // mConversationPopWindow is assigned at the end of this method, and this listener
                // only runs after the popup is shown, so the field is set by the time of the
                // click.
                mConversationPopWindow.dismiss();
            }
        });

        for (int i = 0; i < mConversationPopActions.size(); i++) {
            PopMenuAction action = mConversationPopActions.get(i);

            //置顶状态
            if (messageInfo.isTop()) {
                if (action.getActionName().equals("置顶聊天")) {
                    action.setActionName("取消置顶");
                }
            } else {
                if (action.getActionName().equals("取消置顶")) {
                    action.setActionName("置顶聊天");
                }
            }
        }
        mConversationPopAdapter = new PopDialogAdapter();
        mConversationPopList.setAdapter(mConversationPopAdapter);
        mConversationPopAdapter.setDataSource(mConversationPopActions);

        //处理弹窗显示的位置
        mConversationPopWindow = PopWindowUtil.popupWindow(popView, conversation_layout, (int) x, (int) y);
    }

    public void startPopShow(View view, int position, ConversationInfo messageInfo) {
        // Anchors the menu at the row's left edge and vertical middle, both measured in the row's
        // parent. For a row at y 300 with height 120 the menu opens at y 360; the height is halved
        // with integer division before it is added.
        showItemPopMenu(position, messageInfo, view.getX(), view.getY() + view.getHeight() / 2);
    }


    /**
     * As a non-static inner class, each receiver belongs to a fragment instance and reaches its
     * message button directly. On every broadcast it lets the base receiver run first, then shows
     * the unread dot and a toast.
     */
    public class myJPushReceiver extends JPushReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            super.onReceive(context, intent);
            mMsgBtnXinyou.showDot(true);
            showToast("收到极光推送消息");
            Logger.d("调试收到极光推送消息sssssssssssssssssssssssssssssssssssssssssssssss");

        }
    }

    @Override
    public void onDestroy() {
        if (serviceConnection!=null){
            // Unbinds through the host activity that did the binding. requireNonNull throws if the
            // fragment is no longer attached at this point.
            Objects.requireNonNull(getActivity()).unbindService(serviceConnection);
        }

        super.onDestroy();
    }
}

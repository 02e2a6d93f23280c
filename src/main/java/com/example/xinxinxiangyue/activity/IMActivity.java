/*
 * Hosts one Tencent IM conversation, either one-to-one (C2C) or group, inside the library's
 * ChatLayout. onCreate validates the ChatInfo extra, and initView wires the action bar.
 * initChatinfo then logs in first if needed, configures the chat panel, loads the title, installs
 * the extra-input fragment and registers listeners. Pickers and sub-screens report back through
 * onActivityResult, keyed by the FLAG_* request codes. onDraw renders custom elements by parsing
 * colon-separated "yhjf" and "redBag" payloads and multi-element mention messages. Mention state
 * is shared by onTextChanged, insertpeople, the avatar long-press handler and the send button
 * through the fields atcout and AtTIMMsg.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.sdk.android.oss.OSS;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.Fragment.imInputFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.GroupRedBagDetail;
import com.example.xinxinxiangyue.bean.UserRedBagDetail;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.bean.mutualModelo;
import com.example.xinxinxiangyue.bean.timUserSigModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.RedBagHelper;
import com.example.xinxinxiangyue.service.MsgPushService;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.ossConfig;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.OpenHongbao;
import com.example.xinxinxiangyue.widget.SelectMemberDialog;
import com.example.xinxinxiangyue.widget.photoDialogView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupMemberInfo;
import com.tencent.imsdk.TIMImage;
import com.tencent.imsdk.TIMImageElem;
import com.tencent.imsdk.TIMLocationElem;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.mmkv.MMKV;
import com.tencent.qcloud.tim.uikit.base.IUIKitCallBack;
import com.tencent.qcloud.tim.uikit.component.video.CameraActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.ICustomMessageViewGroup;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder.IOnCustomMessageDrawListener;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;
import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoInfoReader;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

import razerdp.basepopup.BasePopupWindow;

/**
 * Implements IOnCustomMessageDrawListener so that onDraw can supply views for custom and location
 * messages. Implements TextWatcher so that onTextChanged can notice a newly typed '@' in group
 * chats.
 */
public class IMActivity extends BaseActivity implements IOnCustomMessageDrawListener, TextWatcher {
    private ChatLayout chatpanel;
    private ChatInfo chatInfo;
    private MessageLayout messageLayout;
    private InputLayout inputLayout;
    private AppActionBar appActionBar;
    /**
     * Set only in initChatinfo from the conversation type and false until then. It decides the
     * right-button target, whether mentions are active, and which red bag cache and endpoint
     * setMessageStatus uses.
     */
    private boolean isgroup;
    /**
     * Assigned at the end of registerListener, so it stays null until the chat is initialised; the
     * avatar long-press handler checks for that.
     */
    private EditText inputEdittext;
    /**
     * Filled asynchronously from the group info in initUserPrefile. If the red bag screen is
     * opened before that reply arrives, 0 is passed as the member count.
     */
    private long MemberNum = 0;
    /**
     * Number of '@' characters the mention logic has already accounted for. onTextChanged compares
     * it with the live count, and only a count above it opens the member picker.
     */
    private int atcout = 0;
    /**
     * Pending mention message, or null for a plain text send. Element 0 holds a snapshot of the
     * input text, and each later element holds "account,name,groupId". The send button rebuilds
     * element 0 from the current text and then clears this field.
     */
    private TIMMessage AtTIMMsg;

    /**
     * View of the red bag that was tapped last. A FLAG_REDBAG_UPDATE result refreshes only this
     * view.
     */
    private View currentRedbagView = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_im);
        // With resize mode the window shrinks when the keyboard opens, so the input row stays
        // visible above it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //初始化聊天信息
        chatInfo = (ChatInfo) getIntent().getSerializableExtra("info");
        // Each of these checks shows a toast, finishes and returns before initView. No view wiring
        // or SDK call happens for a missing, invalid or empty conversation, or for one addressed
        // to the logged-in user.
        if (chatInfo == null) {
            showToast("chatInfo is null!");
            finish();
            return;
        }
        if (chatInfo.getType() == TIMConversationType.Invalid) {
            showToast("chat invalid");
            finish();
            return;
        }
        if (TextUtils.isEmpty(chatInfo.getId())) {
            showToast("chatId is null!");
            finish();
            return;
        }
        if (chatInfo.getId().equals(TIMManager.getInstance().getLoginUser())) {
            showToast("不能和自己聊天哦!");
            finish();
            return;
        }
        // initView must come first, because initChatinfo writes to appActionBar and reads
        // chatpanel, which initView looks up.
        initView(savedInstanceState);
        initChatinfo();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The chat is exited as soon as a pause belongs to a finishing activity. doDestroy's flag
        // makes later pauses no-ops, so exitChat runs at most once.
        if (isFinishing())
            doDestroy();
    }

    /**
     * One-shot guard for doDestroy; it becomes true after the first call whether or not chatpanel
     * existed.
     */
    private boolean mIsDestroyed = false;

    private void doDestroy() {
        if (mIsDestroyed) return;
        if (chatpanel != null) {
            chatpanel.exitChat();
            Logger.d("-----------退出会话");
        }
        mIsDestroyed = true;
    }

    @Override
    protected void onDestroy() {
        // Only logs. Leaving the conversation is handled by doDestroy from onPause, not here.
        Logger.d("----------onDestroy");
        super.onDestroy();
    }

    /**
     * Asks the SDK for the current user's membership in this group. Success keeps the chat open
     * and changes nothing. Any error finishes the activity, and error code 10007 additionally
     * opens groupInfoActivity for the same group id.
     */
    private void checkgroup() {
        TIMGroupManager.getInstance().getSelfInfo(chatInfo.getId(), new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                if (i == 10007) {
                    Intent intent = new Intent(IMActivity.this, groupInfoActivity.class);
                    // NEW_TASK is set on this launch, which happens from inside the SDK callback.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("peer", chatInfo.getId());
                    startActivity(intent);
                }
                finish();
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
            }
        });
    }

    /**
     * Fetches the identifier and signature from the backend and passes them to loginTIM when code
     * is 0. Any other code shows the server's message, and the activity stays open with the chat
     * panel not initialised.
     */
    private void getTIMUserSig() {
        PostR.Post("/api/user/getUserSig").execute(new JsonConvert<timUserSigModel>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<timUserSigModel> response) {
                timUserSigModel model = response.body();
                if (model.getCode() == 0) {
                    loginTIM(model.getData().getIdentifier(), model.getData().getUserSig());
                } else {
                    showToast(model.getMsg());
                }
            }
        });
    }


    /**
     * Starts MsgPushService before the login call and shows the loading dialog until the callback
     * arrives. A failed login shows the SDK description and finishes. A successful login re-enters
     * initChatinfo, which now finds a logged-in user and proceeds instead of fetching the
     * signature again.
     */
    private void loginTIM(String identifier, String userSig) {
        Intent intent = new Intent();
        intent.setClass(BaseApplication.getInstance(), MsgPushService.class);
        BaseApplication.getInstance().startService(intent);

        showLoading();
        TIMManager.getInstance().login(
                identifier,
                userSig,
                //identifier为用户id，userSig为用户登录凭证
                new TIMCallBack() {
                    @Override
                    public void onError(int code, String desc) {
                        dismissLoading();
                        showToast(desc);
                        finish();
                    }

                    @Override
                    public void onSuccess() {
                        dismissLoading();
                        initChatinfo();
                    }
                });
    }

    /**
     * Loads the data shown around the chat. The request for the current user's own profile shows a
     * toast on failure, and its success branch does nothing. The remaining requests depend on the
     * conversation type and are keyed by the single peer id in ids.
     */
    private void initUserPrefile() {
        TIMFriendshipManager.getInstance().getSelfProfile(new TIMValueCallBack<TIMUserProfile>() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(TIMUserProfile timUserProfile) {
            }
        });
        List<String> ids = new ArrayList<>();
        ids.add(chatInfo.getId());
        switch (chatInfo.getType()) {
            case C2C:
                TIMFriendshipManager.getInstance().getUsersProfile(ids, true, new TIMValueCallBack<List<TIMUserProfile>>() {
                    @Override
                    public void onError(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                        // Only one id was requested, so the first profile is taken as the peer's.
                        String name = timUserProfiles.get(0).getNickName();
                        // The nickname is replaced by the identifier when utils.isPhoneNumber
                        // accepts it or when it is empty. For example, an empty nickname makes the
                        // title the identifier.
                        if (new utils().isPhoneNumber(name)) {
                            name = timUserProfiles.get(0).getIdentifier();
                        }
                        if (TextUtils.isEmpty(name))
                            name = timUserProfiles.get(0).getIdentifier();

                        String face = timUserProfiles.get(0).getFaceUrl();
                        appActionBar.setTitle_text(name);
                    }
                });
                break;
            case Group:
                // Group branch: the group name becomes the title, and the member count is stored
                // in MemberNum for the red bag screen.
                TIMGroupManager.getInstance().getGroupInfo(ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
                    @Override
                    public void onError(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                        String name = timGroupDetailInfoResults.get(0).getGroupName();
                        String face = timGroupDetailInfoResults.get(0).getFaceUrl();
                        MemberNum = timGroupDetailInfoResults.get(0).getMemberNum();
                        appActionBar.setTitle_text(name);
                    }
                });
                // Lists the group's members and then requests all their profiles in one call. The
                // only visible effect on success is a log line with the count.
                TIMGroupManager.getInstance().getGroupMembers(chatInfo.getId(), new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        ArrayList<String> identif = new ArrayList<String>();
                        for (TIMGroupMemberInfo item : timGroupMemberInfos) {
                            identif.add(item.getUser());
                        }
                        TIMFriendshipManager.getInstance().getUsersProfile(identif, false, new TIMValueCallBack<List<TIMUserProfile>>() {
                            @Override
                            public void onError(int i, String s) {
                                showToast(s);
                            }

                            @Override
                            public void onSuccess(List<TIMUserProfile> timUserProfiles) {
                                Logger.d("-------获取群成员信息成功" + timUserProfiles.size());
                            }
                        });
                    }
                });
                break;
        }
    }

    //初始聊天会话
    private void initChatinfo() {
        // If nobody is logged in, the signature is fetched and the login completes first, and the
        // login callback calls this method again. After that, the chat's notification is cancelled
        // by the conversation id's hash code, as group ids are not numbers.
        if (TextUtils.isEmpty(TIMManager.getInstance().getLoginUser())) {
            getTIMUserSig();
            return;
        }

        ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancel(chatInfo.getId().hashCode());
        // setChatInfo precedes initDefault, and both layouts are read only afterwards.
        // initinputlayout and registerListener, called at the end, depend on messageLayout and
        // inputLayout being set here.
        chatpanel.setChatInfo(chatInfo);
        chatpanel.initDefault();
        messageLayout = chatpanel.getMessageLayout();
        inputLayout = chatpanel.getInputLayout();
        messageLayout.setAvatarRadius(50);
        inputLayout.setFitsSystemWindows(true);
        // The library's notice bar is hidden for every conversation type.
        chatpanel.getNoticeLayout().setVisibility(View.GONE);

        //根据不同类型的会话设置相应布局
        switch (chatInfo.getType())
        {
            // Group chats get the group icon on the right button and a membership check, which may
            // finish the activity asynchronously.
            case Group:
                isgroup=true;
                appActionBar.setRight_icon(getDrawable(R.drawable.vectorcopy32));
                checkgroup();
                break;
            // One-to-one chats get the profile icon, and initConversation may finish the activity
            // if the backend refuses the chat.
            case C2C:
                isgroup=false;
                appActionBar.setRight_icon(getDrawable(R.drawable.myinfo));
                initConversation(chatInfo.getId());
                break;
        }
        // These three steps run for every conversation type, after the type-specific setup has set
        // isgroup.
        initUserPrefile();
        initinputlayout();
        registerListener();
    }

    /**
     * Decides whether a one-to-one chat may stay open. It first loads the attention list with type
     * 1. A matching user_id_card with mutual equal to 1 ends the check and allows the chat.
     * Otherwise canWeChat is asked, and a non-zero code there shows its msg and finishes. For
     * example, if peer "u1" is listed with mutual 0, the canWeChat request is still made. If the
     * first request fails, only the base error handling runs and no second request is made.
     */
    private void initConversation(String Peer)
    {
        PostRequest postRequest = PostR.Post("/api/Member/getUserAttention");
        postRequest.params("type","1");
        PostRequest porequest=postRequest.tag(this);
        porequest.execute(new JsonConvert<mutualModelo>() {
            @Override
            public void onStart(Request<mutualModelo, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<mutualModelo> response) {
                super.onError(response);
            }

            @Override
            public void onSuccess(com.lzy.okgo.model.Response<mutualModelo> response) {
                mutualModelo model = response.body();
                if(model.getCode()==0)
                {
                   for (int a=0; a<model.getData().size(); a++)
                   {
                       // The loop only returns on a mutual match. A non-mutual entry for the same
                       // peer falls through to the canWeChat request after the loop.
                       if(model.getData().get(a).getUser_id_card().equals(Peer))
                       {
                          if(model.getData().get(a).getMutual()==1)
                          {
                              return;
                          }
                       }
                   }

                    PostRequest postRequest = PostR.Post("/api/member/canWeChat");
                    postRequest.params("user_id_card",Peer);
                    PostRequest porequest=postRequest.tag(this);
                    porequest.execute(new JsonConvert<String>() {


                        @Override
                        public void onSuccess(com.lzy.okgo.model.Response<String> response) {

                          // The body is parsed as raw JSON and must contain an integer "code";
                          // "msg" is read only when code is non-zero.
                          JsonObject json= new JsonParser().parse(response.body()).getAsJsonObject();
                          if(json.get("code").getAsInt()!=0)
                          {
                            showToast(json.get("msg").getAsString());
                            finish();
                          }
                        }
                    });
                }else{
                    // A non-zero code from the attention list shows its message but does not
                    // finish the activity or ask canWeChat.
                    showToast(model.getMsg());
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The left button finishes the activity. The library's own title bar is hidden, so
        // appActionBar is the only title shown.
        appActionBar = findViewById(R.id.liaotian_appactionbar);
        appActionBar.setOnLeftClickListener(v -> {
            finish();
        });
        chatpanel = findViewById(R.id.chatpanel);
        chatpanel.getTitleBar().setVisibility(View.GONE);
        // isgroup is read at click time, so the target follows the type set later in initChatinfo.
        // Groups open groupInfoActivity with "peer"; one-to-one chats open the web personal page
        // with "userpeer".
        appActionBar.setOnRightClickListener(v -> {
            if (isgroup) {
                Intent intent;
                intent = new Intent(this, groupInfoActivity.class);
                intent.putExtra("peer", chatInfo.getId());
                startActivity(intent);
            } else {
                Intent intent;
                intent = new Intent(this, webviewActivity.class);
                intent.putExtra("url", "/index.html#/personalPage");
                intent.putExtra("userpeer", chatInfo.getId());
                startActivity(intent);
            }
        });
    }


    /**
     * Request codes matched in onActivityResult. They must stay distinct from each other and from
     * the literal 6 used for the collection screen, because one switch separates all results.
     */
    private final int FLAG_IMAGE = 1;
    private final int FLAG_VIDEO = 2;
    private final int FLAG_LOCATION = 3;
    private final int FLAG_READCLEAR = 4;
    private final int FLAG_REDBAG = 5;
    private final int FLAG_REDBAG_UPDATE = 7;


    /**
     * Replaces the input panel's "more" area with imInputFragment and maps each button id to a
     * picker or screen. Every branch hides the keyboard after launching. The read-clear button
     * reuses the image picker under FLAG_READCLEAR, so its result is uploaded and sent as a "yhjf"
     * custom message rather than as an image.
     */
    private void initinputlayout() {
        imInputFragment fragment = new imInputFragment();
        fragment.setOnItemClickListener(new imInputFragment.onItemClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.liaotian_other_hongbao:
                        Intent intent;
                        intent = new Intent(IMActivity.this, MyXinPiaoActivity.class);
                        intent.putExtra("peer", chatInfo.getId());
                        intent.putExtra("isgroup", isgroup);
                        // MemberNum is only added for groups; one-to-one red bags carry just the
                        // peer and the isgroup flag.
                        if (isgroup) {
                            intent.putExtra("MemberNum", MemberNum);
                        }
                        startActivityForResult(intent, FLAG_REDBAG);
                        hideSoftInput();
                        break;
                    case R.id.liaotian_other_image:
                        selectImage(FLAG_IMAGE);
                        hideSoftInput();
                        break;
                    case R.id.liaotian_other_location:
                        Intent intent1 = new Intent(IMActivity.this, selectLocationActivity.class);
                        startActivityForResult(intent1, FLAG_LOCATION);
                        hideSoftInput();
                        break;
                    case R.id.liaotian_other_readclear:
                        selectImage(FLAG_READCLEAR);
                        hideSoftInput();
                        break;
                    case R.id.liaotian_other_video:
                        selectVideo();
                        hideSoftInput();
                        break;
                    case R.id.liaotian_other_star:
                        Intent intent2 = new Intent(IMActivity.this, IMCollectionActivity.class);
                        // The collection screen is started with request code 6, which
                        // onActivityResult handles in its literal case 6.
                        startActivityForResult(intent2, 6);
                        hideSoftInput();
                        break;
                }
            }

        });
        inputLayout.replaceMoreInput(fragment);
    }


    @Override
    protected void registerListener() {
        // Overrides the library's send button so that pending mentions go out as a custom message.
        // Without a pending AtTIMMsg, the library's own sendTextMessage runs.
        inputLayout.getmSendTextButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AtTIMMsg != null) {
                    try {
                        TIMMessage message2 = new TIMMessage();

                        // Every element of AtTIMMsg is a TIMCustomElem as built by insertpeople
                        // and the long-press handler. Element 0 is replaced by the current input
                        // text, so anything typed after the mention is included. The other
                        // elements are copied over. For example, input "hi @Ann " with pending
                        // elements [old text, "a1,Ann,g1"] becomes [custom "hi @Ann ",
                        // "a1,Ann,g1"].
                        for (int a = 0; a < AtTIMMsg.getElementCount(); a++) {
                            TIMCustomElem timCustomElem = (TIMCustomElem) AtTIMMsg.getElement(a);
                            if (a == 0) {
                                timCustomElem = new TIMCustomElem();
                                timCustomElem.setData(inputEdittext.getText().toString().getBytes());
                                message2.addElement(timCustomElem);
                            } else {
                                message2.addElement(timCustomElem);
                            }
                        }
                        MessageInfo info = new MessageInfo();
                        info.setTIMMessage(message2);
                        info.setMsgTime(System.currentTimeMillis());
                        // Message type 128 is set explicitly together with the time and sender
                        // before handing the message to the input layout.
                        info.setMsgType(128);
                        info.setFromUser(TIMManager.getInstance().getLoginUser());
                        inputLayout.sendCustomMessage(info);
                        // Cleared only after a successful hand-off. If an exception is thrown
                        // above, the trace is printed, nothing is sent and the pending mention is
                        // kept.
                        AtTIMMsg = null;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    inputLayout.sendTextMessage();
                }
            }
        });
        messageLayout.setOnCustomMessageDrawListener(this);
        messageLayout.setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                chatpanel.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // For the user's own message no "userpeer" extra is added; only other senders' ids
                // are passed to the personal page. This URL is built with Constant.hosturl.
                Intent intent = null;
                intent = new Intent();
                intent.setClass(BaseApplication.getInstance(), webviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("url", Constant.hosturl + "/index.html#/personalPage");
                if (!messageInfo.isSelf()) {
                    intent.putExtra("userpeer", messageInfo.getTIMMessage().getSender());
                }
                startActivity(intent);
            }

            @Override
            public void onUserIconLongClick(View view, int position, MessageInfo messageInfo) {

                // Avatar long-press inserts a mention, but only in groups, only for other users'
                // messages, and only after inputEdittext has been assigned.
                if (messageInfo.isSelf()) return;
                if (inputEdittext == null) return;
                if (!isgroup) return;
                // The cursor position is read now, before the asynchronous member lookup, so the
                // mention is inserted where the cursor was at the long press.
                int start = inputEdittext.getSelectionStart();
                AtTIMMsg = new TIMMessage();
                ArrayList<String> user_ids = new ArrayList<String>();
                user_ids.add(messageInfo.getTIMMessage().getSender());
                TIMGroupManager.getInstance().getGroupMembersInfo(chatInfo.getId(), user_ids, new TIMValueCallBack<List<TIMGroupMemberInfo>>() {
                    @Override
                    public void onError(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(List<TIMGroupMemberInfo> timGroupMemberInfos) {
                        TIMCustomElem timCustomElem = new TIMCustomElem();
                        String account = messageInfo.getTIMMessage().getSenderGroupMemberProfile().getUser();
                        String nickname = messageInfo.getFromUser();
                        // The member's group name card is used when set; otherwise getFromUser of
                        // the message is the displayed name.
                        if (timGroupMemberInfos.size() > 0) {
                            if (!TextUtils.isEmpty(timGroupMemberInfos.get(0).getNameCard())) {
                                nickname = timGroupMemberInfos.get(0).getNameCard();
                            }
                        }
                        timCustomElem.setData((account + "," + nickname + "," + chatInfo.getId()).getBytes());
                        // atcout is raised before the '@' is inserted. The insert fires
                        // onTextChanged, which then counts exactly atcout and opens no member
                        // picker. For example, with atcout 1 and one '@' already typed, atcout
                        // becomes 2, the insert makes the count 2, and the else branch keeps it at
                        // 2.
                        atcout++;
                        inputEdittext.getText().insert(start, "@" + nickname + " ");
                        TIMCustomElem textElem = new TIMCustomElem();
                        // The text element is snapshotted after the insert, so it already contains
                        // "@nickname ". The send button replaces it anyway with the text at send
                        // time.
                        textElem.setData(inputEdittext.getText().toString().getBytes());
                        AtTIMMsg.addElement(textElem);
                        AtTIMMsg.addElement(timCustomElem);
                    }
                });
            }

            @Override
            public void onMessageClick(View view, int position, MessageInfo messageInfo) {

                // Only image messages react to a tap. The viewer receives the URL of the last
                // entry in the first element's image list, and an empty or null list does nothing.
                if (messageInfo.getMsgType() == MessageInfo.MSG_TYPE_IMAGE) {
                    ArrayList<TIMImage> images = ((TIMImageElem) messageInfo.getTIMMessage().getElement(0)).getImageList();
                    if (images != null && images.size() > 0) {
                        Intent intent = new Intent(IMActivity.this, ImageViewActivity.class);
                        intent.putExtra("path", images.get(images.size() - 1).getUrl());
                        startActivity(intent);
                    }
                }
            }
        });

        messageLayout.setPopActionCollectionClick(new MessageLayout.OnPopActionCollectionClickListener() {
            @Override
            public void onCollectionMessageClick(int position, MessageInfo messageInfo) {
                collectionMsg(messageInfo);
            }
        });

        messageLayout.setPopActionURLClickListener(new MessageLayout.OnPopActionURLClickListener() {
            @Override
            public void onURLClick(int position, MessageInfo messageInfo) {
                // Only a message whose first element is text is opened, and its whole text is
                // passed to openBrowser.
                if (messageInfo.getTIMMessage().getElementCount() > 0) {
                    if (messageInfo.getTIMMessage().getElement(0).getType() == TIMElemType.Text) {
                        TIMTextElem textElem = (TIMTextElem) messageInfo.getTIMMessage().getElement(0);
                        openBrowser(textElem.getText());
                    }
                }
            }
        });
        // The watcher is attached last, so onTextChanged cannot run before the listeners and
        // fields above are set.
        inputEdittext = inputLayout.getTextInput();
        inputEdittext.addTextChangedListener(this);
    }



    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Counts every '@' in the whole text after each change, in group chats only. A count above
     * atcout means a new '@' appeared: atcout takes the new count and the member picker opens just
     * after the change start. For example, typing '@' after "hi" gives start 2 and a count of 1
     * against an atcout of 0, so insertpeople(3) is called. Deleting an '@' only lowers atcout to
     * the new count.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isgroup) return;
        char[] temp = s.toString().toCharArray();
        int icout = 0;
        for (char x : temp) {
            if (x == '@') {
                icout++;
            }
        }
        if (icout > atcout) {
            {
                // Equivalent to atcout = icout. Pasting "@@" therefore raises atcout by two but
                // opens the picker once.
                atcout += icout - atcout;
                insertpeople(start + 1, inputEdittext);
            }
        } else {
            atcout = icout;
        }
    }

    /**
     * Shows a red bag's state on its view. Status 1 keeps the bag layout visible at full opacity.
     * Status 2 shows "已领取" and status 3 shows "已失效", both at 0.6 alpha with the status layout
     * visible. isgroup picks the group or user cache from RedBagHelper and the matching endpoint.
     * The isself parameter is not read here.
     */
    private void setMessageStatus(String id, String statusContent, boolean isself, View view) {

        if (view == null)
            return;

        LinearLayout redbag_layout = (LinearLayout) view.findViewById(R.id.redbag_layout);
        LinearLayout redbag_layout_status = (LinearLayout) view.findViewById(R.id.redbag_layout_status);
        // A non-empty statusContent replaces the content text; null, as passed from
        // onActivityResult, leaves the existing text.
        if (!TextUtils.isEmpty(statusContent)) {
            TextView content = (TextView) view.findViewById(R.id.redbag_layout_statusContent);
            content.setText(statusContent);
        }
        TextView status = (TextView) view.findViewById(R.id.redbag_layout_statusText);

        RedBagHelper redBagHelper = new RedBagHelper();
        boolean netRequest = false;
        // netRequest starts true, and only a cached entry with status 2 or 3 turns it off. Status
        // 1 is drawn from the cache but still refreshed from the server. If the id appears more
        // than once, the last match decides.
        if (isgroup) {
            ArrayList<GroupRedBagDetail.DataBean> list = redBagHelper.getLocalGroupRedBagDetail();
            netRequest = true;
            if (list.size() > 0) {
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a) == null) continue;
                    if (list.get(a).getInfo() == null) continue;
                    if (list.get(a).getInfo().getId() == null) continue;
                    // Entries with null info or a null info id are skipped. For example, a cached
                    // entry with id "15" and status 2 dims the view, shows "已领取" and makes no
                    // request.
                    if (list.get(a).getInfo().getId().equals(id)) {
                        netRequest = false;
                        switch (list.get(a).getStatus()) {
                            case 1:
                                view.setAlpha(1.0f);
                                redbag_layout.setVisibility(View.VISIBLE);
                                redbag_layout_status.setVisibility(View.GONE);
                                netRequest = true;
                                break;
                            case 2:
                                view.setAlpha(0.6f);
                                redbag_layout.setVisibility(View.GONE);
                                redbag_layout_status.setVisibility(View.VISIBLE);
                                status.setText("已领取");
                                break;
                            case 3:
                                view.setAlpha(0.6f);
                                redbag_layout.setVisibility(View.GONE);
                                redbag_layout_status.setVisibility(View.VISIBLE);
                                status.setText("已失效");
                                break;
                        }
                    }
                }
            }

            if (netRequest) {
                PostRequest postRequest = PostR.Post("/api/group/groupRedDetail");
                postRequest.tag(this);
                postRequest.params("id", id);
                postRequest.execute(new JsonConvert<GroupRedBagDetail>() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<GroupRedBagDetail> response) {
                        // A failed request dims the view and shows "获取红包状态失败" in place of the
                        // status.
                        super.onError(response);
                        view.setAlpha(0.6f);
                        redbag_layout.setVisibility(View.GONE);
                        redbag_layout_status.setVisibility(View.VISIBLE);
                        status.setText("获取红包状态失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<GroupRedBagDetail> response) {
                        GroupRedBagDetail detail = response.body();
                        // The fresh detail is stored in the local cache before it is drawn, so a
                        // later redraw of the same id can skip the request once the status is 2 or
                        // 3. A non-zero code leaves the view unchanged, as does any status outside
                        // 1 to 3.
                        if (detail.getCode() == 0) {

                            redBagHelper.setLocalGroupRedBagDetail(detail.getData());
                            switch (detail.getData().getStatus()) {
                                case 1:
                                    view.setAlpha(1.0f);
                                    redbag_layout.setVisibility(View.VISIBLE);
                                    redbag_layout_status.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    view.setAlpha(0.6f);
                                    redbag_layout.setVisibility(View.GONE);
                                    redbag_layout_status.setVisibility(View.VISIBLE);
                                    status.setText("已领取");
                                    break;
                                case 3:
                                    view.setAlpha(0.6f);
                                    redbag_layout.setVisibility(View.GONE);
                                    redbag_layout_status.setVisibility(View.VISIBLE);
                                    status.setText("已失效");
                                    break;
                            }
                        }
                    }
                });

            }
        } else {
            ArrayList<UserRedBagDetail.DataBean> list = redBagHelper.getLocalUserRedBagDetail();
            netRequest = true;
            if (list.size() > 0) {
                for (int a = 0; a < list.size(); a++) {
                    if (list.get(a) == null) continue;
                    // User red bag ids are integers in the cache and are compared as strings. For
                    // example, 15 becomes "15" and matches id "15".
                    int redId = list.get(a).getId();
                    String redId2 = String.valueOf(redId);
                    if (redId2.equals(id)) {
                        netRequest = false;
                        switch (list.get(a).getStatus()) {
                            case 1:
                                view.setAlpha(1.0f);
                                redbag_layout.setVisibility(View.VISIBLE);
                                redbag_layout_status.setVisibility(View.GONE);
                                netRequest = true;
                                break;
                            case 2:
                                view.setAlpha(0.6f);
                                redbag_layout.setVisibility(View.GONE);
                                redbag_layout_status.setVisibility(View.VISIBLE);
                                status.setText("已领取");
                                break;
                            case 3:
                                view.setAlpha(0.6f);
                                redbag_layout.setVisibility(View.GONE);
                                redbag_layout_status.setVisibility(View.VISIBLE);
                                status.setText("已失效");
                                break;
                        }
                    }
                }
            }

            if (netRequest) {
                PostRequest postRequest = PostR.Post("/api/group/userRedDetail");
                postRequest.tag(this);
                postRequest.params("id", id);
                postRequest.execute(new JsonConvert<UserRedBagDetail>() {
                    @Override
                    public void onError(com.lzy.okgo.model.Response<UserRedBagDetail> response) {
                        super.onError(response);
                        view.setAlpha(0.6f);
                        redbag_layout.setVisibility(View.GONE);
                        redbag_layout_status.setVisibility(View.VISIBLE);
                        status.setText("获取红包状态失败");
                    }

                    @Override
                    public void onSuccess(com.lzy.okgo.model.Response<UserRedBagDetail> response) {
                        UserRedBagDetail detail = response.body();
                        if (detail.getCode() == 0) {
                            redBagHelper.setLocalUserRedBagDetail(detail.getData());
                            switch (detail.getData().getStatus()) {
                                case 1:
                                    view.setAlpha(1.0f);
                                    redbag_layout.setVisibility(View.VISIBLE);
                                    redbag_layout_status.setVisibility(View.GONE);
                                    break;
                                case 2:
                                    view.setAlpha(0.6f);
                                    redbag_layout.setVisibility(View.GONE);
                                    redbag_layout_status.setVisibility(View.VISIBLE);
                                    status.setText("已领取");
                                    break;
                                case 3:
                                    view.setAlpha(0.6f);
                                    redbag_layout.setVisibility(View.GONE);
                                    redbag_layout_status.setVisibility(View.VISIBLE);
                                    status.setText("已失效");
                                    break;
                            }
                        }
                    }
                });
            }
        }
    }

    private void insertpeople(int start, EditText input) {
        hideSoftInput();
        SelectMemberDialog memberDialog = new SelectMemberDialog(IMActivity.this, chatInfo.getId()) {
            @Override
            public void SelectItemValue(ArrayList<groupMembersModel.DataBean> value) {
                super.SelectItemValue(value);
                try {
                    String replaceStr = "";
                    AtTIMMsg = new TIMMessage();
                    ArrayList<TIMCustomElem> timCustomElems = new ArrayList<TIMCustomElem>();
                    for (int a = 0; a < value.size(); a++) {
                        String id = value.get(a).getMember_Account();
                        String name = value.get(a).getUser_name();
                        if (!TextUtils.isEmpty(value.get(a).getNameCard())) {
                            name = value.get(a).getNameCard();
                        }
                        String group = chatInfo.getId();
                        // The first name gets no '@' because the typed '@' already sits just
                        // before start. Each further name brings its own '@', and atcout is raised
                        // for it before the insert, so onTextChanged does not reopen the picker.
                        if (a == 0) {
                            replaceStr += name + " ";
                        } else {
                            replaceStr += "@" + name + " ";
                            atcout++;
                        }
                        TIMCustomElem timCustomElem = new TIMCustomElem();
                        timCustomElem.setData((id + "," + name + "," + group).getBytes());
                        timCustomElems.add(timCustomElem);
                    }
                    // An empty selection inserts nothing, but AtTIMMsg still becomes a message
                    // holding only the text element, so the next send goes through the
                    // custom-message path.
                    input.getText().insert(start, replaceStr);
                    TIMCustomElem timCustomElem1 = new TIMCustomElem();
                    timCustomElem1.setData(input.getText().toString().getBytes());
                    AtTIMMsg.addElement(timCustomElem1);
                    for (TIMCustomElem item : timCustomElems) {
                        AtTIMMsg.addElement(item);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        };
        memberDialog.setWidth(getWindow().getWindowManager().getDefaultDisplay().getWidth());
        memberDialog.showPopupWindow();
    }

    /**
     * Saves a message to the user's collection on a worker thread, because both the OSS upload and
     * utils.poststring are called inline there. The "type" sent is 3 for text, 1 for image, 4 for
     * audio and 2 for video. Media is uploaded under a name from getOSSObjectName, and "content"
     * becomes ossConfig.name plus that name. An empty data path or a failed upload ends the thread
     * without posting.
     */
    private void collectionMsg(MessageInfo messageInfo) {
        showLoading();
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                OSS oss = new utils().initOSS(IMActivity.this);
                switch (messageInfo.getMsgType()) {
                    case MessageInfo.MSG_TYPE_TEXT:
                        map.put("type", "3");
                        map.put("content", "" + ((TIMTextElem) messageInfo.getTIMMessage().getElement(0)).getText());
                        break;
                    case MessageInfo.MSG_TYPE_IMAGE:
                        map.put("type", "1");
                        if (messageInfo.getDataPath().equals("")) {
                            showToast("path is null");
                            dismissLoading();
                            return;
                        }
                        String filename = utils.getOSSObjectName("image.png");
                        if (!new utils().upload_oss(filename, messageInfo.getDataPath(), oss)) {
                            dismissLoading();
                            return;
                        } else {
                            map.put("content", ossConfig.name + filename);
                        }
                        break;
                    case MessageInfo.MSG_TYPE_AUDIO:
                        map.put("type", "4");
                        if (messageInfo.getDataPath().equals("")) {
                            showToast("path is null");
                            dismissLoading();
                            return;
                        }
                        String filename1 = utils.getOSSObjectName("sound.mp3");
                        if (!new utils().upload_oss(filename1, "" + messageInfo.getDataPath(), oss)) {
                            dismissLoading();
                            return;
                        } else {
                            map.put("content", ossConfig.name + filename1);
                        }
                        break;
                    case MessageInfo.MSG_TYPE_VIDEO:
                        map.put("type", "2");
                        if (messageInfo.getDataPath().equals("")) {
                            showToast("path is null");
                            dismissLoading();
                            return;
                        }
                        String filename2 = utils.getOSSObjectName("video.mp4");
                        // Unlike the image and audio branches, the video upload reads the file
                        // path from getDataUri rather than getDataPath; getDataPath is only
                        // checked for emptiness.
                        String path = messageInfo.getDataUri().getPath();
                        if (!new utils().upload_oss(filename2, path + "", oss)) {
                            dismissLoading();
                            return;
                        } else {
                            map.put("content", ossConfig.name + filename2);
                        }
                        break;
                }
                String response = utils.poststring(Constant.hosturl + "/api/member/chatCollect", map);

                // A null response only closes the loading dialog. Otherwise the server's "msg" is
                // shown, and a body that is not JSON or lacks "msg" is only logged.
                if (response == null) {
                    dismissLoading();
                    return;
                }
                dismissLoading();
                try {
                    JSONObject json = new JSONObject(response);
                    showToast(json.getString("msg"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Asks for camera and storage permission before each pick. On grant, Matisse offers exactly
     * one JPEG, PNG or MP4 item, with in-picker capture enabled. The result returns to
     * onActivityResult under requestCode, which is FLAG_IMAGE or FLAG_READCLEAR. A refusal only
     * shows the no-permission string.
     */
    private void selectImage(int requestCode) {

        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Matisse.from(IMActivity.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.MP4))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(1)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false, BaseApplication.getInstance().getPackageName()))
                                    .forResult(requestCode);
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    private void selectVideo() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            Intent intent = new Intent(IMActivity.this, CameraActivity.class);
                            intent.putExtra("camera_type", 258);
                            // CameraActivity reports through this static callback, not through
                            // onActivityResult, so the callback is assigned before the activity
                            // starts. The recorded video is built from the returned extras, with 0
                            // as the default for missing sizes and duration. Errors are ignored,
                            // and a refused permission does nothing.
                            CameraActivity.mCallBack = new IUIKitCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    Intent videoData = (Intent) data;
                                    MessageInfo messageInfo = MessageInfoUtil.buildVideoMessage(
                                            videoData.getStringExtra("camera_image_path"),
                                            videoData.getStringExtra("camera_video_path"),
                                            videoData.getIntExtra("image_width", 0),
                                            videoData.getIntExtra("image_height", 0),
                                            videoData.getLongExtra("video_time", 0));
                                    chatpanel.sendMessage(messageInfo, false);
                                }

                                @Override
                                public void onError(String module, int code, String desc) {

                                }
                            };
                            startActivity(intent);
                        }
                    }
                });
    }

    public void hideSoftInput() {
        inputLayout.hideSoftInput();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A null data intent ends handling for every request code, so a pick that returns no
        // intent sends nothing. resultCode is not checked.
        if (intent == null) return;
        switch (requestCode) {
            // Result of OpenHongbao. The red bag view tapped last is redrawn through
            // setMessageStatus with the returned id, using null content so its text stays.
            case FLAG_REDBAG_UPDATE:
                String id = intent.getStringExtra("red_id");
                boolean isself = intent.getBooleanExtra("isself", false);
                if (currentRedbagView != null) {
                    setMessageStatus(id, null, isself, currentRedbagView);
                }
                break;

            // Result of the collection screen: "content" is the stored text or URL, and "type"
            // uses the same numbering collectionMsg sends. Media is downloaded into the cache
            // directory under the current milliseconds plus an extension, for example
            // 1700000000000 plus ".png", and then sent as a new message.
            case 6:
                utils util = new utils();
                String content = intent.getStringExtra("content");
                int type = intent.getIntExtra("type", 0);

                switch (type) {
                    case 1:
                        showLoading();
                        util.setDownloadListener(new utils.onfileDownloadListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissLoading();
                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response, String dataPath) {
                                dismissLoading();
                                File file = new File(dataPath);
                                // The downloaded file is turned into a content Uri, because
                                // buildImageMessage takes a Uri here.
                                Uri uri = utils.getImageContentUri(IMActivity.this, file);
                                chatpanel.sendMessage(MessageInfoUtil.buildImageMessage(uri, false), false);
                            }
                        });
                        util.downloadFile(content, utils.getCacheDataPath(this), System.currentTimeMillis() + ".png");
                        break;
                    case 2:
                        showLoading();
                        util.setDownloadListener(new utils.onfileDownloadListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissLoading();
                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response, String dataPath) {
                                dismissLoading();
                                // The video's cover frame, size and duration come from
                                // TXVideoInfoReader; the cover is saved as a PNG so that
                                // buildVideoMessage gets a file path.
                                TXVideoEditConstants.TXVideoInfo info = TXVideoInfoReader.getInstance().getVideoFileInfo(dataPath);
                                String coverPath = util.saveBitmap(info.coverImage, System.currentTimeMillis() + ".png", IMActivity.this);
                                chatpanel.sendMessage(MessageInfoUtil.buildVideoMessage(coverPath, dataPath, info.width, info.height, info.duration), false);

                            }
                        });
                        util.downloadFile(content, utils.getCacheDataPath(this), System.currentTimeMillis() + ".mp4");
                        break;
                    case 3:
                        chatpanel.sendMessage(MessageInfoUtil.buildTextMessage(content), false);
                        break;
                    case 4:
                        showLoading();
                        util.setDownloadListener(new utils.onfileDownloadListener() {
                            @Override
                            public void onFailure(Call call, IOException e) {
                                dismissLoading();
                            }

                            @Override
                            public void onResponse(Call call, okhttp3.Response response, String dataPath) {
                                dismissLoading();
                                // MediaPlayer is used only to read the audio duration and is
                                // released right after. If prepare throws, the trace is printed
                                // and the message is still built with whatever getDuration
                                // returns.
                                MediaPlayer mediaPlayer = new MediaPlayer();
                                try {
                                    mediaPlayer.setDataSource(dataPath);
                                    mediaPlayer.prepare();
                                } catch (IOException e) {
                                    dismissLoading();
                                    e.printStackTrace();
                                }
                                int duration = mediaPlayer.getDuration();
                                mediaPlayer.release();
                                chatpanel.sendMessage(MessageInfoUtil.buildAudioMessage(dataPath, duration), false);
                            }
                        });
                        util.downloadFile(content, utils.getCacheDataPath(this), System.currentTimeMillis() + ".mp3");
                        break;
                }
                hideSoftInput();
                break;
            case FLAG_REDBAG:

                String red_id = intent.getStringExtra("red_id");
                String red_content = intent.getStringExtra("content");
                if (red_content == null)
                    red_content = "";
                // The payload is "redBag:<id>:<content>", with null content sent as "". For
                // example, id "15" with no text gives "redBag:15:", which onDraw splits into
                // ["redBag", "15"], leaving content null. onDraw shows only the part of content
                // before any further colon, because it reads strings[2] alone.
                String msg = "redBag" + ":" + red_id + ":" + red_content;
                chatpanel.sendMessage(MessageInfoUtil.buildCustomMessage(msg), false);
                break;
            case FLAG_READCLEAR:

                final List<String> path = Matisse.obtainPathResult(intent);
                // Only the first picked path is used. The upload blocks, so it runs on its own
                // thread, and the "yhjf:" message with the uploaded URL is sent on the UI thread.
                // A failed upload sends nothing, and the keyboard is hidden without waiting for
                // the upload.
                if (path.size() > 0) {
                    // The upload blocks, so it runs on a worker thread; the message is sent on the
                    // UI thread.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            OSS oss = new utils().initOSS(IMActivity.this);
                            String filename = utils.getOSSObjectName("image.png");

                            if (new utils().upload_oss(filename, path.get(0), oss)) {
                                final String msg1 = "yhjf" + ":" + ossConfig.name + filename;
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        chatpanel.sendMessage(MessageInfoUtil.buildCustomMessage(msg1), false);
                                    }
                                });
                            }
                        }
                    }).start();
                    hideSoftInput();
                }
                break;
            case FLAG_LOCATION:
                String desc = intent.getStringExtra("location");
                String lat = intent.getStringExtra("lat");
                String lng = intent.getStringExtra("lng");
                // The location message is built by hand rather than through MessageInfoUtil. lat
                // and lng arrive as strings and are parsed with Double.valueOf. The message is
                // marked as the user's own, and "[位置]" is set as its extra text.
                TIMMessage message = new TIMMessage();
                TIMLocationElem timLocationElem = new TIMLocationElem();
                timLocationElem.setDesc(desc);
                timLocationElem.setLatitude(Double.valueOf(lat));
                timLocationElem.setLongitude(Double.valueOf(lng));
                message.addElement(timLocationElem);
                MessageInfo info = new MessageInfo();
                info.setMsgType(MessageInfo.MSG_TYPE_LOCATION);
                info.setExtra("[位置]");
                info.setMsgTime(System.currentTimeMillis());
                info.setFromUser(TIMManager.getInstance().getLoginUser());
                info.setSelf(true);
                info.setTIMMessage(message);
                chatpanel.sendMessage(info, false);
                hideSoftInput();
                break;
            case FLAG_IMAGE:
                List<String> imgPath = Matisse.obtainPathResult(intent);
                if (imgPath.size() > 0) {
                    String path1 = imgPath.get(0);
                    if (path1 != null) {
                        // The type is taken from the last four characters of the path. ".png" and
                        // ".jpg" are sent as images, ".mp4" as video with an extracted cover, and
                        // anything else shows "不支持的文件格式". For example, "a.jpeg" ends in "jpeg" and
                        // is refused.
                        String imgType = path1.substring(path1.length() - 4);
                        if (imgType.equals(".png") || imgType.equals(".jpg")) {
                            chatpanel.sendMessage(MessageInfoUtil.buildImageMessage(Uri.fromFile(new File(imgPath.get(0))), true), false);
                            hideSoftInput();
                        } else if (imgType.equals(".mp4")) {
                            TXVideoEditConstants.TXVideoInfo info2 = TXVideoInfoReader.getInstance().getVideoFileInfo(path1);
                            utils utils1 = new utils();
                            String coverPath = utils1.saveBitmap(info2.coverImage, System.currentTimeMillis() + ".png", this);
                            chatpanel.sendMessage(MessageInfoUtil.buildVideoMessage(coverPath, path1, info2.width, info2.height, info2.duration), false);
                            hideSoftInput();
                        } else {
                            showToast("不支持的文件格式");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Called by the message list for custom-drawn messages. Only the type of element 0 is
     * examined: Custom and Location add a view, and other types get nothing here. Custom data is
     * decoded with the platform default charset and split on ':'.
     */
    @Override
    public void onDraw(ICustomMessageViewGroup parent, MessageInfo messageInfo) {
        TIMMessage timMessage = messageInfo.getTIMMessage();
        //添加富文本消息
        switch (timMessage.getElement(0).getType()) {

            case Custom:
                TIMCustomElem timCustomElem = (TIMCustomElem) messageInfo.getTIMMessage().getElement(0);
                String str = new String(timCustomElem.getData());
                Logger.d(timMessage.toString());
                String[] strings = str.split(":");
                // An empty payload, or one made only of colons, splits into an empty array, so the
                // message gets no custom view.
                if (strings.length == 0) {
                    Log.d("调试", "自定义消息体为空或格式不对");
                    return;
                }
                //阅后即焚
                if (strings[0].equals("yhjf")) {
                    // The URL is taken from the raw string rather than from strings, so any colons
                    // inside the URL are kept.
                    String imgurl = str.replace("yhjf:", "");
                    View readview = LayoutInflater.from(this).inflate(R.layout.layout_im_msg_readclear, null);

                    // The read state is stored in the default MMKV under the message id. Once the
                    // id is present, the view shows the read state, is disabled and gets no click
                    // listener, so the image opens at most once per device.
                    if (MMKV.defaultMMKV().contains("" + timMessage.getMsgId())) {
                        readview.findViewById(R.id.liaotian_msg_readclear_image_notread).setVisibility(View.GONE);
                        readview.findViewById(R.id.liaotian_msg_readclear_image_read).setVisibility(View.VISIBLE);
                        readview.setEnabled(false);
                    } else {
                        readview.findViewById(R.id.liaotian_msg_readclear_image_notread).setVisibility(View.VISIBLE);
                        readview.findViewById(R.id.liaotian_msg_readclear_image_read).setVisibility(View.GONE);
                        readview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                photoDialogView dialog = new photoDialogView(IMActivity.this, imgurl);
                                dialog.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        readview.findViewById(R.id.liaotian_msg_readclear_image_notread).setVisibility(View.GONE);
                                        readview.findViewById(R.id.liaotian_msg_readclear_image_read).setVisibility(View.VISIBLE);
                                        // The message id is recorded only when the photo dialog is
                                        // dismissed; only then does the view switch to read and
                                        // become disabled.
                                        MMKV.defaultMMKV().putBoolean("" + timMessage.getMsgId(), true);
                                        readview.setEnabled(false);
                                    }
                                });
                                dialog.showPopupWindow();
                            }
                        });
                    }
                    parent.addMessageContentView(readview);
                } else if (strings[0].equals("redBag")) {
                    // A "redBag" payload needs at least an id. The third field, if present,
                    // becomes the text shown on the bag.
                    if (strings.length < 2) {
                        Log.d("调试", "自定义消息体为空或格式不对");
                        return;
                    }
                    String red_id = strings[1];
                    String content = null;
                    if (strings.length > 2) {
                        content = strings[2];
                    }
                    View redbagview = null;
                    boolean isself = false;
                    // Own messages use the right-hand layout and others the left-hand one.
                    // redbagview is reassigned, so its value is copied into v for the click
                    // listener to capture.
                    if (messageInfo.getTIMMessage().isSelf()) {
                        isself = true;
                        redbagview = LayoutInflater.from(this).inflate(R.layout.redbag_right_layout, null);
                        View v = redbagview;
                        redbagview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(BaseApplication.getInstance(), OpenHongbao.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("isgroup", isgroup);
                                intent.putExtra("red_id", red_id);
                                intent.putExtra("isself", messageInfo.getTIMMessage().isSelf());
                                // OpenHongbao returns under FLAG_REDBAG_UPDATE. Storing the tapped
                                // view lets onActivityResult redraw this bag alone.
                                startActivityForResult(intent, FLAG_REDBAG_UPDATE);
                                currentRedbagView = v;
                            }
                        });
                    } else {
                        redbagview = LayoutInflater.from(this).inflate(R.layout.redbag_left_layout, null);
                        View v = redbagview;
                        redbagview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {

                                Intent intent = new Intent(BaseApplication.getInstance(), OpenHongbao.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                intent.putExtra("isgroup", isgroup);
                                intent.putExtra("red_id", red_id);
                                intent.putExtra("isself", messageInfo.getTIMMessage().isSelf());
                                startActivityForResult(intent, FLAG_REDBAG_UPDATE);
                                currentRedbagView = v;
                            }
                        });
                    }
                    if (!TextUtils.isEmpty(content)) {
                        TextView redbag_desc = (TextView) redbagview.findViewById(R.id.redbag_layout_content);
                        redbag_desc.setText(content);
                    }
                    parent.addMessageContentView(redbagview);
                    // The status lookup runs on every draw of a red bag. It may answer from the
                    // cache or start a request, as described at setMessageStatus.
                    setMessageStatus(strings[1], content, isself, redbagview);
                } else {
                    // Any other custom payload with two or more elements is drawn as a mention
                    // message. Only the element-0 text is shown in the standard text layout, and
                    // the "account,name,groupId" elements are not drawn. A single-element payload
                    // that is neither "yhjf" nor "redBag" gets no view.
                    if (timMessage.getElementCount() >= 2) {
                        Logger.d("渲染@自定义消息");
                        TIMMessage message2 = messageInfo.getTIMMessage();
                        for (int a = 0; a < message2.getElementCount(); a++) {
                            TIMCustomElem timCustomElem2 = (TIMCustomElem) messageInfo.getTIMMessage().getElement(a);
                            if (a == 0) {
                                View view2 = LayoutInflater.from(this).inflate(R.layout.message_adapter_content_text, null);
                                TextView textView = view2.findViewById(R.id.msg_body_tv);
                                textView.setText(new String(timCustomElem2.getData()));
                                parent.addMessageContentView(view2);
                            }
                        }
                    }
                }
                break;
            case Location:
                TIMLocationElem element = (TIMLocationElem) messageInfo.getTIMMessage().getElement(0);
                View view = LayoutInflater.from(this).inflate(R.layout.layout_im_msg_location, null);
                ImageView mapView = view.findViewById(R.id.liaotian_msg_location_image);
                TextView desc = view.findViewById(R.id.liaotian_msg_location_text);
                desc.setText(element.getDesc());
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the location view opens the map with the element's coordinates
                        // and description.
                        openMap(element.getLatitude(), element.getLongitude(), element.getDesc());
                    }
                });
                parent.addMessageContentView(view);
                break;
        }
    }


}

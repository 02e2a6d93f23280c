/*
 * Shows the group-settings screen for the group whose ID arrives in the "peer" argument, and lets
 * the user change it. Group data comes from two sources: the app server (member list and the
 * invite-join flag) and the Tencent IM SDK (name, introduction, face URL, the user's own name card
 * and message option, and the user's role). The role fetch sets isOwner and isAdmin. Those flags,
 * together with the invite switch, decide which edits the click handlers allow. Changes go back
 * through server POSTs or SDK modify calls. Many of these refresh the screen by calling getInfo or
 * getData again. The pin-to-top setting is stored only on the device, in MMKV.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.oss.OSS;
import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.groupMembersListAdapter;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.MyImageEngine;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.ossConfig;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupAddOpt;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMGroupReceiveMessageOpt;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;
import com.tencent.mmkv.MMKV;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinGroupFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Grid of member avatars. It is filled in getData and never scrolls by itself, so the
     * enclosing layout does the scrolling.
     */
    private RecyclerView joinGroupinfoList;
    private LinearLayout joinGroupinfoPeopleCountPanel;
    private TextView joinGroupinfoPeopleCountText;
    private itemView join_groupinfo_qunmingcheng_text;
    private itemView join_groupinfo_qunmingcheng_manager;
    private itemView join_groupinfo_qunmingcheng_desc;
    private itemView join_groupinfo_myName;
    private SwitchCompat joinGroupinfoQunzhiding;
    private SwitchCompat joinGroupinfoQunmiandarao;
    private SwitchCompat joinGroupinfoQunyaoqing;
    private TextView joinGroupinfoQunexit;
    /**
     * Group ID read from the arguments. Every server request sends it as group_num, and every IM
     * SDK call uses it as the group ID.
     */
    private String peer;
    private groupMembersListAdapter adapter;
    private boolean isopen;
    /**
     * Last member-list response from getData, after entries with no account or no name and icon
     * have been removed in place.
     */
    private groupMembersModel groupMembersM;
    private RelativeLayout joinGroupinfoQuntouxiang;
    private ImageView join_groupinfo_quntouxiang_image;
    /**
     * Last server group-info response. Only its invite-join flag is read, in getInfo.
     */
    private groupInfoModel groupInfo;
    AppActionBar appActionBar;
    /**
     * Both role flags stay false until the SDK self-info callback in setInfoData sets one of them.
     * Until then, every owner/admin check in this class refuses the action. Neither flag is ever
     * set back to false.
     */
    private boolean isAdmin=false;
    private boolean isOwner=false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_joingroup, container, false);
        // An empty or missing group ID ends the host activity right away. No view is bound and no
        // request is sent, because every later call depends on this value.
        this.peer = this.getArguments().getString("peer");
        if (this.peer == null || this.peer.equals("")) {
            Objects.requireNonNull(getActivity()).finish();
            return view;
        }
        joinGroupinfoList = (RecyclerView) view.findViewById(R.id.join_groupinfo_list);
        joinGroupinfoPeopleCountPanel = (LinearLayout) view.findViewById(R.id.join_groupinfo_peopleCountPanel);
        joinGroupinfoPeopleCountText = (TextView) view.findViewById(R.id.join_groupinfo_peopleCountText);
        joinGroupinfoQuntouxiang =(RelativeLayout) view.findViewById(R.id.join_groupinfo_quntouxiang);
        join_groupinfo_qunmingcheng_text = (itemView) view.findViewById(R.id.join_groupinfo_qunmingcheng_text);
        join_groupinfo_qunmingcheng_manager = (itemView) view.findViewById(R.id.join_groupinfo_qunmingcheng_manager);
        join_groupinfo_qunmingcheng_desc = (itemView) view.findViewById(R.id.join_groupinfo_qunmingcheng_desc);
        join_groupinfo_myName = (itemView)view.findViewById(R.id.join_groupinfo_myName);
        joinGroupinfoQunzhiding = (SwitchCompat) view.findViewById(R.id.join_groupinfo_qunzhiding);
        joinGroupinfoQunmiandarao = (SwitchCompat) view.findViewById(R.id.join_groupinfo_qunmiandarao);
        joinGroupinfoQunyaoqing = (SwitchCompat) view.findViewById(R.id.join_groupinfo_qunyaoqing);
        joinGroupinfoQunexit = (TextView) view.findViewById(R.id.join_groupinfo_qunexit);
        join_groupinfo_quntouxiang_image = (ImageView)view.findViewById(R.id.join_groupinfo_quntouxiang_image);
        appActionBar = (AppActionBar)view.findViewById(R.id.join_groupinfo_appactionbar);
        // Listeners are attached before any data is loaded. Each switch listener ignores changes
        // that were not pressed, so the programmatic setChecked calls made when data arrives do
        // not send anything back.
        joinGroupinfoList.setNestedScrollingEnabled(false);
        regListener();
        // getData and getInfo only start asynchronous requests; their callbacks fill the views
        // later, in whatever order they return. initsetting reads local storage and runs
        // synchronously.
        this.getData();
        getInfo();
        initsetting();

        return view;
    }

    /**
     * Restores the pin-to-top switch from the MMKV string "group_top". That string holds JSON
     * shaped like {"group_top": {"<groupId>": true}}. If this group has no entry, getBoolean
     * throws, the catch swallows it, and the switch keeps its layout default. The same happens
     * with malformed JSON.
     */
    private void initsetting() {
        if (MMKV.defaultMMKV().contains("group_top")) {
            try {
                JSONObject jsonObject = new JSONObject(MMKV.defaultMMKV().getString("group_top",""));
                if(jsonObject.getJSONObject("group_top").getBoolean(peer)) {
                      joinGroupinfoQunzhiding.setChecked(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void regListener() {
        this.joinGroupinfoQunexit.setOnClickListener(this);
        this.join_groupinfo_qunmingcheng_text.setOnClickListener(JoinGroupFragment.this);
        this.join_groupinfo_qunmingcheng_manager.setOnClickListener(this);
        this.join_groupinfo_qunmingcheng_desc.setOnClickListener(this);
        this.join_groupinfo_myName.setOnClickListener(this);
        this.joinGroupinfoQuntouxiang.setOnClickListener(this);
        // The "view all members" panel opens the full member list for the same group by passing
        // the group ID on in a new Bundle.
        this.joinGroupinfoPeopleCountPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle1 = new Bundle();
                bundle1.putString("peer", peer);

                GroupMembersFragment groupMembersFragment = new GroupMembersFragment();
                groupMembersFragment.setArguments(bundle1);
                start(groupMembersFragment);
            }
        });
        // Saves pin-to-top per group in the same MMKV JSON that initsetting reads. If "group_top"
        // already exists, it is parsed, this group's key is added or overwritten, and the whole
        // string is written back, so other groups' entries are kept. Otherwise a fresh
        // {"group_top": {peer: isChecked}} is created.
        this.joinGroupinfoQunzhiding.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isPressed is true only for a change the user made by touch. Calls to setChecked
                // from code are skipped here, so no write-back happens while the screen is being
                // filled.
                if (!buttonView.isPressed())
                    return;
                try {
                    if (MMKV.defaultMMKV().contains("group_top")) {
                        JSONObject jsonObject = new JSONObject(MMKV.defaultMMKV().getString("group_top",""));
                        JSONObject jsonObject1 = jsonObject.getJSONObject("group_top");
                        jsonObject1.put(peer,isChecked);
                        jsonObject.put("group_top",jsonObject1);
                        MMKV.defaultMMKV().putString("group_top",jsonObject.toString());
                    } else {
                        JSONObject jsonObject = new JSONObject();
                        JSONObject jsonObject1 = new JSONObject();
                        jsonObject1.put(peer,isChecked);
                        jsonObject.put("group_top",jsonObject1);
                        MMKV.defaultMMKV().putString("group_top",jsonObject.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Do-not-disturb switch. Checked means messages are received without notification;
        // unchecked means received with notification. The change is sent through the IM SDK for
        // the logged-in member only.
        this.joinGroupinfoQunmiandarao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;
                if (isChecked) {
                    setGroupMsgNotifi(TIMGroupReceiveMessageOpt.ReceiveNotNotify);
                } else {
                    setGroupMsgNotifi(TIMGroupReceiveMessageOpt.ReceiveAndNotify);
                }
            }
        });
        // Switch that lets ordinary members invite others. Only the owner or an admin may change
        // it.
        this.joinGroupinfoQunyaoqing.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!buttonView.isPressed())
                    return;

                if (!isAdmin && !isOwner) {
                    JoinGroupFragment.this.showToast(getString(R.string.group_not_permission));
                    // Refused changes are undone by flipping the switch back. This call is not a
                    // press, so the isPressed guard above keeps it from running this listener's
                    // logic again.
                    buttonView.setChecked(!isChecked);
                    return;
                }
                // The server flag is sent as 1 when the switch is checked and 2 when unchecked.
                // getInfo treats 1 as checked and any other value as unchecked.
                if (isChecked) {
                    setGroupInviteJoin(1);
                } else {
                    setGroupInviteJoin(2);
                }
            }
        });
    }

    /**
     * Loads the first page of members from the app server and rebuilds the avatar grid from
     * scratch. It runs on creation and again after each change to the invite setting. Each run
     * makes a new adapter and a new footer.
     */
    private void getData() {
        // The tag ties the request to this fragment, so the HTTP client can find or cancel it by
        // tag.
        PostR.Post("/api/group/getGroupMembers")
                .tag(this)
                .params("group_num", this.peer)
                .params("page", "1")
                .params("type", "2")
                .execute(new JsonConvert<groupMembersModel>() {
                    @Override
                    public void onStart(Request<groupMembersModel, ? extends Request> request) {
                        super.onStart(request);
                        JoinGroupFragment.this.showLoading();
                    }

                    @Override
                    public void onError(Response<groupMembersModel> response) {
                        super.onError(response);
                        JoinGroupFragment.this.dismissLoading();
                    }

                    @Override
                    public void onSuccess(Response<groupMembersModel> response) {
                        JoinGroupFragment.this.dismissLoading();
                        groupMembersM = response.body();
                        // A code of 0 marks success. Any other code shows the server's msg and
                        // leaves the grid unchanged.
                        if (groupMembersM.getCode() == 0) {
                            // Filters the list in place. After a removal, i is decremented so the
                            // element that slid into slot i is checked next. For example, with [A,
                            // "", B], the empty account is removed at i=1, i drops to 0, the loop
                            // raises it back to 1, and B is examined.
                            for (int i = 0; i < groupMembersM.getData().size(); i++) {
                                if(groupMembersM.getData().get(i).getMember_Account().equals("")) {
                                    groupMembersM.getData().remove(i);
                                    i--;
                                    continue;
                                }
                                // A member with a non-empty account is still dropped when both the
                                // name and the icon are null. If either one is present, the member
                                // is kept.
                                if(groupMembersM.getData().get(i).getUser_name() == null &&
                                        groupMembersM.getData().get(i).getUser_icon() == null) {
                                    groupMembersM.getData().remove(i);
                                    i--;
                                }
                            }
                            // With more than ten members left, the grid gets a new list holding
                            // only the first nine. Nine avatars plus the footer tile fill exactly
                            // two rows of the five-column grid. With ten or fewer, the full list
                            // is shown and the panel stays hidden.
                            if (groupMembersM.getData().size() > 10) {
                                List<groupMembersModel.DataBean> dataBeans = new ArrayList<>();
                                for (int i = 0; i < 9; i++) {
                                    dataBeans.add(groupMembersM.getData().get(i));
                                }
                                groupMembersModel groupMembersM1 = new groupMembersModel();
                                groupMembersM1.setData(dataBeans);
                                adapter = new groupMembersListAdapter(R.layout.layout_groupmemberslist_item, getContext(), groupMembersM1.getData());

                            } else {
                                adapter = new groupMembersListAdapter(R.layout.layout_groupmemberslist_item, getContext(), groupMembersM.getData());
                            }
                            // The footer tile starts member invitation. It is added to whichever
                            // adapter was chosen above.
                            View footerView =
                                    LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.memberlist_footer, null);
                            adapter.addFooterView(footerView);
                            footerView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // When the invite switch is on, any member may open the
                                    // multi-select picker. When it is off, only the owner or an
                                    // admin may. The picker receives this fragment's own
                                    // arguments, so it gets the same group ID. Request code 2 is
                                    // matched in onFragmentResult.
                                    if (joinGroupinfoQunyaoqing.isChecked()) {
                                        SelectPeopleFragment_multi selectPeopleFragment_multi = new SelectPeopleFragment_multi();
                                        selectPeopleFragment_multi.setArguments(getArguments());
                                        startForResult(selectPeopleFragment_multi, 2);
                                    } else {
                                        if (isOwner || isAdmin) {
                                            SelectPeopleFragment_multi selectPeopleFragment_multi = new SelectPeopleFragment_multi();
                                            selectPeopleFragment_multi.setArguments(getArguments());
                                            startForResult(selectPeopleFragment_multi, 2);
                                        }else {
                                            showToast("没有权限邀请成员");
                                        }
                                    }
                                }
                            });
                            joinGroupinfoList.setAdapter(adapter);
                            // Five avatar columns, laid out vertically.
                            joinGroupinfoList.setLayoutManager(new GridLayoutManager(getContext(), 5, GridLayoutManager.VERTICAL, false));
                            // Uses the filtered size, so the "view all" panel appears only when
                            // the grid is showing a truncated list.
                            if (groupMembersM.getData().size() > 10) {
                                joinGroupinfoPeopleCountPanel.setVisibility(View.VISIBLE);
                            }
                            joinGroupinfoPeopleCountText.setText("查看全部群成员");
                        } else {
                            JoinGroupFragment.this.showToast(groupMembersM.getMsg());
                        }
                    }
                });
    }

    /**
     * Sends the new invite-join flag to the server and shows the server's msg. It then reloads the
     * member list, whether or not the msg could be parsed.
     */
    private void setGroupInviteJoin(int invite_join) {
        PostR.Post("/api/group/setGroupInviteJoin")
                .params("group_num", "" + this.peer)
                .params("invite_join", String.valueOf(invite_join))
                .execute(new StringConvert() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        String body = response.body();
                        try {
                            JSONObject jsonObject = new JSONObject(body);
                            JoinGroupFragment.this.showToast(jsonObject.getString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs after every response that reaches onSuccess, including a response
                        // body that is not JSON.
                        JoinGroupFragment.this.getData();
                    }
                });

    }

    /**
     * Fills the header and rows from the first element of the SDK group-info list; getInfo asks
     * for exactly one ID. The name card and message option come from the self-info argument. The
     * role flags come from a separate getSelfInfo request started here, so they may be set before
     * or after the views are filled.
     */
    private void setInfoData(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults, TIMGroupSelfInfo timGroupSelfInfo) {
        TIMGroupManager.getInstance().getSelfInfo(this.peer, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                // Any role other than the two matched below leaves both flags as they were.
                int role = timGroupSelfInfo.getRole();
                switch (role) {
                    // group owner
                    case 400:
                        JoinGroupFragment.this.isOwner = true;
                    break;
                    // group admin
                    case 300:
                        JoinGroupFragment.this.isAdmin = true;
                    break;

                }
            }
        });

        // Glide loads the face URL into the avatar image. It uses the application context, so the
        // load does not follow this fragment's lifecycle.
        final String facepath = timGroupDetailInfoResults.get(0).getFaceUrl();
        Glide.with(BaseApplication.getInstance()).load(facepath).into(join_groupinfo_quntouxiang_image);
        appActionBar.setTitle_text("群ID："+timGroupDetailInfoResults.get(0).getGroupId());
        join_groupinfo_qunmingcheng_text.setDesc(timGroupDetailInfoResults.get(0).getGroupName());
        join_groupinfo_qunmingcheng_desc.setDesc(timGroupDetailInfoResults.get(0).getGroupIntroduction());
        join_groupinfo_myName.setDesc(timGroupSelfInfo.getNameCard());
        // Sets the do-not-disturb switch to match the stored option. Any other option leaves the
        // switch as it is.
        if (timGroupSelfInfo.getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveAndNotify) {
            joinGroupinfoQunmiandarao.setChecked(false);
        } else if (timGroupSelfInfo.getRecvOpt() == TIMGroupReceiveMessageOpt.ReceiveNotNotify) {
            joinGroupinfoQunmiandarao.setChecked(true);
        }
    }

    /**
     * Refreshes the group settings from both sources. The server request sets the invite switch.
     * Separately, the SDK group-info request is chained to a self-info request, and both results
     * are handed to setInfoData. The server and SDK branches run independently, so neither waits
     * for the other.
     */
    private void getInfo() {
        PostR.Post("/api/group/getGroupInfo")
                .params("group_num", this.peer)
                .execute(new JsonConvert<groupInfoModel>() {
                    @Override
                    public void onSuccess(Response<groupInfoModel> response) {
                        JoinGroupFragment.this.groupInfo = response.body();
                        if (JoinGroupFragment.this.groupInfo.getCode() == 0) {
                            // The invite switch is set in code here, so its listener returns early
                            // on the isPressed check and nothing is sent back.
                            if (JoinGroupFragment.this.groupInfo.getData().getGroup_invite_join() == 1) {
                                JoinGroupFragment.this.joinGroupinfoQunyaoqing.setChecked(true);
                            } else {
                                JoinGroupFragment.this.joinGroupinfoQunyaoqing.setChecked(false);
                            }
                        } else {
                            JoinGroupFragment.this.showToast(JoinGroupFragment.this.groupInfo.getMsg());
                        }
                    }
                });
        final ArrayList<String> peers = new ArrayList<>();
        peers.add(this.peer);

        // Requests detail for the one group ID in the list. The result list is read only at index
        // 0 in setInfoData.
        TIMGroupManager.getInstance().getGroupInfo(peers, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                JoinGroupFragment.this.showToast(s);
            }

            @Override
            public void onSuccess(final List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

                // Self info is fetched only after the group info succeeds. Both results are then
                // passed together, so setInfoData has everything it needs in one call.
                TIMGroupManager.getInstance().getSelfInfo(JoinGroupFragment.this.peer, new TIMValueCallBack<TIMGroupSelfInfo>() {
                    @Override
                    public void onError(int i, String s) {
                        showToast(s);
                    }

                    @Override
                    public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                        setInfoData(timGroupDetailInfoResults, timGroupSelfInfo);
                    }
                });
            }
        });

    }

    /**
     * Changes only the logged-in user's own receive option for this group. On success, getInfo
     * reloads everything so the switch reflects the stored value. On failure, the SDK message is
     * shown and the switch keeps the user's change.
     */
    private void setGroupMsgNotifi(TIMGroupReceiveMessageOpt opt) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(this.peer, TIMManager.getInstance().getLoginUser());
        param.setReceiveMessageOpt(opt);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.getInfo();
            }
        });

    }

    /**
     * Sets the group's join option through the SDK and then reloads with getInfo. The group ID is
     * a parameter, not read from peer.
     */
    private void setAddOption(TIMGroupAddOpt opt, String id) {
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(id);
        param.setAddOption(opt);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.getInfo();
            }
        });

    }

    /**
     * The upload runs on a worker thread, and the result is handled on the UI thread. If the
     * fragment is no longer attached when the upload finishes, the result is dropped.
     */
    private void setFaceUrl(final String path,final String peer) {
        // Work starts on a new thread because the OSS client setup and upload run synchronously
        // here. Only the resulting boolean and the object name cross to the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The object name is generated once and reused below to build the face URL, so the
                // group points at the object that was just uploaded.
                final String name = utils.getOSSObjectName("image.png");
                final OSS oss = new utils<>().initOSS(getContext());
                final boolean isok = new utils<>().upload_oss(name,path,oss);
                // getActivity is read only after the upload finishes, because the fragment may
                // have been detached in the meantime.
                final Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isok) {
                            TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(peer);
                            // The new face URL is ossConfig.name followed by the generated object
                            // name. The avatar image on screen is not reloaded here; only a
                            // success toast is shown.
                            param.setFaceUrl(ossConfig.name+name);
                            TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
                                @Override
                                public void onError(int i, String s) {
                                    showToast(s);
                                }

                                @Override
                                public void onSuccess() {
                                    showToast("修改群头像成功");
                                }
                            });
                        } else {
                            showToast("上传失败，请重试");
                        }
                    }
                });

            }
        }).start();

    }

    /**
     * Sets the group notification text through the SDK for the given group ID. It shows the SDK
     * error or a success toast and does not refresh any view.
     */
    private void setNotification(String message, String id) {
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(id);
        param.setNotification(message);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                showToast("修改群公告成功");
            }
        });
    }

    /**
     * Saves a new introduction through the SDK. The introduction row is updated only on success,
     * so the row always shows the value the SDK accepted.
     */
    private void setIntroduction(final String Introduction, String id) {
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(id);
        param.setIntroduction(Introduction);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.showToast("修改群简介成功");
                JoinGroupFragment.this.join_groupinfo_qunmingcheng_desc.setDesc(Introduction);
            }
        });

    }

    /**
     * Same pattern as setIntroduction, for the group name row.
     */
    private void setGroupName(final String name, String id) {
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(id);
        param.setGroupName(name);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.showToast("修改群名称成功");
                JoinGroupFragment.this.join_groupinfo_qunmingcheng_text.setDesc(name);
            }
        });

    }

    /**
     * Asks for camera and storage permission, then opens the Matisse picker. RxPermissions emits
     * true only when every requested permission is granted, so a single denial shows the
     * no-permission toast instead.
     */
    private void selectimage() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .request(Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        // The picker allows one JPEG or PNG, including one taken with the camera.
                        // Its result comes back through onActivityResult with request code 5.
                        if (aBoolean) {
                            Matisse.from(JoinGroupFragment.this)
                                    .choose(EnumSet.of(MimeType.JPEG, MimeType.PNG))
                                    .imageEngine(new MyImageEngine())
                                    .maxSelectable(1)
                                    .capture(true)
                                    .theme(R.style.Matisse_Zhihu)
                                    .captureStrategy(new CaptureStrategy(false,BaseApplication.getInstance().getPackageName()))
                                    .forResult(5);   //自定义回调码
                        } else {
                            showToast(getString(R.string.nopermission));
                        }
                    }
                });
    }

    /**
     * Handles the rows registered in regListener. Avatar, name, management and introduction edits
     * all require the owner or admin role. Exit and the personal name card are open to every
     * member.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.join_groupinfo_quntouxiang:

                if (!isAdmin&&!isOwner) {
                    showToast(getString(R.string.group_not_permission));
                    return;
                }
                selectimage();
            break;
            case R.id.join_groupinfo_qunexit:
                // A single non-cancelable dialog serves two purposes. The owner is offered to
                // dissolve the group through the server; everyone else is offered to quit through
                // the SDK. Because of the break inside the owner branch, the quit message and
                // button are never applied for the owner.
                AlertDialog.Builder builder = new AlertDialog.Builder(this.getContext());
                builder.setCancelable(false);
                builder.setNegativeButton("点错了", null);
                builder.setTitle("注意");
                if (isOwner) {
                    builder.setMessage("是否永久解散群聊？");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                                dissolveGroup();
                        }
                    });
                    builder.show();
                    break;
                }
                builder.setMessage("是否退出群聊？");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        exitGroup();
                    }
                });
                builder.show();
                break;
            case R.id.join_groupinfo_qunmingcheng_text:

                if (!isAdmin&&!isOwner) {
                    showToast(getString(R.string.group_not_permission));

                    return;
                }
                // The edit dialog starts with the name currently shown in the row. Confirming
                // sends the edited text to setGroupName.
                final dialogEdittextView nameedittextView = new dialogEdittextView(getContext(), 15);
                nameedittextView.msetText(join_groupinfo_qunmingcheng_text.getDesc());
                AlertDialog.Builder builder2 = new AlertDialog.Builder(getContext());
                builder2.setTitle("修改群名称");
                builder2.setCancelable(false);
                builder2.setView(nameedittextView);
                builder2.setNegativeButton("取消", null);
                builder2.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinGroupFragment.this.setGroupName(nameedittextView.mgetText(), peer);
                    }
                });
                builder2.show();
                break;
            case R.id.join_groupinfo_qunmingcheng_manager:
                if (!isAdmin&&!isOwner) {
                    showToast(getString(R.string.group_not_permission));
                    return;
                }
                groupManageFragment instancs = groupManageFragment.getInstancs(peer);
                // The management screen is started only when findChildFragment finds no existing
                // groupManageFragment, which keeps a second copy from being pushed.
                if (findChildFragment(com.example.xinxinxiangyue.Fragment.GroupFragment.groupManageFragment.class)==null) {
                    this.start(instancs);
                }

                break;
            case R.id.join_groupinfo_qunmingcheng_desc:
                if (!isAdmin&&!isOwner) {
                    showToast(getString(R.string.group_not_permission));
                    return;
                }
                final dialogEdittextView edittextView = new dialogEdittextView(getContext(), 80);
                edittextView.msetText(join_groupinfo_qunmingcheng_desc.getDesc());
                AlertDialog.Builder builder3 = new AlertDialog.Builder(getContext());
                builder3.setTitle("修改群简介");
                builder3.setCancelable(false);
                builder3.setView(edittextView);
                builder3.setNegativeButton("取消", null);
                builder3.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        JoinGroupFragment.this.setIntroduction(edittextView.mgetText(), peer);
                    }
                });
                builder3.show();
                break;
            // No role check here: every member may set their own name card, and the text starts
            // from the one currently shown.
            case R.id.join_groupinfo_myName:
                final dialogEdittextView cardedittextView = new dialogEdittextView(getContext(), 15);
                cardedittextView.msetText(join_groupinfo_myName.getDesc());

                final AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                builder1.setTitle("修改群名片");
                builder1.setCancelable(false);
                builder1.setView(cardedittextView);
                builder1.setNegativeButton("取消", null);
                builder1.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setGroupCard(cardedittextView.mgetText());
                    }
                });
                builder1.show();
                break;
        }
    }

    /**
     * Sets the logged-in user's name card in this group through the SDK. The name card row is not
     * updated here; it changes only when getInfo runs again.
     */
    private void setGroupCard(String nameCard) {
        TIMGroupManager.ModifyMemberInfoParam paramexit = new TIMGroupManager.ModifyMemberInfoParam(peer, TIMManager.getInstance().getLoginUser());
        paramexit.setNameCard(nameCard);
        TIMGroupManager.getInstance().modifyMemberInfo(paramexit, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.showToast("修改成功");
            }
        });
    }
    /**
     * Quits the group through the SDK. On success it shows a toast with the group ID and finishes
     * the host activity when baseactivity is set. On error it only shows the SDK message.
     */
    private void exitGroup() {
        TIMGroupManager.getInstance().quitGroup(JoinGroupFragment.this.peer, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                JoinGroupFragment.this.showToast(s);
            }

            @Override
            public void onSuccess() {
                JoinGroupFragment.this.showToast("已退出群" + JoinGroupFragment.this.peer);
                if (baseactivity != null) {
                    baseactivity.finish();
                }
            }
        });

    }

    /**
     * Deletes the group directly through the SDK. The owner's dissolve path in onClick calls
     * dissolveGroup, not this method.
     */
    @Deprecated
    private void delGroup() {
        TIMGroupManager.getInstance().deleteGroup(peer, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
                if (baseactivity != null) {
                    baseactivity.finish();
                }
            }
        });
    }

    /**
     * Dissolves the group through the app server with a blocking POST on a new thread. A null
     * response shows the network error and stops. Code 0 finishes the host activity; any other
     * code shows the server's msg. A body that is not JSON is only logged.
     */
    private void dissolveGroup() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String,String> postParams = new HashMap<>();
                postParams.put("group_num",peer);
                // Constant.hosturl is joined with the endpoint path directly, so the path must
                // start with a slash, as it does.
                String response = utils.poststring(Constant.hosturl+"/api/group/dissolveGroup",postParams);
                if (response == null) {
                    showNetworkError();
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("code");
                    if (code == 0) {
                        if (baseactivity != null) {
                            baseactivity.finish();
                        }
                    }else {
                        showToast(jsonObject.getString("msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Invites the users picked in the selector. It repeats the footer's permission rule: the
     * open-invite switch, or the owner or admin role. The picked IDs are joined by
     * utils.spliceString and sent as user_id_cards. The server's msg is shown on the UI thread
     * through post.
     */
    private void inviteGroupMember(final ArrayList<String> list) {
        if (joinGroupinfoQunyaoqing.isChecked() || isOwner||isAdmin) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String,String> postParams = new HashMap<>();
                    postParams.put("group_num",peer);
                    postParams.put("user_id_cards",utils.spliceString(list));
                    final String response = utils.poststring(Constant.hosturl+"/api/group/inviteUserJoinGroup",postParams);
                    // A null response means the POST got no body back; the network error is shown
                    // and nothing is parsed.
                    if (response == null) {
                        showNetworkError();
                        return;
                    }
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                showToast(jsonObject.getString("msg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }
            }).start();
        } else {
            showToast(getString(R.string.group_not_permission));
        }
    }


    /**
     * Receives the picker result started from the member grid footer. Request code 2 carries the
     * chosen IDs under "people". A null Bundle, for example when the picker closes without a
     * result, is ignored.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if (requestCode == 2) {
            ArrayList<String> people = data.getStringArrayList("people");
            inviteGroupMember(people);
        }
    }

    /**
     * Receives the Matisse result started in selectimage with request code 5. The picker allows
     * only one item, so index 0 is the chosen image. Its path goes through utils.corpimage, and
     * the returned path is uploaded as the new group face.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null)
            return;
        if(requestCode==5) {
            List<String> selected = Matisse.obtainPathResult(data);
            setFaceUrl(utils.corpimage(selected.get(0)), peer);
        }
    }

}

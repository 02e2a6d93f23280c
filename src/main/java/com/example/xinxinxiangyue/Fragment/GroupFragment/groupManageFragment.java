/*
 * Drives a group-management screen: it shows the group's join mode, membership requirement and
 * whole-group silence state, and turns taps on its rows into server or IM SDK changes. Data
 * arrives two ways. The base class's group-info callbacks fill the rows and the switch. Each row
 * opens a child fragment with startForResult under a fixed request code, and onFragmentResult
 * sends the returned selection to the matching handler. HTTP handlers block on a new Thread, then
 * hand the response to post before parsing it, showing toasts or refreshing. IM SDK calls report
 * errors only as toasts.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.example.xinxinxiangyue.widget.itemView;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class groupManageFragment extends BaseGroupFragment implements View.OnClickListener {


    private itemView mAllJyGroupmanage;
    private itemView mJyListGroupmanage;
    private itemView mSetJyGroupmanage;
    private itemView mSetmembersRemarkGroupmanage;
    private itemView mSetjoinHjGroupmanage;
    private itemView mSetjoinFsGroupmanage;
    private itemView mSetmanagerGroupmanage;
    private itemView mGrouptranslateGroupmanage;

    AppActionBar appActionBar;
    /**
     * Filled only by OnGetGroupInfo, then read by setInfoData, by setgroup for the group number,
     * and passed as the "info" argument to the join-mode and membership child fragments.
     */
    groupInfoModel groupInfo;
    /**
     * Mirrors whole-group silence: set from the IM SDK result and flipped by the "all silenced"
     * row or by a direct touch.
     */
    private SwitchCompat groupmanage_jy_switch;

    public groupManageFragment() {
    }

    /**
     * Building the argument with "" + peer stores the text "null" when peer is null, so onCreate
     * always reads back a non-null string.
     */
    public static groupManageFragment getInstancs(String peer) {
        groupManageFragment fragment = new groupManageFragment();
        Bundle args = new Bundle();
        args.putString("peer", "" + peer);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the no-argument constructor has no arguments, so setPeer is
        // skipped and the peer keeps whatever value the base class holds.
        if (getArguments() != null) {
            setPeer(getArguments().getString("peer"));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_manage, container, false);
        // initView must run before getGroupInfoByIMSDK, because that lookup's result is written
        // into groupmanage_jy_switch, which initView assigns.
        initView(view);
        getGroupInfoByIMSDK();
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable @org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Info is requested here once the activity exists; setUserVisibleHint requests it again
        // each time the fragment becomes visible, so changes made in child screens show when the
        // user returns.
        getGroupInfo();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            getGroupInfo();
        }
    }

    private void initView(View view) {

        mSetmanagerGroupmanage = (itemView) view.findViewById(R.id.groupmanage_setmanager);
        mSetmanagerGroupmanage.setOnClickListener(this);
        mSetjoinFsGroupmanage = (itemView) view.findViewById(R.id.groupmanage_setjoin_fs);
        mSetjoinFsGroupmanage.setOnClickListener(this);
        mSetjoinHjGroupmanage = (itemView) view.findViewById(R.id.groupmanage_setjoin_hj);
        mSetjoinHjGroupmanage.setOnClickListener(this);
        mSetmembersRemarkGroupmanage = (itemView) view.findViewById(R.id.groupmanage_setmembers_remark);
        mSetmembersRemarkGroupmanage.setOnClickListener(this);
        mSetJyGroupmanage = (itemView) view.findViewById(R.id.groupmanage_set_jy);
        mSetJyGroupmanage.setOnClickListener(this);
        mJyListGroupmanage = (itemView) view.findViewById(R.id.groupmanage_jy_list);
        mJyListGroupmanage.setOnClickListener(this);
        mAllJyGroupmanage = (itemView) view.findViewById(R.id.groupmanage_all_jy);
        mAllJyGroupmanage.setOnClickListener(this);
        mGrouptranslateGroupmanage = (itemView) view.findViewById(R.id.groupmanage_grouptranslate);
        mGrouptranslateGroupmanage.setOnClickListener(this);
        appActionBar = (AppActionBar) view.findViewById(R.id.groupmanage_appactionbar);
        // The action bar's left button pops this fragment off the stack.
        appActionBar.setOnLeftClickListener((backView) -> {
            pop();
        });
        groupmanage_jy_switch=(SwitchCompat)view.findViewById(R.id.groupmanage_jy_switch);
        groupmanage_jy_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // setChecked in OnGetGroupInfoByIMSDK and toggle in onClick both fire this
                // listener with the switch not pressed. Returning then means only a direct touch
                // on the switch sends setSilenceAll: the SDK state is not echoed back, and a row
                // tap sends only once.
                if(!buttonView.isPressed()){
                    return;
                }
                setSilenceAll(isChecked,getPeer());
            }
        });
    }

    /**
     * Join types 1, 2 and 3 each get their own label; any other value leaves the row's description
     * as it was. A group_vip of "0" shows the all-memberships label, and any other id is appended
     * after "v", so "3" shows as the label ending in "v3".
     */
    private void setInfoData() {
        int type = groupInfo.getData().getGroup_join_type();
        if (type == 1) {
            mSetjoinFsGroupmanage.setDesc("需要验证");
        } else if (type == 2) {
            mSetjoinFsGroupmanage.setDesc("自由加入");
        } else if (type == 3) {
            mSetjoinFsGroupmanage.setDesc("密码加入");
        }
        String vip_id = groupInfo.getData().getGroup_vip();
        if (vip_id.equals("0")) {
            mSetjoinHjGroupmanage.setDesc("全部会籍");
        } else {
            mSetjoinHjGroupmanage.setDesc("入群会籍v" + vip_id);
        }

    }

    @Override
    public void OnGetGroupInfo(groupInfoModel info) {
        super.OnGetGroupInfo(info);
        // The model is stored before setInfoData runs, because setInfoData reads the field rather
        // than the argument.
        this.groupInfo = info;
        setInfoData();
    }

    @Override
    public void OnGetGroupInfoByIMSDK(List<TIMGroupDetailInfoResult> list) {
        super.OnGetGroupInfoByIMSDK(list);
        // Only the first result is inspected, and the switch is only ever set to checked here; an
        // unsilenced group leaves it in its current state.
        if(list.get(0).isSilenceAll()){
            groupmanage_jy_switch.setChecked(true);
        }
    }

    /**
     * Sets one member's silence through the IM SDK for the group from getPeer. peers holds a
     * single member account. time goes to setSilence unchanged: case 5 passes minutes times 60,
     * and case 6 passes 0. A failure shows the SDK message; success does nothing and triggers no
     * refresh.
     */
    private void setMembersSilence(int time,String peers) {
        TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(getPeer(), peers);
        param.setSilence(time);
        TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess() {
            }
        });
    }

    private void setSilenceAll(boolean silence,String peers){
        // The peers argument is used as the group id; both callers pass getPeer().
        TIMGroupManagerExt.ModifyGroupInfoParam param = new TIMGroupManagerExt.ModifyGroupInfoParam(peers);
        param.setSilenceAll(silence);
        TIMGroupManagerExt.getInstance().modifyGroupInfo(param, new TIMCallBack() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }
            @Override
            public void onSuccess() {
            }
        });
    }

    /**
     * Makes the group's admins match list, the accounts chosen in the manager picker. The member
     * list is fetched with type "2" off the main thread, then parsed inside post. Owner entries
     * are dropped. A Member whose account is in list gets role type 300, and an Admin whose
     * account is not in list gets role type 200. Example: list [a, b] with owner o, member a,
     * admins b and c gives o skipped, a set to 300, c set to 200, b untouched.
     */
    private void setgroupmanage(ArrayList<String> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("group_num", getPeer());
                map.put("type", "2");
                String result = utils.poststring(Constant.hosturl + "/api/group/getGroupMembers", map);
                post(new Runnable() {
                    @Override
                    public void run() {
                        utils act = new utils<groupMembersModel>();
                        // utils is created raw and its parse result cast, so the groupMembersModel
                        // type holds only through this cast.
                        groupMembersModel model = (groupMembersModel) act.parseJson(result, groupMembersModel.class);
                        // A null parse result, which this code treats as a failed request, shows
                        // the network error and changes no roles.
                        if (model == null) {
                            showNetworkError();
                            return;
                        }
                        // A non-zero code shows the server's msg and leaves every role as it is.
                        if (model.getCode() != 0) {
                            showToast(model.getMsg());
                            return;
                        }
                        for (int i = 0; i < model.getData().size(); i++) {
                            if (model.getData().get(i).getRole().equals("Owner")) {
                                // The decrement re-examines index i, which now holds the element
                                // that followed the removed owner; without it, a member directly
                                // after an owner would be skipped.
                                model.getData().remove(i);
                                i--;
                            }
                        }
                        // Each role change is a separate async SDK call with its own error toast.
                        // The loop neither waits for the calls nor refreshes group info
                        // afterwards.
                        for (int k = 0; k < model.getData().size(); k++) {
                            if (model.getData().get(k).getRole().equals("Member")) {

                                if (list.contains(model.getData().get(k).getMember_Account())) {
                                    TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(getPeer(), model.getData().get(k).getMember_Account());
                                    param.setRoleType(300);
                                    TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                                        @Override
                                        public void onError(int i, String s) {
                                            showToast(s);
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                            }
                            if (model.getData().get(k).getRole().equals("Admin")) {
                                if (!list.contains(model.getData().get(k).getMember_Account())) {
                                    TIMGroupManagerExt.ModifyMemberInfoParam param = new TIMGroupManagerExt.ModifyMemberInfoParam(getPeer(), model.getData().get(k).getMember_Account());
                                    param.setRoleType(200);
                                    TIMGroupManagerExt.getInstance().modifyMemberInfo(param, new TIMCallBack() {
                                        @Override
                                        public void onError(int i, String s) {
                                            showToast(s);
                                        }

                                        @Override
                                        public void onSuccess() {
                                        }
                                    });
                                }
                            }
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Sends the membership ids chosen in GroupShipFragment, joined by utils.spliceString, as
     * vip_id. The group number comes from groupInfo rather than getPeer, so it needs
     * OnGetGroupInfo to have run.
     */
    private void setgroup(ArrayList<String> list) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String content = utils.spliceString(list);
                HashMap<String, String> map = new HashMap<>();
                map.put("group_num", groupInfo.getData().getGroup_num());
                map.put("vip_id", content);
                String result = utils.poststring(Constant.hosturl + "/api/group/setGroupMembership", map);
                post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject object = new JSONObject(result);
                            showToast(object.getString("msg"));
                        } catch (Exception e) {
                            e.printStackTrace();
                            // If the response is not JSON with a "msg" field, the method returns
                            // before getGroupInfo, so the rows keep their old values.
                            return;
                        }
                        getGroupInfo();
                    }
                });
            }
        }).start();
    }

    private void setjoinfs(int type) {
        // Type 3 needs a password, so a dialog collects it before the request is sent; every other
        // type is sent at once without a pswd field.
        if (type == 3) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
            dialogEdittextView edittextView = new dialogEdittextView(getContext(), 12);
            builder.setMessage("请输入加群密码");
            builder.setView(edittextView);
            builder.setNegativeButton("取消", null);
            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    String pswd = edittextView.mgetText();
                    // An empty or null entry shows a toast and calls setjoinfs again, which builds
                    // and shows a fresh dialog; this repeats until the user enters text or
                    // cancels.
                    if (pswd == null || pswd.equals("")) {
                        showToast("请输入正确的密码");
                        setjoinfs(type);
                    } else {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                HashMap<String, String> map = new HashMap<>();
                                map.put("group_num", getPeer());
                                // The type and password are sent as strings. The password is
                                // whatever text the dialog returned, trimmed or not as mgetText
                                // delivers it.
                                map.put("type", "" + type);
                                map.put("pswd", "" + pswd);
                                String result = utils.poststring(Constant.hosturl + "/api/group/setJoinGroupType", map);
                                post(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            JSONObject object = new JSONObject(result);
                                            showToast(object.getString("msg"));
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Unlike setgroup, group info is refreshed here even when
                                        // the response could not be parsed.
                                        getGroupInfo();
                                    }
                                });
                            }
                        }).start();
                    }

                }
            });
            builder.show();
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("group_num", getPeer());
                    map.put("type", "" + type);
                    // Same endpoint as the password branch, but without the pswd field.
                    String result = utils.poststring(Constant.hosturl + "/api/group/setJoinGroupType", map);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                JSONObject object = new JSONObject(result);
                                showToast(object.getString("msg"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            getGroupInfo();
                        }
                    });
                }
            }).start();
        }
    }

    /**
     * Request codes match the startForResult calls in onClick: 1 is the manager picker, 2 join
     * mode, 4 membership, 5 members to silence, and 6 the silence list. Results for other codes,
     * such as 3 and 7, reach only the super call. A null bundle returns early, so each case may
     * assume data is present.
     */
    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
        super.onFragmentResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 1:
                setgroupmanage(data.getStringArrayList("members"));
                break;
            case 2:
                int type = data.getInt("mode");
                setjoinfs(type);
                break;
            case 4:
                setgroup(data.getStringArrayList("list"));
                break;
            case 5:
                // The selection is captured now; the dialog below applies it only after the user
                // confirms a duration.
                ArrayList<String> jylist = data.getStringArrayList("members");
                AlertDialog.Builder builder1 = new AlertDialog.Builder(getContext());
                dialogEdittextView edittextView1 = new dialogEdittextView(getContext(), 10);
                // A numeric keyboard limits typing, but the text is still parsed and checked on
                // confirm.
                edittextView1.setinpyttype(InputType.TYPE_CLASS_NUMBER);
                edittextView1.msetHint("单位分钟");
                builder1.setTitle("输入禁言时长");
                builder1.setView(edittextView1);
                builder1.setNegativeButton("取消", null);
                builder1.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        int time;
                        try {
                            // A blank entry or a number outside int range throws here, and the
                            // dialog closes without silencing anyone.
                            time = Integer.valueOf(edittextView1.mgetText());
                        } catch (NumberFormatException e) {
                            // empty or out-of-range input
                            return;
                        }
                        // Minutes become seconds for setSilence, so an entry of 5 silences each
                        // selected account for 300 and sends one SDK call per account.
                        for(int j = 0 ; j < jylist.size(); j++) {
                            setMembersSilence(time * 60, jylist.get(j));
                        }
                    }
                });
                builder1.show();
                break;
            case 6:
                ArrayList<String> unjylist = data.getStringArrayList("members");
                // Every account returned from the silence list is unsilenced by passing 0; no
                // refresh follows.
                for (String peers : unjylist) {
                    setMembersSilence(0, peers);
                }
                break;
        }
    }

    @Override
    public void onClick(View view) {
        // Each branch that opens a child fragment first checks findChildFragment and starts one
        // only if no instance of that class is found, so repeated taps do not stack copies. The
        // code passed to startForResult decides which case in onFragmentResult handles the reply.
        switch (view.getId()) {
            case R.id.groupmanage_grouptranslate:
                // Transfer is offered only when isOwner is true; anyone else gets a toast and
                // nothing opens.
                if(isOwner()) {
                    GroupTranslateFragment translateFragment = new GroupTranslateFragment();
                    Bundle argm = new Bundle();
                    argm.putString("peer", "" + getPeer());
                    translateFragment.setArguments(argm);
                    if (findChildFragment(GroupTranslateFragment.class) == null) {
                        startForResult(translateFragment, 7);
                    }
                }else {
                    showToast("只有群主才能转让群");
                }
                break;
            case R.id.groupmanage_all_jy:
                // toggle fires the listener while the switch is not pressed, so the listener
                // returns, and this line sends the new state exactly once.
                groupmanage_jy_switch.toggle();
                setSilenceAll(groupmanage_jy_switch.isChecked(), getPeer());
                break;
            case R.id.groupmanage_jy_list:
                SilenceListFragment listFragment = new SilenceListFragment();
                Bundle args = new Bundle();
                args.putString("peer", getPeer());
                listFragment.setArguments(args);
                if (findChildFragment(SilenceListFragment.class) == null) {
                    startForResult(listFragment, 6);
                }
                break;
            case R.id.groupmanage_set_jy:
                SelectPeopleFragment_search peopleFragment_search = new SelectPeopleFragment_search();
                Bundle bundle = new Bundle();
                // Type 1 opens the picker for silencing, with its reply handled under code 5; the
                // manager branch uses type 2 and code 1 with the search hidden.
                bundle.putInt("type", 1);
                bundle.putString("peer", getPeer());
                peopleFragment_search.setArguments(bundle);
                if (findChildFragment(SelectPeopleFragment_search.class) == null) {
                    startForResult(peopleFragment_search, 5);
                }
                break;
            case R.id.groupmanage_setjoin_fs:
                JoinModeFragment modeFragment = new JoinModeFragment();
                Bundle argm = new Bundle();
                // The join-mode screen receives the whole stored model, and its reply comes back
                // as the "mode" int under code 2.
                argm.putSerializable("info", groupInfo);
                modeFragment.setArguments(argm);
                if (findChildFragment(JoinModeFragment.class) == null) {
                    startForResult(modeFragment, 2);
                }
                break;
            case R.id.groupmanage_setjoin_hj:
                GroupShipFragment shipFragment = new GroupShipFragment();
                Bundle arg = new Bundle();
                // The membership screen also receives the stored model, and its reply comes back
                // as the "list" array under code 4.
                arg.putSerializable("info", groupInfo);
                shipFragment.setArguments(arg);
                if (findChildFragment(GroupShipFragment.class) == null) {
                    startForResult(shipFragment, 4);
                }
                break;
            case R.id.groupmanage_setmanager://设置群管理员
                // Like transfer, setting admins is open only to the owner; the selection then goes
                // to setgroupmanage through code 1.
                if(isOwner()) {
                    SelectPeopleFragment_search peopleFragment = new SelectPeopleFragment_search();
                    Bundle bundle2 = new Bundle();
                    bundle2.putInt("type", 2);
                    bundle2.putString("peer", getPeer());
                    bundle2.putBoolean("showSearch",false);
                    peopleFragment.setArguments(bundle2);
                    if (findChildFragment(SelectPeopleFragment_search.class) == null) {
                        startForResult(peopleFragment, 1);
                    }
                }else {
                    showToast("只有群主才能设置管理员");
                }
                break;
            case R.id.groupmanage_setmembers_remark://设置群成员备注
                MembersRemarkFragment membersRemarkFragment = new MembersRemarkFragment();
                Bundle bundle3 = new Bundle();
                bundle3.putString("peer", "" + getPeer());
                membersRemarkFragment.setArguments(bundle3);
                if (findChildFragment(MembersRemarkFragment.class) == null) {
                    // Code 3 has no case in onFragmentResult, so any result from the remark screen
                    // is not acted on here.
                    startForResult(membersRemarkFragment, 3);
                }
                break;
        }
    }
}

/*
 * Shows the public profile of a chat group the user has not joined and lets them try to join it.
 * The group id arrives in the "peer" argument. The Tencent IM SDK is asked first for the name, id,
 * member count and creation time. Only when that succeeds are two backend endpoints called, one
 * for the owner/admin list and one for the group settings. Those settings, kept in groupInfo, gate
 * the join button: a click fetches the current user, checks the group's allowed VIP levels, then
 * joins by invitation request, password or IM application depending on the join type.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.groupMemberListRoleAdapter;
import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMCallBack;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NoJoinGroupFragment extends BaseFragment implements View.OnClickListener {


    private ImageView notjoinGroupBg;
    private TextView notjoinGroupName;
    private TextView notjoinGroupGroupID;
    private TextView notjoinGroupAdminCount;
    private TextView notjoinGroupCreateTime;
    private TextView notjoinGroupLocation;
    private Button notjoinGroupJoinBtn;
    private RecyclerView notjoin_group_adminListRecyclerView;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    AppActionBar appActionBar;
    /**
     * Group id taken from the "peer" argument; used both as the IM group id and as the backend
     * group_num parameter.
     */
    String peer;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_notjoin_group, container, false);
        notjoinGroupBg = v.findViewById(R.id.notjoin_group_bg);
        appActionBar = v.findViewById(R.id.notjoin_group_back);
        notjoinGroupName = v.findViewById(R.id.notjoin_group_name);
        notjoinGroupGroupID = v.findViewById(R.id.notjoin_group_groupID);
        notjoinGroupAdminCount = v.findViewById(R.id.notjoin_group_adminCount);
        notjoinGroupCreateTime = v.findViewById(R.id.notjoin_group_createTime);
        notjoinGroupLocation = v.findViewById(R.id.notjoin_group_location);
        notjoinGroupJoinBtn = v.findViewById(R.id.notjoin_group_joinBtn);
        notjoin_group_adminListRecyclerView = v.findViewById(R.id.notjoin_group_adminListRecyclerView);
        notjoinGroupJoinBtn.setOnClickListener(this);
        // A fragment created without arguments fails here with a NullPointerException, and a
        // missing "peer" key leaves peer null.
        peer = getArguments().getString("peer");
        getGroupPublicInfo();
        return v;
    }

    private void getGroupPublicInfo(){
        List<String> groups = new ArrayList<>();
        groups.add(peer);
        // On error only the SDK description is shown; the backend requests below are then never
        // started, so groupInfo stays null and the join button does nothing.
        TIMGroupManager.getInstance().getGroupInfo(groups, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

                // Only one id was requested, so the single result is read from index 0.
                notjoinGroupName.setText(timGroupDetailInfoResults.get(0).getGroupName());
                // Renders as "群组ID <id> （<member count>）", for example a group with 25 members
                // ends in "（25）".
                notjoinGroupGroupID.setText("群组ID " + timGroupDetailInfoResults.get(0).getGroupId() +
                        " （" + timGroupDetailInfoResults.get(0).getMemberNum() + "）");
                // The creation time is treated as seconds and multiplied by 1000L for the
                // millisecond-based formatter; the L suffix makes the multiplication long
                // arithmetic.
                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
                notjoinGroupCreateTime.setText("创建时间：" +
                        dateFormat.format(timGroupDetailInfoResults.get(0).getCreateTime() * 1000L));

                // Both backend calls start only after the IM lookup succeeds; they run
                // independently and either may finish first.
                getmanagergroupnember();
                getgroupinfo();
            }
        });

    }

    /**
     * Backend settings for this group: null until getgroupinfo succeeds with code 0, and set back
     * to null on any other code. onClick ignores the join button while it is null, and joingroup
     * reads the allowed VIP levels and the join type from it.
     */
    groupInfoModel groupInfo;
    private void getgroupinfo(){

        PostRequest<groupInfoModel> postRequest = PostR.Post("/api/group/getGroupInfo");
        // Tagging with the fragment lets OkGo cancel this request by that tag.
        postRequest.tag(this);
        postRequest.params("group_num",peer);
        postRequest.execute(new JsonConvert<groupInfoModel>() {
            @Override
            public void onStart(Request<groupInfoModel, ? extends Request> request) {
                super.onStart(request);
                showLoading();
            }

            @Override
            public void onError(Response<groupInfoModel> response) {
                super.onError(response);
                showNetworkError();
                dismissLoading();
            }

            @Override
            public void onSuccess(Response<groupInfoModel> response) {
                dismissLoading();
                groupInfo = response.body();
                // Code 0 means success; any other code shows the server message and clears
                // groupInfo, so joining stays blocked.
                if (groupInfo.getCode() != 0) {
                    showToast(groupInfo.getMsg());
                    groupInfo = null;
                } else {
                    notjoinGroupLocation.setText("创建地点：" + groupInfo.getData().getGroup_address());
                }
            }
        });
    }
    //群主和管理员
    private void getmanagergroupnember(){

        PostRequest<groupMembersModel> postRequest = PostR.Post("/api/group/getGroupMembers");
        postRequest.tag(this);
        postRequest.params("group_num",peer);
        postRequest.params("type","1");
        postRequest.execute(new JsonConvert<groupMembersModel>() {

            @Override
            public void onSuccess(Response<groupMembersModel> response) {
                groupMembersModel model = response.body();
                if (model.getCode() == 0){
                    // The label gets the list size appended, for example three entries give
                    // "群主/管理员3"; the entries are laid out in a horizontal RecyclerView.
                    notjoinGroupAdminCount.setText("群主/管理员" + model.getData().size());
                    LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                    layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                    groupMemberListRoleAdapter roleAdapter = new groupMemberListRoleAdapter(R.layout.layout_groupmembers,getContext(),model.getData());
                    notjoin_group_adminListRecyclerView.setLayoutManager(layoutManager);
                    notjoin_group_adminListRecyclerView.setAdapter(roleAdapter);
                }else {
                    showToast(model.getMsg());
                }

            }
        });

    }

    /**
     * Sends the typed password and parses the raw JSON reply. Its msg is shown and the join button
     * is disabled only when code is 0; a missing code counts as -1 and leaves the button enabled.
     * A missing msg throws JSONException, which is logged and also skips the disable step.
     */
    private void passwdJoin(String passwd){
        PostRequest<String> postRequest = PostR.Post("/api/group/pswdJoinGroup");
        postRequest.params("group_num",peer);
        postRequest.params("pswd",passwd);
        postRequest.execute(new StringConvert(){
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String data = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    showToast(jsonObject.getString("msg"));
                    if (jsonObject.optInt("code", -1) == 0) notjoinGroupJoinBtn.setEnabled(false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Posts the given id string as user_id_cards for this group and shows the server's msg; the
     * reply's code is not checked here.
     */
    private void setuserJoinGroup(String ids){
        PostRequest<String> postRequest = PostR.Post("/api/group/inviteUserJoinGroup");
        postRequest.params("group_num",peer);
        postRequest.params("user_id_cards",ids);
        postRequest.execute(new StringConvert() {
            @Override
            public void onSuccess(Response<String> response) {
                super.onSuccess(response);
                String data = response.body();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    showToast(jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    private void joingroup(){
        // The request carries no user parameter; it fetches the profile of whoever is logged in.
        PostRequest<userinfoModel> postRequest = PostR.Post("/api/member/getUserInfo").tag(this);

        postRequest.execute(new JsonConvert<userinfoModel>() {
            @Override
            public void onSuccess(Response<userinfoModel> response) {
                userinfoModel userinfoModel = response.body();
                if (userinfoModel.getCode() != 0){
                    showToast(userinfoModel.getMsg());
                }else {
                    // Any matching level in the group's list allows joining
                    boolean can = false;
                    // group_vip is a comma-separated list. Entry 0 admits everyone, and entries 1,
                    // 2, 3 and 5 admit users whose user_vip is 2, 3, 4 and 5; any other entry
                    // admits no one. Example: "1,3" with user_vip 4 misses on 1 and matches on 3,
                    // so can becomes true.
                    String[] s = groupInfo.getData().getGroup_vip().split(",");
                    for (String s1 : s) {
                        switch (s1) {
                            case "0":
                                can = true;
                                break;
                            case "1":
                                if (userinfoModel.getData().getUser_vip() == 2) can = true;
                                break;
                            case "2":
                                if (userinfoModel.getData().getUser_vip() == 3) can = true;
                                break;
                            case "3":
                                if (userinfoModel.getData().getUser_vip() == 4) can = true;
                                break;
                            case "5":
                                if (userinfoModel.getData().getUser_vip() == 5) can = true;
                                break;
                        }
                    }
                    // Join type 2 sends a request for the logged-in IM user, type 3 asks for a
                    // password, and any other type applies through the IM SDK.
                    if (can){
                        if (groupInfo.getData().getGroup_join_type() == 2){
                            //申请加入群
                            setuserJoinGroup(TIMManager.getInstance().getLoginUser());
                            // The toast and the disabled button come right after the request is
                            // posted, before the server replies.
                            showToast("已发送申请");
                            notjoinGroupJoinBtn.setEnabled(false);
                        }else if (groupInfo.getData().getGroup_join_type() == 3){
                            //输入密码加群
                            dialogEdittextView editText = new dialogEdittextView(getContext(),12);
                            editText.setinpyttype(16);

                            // Cancelling the dialog does nothing; confirming passes the text to
                            // passwdJoin, whose reply decides whether the button is disabled.
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("密码验证");
                            builder.setView(editText);
                            builder.setNegativeButton("取消",null);
                            builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    String password = editText.mgetText();
                                    passwdJoin(password);
                                    // This toast appears at once, independent of the password
                                    // check's result.
                                    showToast("已发送申请");
                                }
                            });
                            builder.show();
                        }else {
                            //审核加群
                            TIMGroupManager.getInstance().applyJoinGroup(peer, "", new TIMCallBack() {
                                // The application is sent with an empty reason; the button is
                                // disabled only when the SDK reports success.
                                @Override
                                public void onError(int i, String s) {
                                    showToast(s);
                                }

                                @Override
                                public void onSuccess() {
                                    showToast("已发送申请");
                                    notjoinGroupJoinBtn.setEnabled(false);
                                }
                            });
                        }
                    }else {
                        // Prefixes each entry with V for the message, so "1,3" is shown as
                        // "该群需要[V1, V3]用户才能加入".
                        for (int i = 0; i < s.length;i++){
                            s[i] = "V" + s[i];
                        }
                        showToast("该群需要" + Arrays.toString(s) + "用户才能加入");
                    }
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.notjoin_group_joinBtn) {
            // Clicks are ignored until groupInfo is loaded, because joingroup dereferences it.
            if (groupInfo == null) return;
            joingroup();
        }
    }
}

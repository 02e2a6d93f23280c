/*
 * Shared base for the group screens: it loads one group's details, tells whether the current user
 * owns that group, and filters member lists by a keyword. getGroupInfo starts two independent
 * asynchronous calls, one to the app server and one to the IM SDK's self-info lookup, so their
 * callbacks can arrive in either order. Server results reach subclasses through the overridable
 * OnGetGroupInfo hook, and IM SDK group details through OnGetGroupInfoByIMSDK. Both fetch methods
 * read the peer field, so setPeer has to be called before either of them.
 */
package com.example.xinxinxiangyue.Fragment.GroupFragment;

import com.example.xinxinxiangyue.base.BaseFragment;
import com.example.xinxinxiangyue.bean.groupInfoModel;
import com.example.xinxinxiangyue.bean.groupMembersModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupDetailInfoResult;
import com.tencent.imsdk.ext.group.TIMGroupManagerExt;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseGroupFragment extends BaseFragment {
    /**
     * Starts false and is only ever switched to true by the self-info callback in getGroupInfo, so
     * reading it before that callback returns gives false even for the owner.
     */
    private boolean isOwner = false;
    public boolean isOwner() {
        return isOwner;
    }

    /**
     * Group id sent as group_num to the server and used as the IM SDK group id.
     */
    private String peer;
    public String getPeer() {
        return peer;
    }
    public void setPeer(String peer) {
        this.peer = peer;
    }

    /**
     * Empty hook that subclasses override; it is called only when the server reply has code 0.
     */
    public void OnGetGroupInfo(groupInfoModel groupInfoModel) {

    }


    /**
     * Empty hook that subclasses override; it receives the IM SDK result list for the single id in
     * peer.
     */
    public void OnGetGroupInfoByIMSDK(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {

    }


    /**
     * The server request is tagged with this fragment, and its loading indicator is shown on start
     * and dismissed on both error and success.
     */
    public void getGroupInfo() {
        PostR.Post("/api/group/getGroupInfo")
                .tag(this)
                .params("group_num" ,peer)
                .execute(new JsonConvert<groupInfoModel>() {
                    @Override
                    public void onStart(Request<groupInfoModel, ? extends Request> request) {
                        super.onStart(request);
                        showLoading();
                    }

                    @Override
                    public void onError(Response<groupInfoModel> response) {
                        super.onError(response);
                        dismissLoading();
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<groupInfoModel> response) {
                        dismissLoading();
                        groupInfoModel groupInfoModel = response.body();
                        // A code of 0 means success; any other code shows the server message as a
                        // toast and leaves the hook uncalled.
                        if (groupInfoModel.getCode() == 0) {
                            OnGetGroupInfo(groupInfoModel);
                        } else {
                            showToast(groupInfoModel.getMsg());
                        }
                    }
                });

        TIMGroupManagerExt.getInstance().getSelfInfo(peer, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int code, String desc) {
                showToast(desc);
                // If the user's own membership cannot be read, the screen closes after showing the
                // SDK's error text.
                pop();
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                // role 400 is the group owner
                if (timGroupSelfInfo.getRole() == 400) {
                    isOwner = true;
                }
            }
        });

    }

    /**
     * Builds a new model holding only the matching members, leaving code and message unset, and
     * keeps the input order. A match is a case-sensitive substring hit on the account, the user
     * name or the name card. For example, key "ab" keeps a member with account "x1" and user name
     * "abc".
     */
    public groupMembersModel getSearchContent(groupMembersModel content,String key) {
        ArrayList<groupMembersModel.DataBean> beans = new ArrayList<>();
        groupMembersModel result = new groupMembersModel();
        for (int i=0;i<content.getData().size();i++){
            String account = content.getData().get(i).getMember_Account();
            String username = content.getData().get(i).getUser_name();
            String remake = content.getData().get(i).getNameCard();
            // A member with any of the three fields null is skipped entirely, even when another
            // field would match.
            if(account != null && username != null && remake != null){
                // The else-if chain adds each member at most once, even when several fields
                // contain the key.
                if (account.contains(key)){
                    beans.add(content.getData().get(i));
                }else if (username.contains(key)){
                    beans.add(content.getData().get(i));
                }else if (remake.contains(key)){
                    beans.add(content.getData().get(i));
                }
            }


        }

        result.setData(beans);
        return result;
    }
    /**
     * The IM SDK takes a list of ids, so peer is wrapped in a one-element list and the result list
     * corresponds to that one group.
     */
    public void getGroupInfoByIMSDK() {
        List<String> group_ids = new ArrayList<>();
        group_ids.add(peer);
        TIMGroupManager.getInstance().getGroupInfo(group_ids, new TIMValueCallBack<List<TIMGroupDetailInfoResult>>() {
            @Override
            public void onError(int i, String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(List<TIMGroupDetailInfoResult> timGroupDetailInfoResults) {
                OnGetGroupInfoByIMSDK(timGroupDetailInfoResults);
            }
        });
    }

}

/*
 * Searches users and groups with one keyword and lists each result set; tapping a row opens a chat
 * with that user or group. Either the search button or the keyboard action key triggers search
 * when the box is non-empty, hiding the keyboard first. search sends two independent posts with
 * the same key and page size. Each success builds its own list with a new adapter and makes the
 * shared results container visible. Only the user request drives the loading indicator.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.search_grouplistAdapter;
import com.example.xinxinxiangyue.adapter.search_userlistAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.search_groupModel;
import com.example.xinxinxiangyue.bean.search_userModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;

public class searchActivity extends BaseActivity {


    private EditText searchSearchbox;
    private LinearLayout searchUserMore;
    private RecyclerView searchUserList;
    private LinearLayout searchGroupMore;
    private RecyclerView searchGroupList;
    private TextView search_searchbtn;
    private LinearLayout search_content;

    /**
     * Page numbers sent with the user and group searches; pagenum is the page size, 20 rows per
     * request.
     */
    int userpage=1;
    int grouppage=1;
    int pagenum=20;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        initView(savedInstanceState);
        registerListener();



    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        searchSearchbox = findViewById(R.id.search_searchbox);
        searchUserMore = findViewById(R.id.search_userMore);
        searchUserList = findViewById(R.id.search_userList);
        searchGroupMore = findViewById(R.id.search_groupMore);
        searchGroupList = findViewById(R.id.search_GroupList);
        search_searchbtn = findViewById(R.id.search_searchbtn);
        search_content = findViewById(R.id.search_content);
    }

    @Override
    protected void registerListener() {

        search_searchbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty is true only for zero length, so text made of spaces still
                // starts a search.
                if (!TextUtils.isEmpty(searchSearchbox.getText().toString())) {

                    hideinputmether(searchSearchbox);
                    search(searchSearchbox.getText().toString());
                }

            }
        });

        // search when the keyboard action key is pressed in the search box
        searchSearchbox.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Soft keyboards usually pass a null event, while a hardware Enter produces a down
                // and an up event. Matching only the down event keeps one press from searching
                // twice.
                if ((event == null || event.getAction() == KeyEvent.ACTION_DOWN)
                        && !TextUtils.isEmpty(searchSearchbox.getText().toString())) {
                    hideinputmether(searchSearchbox);

                    search(searchSearchbox.getText().toString());
                    // Consumed, so the editor does not follow up with an Enter key that searches again.
                    return true;
                }
                // Returning false leaves the action to the editor's default handling when nothing
                // was searched.
                return false;
            }
        });



    }

    /**
     * Sends both requests at once; their responses can arrive in either order, and either one
     * makes the results container visible.
     */
    private void search(String key){
        PostR.Post("/api/search/searchUser").tag(this)
                .params("key",key)
                .params("page",userpage)
                .params("pagenum",pagenum)
                .execute(new JsonConvert<search_userModel>() {
                    @Override
                    public void onStart(Request<search_userModel, ? extends Request> request) {
                        super.onStart(request);
                        // The user request alone shows the loading indicator and dismisses it on
                        // error or success; the group request does not touch it.
                        showLoading();

                    }

                    @Override
                    public void onError(Response<search_userModel> response) {
                        super.onError(response);
                        dismissLoading();
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<search_userModel> response) {
                        dismissLoading();
                        search_userModel userModel = response.body();
                        if(userModel.getCode()==0){
                            search_content.setVisibility(View.VISIBLE);

                            // A new adapter is made for every search, so results replace the
                            // previous list rather than being appended to it.
                            search_userlistAdapter userlistAdapter = new search_userlistAdapter(R.layout.layout_people_list_recent,userModel.getData(),searchActivity.this);
                            // An empty result gets a no-data footer so the list area is not blank.
                            if(userModel.getData().size()==0){
                                View footerView = LayoutInflater.from(searchActivity.this).inflate(R.layout.notdatafooter,null,false);
                                userlistAdapter.addFooterView(footerView);
                            }
                            searchUserList.setLayoutManager(new LinearLayoutManager(searchActivity.this));
                            searchUserList.setAdapter(userlistAdapter);
                            userlistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    ChatInfo chatInfo = new ChatInfo();
                                    chatInfo.setType(TIMConversationType.C2C);
                                    // The tapped position is looked up in the adapter's own data,
                                    // and that user's user_id_card becomes the one-to-one chat id.
                                    chatInfo.setId(userlistAdapter.getData().get(position).getUser_id_card());
                                    toIm(chatInfo);
                                }
                            });
                        }else {
                            showToast(userModel.getMsg());
                        }


                    }
                });
        // The group search runs alongside the user search and has no loading indicator of its own.
        PostR.Post("/api/search/searchGroup").tag(this)
                .params("key",key)
                .params("page",grouppage)
                .params("pagenum",pagenum)
                .execute(new JsonConvert<search_groupModel>() {
                    @Override
                    public void onStart(Request<search_groupModel, ? extends Request> request) {
                        super.onStart(request);
                    }

                    @Override
                    public void onError(Response<search_groupModel> response) {
                        super.onError(response);
                        showNetworkError();
                    }

                    @Override
                    public void onSuccess(Response<search_groupModel> response) {
                        search_groupModel userModel = response.body();
                        // A non-zero code toasts the server message and leaves the group list as
                        // it was.
                        if(userModel.getCode()==0){
                            search_content.setVisibility(View.VISIBLE);
                            search_grouplistAdapter grouplistAdapter = new search_grouplistAdapter(R.layout.layout_group_list,userModel.getData(),searchActivity.this);
                            if(userModel.getData().size()==0){
                                View footerView = LayoutInflater.from(searchActivity.this).inflate(R.layout.notdatafooter,null,false);
                                grouplistAdapter.addFooterView(footerView);
                            }

                            searchGroupList.setLayoutManager(new LinearLayoutManager(searchActivity.this));
                            searchGroupList.setAdapter(grouplistAdapter);
                            grouplistAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    ChatInfo chatInfo = new ChatInfo();
                                    chatInfo.setType(TIMConversationType.Group);
                                    // The tapped group's id is used as the chat id with the Group
                                    // conversation type.
                                    chatInfo.setId(grouplistAdapter.getData().get(position).getGroupId());
                                    toIm(chatInfo);
                                }
                            });
                        }else {
                            showToast(userModel.getMsg());
                        }
                    }
                });
    }
}

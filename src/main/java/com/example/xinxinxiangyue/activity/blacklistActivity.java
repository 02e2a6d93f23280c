/*
 * Shows the user's blacklist as a paged list with pull-to-refresh and load-more, and lets an entry
 * be removed. getlist fetches each page on a new thread and hands it to handler as a Message whose
 * what is 1 to replace the list or 2 to append to it. handler does the parsing and view updates on
 * the main thread. The page field tracks the last page requested: it is reset to 1 on refresh,
 * stepped up on load-more and stepped back when a load-more request gets no response. Removing an
 * entry posts to deFriend and then reloads page 1.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.blacklistAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.blocklistMode;
import com.example.xinxinxiangyue.utils.utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;

import org.json.JSONObject;

public class blacklistActivity extends BaseActivity {
    private RecyclerView mRecyclerViewBlacklist;
    private SmartRefreshLayout mSmartRefreshLayoutBlacklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blacklist);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        registerListener();
        getlist(page, 1);
    }

    /**
     * Shared by the refresh and load-more listeners and by getlist's failure path; starts at 1 for
     * the first load in onCreate.
     */
    int page = 1;

    @Override
    protected void initView(Bundle savedInstanceState) {
        mRecyclerViewBlacklist = findViewById(R.id.blacklist_RecyclerView);
        mSmartRefreshLayoutBlacklist = findViewById(R.id.blacklist_SmartRefreshLayout);
    }

    @Override
    protected void registerListener() {
        mSmartRefreshLayoutBlacklist.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                getlist(page, 1);
            }
        });
        mSmartRefreshLayoutBlacklist.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                getlist(page, 2);
            }
        });
    }

    /**
     * Stays null until the first successful refresh; case 2 uses that to tell whether there is a
     * list to append to.
     */
    blacklistAdapter adapter;
    /**
     * Holds the data of the last refresh. Load-more appends into its list, which is the list the
     * adapter shows, and the remove click reads user ids from it by position.
     */
    blocklistMode blocklist;

    // what == 1: refresh result, what == 2: load-more result
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    mSmartRefreshLayoutBlacklist.finishRefresh();
                    blocklist = new utils<blocklistMode>().parseJson(msg.obj + "", blocklistMode.class);
                    if (blocklist.getCode() != 0) {
                        showToast(blocklist.getMsg());
                        return;
                    }
                    // Each refresh builds a new adapter and layout manager, so the list shows only
                    // page 1's items again.
                    adapter = new blacklistAdapter(R.layout.blacklist_item, blocklist.getData(), blacklistActivity.this);
                    mRecyclerViewBlacklist.setAdapter(adapter);
                    mRecyclerViewBlacklist.setLayoutManager(new LinearLayoutManager(blacklistActivity.this));
                    adapter.setRecoveryClick(new blacklistAdapter.onRecoveryClick() {
                        @Override
                        public void onClick(View View, int pos) {
                            // pos indexes the same list the adapter shows, so entries appended by
                            // load-more resolve correctly too.
                            cancelBlacklist(blocklist.getData().get(pos).getUser_id_card());
                        }
                    });
                    break;
                case 2:
                    mSmartRefreshLayoutBlacklist.finishLoadMore();
                    if (adapter == null) {
                        // No list has loaded yet, so load from page 1 instead of appending.
                        page = 1;
                        getlist(page, 1);
                        return;
                    }
                    blocklistMode blocklistMode = new utils<blocklistMode>().parseJson(msg.obj + "", blocklistMode.class);
                    if (blocklistMode.getCode() != 0) {
                        showToast(blocklistMode.getMsg());
                        return;
                    }
                    // An empty page only shows the no-more-data toast; nothing is appended.
                    if (blocklistMode.getData().size() == 0) {
                        showToast(getString(R.string.notMoreData));
                    }
                    for (int i = 0; i < blocklistMode.getData().size(); i++) {
                        blocklist.getData().add(blocklistMode.getData().get(i));
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Posts to_uid with black_status 0 to deFriend. With no response it returns silently; any
     * parsed response has its msg toasted and reloads page 1 on the UI thread, whatever its code.
     */
    private void cancelBlacklist(String touid) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("to_uid", touid);
                map.put("black_status", "0");
                String ret = utils.poststring(Constant.hosturl + "/api/user/deFriend", map);
                if (ret == null) {
                    return;
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            JSONObject jsonObject = new JSONObject(ret);
                            showToast(jsonObject.getString("msg"));
                            page = 1;
                            getlist(page, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * The page parameter shadows the field, so the failure path uses blacklistActivity.this.page
     * to change the field. When a load-more gets no response, the spinner is stopped and page is
     * stepped back: a failed load of page 3 leaves page at 2, so the next load-more asks for page
     * 3 again.
     */
    private void getlist(int page, int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> map = new HashMap<>();
                map.put("page", page + "");
                String ret = utils.poststring(Constant.hosturl + "/api/user/black", map);
                if (ret == null) {
                    showNetworkError();
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (what == 2) {
                                mSmartRefreshLayoutBlacklist.finishLoadMore();
                                blacklistActivity.this.page--;
                            } else {
                                mSmartRefreshLayoutBlacklist.finishRefresh();
                            }
                        }
                    });
                    return;
                }

                // A response is passed to handleMessage with what as the mode and the raw body as
                // obj.
                Message message = new Message();
                message.what = what;
                message.obj = ret;
                handler.sendMessage(message);
            }
        }).start();
    }

}

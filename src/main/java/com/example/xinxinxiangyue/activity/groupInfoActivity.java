/*
 * Shows a group's detail screen by asking the IM SDK for the signed-in user's own membership info
 * in the group named by the "peer" extra. The screen finishes before any lookup if that extra is
 * missing or empty. Otherwise `init` picks the content from the callback: success loads the
 * joined-group fragment into the frame layout, the 10007 error loads the not-joined fragment, and
 * any other error shows the SDK message and closes. Both fragments receive the same "peer" value
 * as an argument.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.example.xinxinxiangyue.Fragment.GroupFragment.JoinGroupFragment;
import com.example.xinxinxiangyue.Fragment.GroupFragment.NoJoinGroupFragment;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.tencent.imsdk.TIMGroupManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.ext.group.TIMGroupSelfInfo;

public class groupInfoActivity extends BaseActivity {


    FrameLayout groupInfo_frameLayout;
    /**
     * Group identifier read from the "peer" extra; it is passed to the SDK lookup and forwarded to
     * whichever fragment is loaded.
     */
    String peer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        initView(savedInstanceState);
        registerListener();
        Intent mIntent = getIntent();
        peer = mIntent.getStringExtra("peer");
        // Guards `init`, so the SDK call never runs without a group identifier.
        if (peer == null || peer.equals("")) {
            finish();
            return;
        }
        init();

    }

    private void init() {
        TIMGroupManager.getInstance().getSelfInfo(peer, new TIMValueCallBack<TIMGroupSelfInfo>() {
            @Override
            public void onError(int i, String s) {
                if (i == 10007) {   //错误码10007时显示未加入群组页面
                    Bundle bundle = new Bundle();
                    bundle.putString("peer", peer);
                    final NoJoinGroupFragment noJoinGroupFragment = new NoJoinGroupFragment();
                    noJoinGroupFragment.setArguments(bundle);
                    // Loads the fragment only when no fragment of that class is already present,
                    // so repeated lookups do not stack a second copy.
                    if(findFragment(NoJoinGroupFragment.class) == null) {
                        loadRootFragment(R.id.groupInfo_frameLayout, noJoinGroupFragment);
                    }
                } else {
                    // Shows the SDK's error text and closes the screen.
                    showToast(s);
                    finish();
                }
            }

            @Override
            public void onSuccess(TIMGroupSelfInfo timGroupSelfInfo) {
                Bundle bundle = new Bundle();
                bundle.putString("peer", peer);
                final JoinGroupFragment joinGroupFragment = new JoinGroupFragment();
                joinGroupFragment.setArguments(bundle);
                // Same guard as the error branch, so an existing joined-group fragment is not
                // loaded twice.
                if(findFragment(JoinGroupFragment.class) == null) {
                    loadRootFragment(R.id.groupInfo_frameLayout, joinGroupFragment);
                }

            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        groupInfo_frameLayout = (FrameLayout)findViewById(R.id.groupInfo_frameLayout);
    }

    @Override
    protected void registerListener() {

    }
}

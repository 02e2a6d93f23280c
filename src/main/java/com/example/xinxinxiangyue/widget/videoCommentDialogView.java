/*
 * Bottom sheet listing video comments with pull-to-refresh and load-more. The sheet keeps only the
 * page number. Refresh resets it to 1, load-more advances it, and both hand the page and the
 * refresh layout to an onVideoDialogListener, which does the fetching. Callers fill the count
 * label and attach the comment adapter through setters, which work only once onCreateView has
 * created the views.
 */
package com.example.xinxinxiangyue.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.example.xinxinxiangyue.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class videoCommentDialogView extends BottomSheetDialogFragment {
    private int page = 1;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the custom bottom sheet theme. setStyle has to run in onCreate, before the
        // dialog is built.
        setStyle(BottomSheetDialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_bottom_panel, container, false);
        initview(view);
        return view;
    }

    private TextView video_comment_cout;
    private RecyclerView video_comment_RecyclerView;
    private SmartRefreshLayout video_comment_SmartRefreshLayout;

    private void initview(View view) {
        video_comment_cout = view.findViewById(R.id.video_comment_cout);
        video_comment_RecyclerView = view.findViewById(R.id.video_comment_RecyclerView);
        video_comment_SmartRefreshLayout = view.findViewById(R.id.video_comment_SmartRefreshLayout);
        video_comment_SmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // The page resets even when no listener is set.
                page = 1;
                if (VideoDialogListener != null) VideoDialogListener.onListRefresh(refreshLayout, page);
            }
        });
        video_comment_SmartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Pre-increment, so the first load-more after a refresh asks for page 2. The
                // counter advances even without a listener and is not stepped back here.
                if (VideoDialogListener != null) VideoDialogListener.onListLoadMore(refreshLayout, ++page);
            }
        });
    }

    /**
     * The views are assigned in onCreateView, so this setter and the adapter setter must be called
     * after it. A value of 12 shows 全部评论(12).
     */
    public void setVideo_comment_cout(String video_comment_cout) {
        this.video_comment_cout.setText("全部评论(" + video_comment_cout + ")");
    }

    public void setVideo_comment_RecyclerViewAdapter(BaseQuickAdapter videoCommentAdapter) {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        video_comment_RecyclerView.setLayoutManager(linearLayoutManager);
        video_comment_RecyclerView.setAdapter(videoCommentAdapter);
        // The layout manager and adapter are replaced on each call, but each call adds one more
        // divider decoration on top of the earlier ones.
        video_comment_RecyclerView.addItemDecoration(new MyDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
    }

    /**
     * onListRefresh always gets page 1, and onListLoadMore gets the already advanced page.
     */
    public interface onVideoDialogListener {
        void onListRefresh(RefreshLayout refreshLayout, int page);

        void onListLoadMore(RefreshLayout refreshLayout, int page);
    }


    private onVideoDialogListener VideoDialogListener;

    public void setOnVideoDialogListener(onVideoDialogListener videoDialogListener) {
        VideoDialogListener = videoDialogListener;
    }
}

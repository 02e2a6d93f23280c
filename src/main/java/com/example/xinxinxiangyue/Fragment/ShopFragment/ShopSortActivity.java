/*
 * Lets the user pick a shop type from a two-level list: getdata fetches the categories, puts their
 * names in the left column and shows the first category's sub-types on the right. Tapping a
 * category marks it as selected and swaps the right column to its sub-types. Tapping a sub-type
 * either returns it to the caller or opens the filtered shop list, as forResult decides.
 * getTitleText and getdata are package-private hooks that SkillSortActivity replaces, so it can
 * reuse the same layout and left column.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.widget.ShopRightListAdapter;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.ShopTypeBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * All shop types: categories on the left, their sub-types on the right. With the int extra
 * "type" == 2 a pick is returned as the Serializable "ShopTypeBean" (a SubBean); otherwise it opens
 * MoreShopActivity on the shop tab filtered by that type.
 */
public class ShopSortActivity extends BaseActivity {
    AppActionBar mAppActionBar;
    RecyclerView mLeft, mRight;
    /**
     * Set once in onCreate from the "type" extra before any list is built, so every right-column
     * click sees the final mode.
     */
    boolean forResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_sort);
        setDarkStatusIcon(true);
        forResult = getIntent().getIntExtra("type", 0) == 2;
        // initView calls getTitleText, so a subclass's title is in place before the first draw.
        initView(savedInstanceState);
        registerListener();
        getdata();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppActionBar = (AppActionBar) findViewById(R.id.sort_appactionbar);
        mAppActionBar.setTitle_text(getTitleText());
        mLeft = (RecyclerView) findViewById(R.id.sort_left_list);
        mLeft.setLayoutManager(new LinearLayoutManager(this));
        mRight = (RecyclerView) findViewById(R.id.sort_right_list);
        mRight.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void registerListener() {
        mAppActionBar.setOnLeftClickListener((View v) -> finish());
    }

    String getTitleText() {
        return "店铺分类";
    }

    /** Loads the categories into the left column and the first one's sub-types into the right. */
    void getdata() {
        PostRequest<ShopTypeBean> request = PostR.Post("/api/shop/getType");
        request.tag(this);
        request.execute(new JsonConvert<ShopTypeBean>() {
            @Override
            public void onError(Response<ShopTypeBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<ShopTypeBean> response) {
                ShopTypeBean body = response.body();
                if (body.getCode() != 0) {
                    showToast(body.getMsg());
                    return;
                }
                List<String> names = new ArrayList<>();
                for (ShopTypeBean.DataBean bean : body.getData()) {
                    // String.valueOf turns a null name into the text "null" instead of failing.
                    names.add(String.valueOf(bean.getType_name()));
                }
                LeftAdapter left = new LeftAdapter(names);
                // The listener keeps body, so the sub-types come from this reply; position indexes
                // the same list the names were built from.
                left.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                    left.select(position);
                    showRight(body.getData().get(position).getSub());
                });
                mLeft.setAdapter(left);
                // An empty category list leaves the right column without an adapter.
                if (!body.getData().isEmpty()) showRight(body.getData().get(0).getSub());
            }
        });
    }

    private void showRight(List<ShopTypeBean.DataBean.SubBean> subs) {
        ShopRightListAdapter right = new ShopRightListAdapter(R.layout.layout_shopright_item, subs);
        right.setOnItemClickListener((View v, ShopTypeBean.DataBean.SubBean bean) -> {
            if (forResult) {
                Intent intent = new Intent();
                // Callers read the picked sub-type from the "ShopTypeBean" extra of the result
                // intent.
                intent.putExtra("ShopTypeBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("ShopTypeBean", bean);
                // MoreShopActivity receives subType 0 along with the picked type.
                bundle.putInt("subType", 0);
                jumpTo(MoreShopActivity.class, bundle);
            }
        });
        mRight.setAdapter(right);
    }

    /**
     * Category names; the selected row is white on the grey column. Also used by SkillSortActivity.
     */
    static class LeftAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * Starts at 0, so the first row is highlighted, matching the sub-types shown on load.
         */
        private int selected;

        LeftAdapter(List<String> data) {
            super(R.layout.item_sort_left, data);
        }

        void select(int position) {
            selected = position;
            // Every row is redrawn, since both the old and the new selection change colour.
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.sort_left_name, item);
            // Each row compares its layout position with selected: white when they are equal,
            // light grey otherwise.
            helper.itemView.setBackgroundColor(helper.getLayoutPosition() == selected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        }
    }
}

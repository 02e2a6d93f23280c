/*
 * Reuses ShopSortActivity's screen, column views, forResult flag and LeftAdapter for skill types,
 * replacing only the title, the request and the right column. onCreate is inherited, so these
 * overrides run in the same order as they do for shops. Its showRight is a separate method,
 * because the parent's is private, and it binds a plain list adapter over the sub-types.
 */
package com.example.xinxinxiangyue.Fragment.ShopFragment;

import android.content.Intent;
import android.view.View;


import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.activity.webviewActivity;
import com.example.xinxinxiangyue.bean.XySkillTypeBean;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * All skill types: categories on the left, their sub-types on the right. With the int extra
 * "type" == 2 a pick is returned as the Serializable "ShopTypeBean" (an XySkillTypeBean SubBean);
 * otherwise it opens the category web page, as the home page's skill grid does.
 */
public class SkillSortActivity extends ShopSortActivity {
    @Override
    String getTitleText() {
        return "服务分类";
    }

    @Override
    void getdata() {
        // Same flow as the shop version, but against the skill type endpoint and its bean.
        PostRequest<XySkillTypeBean> request = PostR.Post("/api/skills/getSkillsType");
        request.tag(this);
        request.execute(new JsonConvert<XySkillTypeBean>() {
            @Override
            public void onError(Response<XySkillTypeBean> response) {
                super.onError(response);
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<XySkillTypeBean> response) {
                XySkillTypeBean body = response.body();
                if (body.getCode() != 0) {
                    showToast(body.getMsg());
                    return;
                }
                List<String> names = new ArrayList<>();
                for (XySkillTypeBean.DataBean bean : body.getData()) {
                    // A null name becomes the text "null".
                    names.add(String.valueOf(bean.getSkills_type_name()));
                }
                LeftAdapter left = new LeftAdapter(names);
                left.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
                    left.select(position);
                    // Calls this class's showRight, not the parent's, because the parent's is
                    // private.
                    showRight(body.getData().get(position).getSub());
                });
                mLeft.setAdapter(left);
                if (!body.getData().isEmpty()) showRight(body.getData().get(0).getSub());
            }
        });
    }

    private void showRight(List<XySkillTypeBean.DataBean.SubBean> subs) {
        BaseQuickAdapter<XySkillTypeBean.DataBean.SubBean, BaseViewHolder> right =
                new BaseQuickAdapter<XySkillTypeBean.DataBean.SubBean, BaseViewHolder>(R.layout.item_sort_right, subs) {
                    @Override
                    protected void convert(BaseViewHolder helper, XySkillTypeBean.DataBean.SubBean item) {
                        helper.setText(R.id.sort_right_name, String.valueOf(item.getSkills_type_name()));
                    }
                };
        right.setOnItemClickListener((BaseQuickAdapter adapter, View view, int position) -> {
            // The item is taken from the captured list by the tapped position.
            XySkillTypeBean.DataBean.SubBean bean = subs.get(position);
            if (forResult) {
                Intent intent = new Intent();
                // Uses the same "ShopTypeBean" key as the shop picker, so a caller reads either
                // result from one extra.
                intent.putExtra("ShopTypeBean", bean);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                Intent intent = new Intent(this, webviewActivity.class);
                // The query carries the id, the name and active=1; id 12 and name X give
                // "/index.html#/category?classification_type=12&classification_name=X&active=1".
                intent.putExtra("url", "/index.html#/category?classification_type=" + bean.getSkills_type_id()
                        + "&classification_name=" + bean.getSkills_type_name() + "&active=1");
                startActivity(intent);
            }
        });
        mRight.setAdapter(right);
    }
}

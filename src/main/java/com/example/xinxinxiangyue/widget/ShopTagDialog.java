/*
 * Shows a popup grid of tags, four per row, that slides up from one popup height below and back
 * down over 300 ms. The adapter keeps the ids of checked tags. Pressing the confirm button walks
 * the full tag list in its original order and copies the name and id of each checked tag into a
 * new bean. It then passes that list to OnSelectDone and closes the popup.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.adapter.ShopTagItemAdapter;
import com.example.xinxinxiangyue.bean.ShopTagBean;

import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ShopTagDialog extends BasePopupWindow {
    private ShopTagBean shopTypeBean;
    public ShopTagDialog(Context context, ShopTagBean shopTypeBean) {
        super(context);
        this.shopTypeBean=shopTypeBean;
        findViewById(R.id.shoptype_closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The adapter is final so that the confirm listener below can read its checked ids.
        final ShopTagItemAdapter shopAdapter=new ShopTagItemAdapter(R.layout.shoptag_item,shopTypeBean.getData());
        RecyclerView list=(RecyclerView) findViewById(R.id.shoptype_list);
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        list.setLayoutManager(gridLayoutManager);
        list.setAdapter(shopAdapter);
        findViewById(R.id.shoptype_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopTagBean.DataBean> shoplist=new ArrayList<>();
                // Selection is read from the adapter's checked ids, so tags scrolled out of view
                // count too.
                for(ShopTagBean.DataBean tag : shopTypeBean.getData()){
                    if(shopAdapter.checked.contains(tag.getSkills_tag_id())){
                        // Only the name and id are copied, so every other field of the beans in
                        // the handed-out list stays at its default.
                        ShopTagBean.DataBean item=new ShopTagBean.DataBean();
                        item.setTag_name(tag.getTag_name());
                        item.setSkills_tag_id(tag.getSkills_tag_id());
                        shoplist.add(item);
                    }

                }
                // OnSelectDone runs before dismiss, and it receives an empty list when nothing is
                // checked.
                OnSelectDone(shoplist);
                dismiss();
            }
        });
    }
    /**
     * Does nothing here; a caller overrides it to receive the selected tags.
     */
    public void OnSelectDone(List<ShopTagBean.DataBean> shoplist){

    }
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_shop_tag_dialog);
    }

    @Override
    protected Animation onCreateShowAnimation() {
        return getTranslateVerticalAnimation(getHeight(), 0, 300);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, getHeight(), 300);
    }

}

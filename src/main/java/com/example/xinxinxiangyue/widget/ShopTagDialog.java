package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;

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
        ShopTagItemAdapter shopAdapter=new ShopTagItemAdapter(R.layout.shoptag_item,shopTypeBean.getData());
        RecyclerView list=(RecyclerView) findViewById(R.id.shoptype_list);
        // Tags are laid out four per row.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        list.setLayoutManager(gridLayoutManager);
        list.setAdapter(shopAdapter);
        findViewById(R.id.shoptype_enter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<ShopTagBean.DataBean> shoplist=new ArrayList<>();
                // Selection is read from the CheckBox state of item views currently attached to
                // the grid, not from the adapter data.
                for(int i=0;i<gridLayoutManager.getChildCount();i++){
                    View view= gridLayoutManager.getChildAt(i);
                    if(view==null)
                        continue;
                    CheckBox shop_item=(CheckBox) view.findViewById(R.id.shop_item);
                    if(shop_item!=null&&shop_item.isChecked()){
                        // Each reported bean is a new object holding only the tag name and id.
                        ShopTagBean.DataBean item=new ShopTagBean.DataBean();
                        item.setTag_name(shop_item.getText().toString());
                        // The CheckBox tag must hold a decimal integer string. Anything else
                        // throws here, before the callback and dismiss run.
                        item.setSkills_tag_id(Integer.valueOf(shop_item.getTag().toString()));
                        shoplist.add(item);
                    }

                }
                // Called before dismissing. The list is empty when nothing is checked.
                OnSelectDone(shoplist);
                dismiss();
            }
        });
    }
    /**
     * Empty hook. Subclasses override it to receive the checked tags.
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

/*
 * Shows a two-column category picker in a popup that slides up from one popup height below and
 * slides back down, each over 300 ms. The left list shows every top-level entry of the given
 * ShopTypeBean data. The right list shows the sub-items of one entry, starting with the first.
 * Tapping a left row swaps in a new right adapter for that row's sub-items. Tapping a right row
 * closes the popup and passes the chosen sub-item to OnEnterClickListener.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.ShopTypeBean;

import razerdp.basepopup.BasePopupWindow;

public class ShopSortDialog extends BasePopupWindow {
    LinearLayoutManager leftLayoutManager,rightLayoutManager;
    private ShopTypeBean shopTypeBean;
    public ShopSortDialog(Context context, ShopTypeBean shopTypeBean) {
        super(context);
        this.shopTypeBean=shopTypeBean;
        findViewById(R.id.shopsort_closeBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        RecyclerView list=(RecyclerView)findViewById(R.id.shopsort_list);
        RecyclerView rightlist=(RecyclerView)findViewById(R.id.shopsort_sublist);
        leftLayoutManager = new LinearLayoutManager(context);
        rightLayoutManager = new LinearLayoutManager(context);
        list.setLayoutManager(leftLayoutManager);
        rightlist.setLayoutManager(rightLayoutManager);
        // With empty data neither list gets an adapter, so the popup shows only its close button
        // and two empty lists; the get(0) below relies on this check.
        if(shopTypeBean.getData().size()>0){
            ShopLeftListAdapter leftadapter=new ShopLeftListAdapter(R.layout.layout_shopleft_item,shopTypeBean.getData());
            list.setAdapter(leftadapter);
            ShopRightListAdapter rightadapter=new ShopRightListAdapter(R.layout.layout_shopright_item,shopTypeBean.getData().get(0).getSub());
            rightlist.setAdapter(rightadapter);
            rightadapter.setOnItemClickListener(new ShopRightListAdapter.OnItemClickListener() {
                @Override
                public void OnClick(View view, ShopTypeBean.DataBean.SubBean bean) {
                    // The popup is dismissed before the hook runs, so the hook is called while the
                    // popup is already closing.
                    dismiss();
                    OnEnterClickListener(bean);
                }
            });
            leftadapter.setOnItemClickListener(new ShopLeftListAdapter.OnItemClickListener() {
                @Override
                public void OnClick(View view, int pos) {
                    // Each left tap builds a new right adapter, so the click listener must be
                    // attached again below, or taps on the new right rows would do nothing.
                    ShopRightListAdapter rightadapter=new ShopRightListAdapter(R.layout.layout_shopright_item,shopTypeBean.getData().get(pos).getSub());
                    rightlist.setAdapter(rightadapter);
                    rightadapter.setOnItemClickListener(new ShopRightListAdapter.OnItemClickListener() {
                        @Override
                        public void OnClick(View view, ShopTypeBean.DataBean.SubBean bean) {
                            dismiss();
                            OnEnterClickListener(bean);
                        }
                    });
                }
            });
        }
    }


    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_shop_sort_dialog);
    }
    /**
     * Does nothing here; a caller receives the chosen sub-item by overriding this method when it
     * creates the dialog.
     */
    public void OnEnterClickListener(ShopTypeBean.DataBean.SubBean bean){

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

/*
 * Binds order entries from myorderModel through BaseQuickAdapter. Each row gets an avatar, cover,
 * service-side name, title, price and status text. At most one action button shows, chosen from
 * the order status and the double-confirm value. Three optional listeners (row, pay, comment)
 * receive the tapped view and the holder's layout position read at tap time. Each listener is
 * null-checked, so any left unset turns its taps into no-ops.
 */
package com.example.xinxinxiangyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.bean.myorderModel;
import com.example.xinxinxiangyue.helper.GlideEngine;

import java.util.List;

public class orderListAdapter extends BaseQuickAdapter<myorderModel.DataBean, BaseViewHolder> {
    private OnItemClickListener onItemClickListener;
    private OnPayClickListener onPayClickListener;
    private OnCommentClickListener onCommentClickListener;
    public orderListAdapter(int layoutResId, @Nullable List<myorderModel.DataBean> data, Context mContext) {
        super(layoutResId, data);
        // mContext is the field inherited from BaseQuickAdapter. It is assigned from the passed
        // context.
        this.mContext = mContext;
    }

    @Override
    protected void convert(final BaseViewHolder helper, myorderModel.DataBean item) {

        GlideEngine.loadimage((ImageView) helper.getView(R.id.wodeorder_item_usericon), item.getService_user_icon());
        GlideEngine.loadimage((ImageView) helper.getView(R.id.wodeorder_item_image), item.getUser_order_cover());

        helper.setText(R.id.wodeorder_item_username, "服务方："+item.getService_user_name());
        helper.setText(R.id.wodeorder_item_desc, item.getUser_order_title());
        // Price is prefixed with a yen sign. For example, a single_money of 50 displays as "￥50".
        helper.setText(R.id.wodeorder_item_jiage, "￥"+item.getSingle_money());
        helper.setText(R.id.wodeorder_item_status, item.getUser_order_status_name());

        TextView petwantbtn = helper.getView(R.id.wodeorder_item_btn);
        // Rows are recycled, so the button is hidden before the switch. Without this reset, a pay
        // or comment button shown for one order would stay visible on a reused row whose order has
        // a different status.
        petwantbtn.setVisibility(View.GONE);
        // Only status 1 and status 3 can reveal the button. Every other status leaves it hidden,
        // and the status name set above stays.
        switch (item.getUser_order_status()){
            case 1://待支付
                    // The else-if below is the exact complement of this test, so for status 1
                    // exactly one branch runs: either a pay button, or a changed status label.
                    if (item.getUser_order_double_confirm() != 7){
                        petwantbtn.setVisibility(View.VISIBLE);
                        petwantbtn.setText("立即支付");
                        petwantbtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onPayClickListener!=null){
                                    // Reading getLayoutPosition at tap time gives the row's
                                    // current position, not the one it had when bound.
                                    onPayClickListener.OnClick(v,helper.getLayoutPosition());
                                }
                            }
                        });
                    }else if (item.getUser_order_double_confirm() == 7){
                        // Overwrites the status text set earlier. For example, a pending order
                        // with double-confirm 7 shows its confirm name instead of its status name,
                        // and no pay button.
                        helper.setText(R.id.wodeorder_item_status, item.getUser_order_double_confirm_name());
                    }
                break;
            case 3://可评价
                // For status 3 with double-confirm 7 nothing is added, so the row keeps its status
                // text with no button.
                if (item.getUser_order_double_confirm()!=7){
                    petwantbtn.setVisibility(View.VISIBLE);
                    petwantbtn.setText("立即评价");
                    petwantbtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onCommentClickListener!=null){
                                onCommentClickListener.OnClick(v,helper.getLayoutPosition());
                            }
                        }
                    });
                }
                break;
        }

        // Set on every bind, replacing the previous row's listener. The position is still resolved
        // only when tapped.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener!=null){
                    onItemClickListener.OnClick(v, helper.getLayoutPosition());
                }
            }
        });
    }


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnPayClickListener(OnPayClickListener onPayClickListener) {
        this.onPayClickListener = onPayClickListener;
    }

    public void setOnCommentClickListener(OnCommentClickListener onCommentClickListener) {
        this.onCommentClickListener = onCommentClickListener;
    }

    public interface OnItemClickListener{
        void OnClick(View v, int position);
    }
    //支付按钮点击
    public interface OnPayClickListener{
        void OnClick(View v, int position);
    }

    //评论按钮点击
    public interface OnCommentClickListener{
        void OnClick(View v, int position);
    }
}

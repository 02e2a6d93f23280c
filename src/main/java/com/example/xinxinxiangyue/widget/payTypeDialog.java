/*
 * Popup for picking one of two payment methods and confirming a total. Tapping a method's pane
 * checks that box, clears the other and reports a code to the onCheckedChanged listener. The
 * confirm button closes the popup, then reports the chosen method to the onPayClick listener,
 * passing back the constructor's request code unchanged. Both listeners are read only when a tap
 * happens, so they can be set any time after construction.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.example.xinxinxiangyue.R;

import razerdp.basepopup.BasePopupWindow;

public class payTypeDialog  extends BasePopupWindow {
    public enum paytype{
        alipay,weixin,unknown
    }
    public interface onPayClick{
        void onClick(paytype type,int requsetcode);
    }
    private onPayClick onClick;
    public void setOnClick(onPayClick onClick) {
        this.onClick = onClick;
    }
    public interface onCheckedChanged{
        void onChanged(payTypeDialog dialog, int code);
    }
    private onCheckedChanged onChecked;
    public void setOnChecked(onCheckedChanged onChecked) {
        this.onChecked = onChecked;
    }

    /**
     * The views are looked up right after super(context), so the content from onCreateContentView
     * already exists by then. The amount string is shown as given, with no formatting.
     */
    public payTypeDialog(Context context,int requestcode,String totalAmouont) {
        super(context);
        CheckBox weixincheck = findViewById(R.id.paytype_weixincheckbox);
        CheckBox alipaycheck = findViewById(R.id.paytype_alipaycheckbox);
        TextView payAmount = findViewById(R.id.paytype_totalAmount);
        TextView commitBtn = findViewById(R.id.paytype_startpay);
        View weixinPane= findViewById(R.id.paytype_weixinpane);
        View alipayPane= findViewById(R.id.paytype_alipaypane);
        payAmount.setText("总价￥:"+totalAmouont);
        commitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes even when no pay listener is set.
                dismiss();
                if(onClick==null)return;
                // weixin is tested first, so it wins if both boxes are checked. With neither box
                // checked the listener gets unknown.
                if (weixincheck.isChecked()) {
                    onClick.onClick(paytype.weixin,requestcode);
                } else if (alipaycheck.isChecked()) {
                    onClick.onClick(paytype.alipay,requestcode);
                } else {
                    onClick.onClick(paytype.unknown,requestcode);
                }
            }
        });
        weixinPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weixincheck.setChecked(true);
                alipaycheck.setChecked(false);
                // Code 2 marks the weixin choice here, and code 1 marks the alipay choice below.
                if(onChecked!=null)onChecked.onChanged(payTypeDialog.this, 2);
            }
        });
        alipayPane.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                weixincheck.setChecked(false);
                alipaycheck.setChecked(true);
                if(onChecked!=null)onChecked.onChanged(payTypeDialog.this, 1);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_dialog_paytype);
    }
}

/*
 * Shows an item passed in through the launching Intent, collects a contact name, phone, remark and
 * quantity, keeps a live total price, then posts an order and hands the server's reply to a
 * payment helper. onCreate copies the extras into fields and initData fills the views. The
 * quantity watcher rewrites num and the total label, and the submit button runs createOrder, which
 * validates the input, opens a pay type dialog and posts the order. On success it calls
 * payutil.createOrderPay. The activity registers itself as the pay listener, so payment results
 * return through onPayFial and onPaySucess. The fields num and price are shared by the watcher,
 * total() and the request.
 */
package com.example.xinxinxiangyue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.utils.utils;
import com.example.xinxinxiangyue.widget.payTypeDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * 描述：订单创建
 *
 */
public class createOrderActivity extends BaseActivity implements payutils.onPayEvent{
    private ImageView mIconSubmitOrder;
    private TextView mDescSubmitOrder;
    private TextView mJiageSubmitOrder;
    private EditText mUsernameSubmitOrder;
    private EditText mUserphoneSubmitOrder;
    private EditText mNoteSubmitOrder;
    private EditText mCoutSubmitOrder;
    private TextView mZongjiaSubmitOrder;
    private TextView mEnterSubmitOrder;
    private String category;
    private String  cover;
    private String price;
    private String  title;

    private String type;
    private String release_user_id;
    private String id;
    private String content;
    /**
     * num starts at "1", so the first total equals one unit price; afterwards it holds the raw
     * text of the quantity field, which may be empty or non-numeric.
     */
    private String num ="1";
    /**
     * The helper is built with this activity as a field initialiser, but its pay callbacks reach
     * this activity only after registerListener adds it.
     */
    private payutils payutil=new payutils(this);
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_submit_order);
        // initView must run before registerListener, because the watcher is attached to
        // mCoutSubmitOrder, which initView looks up.
        initView(savedInstanceState);
        registerListener();
        setDarkStatusIcon(true);
        Intent intent=getIntent();
        title=intent.getStringExtra("title");
        cover=intent.getStringExtra("cover");
        category=intent.getStringExtra("category");
        price=intent.getStringExtra("price");
        type=intent.getStringExtra("type");
        id=intent.getStringExtra("id");
        // The id is read as an int extra with default 0, so a missing extra becomes the string
        // "0".
        release_user_id=String.valueOf(intent.getIntExtra("release_user_id",0));
        content=intent.getStringExtra("content");
        // For "0" the method returns before initData, so the icon, description and prices stay
        // unset, while the submit button is already wired.
        if (release_user_id.equals("0")){
            return;
        }
        initData();
    }

    private void initData() {
        Glide.with(this).load(cover).into(mIconSubmitOrder );
        mDescSubmitOrder.setText(content);
        mJiageSubmitOrder.setText("￥"+price);
        mZongjiaSubmitOrder.setText("￥"+total());
    }

    /**
     * 总价：单价（"/"前的金额）乘以数量；数量不是数字时显示单价
     */
    private String total() {
        try {
            // For example, price "12.5/次" with num "3" gives 12.5 × 3 = 37.50. An empty num makes
            // new BigDecimal("") throw NumberFormatException, and so does a non-numeric amount
            // before "/".
            return new BigDecimal(price.split("/")[0].trim()).multiply(new BigDecimal(num)).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return price;
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mIconSubmitOrder = (ImageView) findViewById(R.id.submitOrder_icon);
        mDescSubmitOrder = (TextView) findViewById(R.id.submitOrder_desc);
        mJiageSubmitOrder = (TextView) findViewById(R.id.submitOrder_jiage);
        mUsernameSubmitOrder = (EditText) findViewById(R.id.submitOrder_username);
        mUserphoneSubmitOrder = (EditText) findViewById(R.id.submitOrder_userphone);
        mNoteSubmitOrder = (EditText) findViewById(R.id.submitOrder_note);
        mCoutSubmitOrder = (EditText) findViewById(R.id.submitOrder_cout);
        mZongjiaSubmitOrder = (TextView) findViewById(R.id.submitOrder_zongjia);
        mEnterSubmitOrder = (TextView) findViewById(R.id.submitOrder_enter);
        mEnterSubmitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                createOrder();
            }
        });
    }

    @Override
    protected void registerListener() {
        mCoutSubmitOrder.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }



            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // This runs on every keystroke, so num always mirrors the field, including ""
                // after everything is deleted.
                num= String.valueOf(s);
                mZongjiaSubmitOrder.setText("￥"+total());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        payutil.addPayEvent(this);
    }
    /**
     * 订单提交
     */
    private void createOrder() {
        String contact=mUsernameSubmitOrder.getText().toString(),phone=mUserphoneSubmitOrder.getText().toString(),remark=mNoteSubmitOrder.getText().toString();
        // Only an exactly empty name is rejected; a name of spaces passes.
        if (contact.equals("")){
            showToast("请输入姓名");
            return;
        }else if (!new utils().isPhoneNumber(phone)){
            showToast("请输入正确的手机号");
            return;
        }

        // type and id come from the Intent extras, not from anything the user edits on this
        // screen.
        if (type==null||type.equals("")){
            showToast("未选择支付类型");
            return;
        }

        if (id==null||id.equals("")){
            showToast("id is null!");
            return;
        }
        // The empty check must come first because Integer.valueOf throws NumberFormatException on
        // "" and on text that isn't an int. Empty, zero and non-int quantities are rejected here.
        try {
            if (num.equals("")||Integer.valueOf(num)==0){
                showToast("请输入数量");
                return;
            }
        } catch (NumberFormatException e) {
            showToast("请输入数量");
            return;
        }
        // The dialog receives the same total() string that is shown on screen.
        payTypeDialog dialog=new payTypeDialog(this,2,total());
        dialog.setOnClick(new payTypeDialog.onPayClick() {
            @Override
            public void onClick(payTypeDialog.paytype paytype, int money) {
                // Any choice other than alipay or weixin returns without sending a request.
                String pay_type="";
                if (paytype== payTypeDialog.paytype.alipay){
                         pay_type="1";
                }else if (paytype== payTypeDialog.paytype.weixin){
                    pay_type="2";
                }else {
                    return;
                }

                // pay_type is reassigned above, so it can't be captured by the anonymous callback;
                // chosenPayType is an effectively final copy holding "1" or "2".
                String chosenPayType = pay_type;
                // num is sent as the raw text that passed validation, and price as the original
                // string including any "/" suffix, not the computed total.
                PostR.Post("/api/Order/createOrder")
                        .params("title",title)
                        .params("cover",cover)
                        .params("category",category)
                        .params("contact",contact)
                        .params("phone",phone)
                        .params("num", String.valueOf(num))
                        .params("price",price)
                        .params("type",type)
                        .params("id",id)
                        .params("release_user_id",release_user_id)
                        .params("remark",remark)
                        .params("pay_type",pay_type)
                        .execute(new StringConvert(){
                            @Override
                            public void onSuccess(Response<String> response) {
                                super.onSuccess(response);
                                String  s=response.body();
                                    // The response body is passed to createOrderPay unparsed, with
                                    // the numeric pay type that matches the chosen method.
                                    switch (Integer.valueOf(chosenPayType)){
                                        case 1:
                                            payutil.createOrderPay(s,1);
                                            break;
                                        case 2:
                                            payutil.createOrderPay(s,2);
                                            break;
                                        default:
                                            break;
                                    }
                            }

                        });
            }
        });

        // The request is sent only after the user picks a method in the popup; createOrder itself
        // returns right after showing it.
        dialog.showPopupWindow();

    }

    @Override
    public void onPayFial(String msg, int paytype) {
        // The helper's message is shown as it is and the screen stays open, so the user can try
        // again.
        showToast(msg);
    }

    @Override
    public void onPaySucess(Map<String, String> body, int paytype) {
        showToast("支付成功");
        Intent t=new Intent(this, myorderActivity.class);
        // With SINGLE_TOP, an order list already at the top of the stack is reused instead of
        // stacking another copy; finish then removes this form, so Back does not return to an
        // order that has already been paid.
        t.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        t.putExtra("subtype",2);
        startActivity(t);
        finish();
    }
}

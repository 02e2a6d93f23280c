/*
 * Drives a summary screen of dividend and asset figures, where each figure is a button that opens
 * a web page. onCreate inflates the layout, and initView binds the views and their click handlers.
 * Each onResume requests user info. On success, that call sets the shared Is_identify flag and
 * then calls getdata, which fetches the summary into CaiFuBean and fills the text views, so the
 * figures refresh every time the screen returns to the foreground. Many handlers check Is_identify
 * when tapped: if the user is not verified, they show a dialog leading to authActivity instead of
 * opening the page. The PopWindow_caifu flag makes a successful load open CaifuDialogActivity
 * once.
 */
package com.example.xinxinxiangyue.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.userinfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.AppActionBar;
import com.example.xinxinxiangyue.widget.CaifuDialogActivity;
import com.example.xinxinxiangyue.widget.ImageViewButton;
import com.example.xinxinxiangyue.widget.TopImageTextView;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.text.DecimalFormat;

public class CaifuActivity extends BaseActivity implements View.OnClickListener {

    private AppActionBar mAppactionbarCaifu;
    private ImageView mLeftBtnCaifu;
    private TextView mYesterDayValueCaifu;
    private LinearLayout mYesterDayCaifu;
    private TextView mGrandTotalValueCaifu;
    private LinearLayout mGrandTotalCaifu;
    private TextView mMyGrandTotalValueCaifu;
    private LinearLayout mMyGrandTotalCaifu;
    private LinearLayout mYesterDayFhCaifu;
    private LinearLayout mLostMouthFhCaifu;
    private LinearLayout mYearFhCaifu;
    private TextView mTitle1Caifu;
    private TextView mFhgValueCaifu;
    private LinearLayout mFhgCaifu;
    private TextView mYjsyValueCaifu;
    private LinearLayout mYjsyCaifu;
    private TextView mYesterDayFhValueCaifu;
    private TextView mLostMouthFhValueCaifu;
    private TextView mYearFhValueCaifu;
    private TextView mTitle2Caifu;
    private TopImageTextView mFhzBtnCaifu;
    private TextView mFhzValueCaifu;
    private TopImageTextView mSzzcBtnCaifu;
    private TextView mSzzcValueCaifu;
    private TopImageTextView mXbcBtnCaifu;
    private TextView mXbcValueCaifu;
    private TopImageTextView mXbWalletBtnCaifu;
    private TextView mXbWalletValueCaifu;
    private LinearLayout mXbBtnCaifu;
    private TextView mXbValueCaifu;
    private LinearLayout mXpBtnCaifu;
    private TextView mXpValueCaifu;
    private LinearLayout mFhgBtnCaifu;
    private TextView mFhg1ValueCaifu;
    private ImageViewButton mFhbxBtnCaifu;
    private ImageViewButton mDhscBtnCaifu;
    private ImageViewButton mTranslateBtnCaifu;
    private TextView mGetBtn1Caifu;
    private TextView mGetBtn2Caifu;
    private TextView mRuleCaifu;
    /**
     * Set only by the user info callback and read by the gated click handlers. It starts false, so
     * a tap before the first response arrives shows the verification dialog even for a verified
     * user.
     */
    private boolean Is_identify=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caifu);
        // Runs after setContentView because findViewById needs the inflated layout.
        initView(savedInstanceState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first display and again after returning from authActivity or a web page, so
        // a user who has just verified gets the gated pages without restarting the screen.
        getuserinfo();

    }
    private void getuserinfo() {
        // Tags the request with this activity, which OkGo can use to cancel requests by tag. The
        // result of PostR.Post is cast to the typed request so that JsonConvert can parse the body
        // into userinfoModel.
        PostRequest<userinfoModel> mrequest = (PostRequest<userinfoModel>) PostR.Post("/api/member/getUserInfo").tag(this);
        mrequest.execute(new JsonConvert<userinfoModel>() {
            @Override
            public void onError(Response<userinfoModel> response) {
                super.onError(response);
                // Stays on the screen after a failure, unlike getdata, which closes it.
                showNetworkError();
            }

            @Override
            public void onSuccess(Response<userinfoModel> response) {
                userinfoModel model=response.body();
                // getdata is reached only on code 0, so a failed user info call leaves every
                // figure empty and only shows the message.
                if (model.getCode()==0){
                    // Only the value 1 counts as verified; any other value, such as 0 or 2, leaves
                    // the gated pages blocked.
                    if (model.getData().getIs_identify()==1){
                        Is_identify=true;
                    }else {
                        Is_identify=false;
                    }
                    // Called after the flag is set, so the summary request always follows a
                    // completed user check.
                    getdata();
                }else {
                    showToast(model.getMsg());
                }
            }
        });
    }

    /**
     * Asks whether to open the verification screen. Cancel only closes the dialog. Confirm starts
     * authActivity over this screen, and AlertDialog buttons close the dialog by default. When the
     * user comes back, onResume checks verification again.
     */
    private void showdialog(){
        AlertDialog.Builder normalDialog =
                new AlertDialog.Builder(this);
        normalDialog.setTitle("未实名认证");
        normalDialog.setMessage("是否跳转到实名认证页面");
        normalDialog.setNegativeButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        normalDialog.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(CaifuActivity.this,authActivity.class);
                        startActivity(intent);
                    }
                });
// 显示
        normalDialog.show();
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mAppactionbarCaifu = (AppActionBar) findViewById(R.id.caifu_appactionbar);
        // The action bar's right button opens the dividend rule page without any verification
        // check.
        mAppactionbarCaifu.setOnRightClickListener(new AppActionBar.OnRightClickListener() {
            @Override
            public void OnClick(View view) {
                toWebView("/index.html#/dividendValueRule",false);
            }
        });
        mLeftBtnCaifu = (ImageView) findViewById(R.id.caifu_leftBtn);
        mLeftBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like the action bar, this button is not gated.
                toWebView("/index.html#/checkIn",false);
            }
        });
        mYesterDayValueCaifu = (TextView) findViewById(R.id.caifu_yesterDay_value);
        mYesterDayCaifu = (LinearLayout) findViewById(R.id.caifu_yesterDay);
        mGrandTotalValueCaifu = (TextView) findViewById(R.id.caifu_grandTotal_value);
        mGrandTotalCaifu = (LinearLayout) findViewById(R.id.caifu_grandTotal);
        mMyGrandTotalValueCaifu = (TextView) findViewById(R.id.caifu_myGrandTotal_value);
        mMyGrandTotalCaifu = (LinearLayout) findViewById(R.id.caifu_myGrandTotal);
        mTitle1Caifu = (TextView) findViewById(R.id.caifu_title1);
        mFhgValueCaifu = (TextView) findViewById(R.id.caifu_fhg_value);
        mFhgCaifu = (LinearLayout) findViewById(R.id.caifu_fhg);
        mYjsyValueCaifu = (TextView) findViewById(R.id.caifu_yjsy_value);
        mYjsyCaifu = (LinearLayout) findViewById(R.id.caifu_yjsy);
        mYesterDayFhValueCaifu = (TextView) findViewById(R.id.caifu_yesterDayFh_value);
        mYesterDayFhCaifu = (LinearLayout) findViewById(R.id.caifu_yesterDayFh);
        mLostMouthFhValueCaifu = (TextView) findViewById(R.id.caifu_lostMouthFh_value);
        mLostMouthFhCaifu = (LinearLayout) findViewById(R.id.caifu_lostMouthFh);
        mYearFhValueCaifu = (TextView) findViewById(R.id.caifu_yearFh_value);
        mYearFhCaifu = (LinearLayout) findViewById(R.id.caifu_yearFh);
        mTitle2Caifu = (TextView) findViewById(R.id.caifu_title2);
        mFhzBtnCaifu = (TopImageTextView) findViewById(R.id.caifu_fhz_btn);
        mFhzBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("/index.html#/dividendValue",false);
            }
        });
        mFhzValueCaifu = (TextView) findViewById(R.id.caifu_fhz_value);
        mGetBtn1Caifu=(TextView) findViewById(R.id.caifu_get_btn1);
        // This button and the szzc button open the same digitalAssets page behind the same check.
        mGetBtn1Caifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read when the button is tapped, not when the handler is bound, so
                // the result of the latest getuserinfo applies.
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/digitalAssets",false);
                }
            }
        });
        mSzzcBtnCaifu = (TopImageTextView) findViewById(R.id.caifu_szzc_btn);
        mSzzcBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/digitalAssets",false);
                }
            }
        });
        mSzzcValueCaifu = (TextView) findViewById(R.id.caifu_szzc_value);
        mXbcBtnCaifu = (TopImageTextView) findViewById(R.id.caifu_xbc_btn);
        mXbcBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    // The xbc button, get button 2 and the xb button all open the corePool page
                    // behind the same check.
                    toWebView("/index.html#/corePool",false);
                }

            }
        });
        mXbcValueCaifu = (TextView) findViewById(R.id.caifu_xbc_value);
        mGetBtn2Caifu=(TextView) findViewById(R.id.caifu_get_btn2);
        mGetBtn2Caifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/corePool",false);
                }
            }
        });
        mXbWalletBtnCaifu = (TopImageTextView) findViewById(R.id.caifu_xbWallet_btn);
        mXbWalletBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/coinWallet",false);
                }
            }
        });
        mXbWalletValueCaifu = (TextView) findViewById(R.id.caifu_xbWallet_value);
        mXbValueCaifu = (TextView) findViewById(R.id.caifu_xb_value);
        mXbBtnCaifu = (LinearLayout) findViewById(R.id.caifu_xb_btn);
        mXbBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/corePool",false);
                }
            }
        });
        mXpValueCaifu = (TextView) findViewById(R.id.caifu_xp_value);
        mXpBtnCaifu = (LinearLayout) findViewById(R.id.caifu_xp_btn);
        // Not gated, like the fhbx and dhsc buttons below; these open their pages for any user.
        mXpBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("/index.html#/coreTicket",false);
            }
        });
        mFhg1ValueCaifu = (TextView) findViewById(R.id.caifu_fhg1_value);
        mFhgBtnCaifu = (LinearLayout) findViewById(R.id.caifu_fhg_btn);
        mFhgBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/bonusShare",false);
                }
            }
        });
        mFhbxBtnCaifu = (ImageViewButton) findViewById(R.id.caifu_fhbx_btn);
        mFhbxBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("/index.html#/bonusBox",false);
            }
        });
        mDhscBtnCaifu = (ImageViewButton) findViewById(R.id.caifu_dhsc_btn);
        mDhscBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toWebView("/index.html#/digitalIndex",false);
            }
        });
        mTranslateBtnCaifu = (ImageViewButton) findViewById(R.id.caifu_translate_btn);
        mTranslateBtnCaifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Is_identify){
                    showdialog();
                }else {
                    toWebView("/index.html#/transferHall",false);
                }
            }
        });
        mRuleCaifu = (TextView) findViewById(R.id.caifu_rule);

    }

    /**
     * Sent only from the successful branch of getuserinfo. It fills every figure from one response
     * and may open the congratulation dialog.
     */
    private void getdata() {
        // Uses the same tagging and cast as getuserinfo, here parsing into CaiFuBean.
        PostRequest<CaiFuBean> mrequest = (PostRequest<CaiFuBean>) PostR.Post("/api/riches/indexNew").tag(this);
        mrequest.execute(new JsonConvert<CaiFuBean>() {
            @Override
            public void onStart(Request<CaiFuBean, ? extends Request> request) {
                super.onStart(request);
            }

            @Override
            public void onError(Response<CaiFuBean> response) {
                super.onError(response);
                showNetworkError();
                // Closes the screen after showing the error, so no empty summary is left visible.
                finish();
            }

            @Override
            public void onSuccess(Response<CaiFuBean> response) {
                CaiFuBean model = response.body();
                // Any other code leaves the previous figures in place and shows the message.
                if (model.getCode() == 0) {
                    DecimalFormat df=new DecimalFormat("#.00");
                    // Values are joined to the "￥" prefix by string concatenation. A missing field
                    // therefore shows as "￥null", and a value of "12.5" shows as "￥12.5" with no
                    // rounding.
                    mYesterDayValueCaifu.setText("￥" + model.getData().getBonus_backend_yesterday_money());
                    mGrandTotalValueCaifu.setText("￥" + model.getData().getBonus_backend_total_money());
                    mMyGrandTotalValueCaifu.setText("￥" + model.getData().getBonus_user_total_money());
                    // With user_sort "8", the title reads "您是第8名分红受益人".
                    mTitle1Caifu.setText("您是第" + model.getData().getUser_sort() + "名分红受益人");
                    mFhgValueCaifu.setText(model.getData().getBonus_score() + "股");
                    mYjsyValueCaifu.setText("￥" + model.getData().getBonus_user_year_money());
                    mYesterDayFhValueCaifu.setText("￥" + model.getData().getBonus_user_yesterday_money());
                    mLostMouthFhValueCaifu.setText("￥" + model.getData().getBonus_month_money());
                    mYearFhValueCaifu.setText("￥" + model.getData().getBonus_year_money());
                    // These four figures are shown without a currency prefix.
                    mFhzValueCaifu.setText(model.getData().getContribution_total());
                    mSzzcValueCaifu.setText(model.getData().getDigital_value());
                    mXbcValueCaifu.setText(model.getData().getCoin_pool());
                    mXbWalletValueCaifu.setText(model.getData().getCoin_wallet());
                    mRuleCaifu.setText(model.getData().getBonus_rule());
                    // Shows the same coin_wallet value as the wallet button above.
                    mXbValueCaifu.setText(model.getData().getCoin_wallet());
                    mXpValueCaifu.setText(model.getData().getLimit_value());
                    // Shows the same bonus_score as above, without the "股" suffix.
                    mFhg1ValueCaifu.setText(model.getData().getBonus_score());
                    // The flag is cleared right after the dialog starts. Closing
                    // CaifuDialogActivity triggers onResume, and so another getdata, which must
                    // not open the dialog a second time.
                    if (PopWindow_caifu) {
                        Intent intent = new Intent(CaifuActivity.this, CaifuDialogActivity.class);
                        intent.putExtra("text", "恭喜您成为第" + model.getData().getUser_sort() + "名分红受益人");
                        startActivity(intent);
                        PopWindow_caifu = false;
                    }
                } else {
                    showToast(model.getMsg());
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every view bound in initView has its own anonymous listener, so this switch has only a
        // default branch.
        switch (view.getId()) {
            default:
                break;
        }
    }


}

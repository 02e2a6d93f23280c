/*
 * Shows one bonus-value trade, named by the "trade_id" intent extra, and lets the paying user pay
 * it. onCreate checks the id, binds the views and requests the trade from /api/riches/tradeDetail.
 * A successful reply is stored in translateNotifityInfo, and setinfo fills the views according to
 * the trade status. Tapping the pay view opens payTypeDialog with request code 21, stores the
 * chosen method in paytype_2, posts /api/riches/payBonus and passes the reply to payutils. Both
 * payment outcomes fetch the details again, so the screen shows the status the server now reports.
 */
package com.example.xinxinxiangyue.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.bean.translateNotifityInfoModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.utils.payutils;
import com.example.xinxinxiangyue.widget.payTypeDialog;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;

import java.util.Map;

public class transactionNotifiActivity extends BaseActivity
{
	/**
	 * Read from the intent in onCreate and non-empty past the check there; sent as the "trade_id"
	 * parameter of both requests.
	 */
	private String trade_id;
	private TextView mActivityPublicValueAndAmountTransactionNotifi;
	private ImageView mIconTransactionNotifi;
	private TextView mTitleTransactionNotifi;
	private TextView mActivitySourceTransactionNotifi;
	private TextView mActivityTargetTransactionNotifi;
	private TextView mActivityMemberTransactionNotifi;
	private TextView mActivityGopayTransactionNotifi;
	/**
	 * The "pay_type" value for payBonus: 1 for alipay, 2 for weixin. It is set in the dialog
	 * callback just before the request and keeps its last value between clicks.
	 */
	private int paytype_2=0;
	/**
	 * Holds the latest detail reply. It is null until the first reply arrives, and setinfo and
	 * gopay return early while it is null.
	 */
	private translateNotifityInfoModel translateNotifityInfo;
	private ImageView mActivitySourceIconTransactionNotifi;
	private ImageView mActivityTargetIconTransactionNotifi;
	private ImageView mActivityMemberIconTransactionNotifi;
	private TextView mActivityPaytimeTransactionNotifi;
	private TextView mActivityStarttimeTransactionNotifi;
	private TextView mActivityStatusTransactionNotifi;
	private TextView mDescTransactionNotifi;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_transaction_notifi);
		setDarkStatusIcon(true);
		
		trade_id=getIntent().getStringExtra("trade_id");
		// A missing or empty id closes the screen before any view is bound or request sent; the
		// return is needed because finish() does not end onCreate.
		if(trade_id==null||trade_id.equals("")){finish();return;}
		initView(savedInstanceState);
		registerListener();
		// Must run after initView, because the reply callback writes into the bound views.
		gettradeinfo();
		
		
	}

	private void setinfo()
	{
		if (translateNotifityInfo == null)return;
		mDescTransactionNotifi.setText("你有一笔分红值交易待确认");
		
		Glide.with(this).load(translateNotifityInfo.getData().getUser_icon()).into(mActivitySourceIconTransactionNotifi);
		Glide.with(this).load(translateNotifityInfo.getData().getTo_user_icon()).into(mActivityTargetIconTransactionNotifi);
		
		mActivitySourceTransactionNotifi.setText(translateNotifityInfo.getData().getUser_name());
		mActivityTargetTransactionNotifi.setText(translateNotifityInfo.getData().getTo_user_name());
		mTitleTransactionNotifi.setText(translateNotifityInfo.getData().getTitle());
		mActivityPublicValueAndAmountTransactionNotifi.setText("推广贡献值："+translateNotifityInfo.getData().getScore()+"\t\t金额：￥"+translateNotifityInfo.getData().getPrice());
		// Status 1 shows "pending payment" and status 2 shows "paid" with the pay time. Any other
		// status leaves the status, time and pay views as they were.
		if(translateNotifityInfo.getData().getStatus()==1){
			mActivityStatusTransactionNotifi.setText("待支付");
			mActivityStarttimeTransactionNotifi.setText("创建时间:"+translateNotifityInfo.getData().getCreate_time());
			// only the paying user may pay this trade
			if(translateNotifityInfo.getData().getIs_myself()==1)
			mActivityGopayTransactionNotifi.setVisibility(View.VISIBLE);
			else
			mActivityGopayTransactionNotifi.setVisibility(View.GONE);
		}else if(translateNotifityInfo.getData().getStatus()==2){
			mActivityStatusTransactionNotifi.setText("已支付");
			mActivityStarttimeTransactionNotifi.setText("创建时间:"+translateNotifityInfo.getData().getCreate_time());
		    mActivityPaytimeTransactionNotifi.setText("支付时间:"+translateNotifityInfo.getData().getUpdate_time());
			mActivityPaytimeTransactionNotifi.setVisibility(View.VISIBLE);
			mActivityGopayTransactionNotifi.setVisibility(View.GONE);
		}
	}

	private void gettradeinfo()
	{
		PostR.Post("/api/riches/tradeDetail")
			 .tag(this)
			 .params("trade_id",trade_id)
			 .execute(new JsonConvert<translateNotifityInfoModel>(){

					@Override
					public void onStart(Request<translateNotifityInfoModel, ? extends Request> request)
					{
						super.onStart(request);
						showLoading();
					}

					@Override
					public void onError(Response<translateNotifityInfoModel> response)
					{
						super.onError(response);
						dismissLoading();
						showNetworkError();
					}

					@Override
					public void onSuccess(Response<translateNotifityInfoModel> p1)
					{
						dismissLoading();
						// The body is stored before its code is checked, so a reply with a
						// non-zero code still replaces the earlier model. Only code 0 refreshes
						// the views.
						translateNotifityInfo=p1.body();
						if(translateNotifityInfo.getCode()==0){
							setinfo();
						}else{
							showToast(translateNotifityInfo.getMsg());
						}
					}
			 
		 });
		
		
	}

	@Override
	protected void initView(Bundle savedInstanceState)
	{
		mIconTransactionNotifi = (ImageView) findViewById(R.id.transactionNotifi_icon);
		mTitleTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_title);
		mDescTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_desc);
		mActivitySourceTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_source);
		mActivityTargetTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_target);
		mActivityMemberTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_member);
		mActivityPublicValueAndAmountTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_publicValueAndAmount);
		mActivityStatusTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_status);
		mActivityStarttimeTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_starttime);
		mActivityPaytimeTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_paytime);
		mActivityGopayTransactionNotifi = (TextView) findViewById(R.id.transactionNotifi_activity_gopay);
		// The only click handler on this screen; registerListener adds nothing.
		mActivityGopayTransactionNotifi.setOnClickListener((View v1)->{gopay();});
		mActivitySourceIconTransactionNotifi = (ImageView) findViewById(R.id.transactionNotifi_activity_source_icon);
		mActivityTargetIconTransactionNotifi = (ImageView) findViewById(R.id.transactionNotifi_activity_target_icon);
		mActivityMemberIconTransactionNotifi = (ImageView) findViewById(R.id.transactionNotifi_activity_member_icon);
	}

	private void gopay()
	{
		if(translateNotifityInfo==null)return;
		// Request code 21 is checked again in the callback, and the dialog is given the trade
		// price.
		payTypeDialog p=new payTypeDialog(this,21,translateNotifityInfo.getData().getPrice());
		p.setOnClick(new payTypeDialog.onPayClick(){

				@Override
				public void onClick(payTypeDialog.paytype p, int requestCode)
				{
					// Clicks that carry any other request code are ignored.
					if(requestCode!=21){return;}
					switch(p){
						// With no method chosen, a toast is shown and no request is sent;
						// paytype_2 keeps its previous value.
						case unknown:
							showToast("请选择支付方式");
							return;
						case alipay:
							paytype_2=1;
							break;
						case weixin:
							paytype_2=2;
							break;
					}
					// A new payutils is made on each confirmed click, and its result listener is
					// attached before the order request that feeds it.
					payutils payutil=new payutils(transactionNotifiActivity.this);
					payutil.addPayEvent(new payutils.onPayEvent(){

							@Override
							public void onPayFial(String msg, int request_code)
							{
								showToast("支付失败");
								// A failed payment also reloads the trade, so the status and pay
								// button reflect what the server now holds.
								gettradeinfo();
							}

							@Override
							public void onPaySucess(Map<String, String> data, int request_code)
							{
								showToast("支付成功");
								gettradeinfo();
							}
					});
					// Inside this anonymous listener, this refers to the onPayClick instance, not
					// the activity, so the tag differs from the one used in gettradeinfo.
					PostR.Post("/api/riches/payBonus")
						 .tag(this)
						 .params("trade_id",trade_id)
						 .params("pay_type",paytype_2)
						 .execute(new StringConvert(){

								@Override
								public void onStart(Request<String, ? extends Request> request)
								{
									super.onStart(request);
									showLoading();
								}

								@Override
								public void onError(Response<String> response)
								{
									super.onError(response);
									dismissLoading();
									showNetworkError();
								}

								@Override
								public void onSuccess(Response<String> p1)
								{
									super.onSuccess(p1);
									dismissLoading();
									// The raw server body is passed to payutil together with the
									// method chosen for this click.
									payutil.handlerOrder(p1.body(),paytype_2);
								}						 
					});
					
				}
			});
		p.showPopupWindow();
	}

	/**
	 * Left empty because the pay click is wired in initView.
	 */
	@Override
	protected void registerListener()
	{
	}

}

/*
 * Screen for finding and inviting other users. It shows the signed-in user's id card number, opens
 * the search and QR pages, launches a QR scanner, and hands invitation links to QQ, WeChat or SMS.
 * A scan returns through onActivityResult with request code 11, and jumpToHome routes it either to
 * the in-app personal page or to the scanned address in webviewActivity. The phone option runs a
 * permission check, a contact read and a contact picker in that order, and request code 12 resumes
 * that chain after the system permission prompt. Each invitation embeds the user id card from
 * getLoginData in a registration page address built on Constant.hosturl.
 */
package com.example.xinxinxiangyue.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.example.xinxinxiangyue.widget.dialogEdittextView;
import com.flyco.tablayout.SlidingTabLayout;
import com.lzy.okgo.request.PostRequest;
import com.lzy.okgo.request.base.Request;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.friendship.TIMFriendRequest;
import com.tencent.imsdk.friendship.TIMFriendResult;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class addActivity extends BaseActivity implements  View.OnClickListener {
    private SlidingTabLayout addTab;
    private RelativeLayout addSearchbtn;
    private ImageView addMyqrcode;
    private RelativeLayout addQq;
    private RelativeLayout addWeixin;
    private RelativeLayout addPhone;
    private RelativeLayout addSaoyisao;
    private TextView addMyid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add);
       initView(savedInstanceState);
       registerListener();
    }

    @Override
    protected void registerListener() {

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        addTab = this.findViewById(R.id.add_Tab);

       addSearchbtn  = this.findViewById(R.id.add_searchbtn);
       addSearchbtn.setOnClickListener(this);
       addMyid = this.findViewById(R.id.add_myid);

        addMyqrcode = this.findViewById(R.id.add_myqrcode);
        addMyqrcode.setOnClickListener(this);

        addQq = this.findViewById(R.id.add_qq);
        addQq.setOnClickListener(this);

        addWeixin = this.findViewById(R.id.add_weixin);
        addWeixin.setOnClickListener(this);

        addPhone = this.findViewById(R.id.add_phone);
        addPhone.setOnClickListener(this);

        addSaoyisao = this.findViewById(R.id.add_saoyisao);
        addSaoyisao.setOnClickListener(this);

        addSearchbtn.setOnClickListener(this);
        addMyqrcode.setOnClickListener(this);

        // Appends the id card to whatever text the layout already gives this label, so the layout
        // text acts as a prefix.
        addMyid.setText(addMyid.getText()+getLoginData().getData().getUser_id_card());
       setDarkStatusIcon(true);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results come back as extras: result_type 1 carries the decoded text in
        // result_string and 2 means decoding failed. Any other request code, or a missing intent
        // or bundle, is ignored.
        if (data == null) { return; }
        if (requestCode == 11) {
            Bundle bundle = data.getExtras();
            if (bundle == null)
                return;

            if (bundle.getInt("result_type") == 1) {
                jumpToHome(  bundle.getString("result_string"));
            } else if (bundle.getInt("result_type") == 2) {
                showToast("解析二维码失败",4);
            }
        }
    }

    private void jumpToHome(String qr) {
        Intent intent = new Intent(this, webviewActivity.class);
        String str = "user_id_cards=";

        // A scanned code containing user_id_cards= is treated as an app user code, and everything
        // after the first occurrence of that marker becomes the peer id. For example,
        // abc?user_id_cards=123 gives indexOf 4 and a substring from 4 + 14 = 18, so userpeer is
        // 123.
        if(qr.contains(str))
        {
            int i =qr.indexOf(str);
            String ret=qr.substring(i+str.length(),qr.length());
            intent.putExtra("url","/index.html#/personalPage");
            intent.putExtra("userpeer",ret);
            startActivity(intent);
        }
        else
        {
            // Any other scanned text is opened as a full address, with addHost set to false
            // alongside it.
            intent.putExtra("url", qr);
            intent.putExtra("addHost", false);
            startActivity(intent);
        }
    }

    @Deprecated
    private void addstar(String id) {
      PostRequest request = PostR.Post("/api/user/attention").tag(this);
      request.params("to_uid",id).execute(new StringConvert(){
          @Override
          public void onStart(Request<String, ? extends Request> request) {
              super.onStart(request);
          }

          @Override
          public void onError(com.lzy.okgo.model.Response<String> response) {
              super.onError(response);
              showNetworkError();
          }

          @Override
          public void onSuccess(com.lzy.okgo.model.Response<String> response) {
              super.onSuccess(response);
              try {
                  JSONObject jsonObject = new JSONObject(response.body());
                  showToast(jsonObject.getString("msg"));
              } catch (Exception e) {
                  e.printStackTrace();
              }
          }
      });
    }

    @Deprecated
    private void addFriend(String id) {
        TIMFriendRequest timFriendRequest = new TIMFriendRequest(id);
        TIMFriendshipManager.getInstance().addFriend(timFriendRequest, new TIMValueCallBack<TIMFriendResult>() {
            @Override
            public void onError(int i, String s) {
               showToast(s+" code:"+i);
            }

            @Override
            public void onSuccess(TIMFriendResult timFriendResult) {
                showToast("发送邀请成功");
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Code 12 is the contacts request made by requestPhoneListPermission; an empty result
        // array, as when the prompt is interrupted, counts as denial.
        if(requestCode == 12)
        {
            if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                showToast("未获得通讯录权限");
                return;
            }
            // Reading and listing are wrapped together, so a failure in either one only prints a
            // stack trace.
            try {
                showList(readPhoneList());
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
        }
    }

    public void sendSMS(String smsNumber, String smsMessage) {
        // Separators are stripped first, and only a number that passes isGlobalPhoneNumber opens
        // the messaging app with the text prefilled; any other input returns without feedback.
        // ACTION_SENDTO does not send anything itself, so the user still sends from the SMS app.
        smsNumber = PhoneNumberUtils.stripSeparators(smsNumber);
        if (PhoneNumberUtils.isGlobalPhoneNumber(smsNumber)) {
           Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + smsNumber));
           intent.putExtra("sms_body", smsMessage);
         startActivity(intent);
        }
    }

    // 1.权限申请
    public void requestPhoneListPermission() {
        // When the permission is already held, the contacts are read and shown at once; otherwise
        // the flow continues in onRequestPermissionsResult under code 12.
        if (ContextCompat.checkSelfPermission(addActivity.this,
                Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(addActivity.this, new String[]{
                    Manifest.permission.READ_CONTACTS}, 12);
        } else {
           showList(readPhoneList());
        }
    }

    //2.获取通讯录
    public static final String NUM = ContactsContract.CommonDataKinds.Phone.NUMBER;
    public static final String NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;
    /**
     * Builds a map from display name to phone number over every phone row. A contact with several
     * numbers, or two contacts sharing a name, keeps only the last row read. Null comes back if
     * the provider gives no cursor.
     */
    private HashMap<String, String> readPhoneList() {
        Uri contactsUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        if (contactsUri == null) return null;
        Cursor phoneCursor = getContentResolver().query(contactsUri, new String[]{NUM,NAME}, null, null, null);
        if (phoneCursor == null) return null;
        HashMap<String, String> map = new HashMap<>();
        while (phoneCursor.moveToNext()) {
            String name = phoneCursor.getString(phoneCursor.getColumnIndex(NAME));
            String phoneNumber = phoneCursor.getString(phoneCursor.getColumnIndex(NUM));
            map.put(name, phoneNumber);
        }
        phoneCursor.close();
        return map;
    }
    //3.展示通讯录列表
    private void showList(HashMap<String, String> phoneList) {
      // The default invitation text is built from the registration address and the current user's
      // id card; the user can still edit it later.
      String userinfo="求职者正在邀请你注册心芯享约，点击"+ Constant.hosturl+"/index.html#/registrationPage?user_id_cards="+getLoginData().getData().getUser_id_card()+"注册，开始探索新服务。";
        ArrayList names = new ArrayList();
        if (phoneList == null) return;
        // Names are copied into a list and then into an array in the same order, so the dialog
        // index which points back to the same entry in names.
        for (String mapKey : phoneList.keySet()) {
            names.add(mapKey);
        }
        final String[] aa = new String[names.size()];
        for (int i = 0; i < names.size(); i++) {
            aa[i] = (String) names.get(i);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择联系人");
        builder.setItems(aa, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // Each pick opens a text view, constructed with 200, that is preset with the
                // invitation text.
                dialogEdittextView view = new dialogEdittextView(addActivity.this,200);
                view.msetText(userinfo);
                String text = view.mgetText();
                if(text.equals(""))
                {
                    showToast("请输入要发送的内容",4);
                }
                AlertDialog.Builder bu = new AlertDialog.Builder(addActivity.this);
                bu.setView(view);
                bu.setNegativeButton("取消",null);
                bu.setPositiveButton("去发送", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                      // The text is read again when the button is pressed, so the user's edits are
                      // what get sent, to the number stored under the chosen name.
                      String te = view.mgetText();
                      sendSMS(phoneList.get(names.get(which)),te);
                    }
                });
                bu.show();

            }
        });
        builder.show();

    }


    @Override
    public void onClick(View view) {
        switch (view.getId())
        {
            case R.id.add_saoyisao:
                // Request code 11 ties the scanner's result to onActivityResult.
                startActivityForResult(new Intent(this, CaptureActivity.class),11);
                break;
            case R.id.add_searchbtn:
                startActivity(new Intent(this,searchActivity.class));
                break;
            case R.id.add_myqrcode:
                Intent intent = new Intent(this,webviewActivity.class);
                intent.putExtra("url",Constant.hosturl+"/index.html#/myQrCode");
                startActivity(intent);
                break;
            case R.id.add_phone:
                requestPhoneListPermission();
                break;
            case R.id.add_qq:
                // QQ and WeChat receive the same registration address, but in different argument
                // positions of showShare.
                showShare(QQ.NAME,null,Constant.hosturl+"/index.html#/registrationPage?user_id_cards="+getLoginData().getData().getUser_id_card(),Constant.hosturl+"/index.html#/registrationPage?user_id_cards="+getLoginData().getData().getUser_id_card(),null,null);
                break;
            case R.id.add_weixin:
                showShare(Wechat.NAME,null,null,Constant.hosturl+"/index.html#/registrationPage?user_id_cards="+getLoginData().getData().getUser_id_card(),null,Constant.hosturl+"/index.html#/registrationPage?user_id_cards="+getLoginData().getData().getUser_id_card());
                break;
        }
    }
}

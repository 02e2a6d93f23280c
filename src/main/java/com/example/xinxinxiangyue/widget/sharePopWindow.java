/*
 * Bottom share sheet with four platform buttons and a close button. showPopupWindow stores the
 * title, links, text, image and a share type before any button is tapped. A tap then opens the
 * ShareSDK one-key share screen for that platform and closes the sheet. For a non-zero type it
 * also posts that type to the server's share callback endpoint. setOnitemClick redirects the four
 * buttons to a caller-supplied listener instead.
 */
package com.example.xinxinxiangyue.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.helper.StringConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.request.PostRequest;

import razerdp.basepopup.BasePopupWindow;

public class sharePopWindow extends BasePopupWindow implements View.OnClickListener {
    public interface onitemClick {
        void onClick(View view);
    }
    /**
     * Filled by showPopupWindow and read when a platform button is tapped. Until then they are
     * null and type is 0.
     */
    private String title,titleurl,text,imageurl,url;
    private int type;
    private onitemClick onitemClick;
    private TopImageTextView qq;
    private TopImageTextView weixin;
    private TopImageTextView weixinpy;
    private TopImageTextView weibo;
    private TextView closeBtn;
    /**
     * Receives clicks only after setOnitemClick has made this the listener of the platform
     * buttons.
     */
    @Override
    public void onClick(View view) {
        onitemClick.onClick(view);
    }

    public sharePopWindow(Context context) {
        super(context);
        qq = findViewById(R.id.share_qq);
        qq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sharing starts before dismiss, using the values stored by the last
                // showPopupWindow call.
                showShare(QQ.NAME,title,titleurl,text,imageurl,url,type);
                dismiss();
            }
        });
        weixin = findViewById(R.id.share_weixin);
        weixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(Wechat.NAME,title,titleurl,text,imageurl,url,type);
                dismiss();
            }
        });
        weixinpy = findViewById(R.id.share_weixinPengyou);
        weixinpy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(WechatMoments.NAME,title,titleurl,text,imageurl,url,type);
                dismiss();
            }
        });
        weibo = findViewById(R.id.share_weibo);
        weibo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShare(SinaWeibo.NAME,title,titleurl,text,imageurl,url,type);
                dismiss();
            }
        });
        closeBtn = findViewById(R.id.share_close);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing sends no share and no callback.
                dismiss();
            }
        });
    }
    /**
     * The info line stays hidden until this call, and each call replaces its text.
     */
    public void showInfo(String message){
        TextView textView = findViewById(R.id.share_info);
        textView.setText(message);
        textView.setVisibility(View.VISIBLE);
    }
    @Nullable
    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.layout_share);
    }
    @Override
    protected Animation onCreateShowAnimation() {
        // Slides up from its own height to its resting place over 200 ms; the dismiss animation
        // runs the reverse.
        return getTranslateVerticalAnimation(getHeight(), 0, 200);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return getTranslateVerticalAnimation(0, getHeight(), 200);
    }

    public void setOnitemClick(onitemClick onitemClick) {
        // Replacing the listeners drops the share-and-dismiss behavior set in the constructor.
        // After this call the four buttons neither share nor close the sheet unless the caller's
        // listener does so.
        qq.setOnClickListener(this);
        weixin.setOnClickListener(this);
        weixinpy.setOnClickListener(this);
        weibo.setOnClickListener(this);
        this.onitemClick = onitemClick;
    }

    public TopImageTextView getQQ() {
        return qq;
    }

    public TopImageTextView getWeixin() {
        return weixin;
    }

    public TopImageTextView getWeixinpy() {
        return weixinpy;
    }

    public TopImageTextView getWeibo() {
        return weibo;
    }
    public void showPopupWindow(String title,String titleurl,String text,String imageurl,String url,int type){
        // The fields are stored just after showing. They are only read on a later tap, so this
        // order does not change what gets shared.
        super.showPopupWindow();
        this.title=title;
        this.titleurl=titleurl;
        this.text=text;
        this.imageurl=imageurl;
        this.url=url;
        this.type=type;
    }
    /**
     * The flag is not read. This overload always forwards share type 7, and the call it makes
     * repeats the assignments done here.
     */
    public void showPopupWindow(String title,String titleurl,String text,String imageurl,String url,boolean tongji){
        this.title=title;
        this.titleurl=titleurl;
        this.text=text;
        this.imageurl=imageurl;
        this.url=url;
        showPopupWindow(title,titleurl,text,imageurl,url,7);
    }
    public void showShare(String platformName, String title, String titleurl, String text, String imageurl, String url,int type) {
        OnekeyShare oks = new OnekeyShare();
        ShareSDK.getPlatform(platformName);
        // Null values are skipped, so OnekeyShare keeps whatever it uses when a field is unset.
        if(platformName!=null) oks.setPlatform(platformName);
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        if(title!=null) oks.setTitle(title);
        if(titleurl!=null) oks.setTitleUrl(titleurl);
        if(text!=null) oks.setText(text);
        if(imageurl!=null) oks.setImageUrl(imageurl);
        if(url!=null) oks.setUrl(url);
        // 启动分享GUI
        oks.show(BaseApplication.getInstance());
        // The callback is posted as soon as show returns, not when the share finishes; type 0
        // skips it.
        if(type!=0) shareCallBack(type);
    }
    private void shareCallBack(int type) {
        // Tagged with this popup so the request can be cancelled by tag through OkGo. The
        // converted response is not read here.
        PostR.Post("/api/common/shareCallBack")
                .tag(this)
                .params("type", type)
                .execute(new StringConvert());
    }


}

// Stand-in for ShareSDK OnekeyShare (cn.sharesdk.onekeyshare): the share sheet; the apps it hands over to are outside, so show() shares nothing.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
    private String platform;
    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    /**
     * Empty here; in ShareSDK this makes authorization skip the platform app's single sign-on.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void show(Context context) {
        android.util.Log.i("OnekeyShare", "share to " + platform + ": " + title + " " + titleUrl + " " + text + " " + imageUrl + " " + url);
    }
}

/*
 * Base for app fragments that forwards UI actions to the host activity once onActivityCreated has
 * linked it as a BaseActivity. These actions include toasts, loading dialogs, sharing, pop-up
 * windows and status-bar icons. Every forwarder checks that link and does nothing when it is null.
 * authentication posts an identity-detail request and hands a successful result to the authDone
 * hook, which subclasses override. Error codes and network failures become toasts.
 */
package com.example.xinxinxiangyue.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.bean.identifyModel;
import com.example.xinxinxiangyue.helper.JsonConvert;
import com.example.xinxinxiangyue.utils.PostR;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.orhanobut.logger.Logger;

import java.io.File;

import me.yokeyword.fragmentation.SupportFragment;

public abstract class BaseFragment extends SupportFragment {

    /**
     * Null until onActivityCreated runs, and it stays null if the host is not a BaseActivity. In
     * that case every forwarding method below does nothing.
     */
    public BaseActivity baseactivity;

    public BaseFragment() {
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            baseactivity = (BaseActivity) activity;
        } else {
            Logger.d("调试----------------注意----------------fragment的activity为空或者不是baseActivity");
        }
    }

    public void showNetworkError() {
        showToast("网络连接失败，请稍后再试");
    }

    /**
     * This asks the package manager whether the package is installed. It returns false when the
     * fragment has no context.
     */
    public boolean isInstallPackage(String packageName) {
        Context context = getContext();
        if (context == null) {
            return false;
        }
        // getPackageInfo with flags 0 throws NameNotFoundException for a package that is not
        // installed, and that exception maps to false.
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void showToast(String s) {
        if (baseactivity != null) {
            baseactivity.showToast(s);
        }
    }

    public void shopShare(String title, String describe, String url) {
        if (baseactivity != null) {
            baseactivity.shopShare(title, describe, url);
        }
    }

    public void authentication(int requestCode) {
        ((PostRequest<identifyModel>) PostR.Post("/api/member/identifyDetail").tag(this))
                .execute(new JsonConvert<identifyModel>() {
                    @Override
                    public void onSuccess(Response<identifyModel> response) {
                        identifyModel body = response.body();
                        // A code of 0 is the success case. requestCode passes through unchanged so
                        // one subclass can tell several callers apart; for example,
                        // authentication(2) reaches authDone(body, 2).
                        if (body.getCode() == 0) {
                            authDone(body, requestCode);
                        } else {
                            // Any nonzero code shows the server's own message text as a toast.
                            showToast(body.getMsg());
                        }
                    }

                    @Override
                    public void onError(Response<identifyModel> response) {
                        super.onError(response);
                        // Any transport failure shows the same generic message, whatever the
                        // cause.
                        showNetworkError();
                    }
                });
    }

    public void showLoading() {
        if (baseactivity != null) baseactivity.showLoading();
    }

    /**
     * Empty hook that subclasses override to act on a successful identity lookup. It receives the
     * whole response body and the caller's request code.
     */
    public void authDone(identifyModel body, int requestcode) {
    }

    public void dismissLoading() {
        if (baseactivity != null) {
            baseactivity.dismissLoading();
        }
    }

    public void PopWindow(int mode) {
        if (baseactivity != null) {
            baseactivity.PopWindow(mode);
        }
    }

    protected void setDarkStatusIcon(Activity activity, boolean true_black) {
        if (baseactivity != null) {
            baseactivity.setDarkStatusIcon(true_black);
        }
    }

    /**
     * Returns the shared Constant.latlng array itself, so a caller that writes into it changes the
     * value every other caller sees.
     */
    public double[] getLocation(Context context) {
       return Constant.latlng;
    }
}

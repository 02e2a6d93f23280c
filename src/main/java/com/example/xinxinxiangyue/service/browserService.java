/*
 * Times a browsing session for a bound client. Binding starts a check that repeats every second on
 * the service's main-thread Handler. Once the time since binding reaches browsertime milliseconds,
 * the registered onCallBack is notified and checking stops. Unbinding cancels a pending check and
 * clears the running flag, so the next start records a fresh start time. While the flag is set,
 * including after the threshold was reached without an unbind, further starts do nothing.
 */
package com.example.xinxinxiangyue.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

//浏览累计达到设定时长后回调
public class browserService extends Service {
    private boolean istimingEnable = false;
    private long browserStartTime;
    /**
     * Threshold in milliseconds, so 600*1000 is ten minutes. It is read on every check, so a
     * client can change it while timing runs.
     */
    public long browsertime=600*1000;
    private onCallBack monCallBack;

    @Override
    public IBinder onBind(Intent intent) {
        initdat();
        return new browserBind();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (handler!=null&&runnable!=null){
            handler.removeCallbacks(runnable);
            istimingEnable = false;
        }
        return super.onUnbind(intent);
    }

    private void initdat() {
        /**
         * 启动上传定时器
         */
        startTiming(typeinfo.browser_upload);
    }

    /**
     * 上传定时器开始
     - 设置累计上传阀值(默认为10分钟)
     */

    private void startTiming(typeinfo type) {
        switch (type) {
            case browser_upload: {
                if (istimingEnable){
                    return;
                }
                browserStartTime = System.currentTimeMillis();
                handler.post(runnable);
                istimingEnable=true;
                break;
            }
        }
    }

    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            long endTime = System.currentTimeMillis();
            /**
             * 进行剩余流览时长计算
             * 当前时间-开始记录时间
             取的差值=消耗的时间
             总的时间-消耗的时间 已得到剩余流览时长
             */
            long time = (endTime - browserStartTime);
            long temp = browsertime - time;
            //只有当剩余时长小于等于0时回调
            if (browsertime/60-temp>=browsertime/60){
                Log.d("调试", "完成浏览，达到时间" + browsertime/60);
                if (monCallBack != null) {
                    monCallBack.onDoneBrowser(browsertime/60);
                }
                handler.removeCallbacks(this);
                return;
            }
            /**
             * 可定义检查任务间隔
             */
            handler.postDelayed(this, 1000);

        }
    };


    private enum typeinfo {
        browser_upload;
    }

    public void setMonCallBack(onCallBack monCallBack) {
        this.monCallBack = monCallBack;
    }

    public interface onCallBack {
        //到达回调
        void onDoneBrowser(long time);
    }


    public class browserBind extends Binder {
        public browserService getService() {
            return browserService.this;
        }
    }


}

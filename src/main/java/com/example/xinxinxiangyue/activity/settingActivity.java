/*
 * A settings screen that opens web pages and the blacklist and feedback screens, clears caches and
 * logs out. Clearing the cache runs a fixed sequence: image disk cache, red-bag data, cookies and
 * web storage, then webview databases and files, and last the file trees under the app's cache and
 * pictures paths. Logout goes through a confirmation dialog and then calls BaseActivity's logout.
 * The debug view counts taps in a field; every eighth tap opens a code prompt, and a matching
 * entry replaces the scroll view's content with a debug panel that shows the token, host URL and
 * version and holds a switch stored in MMKV.
 */
package com.example.xinxinxiangyue.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebStorage;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;

import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.R;
import com.example.xinxinxiangyue.base.BaseActivity;
import com.example.xinxinxiangyue.helper.GlideCacheUtils;
import com.example.xinxinxiangyue.helper.RedBagHelper;
import com.example.xinxinxiangyue.utils.utils;
import com.tencent.mmkv.MMKV;

import java.io.File;

public class settingActivity extends BaseActivity{
    private RelativeLayout mySettingAbout;  //关于
    private RelativeLayout mySettingHelp;   //帮助与反馈
    private RelativeLayout mySettingUseroff;//黑名单
    private RelativeLayout mySettingFeedback;//意见反馈
    private RelativeLayout mySettingClearCache;   //清除缓存
    private TextView mySettingLogout;    //退出登录
    private View debug_btn;
    private ScrollView my_setting_scrollview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        setDarkStatusIcon(true);
        initView(savedInstanceState);
        // This runs after initView because every listener is attached to a view found there.
        registerListener();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mySettingAbout = findViewById(R.id.my_setting_about);
        mySettingHelp = findViewById(R.id.my_setting_help);
        mySettingUseroff = findViewById(R.id.my_setting_useroff);
        mySettingFeedback = findViewById(R.id.my_setting_feedback);
        mySettingClearCache = findViewById(R.id.my_setting_clearCache);
        mySettingLogout = findViewById(R.id.my_setting_logout);
        my_setting_scrollview = findViewById(R.id.my_setting_scrollview);
        debug_btn = findViewById(R.id.debug_btn);
    }

    /**
     * Walks the tree depth first and deletes only writable plain files; every directory is kept.
     * Any exception is caught and its message shown. The toast runs at the end of every call,
     * recursive calls included, so a folder with two subfolders and nothing deeper shows three
     * toasts.
     */
    private void clearCache(String filePath)
    {
        try {
            File directory = new File(filePath);
            File[] files = directory.listFiles();
            // listFiles returns null when the path is not a readable directory; the loop is then
            // skipped, but the success toast still shows.
            if(files!=null && files.length>0)
            {
                for(File chiFile : files)
                {
                    if(chiFile.isFile())
                    {
                        if(chiFile.canWrite()) {
                            chiFile.delete();
                        }
                    }else if(chiFile.isDirectory()) {
                        clearCache(chiFile.getAbsolutePath());
                    }
                }
            }
            showToast("已清除缓存！");
        }catch (Exception ex) {
            ex.printStackTrace();
            showToast(ex.getMessage());
        }
    }

    public void clearWebViewCache1(){
        //删除WebView相关缓存
        try {
            // A failure here is only printed, so the file deletion below still runs.
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        }catch (Exception e){
            e.printStackTrace();
        }
        File dir = new File(this.getCacheDir().getAbsolutePath());
        File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath()+"/webviewCache");
        //删除webview 缓存文件
        if (webviewCacheDir.exists()) {
            // webviewCache sits inside the cache directory, so this step clears it before the
            // whole cache directory is deleted below.
            deleteFile(webviewCacheDir);
        }
        //删除缓存目录
        if (dir.exists()) {
            // This removes the cache directory tree, including the directory itself.
            deleteFile(dir);
        }
    }

    /**
     * Removes a file or a whole tree, children first and then the directory itself, because a
     * directory must be empty before File.delete can remove it. A missing path is only logged.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File[] files = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            // This also runs for plain files, where the file is already gone; File.delete then
            // just returns false.
            file.delete();
        } else {
            Log.e("调试", "delete file no exists " + file.getAbsolutePath());
        }
    }

    @Override
    protected void registerListener() {
        mySettingAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(settingActivity.this, webviewActivity.class);
                // About and help load the same index.html from Constant.hosturl and differ only in
                // the route after the hash.
                intent.putExtra("url", Constant.hosturl+"/index.html#/about");
                startActivity(intent);
            }
        });

        mySettingHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(settingActivity.this, webviewActivity.class);
                intent.putExtra("url", Constant.hosturl+"/index.html#/help");
                startActivity(intent);
            }
        });

        mySettingUseroff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(settingActivity.this, blacklistActivity.class);
                startActivity(intent);
            }
        });

        mySettingFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(settingActivity.this, feedbackActivity.class);
                startActivity(intent);
            }
        });
        mySettingClearCache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing order: image disk cache, red-bag data, cookies, web storage, webview
                // files, and last the app cache and pictures folders.
                GlideCacheUtils.clearImageDiskCache(settingActivity.this);
                new RedBagHelper().clearRedBag();

                /**
                 * 清除Cookie
                 */
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    CookieManager cookieManager = CookieManager.getInstance();
                    cookieManager.removeSessionCookies(null);
                    cookieManager.removeAllCookies(null);
                    cookieManager.flush();
                }

                //删除所有Web Storage
                WebStorage.getInstance().deleteAllData();

                clearWebViewCache1();

                // Each clearCache call ends with its own success or error toast.
                clearCache(utils.getCacheDataPath(settingActivity.this));
                clearCache(utils.getFileDataPath(settingActivity.this) + "/Pictures");
            }
        });

        mySettingLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder  dialog = new AlertDialog.Builder(settingActivity.this);
                dialog.setTitle("注意");
                dialog.setMessage("是否退出登录？");
                dialog.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        logout();
                    }
                });
                // With a null listener, cancel only closes the dialog.
                dialog.setNegativeButton("取消", null);
                dialog.show();
            }
        });

        debug_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                debug_handler();
            }
        });
    }

    /**
     * Tap counter that lasts as long as this activity instance and has no time limit, so taps
     * spread over any length of time add up.
     */
    int debug_click = 0;
    // 连续点击8次后弹出调试密码输入框
    private  void debug_handler(){
        // Taps 1 to 7 return early; on the 8th the counter goes back to 0, so the next dialog
        // needs eight more taps.
        debug_click += 1;
        if(debug_click < 8)
            return;
        debug_click = 0;

        EditText editText = new EditText(this);
        editText.setHint("调试密码");
        // Because the dialog is not cancelable, back and outside taps do not close it; only its
        // two buttons do.
        AlertDialog.Builder dialog = new AlertDialog.Builder(this)
                .setTitle("调试窗口")
                .setView(editText).setCancelable(false)
                .setNegativeButton("关闭",null)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either of the two fixed entries opens the panel; any other entry just
                        // closes the dialog with no message.
                        if((editText.getText().toString().equals("777"))||
                                (editText.getText().toString().equals("mmm")) ){
                            LinearLayout debug_layout = (LinearLayout) LayoutInflater.from(settingActivity.this).inflate(R.layout.debug_layout,null);
                            SwitchCompat debug_showhide = debug_layout.findViewById(R.id.debug_showhide);
                            EditText debug_token = debug_layout.findViewById(R.id.debug_token);
                            EditText debug_hosturl = debug_layout.findViewById(R.id.debug_hosturl);
                            TextView debug_version = debug_layout.findViewById(R.id.debug_version);

                            // Shows the access token from the login data that BaseActivity holds.
                            debug_token.setText(getLoginData().getData().getAccess_token());
                            debug_hosturl.setText(Constant.hosturl);
                            debug_version.setText("当前版本:"+utils.getVersionCode(settingActivity.this)+"\r\n"+"版本名:"+utils.getVersionName(settingActivity.this));

                            // The switch starts unchecked unless the key is stored as true.
                            if(MMKV.defaultMMKV().contains("debug_showhide")){
                                if(MMKV.defaultMMKV().getBoolean("debug_showhide",false)){
                                    debug_showhide.setChecked(true);
                                }
                            }

                            // The listener is attached after the initial state is set, so
                            // restoring the checked state does not write back to MMKV.
                            debug_showhide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                                    MMKV.defaultMMKV().putBoolean("debug_showhide",b);
                                }
                            });

                            // The settings rows are replaced by the panel and do not come back
                            // while this activity instance lives.
                            my_setting_scrollview.removeAllViews();
                            my_setting_scrollview.addView(debug_layout);
                        }
                    }
                });
        dialog.show();

    }
}

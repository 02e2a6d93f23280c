/*
 * Bundles helpers used across the app. Form POSTs and file downloads share one OkHttp client, and
 * POSTs add the login token saved in MMKV. Uploads build an OSS client per call, store a local
 * file under a generated key, and return ossConfig.name followed by that key. The remaining
 * helpers cover image scaling and saving, app directories, AES text encryption, version lookup,
 * time formatting and the push alias. A few of them are instance methods, and downloads report
 * only to a listener given through setDownloadListener before downloadFile.
 */
package com.example.xinxinxiangyue.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.example.xinxinxiangyue.Constant;
import com.example.xinxinxiangyue.base.BaseApplication;
import com.example.xinxinxiangyue.bean.LoginModel;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import cn.jpush.android.api.JPushInterface;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Shared helpers: JSON, HTTP, OSS uploads, files, AES and push alias.
 */
public class utils<T> {
    /**
     * One client is shared by poststring and downloadFile so both reuse its connections;
     * connecting waits up to 15 s and each read up to 30 s.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS).readTimeout(30, TimeUnit.SECONDS).build();

    public interface onfileDownloadListener {
        void onResponse(Call call, Response response, String savedPath);

        void onFailure(Call call, IOException e);
    }

    /**
     * Set per instance; downloadFile copies it at call time, so a later setter call does not
     * change where an already started download reports.
     */
    private onfileDownloadListener downloadListener;

    /**
     * Any parse error is printed and turned into null, so null means either no input or malformed
     * JSON; it is an instance method because it returns the class type T.
     */
    public T parseJson(String json, Class<T> clazz) {
        try {
            return new Gson().fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when nothing is stored under the login key or the stored JSON fails to parse.
     */
    public static LoginModel getLoginData() {
        String json = MMKV.defaultMMKV().getString(Constant.loginDataKey, null);
        return json == null ? null : new utils<LoginModel>().parseJson(json, LoginModel.class);
    }

    /** Synchronous form POST; a path is prefixed with hosturl. Returns the body, or null on any failure. */
    public static String poststring(String url, Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                // A null value is sent as an empty field rather than dropped, e.g. {phone=null}
                // posts phone with an empty value.
                form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
            }
        }
        // Anything not starting with http is taken as a path, e.g. "user/login" becomes
        // Constant.hosturl + "user/login"; no slash is inserted, so the path must fit how hosturl
        // ends.
        Request.Builder request = new Request.Builder().url(url.startsWith("http") ? url : Constant.hosturl + url).post(form.build());
        LoginModel login = getLoginData();
        // The header carries the stored token as is, with no scheme prefix, and is left out when
        // no login is saved.
        if (login != null && login.getData() != null && login.getData().getAccess_token() != null) {
            request.header("Authorization", login.getData().getAccess_token());
        }
        // execute blocks the calling thread; try-with-resources closes the response on every path,
        // and a non-2xx status gives null just as a network error does.
        try (Response response = client.newCall(request.build()).execute()) {
            return response.isSuccessful() && response.body() != null ? response.body().string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Joins the list with commas, e.g. [a, b] gives "a,b". */
    public static String spliceString(List<String> list) {
        // A null list gives an empty string, and null elements are joined as the text null.
        return list == null ? "" : TextUtils.join(",", list);
    }

    /** A unique object key that keeps the extension of name, e.g. "image.png" gives "1712345678901_4821.png". */
    public static String getOSSObjectName(String name) {
        int dot = name == null ? -1 : name.lastIndexOf('.');
        // The extension keeps only dots, letters and digits, e.g. "a.tar.g-z" gives ".gz"; a name
        // without a dot gives no extension.
        String ext = dot < 0 ? "" : name.substring(dot).replaceAll("[^.A-Za-z0-9]", "");
        // 1000 + nextInt(9000) is always four digits, 1000 to 9999, which makes clashes between
        // uploads in the same millisecond less likely.
        return System.currentTimeMillis() + "_" + (1000 + new Random().nextInt(9000)) + ext;
    }

    public static OSS initOSS(Context context) {
        ClientConfiguration conf = new ClientConfiguration();
        // Timeouts are in milliseconds, 15 s to connect and 30 s per socket read, with one retry
        // after an error.
        conf.setConnectionTimeout(15000);
        conf.setSocketTimeout(30000);
        conf.setMaxErrorRetry(1);
        // Path-style access puts the bucket name in the request path instead of the host name.
        conf.setPathStyleAccessEnable(true);
        // Credentials are fetched through the STS server address in ossConfig; the application
        // context keeps the client from holding an activity.
        return new OSSClient(context.getApplicationContext(), ossConfig.endpoint,
                new OSSAuthCredentialsProvider(ossConfig.stsServer), conf);
    }

    /** Synchronous upload of a local file; true when the object was stored. */
    public static boolean upload_oss(String objectKey, String localPath, OSS oss) {
        // Fails without any request when there is no client or the path is not an existing regular
        // file.
        if (oss == null || localPath == null || !new File(localPath).isFile()) return false;
        try {
            // putObject is the synchronous upload, so this blocks until the object is stored or an
            // exception ends it, and any exception reads as false.
            oss.putObject(new PutObjectRequest(ossConfig.bucketName, objectKey, localPath));
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /** Uploads a local file and returns its URL, or null when the upload fails. Blocks: call off the main thread. */
    public static String uploadfile_oss(String path, Context context) {
        String key = getOSSObjectName(new File(path).getName());
        // Builds a fresh OSS client for every file; on success the result is ossConfig.name
        // followed by the generated key, and on failure the key is discarded and null returned.
        return upload_oss(key, path, initOSS(context)) ? ossConfig.name + key : null;
    }

    public static String getCacheDataPath(Context context) {
        File dir = context.getExternalCacheDir();
        // getExternalCacheDir returns null when external storage is unavailable, and the internal
        // cache directory is used then.
        return (dir != null ? dir : context.getCacheDir()).getAbsolutePath();
    }

    public static String getFileDataPath(Context context) {
        File dir = context.getExternalFilesDir(null);
        return (dir != null ? dir : context.getFilesDir()).getAbsolutePath();
    }

    /** The media-store Uri of an image file, or a file Uri when the store does not know it. */
    public static Uri getImageContentUri(Context context, File file) {
        try (Cursor c = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{file.getAbsolutePath()}, null)) {
            // Looks the file up by its DATA path; only the first match's _ID is used, e.g. _ID 42
            // gives the store Uri ending in /42.
            if (c != null && c.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(c.getLong(0)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached when no row matches, the cursor is null, or the query throws.
        return Uri.fromFile(file);
    }

    public static void setJpushAlias(String alias) {
        // Uses the application context and the same fixed sequence 1 for both setting and deleting
        // the alias.
        JPushInterface.setAlias(BaseApplication.getInstance(), 1, alias);
    }

    public static void removeJpushAlias() {
        JPushInterface.deleteAlias(BaseApplication.getInstance(), 1);
    }

    /** Scales the image down to at most 1280 px on its longer side and saves it as JPEG; the original path on failure. */
    public static String corpimage(String path) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        // This first pass reads only the image size, without allocating pixels.
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, o);
        // Doubles the sample size until the longer side fits, e.g. 4000x3000 goes 4000, 2000, then
        // 1000, so inSampleSize 4 decodes about 1000x750. An unreadable file leaves the sizes at
        // -1, so the loop stops at 1 and the second decode returns null.
        o.inSampleSize = 1;
        while (Math.max(o.outWidth, o.outHeight) / o.inSampleSize > 1280) o.inSampleSize *= 2;
        o.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, o);
        // Undecodable input returns the original path unchanged, so callers always get a path
        // string back.
        if (bitmap == null) return path;
        // A timestamped name in the internal cache directory keeps each output apart from earlier
        // ones; the JPEG is written at quality 80.
        File out = new File(BaseApplication.getInstance().getCacheDir(), "corp_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            return out.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
    }

    /** unixTime is in seconds. */
    public static String timeToString(int unixTime, String pattern) {
        // Multiplying by 1000L makes the product a long; as an int, 3000000 seconds times 1000
        // would pass 2147483647 and wrap. Formatting uses the device's default locale and time
        // zone.
        return new SimpleDateFormat(pattern).format(new Date(unixTime * 1000L));
    }

    /** AES/ECB/PKCS5Padding with the key's UTF-8 bytes, Base64 (DEFAULT) output. */
    public static String encrypt(String plain, String key16) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // AES accepts only 16, 24 or 32 key bytes; any other length makes init throw, which
            // surfaces as an IllegalStateException.
            c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
            // Base64.DEFAULT inserts line breaks and a trailing newline, which is why decrypt
            // trims its input.
            return Base64.encodeToString(c.doFinal(plain.getBytes(StandardCharsets.UTF_8)), Base64.DEFAULT);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Reverses encrypt with the same key; a wrong key or damaged input usually fails the padding
     * check or Base64 decoding and is rethrown as IllegalStateException.
     */
    public static String decrypt(String b64, String key16) {
        try {
            Cipher c = Cipher.getInstance("AES/ECB/PKCS5Padding");
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key16.getBytes(StandardCharsets.UTF_8), "AES"));
            return new String(c.doFinal(Base64.decode(b64.trim(), Base64.DEFAULT)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure becomes an empty name instead of an exception.
            return "";
        }
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The lookup failure becomes code 0 instead of an exception.
            return 0;
        }
    }

    public boolean isPhoneNumber(String phone) {
        // matches requires the whole string to fit: 11 digits with a leading 1 and then 3 to 9,
        // e.g. 13800000000 passes and 12000000000 fails.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public int dip2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel, e.g. 10 dp at density 2.75 is
        // 27.5 + 0.5 = 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /** Saves the bitmap as PNG in the cache directory; returns its path, or null. */
    public String saveBitmap(Bitmap bitmap, String fileName, Context context) {
        if (bitmap == null) return null;
        // The file goes into the directory from getCacheDataPath, and an existing file of the same
        // name is overwritten.
        File file = new File(getCacheDataPath(context), fileName);
        try (OutputStream os = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setDownloadListener(onfileDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void downloadFile(String url, String dir, String name) {
        // Passes an empty extension, so the file is named just name.
        downloadFile(url, dir, name, "");
    }

    /**
     * Downloads url into dir/name+ext in the background (an empty name takes the URL's last path
     * segment). The listener is called on the main thread.
     */
    public void downloadFile(String url, String dir, String name, String ext) {
        // Copied now, so the callbacks report to the listener that was set before this call.
        final onfileDownloadListener listener = downloadListener;
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(name)) {
            // Takes the text after the last slash and cuts any query, e.g. /files/b.mp4?v=2 gives
            // b.mp4.
            name = url.substring(url.lastIndexOf('/') + 1);
            if (name.contains("?")) name = name.substring(0, name.indexOf('?'));
        }
        // A null ext adds nothing to the name.
        final File file = new File(dir, name + (ext == null ? "" : ext));
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(final Call call, final IOException e) {
                // OkHttp calls this on its own thread, so the listener call is posted to the main
                // looper.
                if (listener != null) mainHandler.post(() -> listener.onFailure(call, e));
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                // Opening the body stream in the resource header lets it close whether or not the
                // status is good.
                try (InputStream in = response.body().byteStream()) {
                    // A non-2xx reply is treated as failure before any directory or file is
                    // created.
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Creates missing parent directories; the stream below truncates an existing
                    // file of the same name.
                    file.getParentFile().mkdirs();
                    try (OutputStream os = new FileOutputStream(file)) {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0; ) os.write(buf, 0, n);
                    }
                    // Posted only after the copy loop ends and the file stream has closed, so the
                    // saved file is complete when the listener sees it.
                    if (listener != null) mainHandler.post(() -> listener.onResponse(call, response, file.getAbsolutePath()));
                } catch (IOException e) {
                    // Errors during the copy reuse the failure path, so the listener still hears
                    // about them on the main thread.
                    onFailure(call, e);
                }
            }
        });
    }
}

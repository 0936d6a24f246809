/*
 * Static helpers shared across screens: parsing the server's common JSON wrapper, reporting
 * network failures, reading and writing preference strings such as the token through SP_Utils, web
 * content, view sizing and focus, permission checks, money and time formatting, saving bitmaps,
 * video frames and dialling. The methods do not depend on each other's state; the only shared
 * fields are the permission arrays that callers pass to lacksPermissions.
 */
package com.zalranex.haidouyc.utils;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.activity.login.LoginActivity;
import com.zalranex.haidouyc.bean.BaseEntity;

import org.xutils.common.util.KeyValue;
import org.xutils.http.RequestParams;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shared helpers. Preferences live in the same "SHARE_LECHUANG" file as SP_Utils.
 */
public class ProjectUtils {
    /**
     * Permission groups for lacksPermissions; permissionsAll joins the location, camera and
     * storage ones.
     */
    public static String[] permissionsPositioning = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    public static String[] permissionsCallPhone = {Manifest.permission.CALL_PHONE};
    public static String[] permissionsCAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    public static String[] permissionsAll = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Never null: an answer that is not JSON gives an entity whose code is "0" and whose msg
     * tells so.
     */
    public static BaseEntity getBaseJson(String result) {
        // A thrown parse error and a null result both fall through to the fallback entity below.
        BaseEntity entity = null;
        try {
            entity = JSON.parseObject(result, BaseEntity.class);
        } catch (Exception e) {
            L.i("TAG_Json", result);
        }
        if (entity == null) {
            entity = new BaseEntity();
            entity.setCode("0");
            entity.setMsg("数据解析失败");
        }
        return entity;
    }

    public static void httpError(Context context, Throwable ex) {
        L.i("TAG_HttpError", String.valueOf(ex));
        T.showShort(context, "网络连接失败，请稍后重试");
    }

    public static void dumpLog(RequestParams params) {
        L.i("TAG_Url", params.getUri());
        for (KeyValue kv : params.getStringParams()) {
            L.i("TAG_Data", kv.key + "       " + kv.getValueStr());
        }
    }

    public static String getStringSP(Context context, String key) {
        // Each call builds a fresh SP_Utils for the given key.
        return new SP_Utils(context, key).getData();
    }

    public static void setStringSP(Context context, String key, String value) {
        new SP_Utils(context, key).setData(value);
    }

    /**
     * The token read here is sent as the "token" body parameter of requests.
     */
    public static String getToken(Context context) {
        return getStringSP(context, "token");
    }

    /**
     * Opens the login screen; a non-empty msg (such as the server's "please log in again") is
     * shown first.
     */
    public static void intentLogin(Context context, String msg) {
        // isEmpty covers both null and "", so a missing message just opens the login screen.
        if (!TextUtils.isEmpty(msg)) {
            T.showShort(context, msg);
        }
        StartIntentActivity.startActivitys(context, LoginActivity.class);
    }

    public static boolean isStrNull(String str) {
        // Whitespace-only text also counts as empty, unlike TextUtils.isEmpty.
        return str == null || str.trim().length() == 0;
    }

    /**
     * Sets the alpha (0-255) of the view's background; scroll listeners pass the scrolled y.
     */
    public static void setViewAlpha(View view, int alpha) {
        if (view.getBackground() != null) {
            // mutate keeps the alpha change from reaching other views that share the same
            // background drawable; the clamp turns a scroll of 300 into 255 and -10 into 0.
            view.getBackground().mutate().setAlpha(Math.max(0, Math.min(255, alpha)));
        }
    }

    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getViewHight(View view) {
        // UNSPECIFIED in both directions measures the view's wanted size without any parent bound,
        // so it works before layout.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    /**
     * Takes the focus so that a scroll view does not jump to a list inside it.
     */
    public static void setViewFocus(View view) {
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
    }

    public static void setWebViewData(WebView webView, String html) {
        webView.getSettings().setJavaScriptEnabled(true);
        // The viewport meta sizes the page to the device width, and the img rule scales wide
        // pictures down to fit.
        String head = "<head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<style>img{max-width:100%;height:auto;}</style></head>";
        // No base URL is given, and a null html becomes an empty body.
        webView.loadDataWithBaseURL(null, "<html>" + head + "<body>" + (html == null ? "" : html)
                + "</body></html>", "text/html", "utf-8", null);
    }

    public static boolean lacksPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // Returns true as soon as one permission is missing; an empty array gives false.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }

    public static String keepTwo(double value) {
        // Rounds HALF_UP at two places on the exact value of the double; toPlainString avoids
        // exponent form, so 12.5 gives "12.50".
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    /**
     * Yuan to 万 (ten thousand yuan), two decimals.
     */
    public static String getPrice(String price) {
        try {
            // "125000" becomes 12.5 and then "12.50"; null or non-numeric text throws and gives
            // "0.00".
            return keepTwo(Double.parseDouble(price) / 10000);
        } catch (Exception e) {
            return "0.00";
        }
    }

    public static void setTV_SC(TextView textView) {
        // setFlags replaces all the paint's flags with strike-through plus anti-aliasing.
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    public static String getCurrentTime() {
        // Uses the same pattern that getTimeCompareSize parses, so its result can be passed
        // straight to it.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }

    /**
     * Compares two "yyyy-MM-dd HH:mm" times: 1 when end is before start, 2 when equal, 3 when end
     * is after start, 0 when either does not parse.
     */
    public static int getTimeCompareSize(String startTime, String endTime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        try {
            long start = format.parse(startTime).getTime();
            long end = format.parse(endTime).getTime();
            // With start at 10:00 and end at 09:30 on the same day, end is earlier and the result
            // is 1.
            return end < start ? 1 : end == start ? 2 : 3;
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String getFormatedDateTimeDay2(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    public static String getSDPhth() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static File savePhotoToSDCard(Bitmap bitmap, String path) {
        File file = new File(path);
        // Missing parent folders are created first; if that fails, opening the stream throws and
        // null is returned.
        file.getParentFile().mkdirs();
        // try-with-resources closes the stream before the file is returned; PNG is lossless, so
        // the quality 100 has no effect.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            return file;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Asks before dialling.
     */
    public static void showPhone(final Context context, final String phone) {
        new AlertDialog.Builder(context)
                .setMessage("拨打电话：" + phone)
                .setNegativeButton("取消", null)
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_CALL dials without the dialer's own confirmation and needs
                        // CALL_PHONE granted (permissionsCallPhone), so this dialog serves as the
                        // confirmation.
                        context.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
                    }
                }).show();
    }

    /**
     * The first frame of a network video, or null.
     */
    public static Bitmap getNetVideoBitmap(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // An empty header map is sent; fetching the video over the network blocks the calling
            // thread.
            retriever.setDataSource(url, new HashMap<String, String>());
            return retriever.getFrameAtTime();
        } catch (Exception e) {
            return null;
        } finally {
            // release runs after both the return and the failure path; its own failure is only
            // logged.
            try {
                retriever.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

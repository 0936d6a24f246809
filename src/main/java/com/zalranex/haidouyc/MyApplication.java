/*
 * Sets up the process-wide state when the application starts. When the class loads, a static block
 * registers the default header and footer that every SmartRefreshLayout creates. onCreate
 * initialises the xUtils and Utils libraries, then builds a TencentUtils whose callback saves the
 * province, city, district and coordinates to SP_Utils, or shows a toast on failure. A static list
 * collects activities through addActivity so that exit() can finish them all and end the process.
 */
package com.zalranex.haidouyc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.Utils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.SP_Utils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.utils.TencentUtils;
import com.tencent.map.geolocation.TencentLocation;

import java.util.LinkedList;
import java.util.List;

import org.xutils.x;

public class MyApplication extends Application {

    /**
     * Static, so it lives as long as the process; entries are only ever added, and exit() is the
     * one reader.
     */
    private static List<Activity> mList = new LinkedList<>();

    static {
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // The first color id is the header's primary (background) color and the second its
                // accent color.
                layout.setPrimaryColorsId(R.color.white, R.color.black2);
                return new ClassicsHeader(context);
            }
        });

        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator() {
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                return new ClassicsFooter(context).setDrawableSize(20);
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // xUtils has to be initialised here before any x.http() request, such as the guide request
        // made by the welcome screen.
        x.Ext.init(this);

        Utils.init(this);

        new TencentUtils(MyApplication.this, new TencentUtils.MapData() {
            @Override
            public void data(TencentLocation data, int error) {
                // Only error code 0 is treated as a fix; any other code skips the saves and shows
                // the failure toast.
                if (error == 0) {
                    L.i("TAG_Tencent", "success");
                    new SP_Utils(getApplicationContext(), "province").setData(data.getProvince());
                    new SP_Utils(getApplicationContext(), "city").setData(data.getCity());
                    new SP_Utils(getApplicationContext(), "district").setData(data.getDistrict());
                    // Coordinates are stored as text by concatenating with ""; for example, a
                    // longitude of 116.4 is saved under "jd" as "116.4".
                    new SP_Utils(getApplicationContext(), "jd").setData(""+data.getLongitude());
                    new SP_Utils(getApplicationContext(), "wd").setData(""+data.getLatitude());
                    L.i("TAG_Tencent", "city=" + data.getProvince() + "  " + data.getCity() + "   " + data.getDistrict());
                    L.i("TAG_Tencent", "city=" + data.getCity() + "  " + data.getLongitude() + "   " + data.getLatitude());
                } else {
                    L.i("TAG_Tencent", "error");
                    T.showShort(getApplicationContext(), "定位失败");
                }
            }
        });
    }

    // 沉浸式状态栏
    public static void setInnerLayoutFullScreen(Activity activity) {
        // The translucent status flag together with LAYOUT_FULLSCREEN lets the content draw under
        // the status bar.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    /**
     * 添加Activity方法
     */
    public static void addActivity(Activity activity) {
        mList.add(activity);
    }

    /**
     * 遍历所有Activity并finish
     */
    public static void exit() {
        // The finally block makes the process exit with code 0 even if finishing one of the
        // activities throws.
        try {
            for (Activity activity : mList) {
                if (activity != null)
                    activity.finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            System.exit(0);
        }

    }

}

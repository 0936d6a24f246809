/*
 * Static builders for shared dialogs. Each call takes the showing Context, builds, wires and shows
 * its own dialog, and keeps no state between calls. Choices come back through small callback
 * interfaces, or an Intent is started directly. showTimeDialog alone hands the dialog itself to
 * the caller, who then owns closing it after a pick.
 */
package com.zalranex.haidouyc.publicInclude;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.ListView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.ServiceTimeAdapter;
import com.zalranex.haidouyc.utils.T;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shared dialogs: permission prompt, share targets, map navigation, booking date and time slot.
 */
public class PublicDialog {

    /**
     * Explains a refused permission and offers the app's system settings page.
     */
    public static void showPermissions(final Context context, String message) {
        new AlertDialog.Builder(context)
                .setTitle("权限申请")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package:" URI with this app's package name opens this app's own
                        // details page rather than a general list.
                        intent.setData(Uri.parse("package:" + context.getPackageName()));
                        context.startActivity(intent);
                    }
                }).show();
    }

    /**
     * Implemented by the caller: one method per share target, each called only after the sheet has
     * closed.
     */
    public interface ShareCallBack {
        void qq_friend();

        void qq_space();

        void wx_friend();

        void wx_circle();
    }

    /**
     * Bottom sheet with the four share targets; a tap closes it and calls the matching method.
     */
    public static void showShareDialog(Context context, final ShareCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share_way, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        // Bottom gravity, full width and content height make the dialog a sheet along the bottom
        // edge.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss runs first for every button; tv_cancel has no case in the switch, so it
                // only closes the sheet.
                dialog.dismiss();
                switch (v.getId()) {
                    case R.id.tv_qq:
                        callBack.qq_friend();
                        break;
                    case R.id.tv_qzone:
                        callBack.qq_space();
                        break;
                    case R.id.tv_wx:
                        callBack.wx_friend();
                        break;
                    case R.id.tv_circle:
                        callBack.wx_circle();
                        break;
                }
            }
        };
        view.findViewById(R.id.tv_qq).setOnClickListener(listener);
        view.findViewById(R.id.tv_qzone).setOnClickListener(listener);
        view.findViewById(R.id.tv_wx).setOnClickListener(listener);
        view.findViewById(R.id.tv_circle).setOnClickListener(listener);
        view.findViewById(R.id.tv_cancel).setOnClickListener(listener);
        dialog.show();
    }

    /**
     * Lets the user pick a map app and starts driving directions to the address at lng,lat
     * (GCJ-02, as the Tencent location gives).
     */
    public static void setMap(final Context context, final String address, final String lng, final String lat) {
        // The index picked in onClick selects the URI format below, and the same index names the
        // app in the toast when nothing can handle it.
        final String[] maps = {"腾讯地图", "高德地图", "百度地图"};
        new AlertDialog.Builder(context)
                .setTitle("选择地图导航")
                .setItems(maps, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String uri;
                        if (which == 0) {
                            // tocoord takes lat first and then lng, the reverse of this method's
                            // parameter order.
                            uri = "qqmap://map/routeplan?type=drive&to=" + address + "&tocoord=" + lat + "," + lng
                                    + "&referer=" + context.getPackageName();
                        } else if (which == 1) {
                            // This format takes the latitude and longitude as separate dlat and
                            // dlon parameters.
                            uri = "androidamap://route?sourceApplication=" + context.getPackageName() + "&dname="
                                    + address + "&dlat=" + lat + "&dlon=" + lng + "&dev=0&t=0";
                        } else {
                            // Any index other than 0 or 1 lands here; only this format names the
                            // coordinate system, gcj02, inside the URI.
                            uri = "baidumap://map/direction?destination=name:" + address + "|latlng:" + lat + ","
                                    + lng + "&coord_type=gcj02&mode=driving&src=" + context.getPackageName();
                        }
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                        // resolveActivity returns null when no installed app handles the scheme;
                        // checking it avoids the ActivityNotFoundException that startActivity
                        // would throw and shows a toast instead.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(intent);
                        } else {
                            T.showShort(context, "请先安装" + maps[which]);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public interface DateCallBack {
        /**
         * Receives the picked day as "yyyy-MM-dd".
         */
        void data(String date);
    }

    /**
     * Picks a booking day from today on and returns it as "yyyy-MM-dd".
     */
    public static void showDateDialog(Context context, final DateCallBack callBack) {
        Calendar calendar = Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // DatePicker months start at 0, hence month + 1; month 0 with day 5 becomes
                // "-01-05".
                callBack.data(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The minimum is one second before the current time, so earlier days are disabled while
        // today stays selectable.
        dialog.getDatePicker().setMinDate(calendar.getTimeInMillis() - 1000);
        dialog.show();
    }

    public interface TimeCallBack {
        /**
         * Receives the list and the dialog before the dialog is shown, so the caller can set an
         * item-click listener on lvTime and call dismiss on the dialog when a slot is picked.
         */
        void data(ListView lvTime, Dialog dialog);
    }

    /**
     * Shows the time slots of adapter; the caller handles a tap on lvTime and closes the dialog.
     */
    public static void showTimeDialog(Context context, ServiceTimeAdapter adapter, TimeCallBack callBack) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        final Dialog dialog = new Dialog(context, R.style.dialog);
        dialog.setContentView(view);
        ListView lv_time = (ListView) view.findViewById(R.id.lv_time);
        lv_time.setAdapter(adapter);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Runs before show, so the caller's listeners are in place when the list appears.
        callBack.data(lv_time, dialog);
        dialog.show();
    }
}

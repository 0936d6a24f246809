/*
 * Shows a sort list in a drop-down popup under llTop. The caller fills the list through
 * getListView, and each item tap goes to lvClick along with the window, so the caller can act and
 * dismiss it. The static field holds the window from the latest call.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.Solve7PopupWindow;

public class PublicPopupWindows {

    private static Solve7PopupWindow popupWindow;

    public static void showPW(final Context mContext, View llTop, final WindowsInterface windowsInterface) {
        View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_sort, null);

        // From Android 7.0 the window wraps its content; on older releases it fills the parent's
        // height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            popupWindow = new Solve7PopupWindow(pw_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        } else {
            popupWindow = new Solve7PopupWindow(pw_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        }

        // Outside touches can only dismiss a PopupWindow that has a background on older releases,
        // so an empty drawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(llTop);

        LinearLayout ll = (LinearLayout) pw_view.findViewById(R.id.ll);
        // 150 of 255 leaves the backdrop about 59% opaque.
        ll.getBackground().setAlpha(150);                       //设置背景透明度0~255

        ListView lv_paixu = (ListView) pw_view.findViewById(R.id.lv_paixu);


        windowsInterface.getListView(lv_paixu);


        lv_paixu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Reads the static field at tap time, so a later showPW call means the newer
                // window is passed.
                windowsInterface.lvClick(i, popupWindow);
            }
        });
    }


    public interface WindowsInterface {
        public void getListView(ListView lv_paixu);

        public void lvClick(int i, Solve7PopupWindow popupWindow);
    }

}

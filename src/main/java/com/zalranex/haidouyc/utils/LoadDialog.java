/*
 * Keeps one static Dialog and the Activity that owns it. show builds a new dialog only when the
 * owner changes and otherwise just updates the message of the existing one. dismiss acts only for
 * the current owner, so a late call from an earlier screen leaves another screen's dialog alone.
 */
package com.zalranex.haidouyc.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.zalranex.haidouyc.R;

/**
 * One loading dialog at a time. Overlapping requests of a screen share it; a dismiss for a screen
 * that is already gone is ignored.
 */
public class LoadDialog {
    private static Dialog dialog;
    private static Context owner;

    public static void show(Context context) {
        show(context, "正在加载...");
    }

    public static void show(Context context, String msg) {
        // Non-Activity contexts and finishing activities are skipped, since a dialog needs a live
        // window.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        if (owner != context) {
            // The previous owner's dialog is closed first; with no owner yet, dialog is null and
            // dismiss does nothing.
            dismiss(owner);
            dialog = new Dialog(context, R.style.dialog);
            dialog.setContentView(R.layout.dialog_loading);
            dialog.setCanceledOnTouchOutside(false);
            owner = context;
        }
        ((TextView) dialog.findViewById(R.id.tv_msg)).setText(msg);
        dialog.show();
    }

    public static void dismiss(Context context) {
        if (dialog != null && owner == context) {
            // Dismissing after the window is gone can throw; catching it lets the state below
            // still reset.
            try {
                dialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog = null;
            owner = null;
        }
    }
}

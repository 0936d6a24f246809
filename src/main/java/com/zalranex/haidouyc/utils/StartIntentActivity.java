/*
 * Starts an activity by class from a given Context, optionally with arguments.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class StartIntentActivity {
    public static void startActivitys(Context context, Class activityClass) {
        Intent intent = new Intent(context, activityClass);
        context.startActivity(intent);
    }

    /**
     * The bundle is nested under the extra "bundle", so targets must read getBundleExtra("bundle")
     * and not the top-level extras.
     */
    public static void startBundleActivitys(Context context, Class activityClass, Bundle bundle) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtra("bundle", bundle);
        context.startActivity(intent);
    }



}

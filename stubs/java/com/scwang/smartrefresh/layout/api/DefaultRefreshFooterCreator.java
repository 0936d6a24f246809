// Stand-in for SmartRefreshLayout 1.x (not the real library).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Builds the footer of every SmartRefreshLayout.
 */
public interface DefaultRefreshFooterCreator {

    RefreshFooter createRefreshFooter(Context context, RefreshLayout layout);
}

// Stand-in for SmartRefreshLayout 1.x (not the real library).
package com.scwang.smartrefresh.layout.api;

import android.content.Context;

/**
 * Builds the header of every SmartRefreshLayout.
 */
public interface DefaultRefreshHeaderCreator {

    RefreshHeader createRefreshHeader(Context context, RefreshLayout layout);
}

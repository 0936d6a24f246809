// Stand-in for SmartRefreshLayout 1.x (not the real library).
package com.scwang.smartrefresh.layout.api;

/**
 * Marks a view that shows the load-more state.
 */
public interface RefreshFooter {
}

// Stand-in for SmartRefreshLayout 1.x (not the real library).
package com.scwang.smartrefresh.layout.api;

/**
 * The refresh layout as handed to listeners and default header/footer creators.
 */
public interface RefreshLayout {

    /** First id: indicator background colour; the rest: indicator colours. */
    void setPrimaryColorsId(int... colorIds);
}

/*
 * Constructing the object starts a single location request. The result arrives once through
 * onLocationChanged on the main looper, or at once through MapData with a null location when
 * requestSingleFreshLocation returns a non-zero code. That early call happens before the
 * constructor returns, so the callback must not rely on the caller's reference to this object.
 */
package com.zalranex.haidouyc.utils;

import android.content.Context;
import android.os.Looper;

import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

/**
 * Asks the Tencent location SDK for one fix with its administrative area and hands it, or the
 * error code (0 is success), to MapData.
 */
public class TencentUtils implements TencentLocationListener {
    private MapData mapData;

    public interface MapData {
        void data(TencentLocation data, int error);
    }

    public TencentUtils(Context context, MapData mapData) {
        this.mapData = mapData;
        TencentLocationRequest request = TencentLocationRequest.create()
                .setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_ADMIN_AREA);
        int error = TencentLocationManager.getInstance(context)
                .requestSingleFreshLocation(request, this, Looper.getMainLooper());
        if (error != 0) {
            // A non-zero code is passed on with a null location, so MapData implementations must
            // handle null.
            mapData.data(null, error);
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        L.i("TAG_Tencent", error + " " + reason);
        mapData.data(location, error);
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
        // Status changes are only logged and never reach MapData.
        L.i("TAG_Tencent", name + " " + status + " " + desc);
    }
}

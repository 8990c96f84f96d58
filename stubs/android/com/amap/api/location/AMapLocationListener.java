/*
 * Stand-in for AMap's location SDK (com.amap.api.location), which no registry serves: the listener
 * of AMap's fixes. As in that SDK it is also Android's LocationListener.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    /** A fix with its address. */
    void onLocationChanged(AMapLocation aMapLocation);
}

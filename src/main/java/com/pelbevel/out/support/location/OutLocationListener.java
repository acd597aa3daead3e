/*
 * Callback pair through which LocationHelper delivers a successful fix and forwarded status
 * updates.
 */
package com.pelbevel.out.support.location;

import com.pelbevel.out.support.location.impl.OutLocation;

/**
 * 定位监听类
 */
public interface OutLocationListener {
    /**
     * 发生位置改变后，产生的回调。
     */
    void onLocationChanged(OutLocation location, int errorCode, String error);

    void onStatusUpdate(String name, int status, String desc);
}

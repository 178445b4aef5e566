/*
 * Wraps one location client and one option object for two uses: a single fix with locateOnce, or
 * repeated fixes at an interval with startLocating. Each of these writes the shared option into
 * the client, restarts it, and sets the listener. destroy stops the client and releases it.
 */
package com.evdeza.rlqb.biz.common.callback;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

public class LocationHelper {

    private AMapLocationClient client;
    private AMapLocationClientOption option;

    public static LocationHelper create(Context context) {
        return new LocationHelper(context);
    }

    /**
     * The mode and latest-fix settings made after setLocationOption reach the client only when
     * locateOnce or startLocating applies the option again.
     */
    private LocationHelper(Context context) {
        client = new AMapLocationClient(context);
        option = new AMapLocationClientOption();

        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        if (null != client) {
            client.setLocationOption(option);
            // 设置场景模式后最好调用一次stop，再调用start以保证场景模式生效
            client.stopLocation();
        }
        // 设置定位模式为Hight_Accuracy高精度模式。
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次,返回离设备最新时间的AMapLocation定位结果
        option.setOnceLocationLatest(true);
    }

    /**
     * Stops both location modes before the client is released.
     */
    public void destroy() {
        client.stopAssistantLocation();
        client.stopLocation();
        client.onDestroy();
    }

    public void locateOnce(AMapLocationListener listener) {
        option.setOnceLocation(true);
        client.setLocationOption(option);
        client.stopLocation();
        client.startLocation();
        client.setLocationListener(listener);
    }

    /**
     * This changes the shared option, so a later locateOnce keeps the Sport purpose and this
     * interval.
     */
    public void startLocating(AMapLocationListener listener, long interval) {
        option.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
        option.setInterval(interval);
        option.setOnceLocation(false);
        client.setLocationOption(option);
        client.stopLocation();
        client.startLocation();
        client.setLocationListener(listener);
    }
}

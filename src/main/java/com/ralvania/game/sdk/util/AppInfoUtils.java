/*
 * Reads device details; getMacAddress asks the application context's WifiManager for the current
 * connection info.
 */
package com.ralvania.game.sdk.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class AppInfoUtils {

    /**
     * 获取 Wi-Fi 的 MAC 地址，读取失败时返回空字符串
     */
    public static String getMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            // Null info or a null address gives "", and any exception is printed and also gives
            // "", so the result is never null.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

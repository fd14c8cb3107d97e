/*
 * Produces a device identifier. It derives a UUID from the Android ID, or, when that is
 * unavailable, creates a random UUID once and keeps it in SPUtils preferences under PREF_KEY_UUID,
 * so later calls return the same value. It also reads the app's version code.
 */
package com.ralvania.game.sdk.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 获取设备的 UUID
 */
public class DeviceUtils {



	/**
	 * @brief 获取Android ID，失败时返回空字符串
	 * @param context 上下文环境
	 * @return
	 */
	public static String getAndroidID(Context context) {
		String androidId = null;

		try {
			androidId = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception e) {
		}

		return androidId == null ? "" : androidId;
	}


	private static String getDeviceUuid(Context context)
	{
		String androidID = getAndroidID(context);
		// No Android ID gives no device UUID, so getUUID falls back to the stored random one.
		if (TextUtils.isEmpty(androidID)) {
			return "";
		}
		// Both halves come from the same 32-bit hash: a hash of 1 gives
		// 00000000-0000-0001-0000-000100000000.
		UUID deviceUuid = new UUID(androidID.hashCode(), ((long) androidID.hashCode() << 32));
		return deviceUuid.toString();
	}

	private static String getAppUuid(Context context) {
		SPUtils spUtils = SPUtils.getInstance(context);
		String uuid = spUtils.getString(SPUtils.PREF_KEY_UUID);

		// A UUID is generated only when nothing is stored; later calls reuse the stored value.
		if (TextUtils.isEmpty(uuid)) {
			uuid = UUID.randomUUID().toString();
			spUtils.put(SPUtils.PREF_KEY_UUID, uuid);
		}

		return uuid;
	}

	public static String getUUID(Context context) {
		String uuid = getDeviceUuid(context);
		if (!TextUtils.isEmpty(uuid)) {
			return uuid;
		}

		return getAppUuid(context);
	}


	/**
	 * 获取版本号
	 * @return
	 */
	public  synchronized int getVersionCode(Context context) {
		// getVersionCode is an instance method, so callers need a DeviceUtils object; any lookup
		// failure yields 0.
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e)  {
			e.printStackTrace();
		}
		return 0;
	}


}

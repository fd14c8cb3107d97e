/*
 * Shows toasts using the context held by the SDKAPI instance: show uses the short duration and
 * showLong the long one.
 */
package com.ralvania.game.sdk.util;

import android.widget.Toast;

import com.ralvania.game.sdk.SDKAPI;

public class IToast {
	
	public static void show(String message) {
		
		show(message,Toast.LENGTH_SHORT);
	}
	
	public static void showLong(String message) {
		
		show(message,Toast.LENGTH_LONG);
	}
	
	private static void show(String message,int duration) {

		Toast.makeText(SDKAPI.getInstance().getContext(), message, duration).show();
	}

}

package com.ralvania.game.sdk.util;

import android.widget.Toast;

import com.ralvania.game.sdk.SDKAPI;

/**
 * show uses Toast.LENGTH_SHORT and showLong uses Toast.LENGTH_LONG.
 */
public class IToast {
	
	public static void show(String massage) {
		
		show(massage,Toast.LENGTH_SHORT);
	}
	
	public static void showLong(String massage) {
		
		show(massage,Toast.LENGTH_LONG);
	}
	
	private static void show(String massage,int show_length) {

		Toast.makeText(SDKAPI.getInstance().getContext(), massage, show_length).show();
	}

}

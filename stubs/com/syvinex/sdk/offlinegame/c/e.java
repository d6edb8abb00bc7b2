/*
 * Stand-in for the carrier-billing SDK's helper (the SDK is not part of this project):
 * settings from the app's assets, the game id, the debug log and the SIM's IMSI.
 * The SDK's hidden values are not decoded here.
 */
package com.syvinex.sdk.offlinegame.c;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.syvinex.sdk.offlinegame.Constants;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class e {

	public static int gameId;

	public static Properties a(Context context, String fileName) {
		try (InputStream in = context.getAssets().open(fileName)) {
			Properties properties = new Properties();
			properties.load(in);
			return properties;
		} catch (IOException ex) {
			return null;
		}
	}

	public static String b(String value) {
		return value;
	}

	public static void a(Context context, int id) {
		gameId = id;
	}

	public static void c(String msg) {
		if (Constants.DEBUG_MODE) {
			Log.d("Syvinex", msg);
		}
	}

	public static String d(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
	}
}

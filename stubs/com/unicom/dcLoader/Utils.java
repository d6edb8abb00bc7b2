/* Stand-in for Unicom's billing SDK (not part of this project): it only logs its set-up. */
package com.unicom.dcLoader;

import android.content.Context;
import android.util.Log;

public class Utils {

	private static final Utils instance = new Utils();

	public static Utils getInstances() {
		return instance;
	}

	public void initSDK(Context context, int mode) {
		Log.d("Utils", "initSDK(" + mode + ")");
	}
}

/*
 * Stand-in for the carrier-billing SDK (the SDK and its carrier services are not part of this
 * project): it loads the SDK settings through the given Constants, and a purchase answers unpaid.
 * Only a test's own call to setPaidForTests may make it answer paid.
 */
package com.syvinex.sdk.offlinegame;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.syvinex.sdk.offlinegame.api.SyvinexListener;

public class Syvinex {

	private boolean paid = false;

	public Syvinex(Context context, int gameId) {
		Constants.init(context, gameId);
	}

	public void setPaidForTests(boolean paid) {
		this.paid = paid;
	}

	public void pay(Activity activity, String feePoint, String desc, SyvinexListener listener) {
		if (paid) {
			listener.onSuccess(new Bundle());
		} else {
			listener.onFailure(-1, "支付未完成");
		}
	}
}

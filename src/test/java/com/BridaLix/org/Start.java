/*
 * Launches the BridaLix activity with the intent a phone's launcher uses and prints each message
 * logged under cocos2dcpp, to show the start-up calls to the game side. phone() is shared with
 * BridaLixTest, which builds the activity from it before every test. The SIM values are set on the
 * TelephonyManager shadow before the activity is built, so start-up reads them.
 */
package com.BridaLix.org;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, not a test (kept out of the default run): launches the app the way a phone's
 * launcher does, with a China Mobile SIM, and prints what the game side received.
 * Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	/** A phone with a China Mobile SIM and the manifest's permissions granted. */
	static Intent phone() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_WIFI_STATE);
		TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
		// 46000 maps to SZX and the MM pay type, as simOperatorGivesThePayType checks.
		shadowOf(telephony).setSimOperator("46000");
		// An IMSI that starts with 46000 makes Constants.TELECOM 1.
		shadowOf(telephony).setSubscriberId("460001234567890");
		// The launch intent comes from the manifest's launcher activity; a package without one
		// gives null.
		return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
	}

	@Test
	public void start() {
		Robolectric.buildActivity(BridaLix.class, phone()).setup();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			System.out.println("cocos2dcpp: " + item.msg);
		}
	}
}

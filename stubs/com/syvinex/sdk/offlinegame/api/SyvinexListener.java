/* Stand-in for the carrier-billing SDK's purchase callback (the SDK is not part of this project). */
package com.syvinex.sdk.offlinegame.api;

import android.os.Bundle;

public interface SyvinexListener {

	void onSuccess(Bundle params);

	void onFailure(int errorcode, String msg);
}

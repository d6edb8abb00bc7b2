/*
 * Handles the confirm button of the CD-key dialog by showing a toast through the BridaLix
 * activity: a prompt when the field is blank, otherwise a refusal.
 */
package com.BridaLix.org;

import android.content.DialogInterface;
import android.widget.EditText;

/** 确定 of the CD-key dialog. The game ships no redemption codes, so every given key is refused. */
public class InputCDKeyDlgListener implements DialogInterface.OnClickListener {

	private final BridaLix mMain;
	private final EditText mEditText;

	public InputCDKeyDlgListener(BridaLix main, EditText editText) {
		mMain = main;
		mEditText = editText;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The trim makes a field of only spaces count as empty.
		if (mEditText.getText().toString().trim().length() == 0) {
			mMain.showToast("请输入兑换码！");
		} else {
			mMain.showToast("兑换码无效！");
		}
	}
}

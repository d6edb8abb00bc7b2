/*
 * Limits a text field to the digits 0 to 9; the inherited filter drops anything else, turning
 * "1a2b3" into "123", and the input type asks for a number keyboard.
 */
package com.BridaLix.org;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/** Takes digits only, for the CD key. */
public class MyNumberKeyListener extends NumberKeyListener {

	private static final char[] DIGITS = "0123456789".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return DIGITS;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER;
	}
}

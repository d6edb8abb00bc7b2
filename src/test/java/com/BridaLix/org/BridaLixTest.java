/*
 * Robolectric tests that start the BridaLix activity on a simulated China Mobile phone and check
 * what reaches the game side through the cocos2dcpp log, along with the toasts and dialogs of the
 * billing, CD-key, exit and support paths. Purchases go through the Syvinex stub, which answers
 * unpaid until a test calls setPaidForTests(true). Calls to BridaLix's static message methods and
 * button clicks are followed by idle(), which runs the work queued on the main looper before
 * results are read. Some checks read static state, such as e.gameId, Constants fields and
 * BridaLix's private static fields, which start-up or set-up calls fill in.
 */
package com.BridaLix.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.syvinex.sdk.offlinegame.Constants;
import com.syvinex.sdk.offlinegame.c.e;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridaLixTest {

	private BridaLix main;

	@Before
	public void launch() {
		// setup() runs create, start and resume, so the start-up calls to the game side are
		// already logged when each test begins.
		main = Robolectric.buildActivity(BridaLix.class, Start.phone()).setup().get();
	}

	/** What the game side received, from the cocos2dcpp log. */
	private static List<String> game() {
		List<String> calls = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("cocos2dcpp")) {
			calls.add(item.msg);
		}
		return calls;
	}

	private static String lastGameCall() {
		List<String> calls = game();
		// Throws IndexOutOfBoundsException when nothing was logged under the tag.
		return calls.get(calls.size() - 1);
	}

	private static void idle() {
		// Without this, work posted to the main looper would not have run yet and the asserts
		// would see the old state.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		idle();
	}

	private TelephonyManager telephony() {
		return (TelephonyManager) main.getSystemService(Context.TELEPHONY_SERVICE);
	}

	/**
	 * Start-up must send exactly these five calls, in this order.
	 */
	@Test
	public void startTellsTheGameAndCreatesTheBillingSdk() {
		assertEquals(Arrays.asList("nativeGetPackageInfo(com.IxdaNia.org, 1.0, 1, 泡泡泡)", "nativePayOnce(true)",
				"nativePay29(true)", "nativePayType(1)", "nativePayNo(1, 1, 0)"), game());
		assertNotNull(main.getPaySDK());
		// e.gameId changes only through e.a, so this shows the id 1002 reached the SDK helper
		// during start-up.
		assertEquals(1002, e.gameId);
	}

	@Test
	public void giftPackUnpaidThenPaid() {
		main.payIAP(2);
		// The unpaid stub calls onFailure with "支付未完成", which the activity shows as a toast while
		// the type stays -1.
		assertEquals("支付未完成", toast());
		assertEquals(-1, main.getType());
		assertFalse(game().contains("nativeAddCoin(2)"));

		// From here the stub's pay calls onSuccess.
		main.getPaySDK().setPaidForTests(true);
		main.payIAP(2);
		assertEquals("充值成功", toast());
		assertEquals("nativeAddCoin(2)", lastGameCall());
		// The gift pack leaves the type at -1, unlike the beginner offer, which sets it to 1.
		assertEquals(-1, main.getType());
	}

	@Test
	public void beginnerOfferAcceptUnpaidPaidAndCancel() {
		BridaLix.openUrlMsg("http://localhost/");
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof GiftGiveDialog);
		// The views are found by position: content, then the table, its first row and the button
		// row; changing the dialog's layout order breaks these casts.
		ViewGroup table = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup buttons = (ViewGroup) ((ViewGroup) table.getChildAt(0)).getChildAt(0);
		ImageButton accept = (ImageButton) buttons.getChildAt(0);
		ImageButton cancel = (ImageButton) buttons.getChildAt(1);
		assertNotNull(((BitmapDrawable) table.getBackground()).getBitmap());
		assertNotNull(((BitmapDrawable) accept.getDrawable()).getBitmap());
		assertNotNull(((BitmapDrawable) cancel.getDrawable()).getBitmap());

		accept.performClick();
		assertEquals("支付未完成", toast());
		assertEquals(-1, main.getType());

		main.getPaySDK().setPaidForTests(true);
		accept.performClick();
		assertEquals("充值成功", toast());
		assertEquals(1, main.getType());
		assertEquals("nativeAddCoin(1)", lastGameCall());

		cancel.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cdKeyTakesDigitsAndRefusesEmptyAndGivenKeys() {
		main.inputCDKey();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入兑换码", shadowOf(dialog).getTitle());
		EditText field = (EditText) shadowOf(dialog).getView();
		MyNumberKeyListener digits = (MyNumberKeyListener) field.getKeyListener();
		// Filtering all five characters into an empty destination keeps only the digits.
		assertEquals("123", digits.filter("1a2b3", 0, 5, new SpannableStringBuilder(), 0, 0).toString());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("请输入兑换码！", toast());

		main.inputCDKey();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("12345");
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		assertEquals("兑换码无效！", toast());

		main.inputCDKey();
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		click(dialog, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
	}

	@Test
	public void coinsFromTheGameReachIt() {
		// A coin count from outside the game is passed back to it unchanged as nativeAddCoin.
		BridaLix.addCoinMsg(5);
		idle();
		assertEquals("nativeAddCoin(5)", lastGameCall());
	}

	@Test
	public void noPayNotice() {
		BridaLix.showNoPayMsg();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("泡泡泡", shadowOf(dialog).getTitle());
		assertEquals("抱歉！暂时无法支付！", shadowOf(dialog).getMessage());
	}

	@Test
	public void webPrizeIsShownAndReported() {
		BridaLix.showWebPrizeMsg(3, 2);
		idle();
		// The toast shows the two numbers as "3 × 2", and the game is then told the prize was
		// given.
		assertEquals("恭喜获得奖励：3 × 2", toast());
		assertEquals("nativeWebPrizeSuccess()", lastGameCall());
	}

	@Test
	public void exitOnlyWhenConfirmed() {
		main.showExitAlert();
		// Cancelling must not send nativeExit; only the positive button does.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(game().contains("nativeExit()"));
		main.showExitAlert();
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals("nativeExit()", lastGameCall());
	}

	@Test
	public void supportShowsContactsAndImsi() {
		main.showSupportDlg();
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(message.startsWith("电话："));
		// Two spaces follow "IMSI :", and the message ends with the activity's IMSI field.
		assertTrue(message.endsWith("IMSI :  " + main.IMSI));
	}

	@Test
	public void toastAndGameStrings() {
		main.showToast("你好");
		assertEquals("你好", toast());
		// getStringCode both returns a text and asks the game side through nativeGetString.
		assertEquals("string #7", main.getStringCode(7));
		assertEquals("nativeGetString(7)", lastGameCall());
	}

	/**
	 * The device id is the IMEI when there is one, else the MAC, else ANDROID_ID; the "mac" key
	 * always carries the MAC.
	 */
	@Test
	public void deviceIdFallsBackFromImeiToMacToAndroidId() throws Exception {
		WifiInfo wifi = ((WifiManager) main.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
		shadowOf(wifi).setMacAddress("00:11:22:33:44:55");
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");
		shadowOf(telephony()).setDeviceId("867530900000001");
		JSONObject info = new JSONObject(BridaLix.getDeviceInfo(main));
		assertEquals("00:11:22:33:44:55", info.getString("mac"));
		assertEquals("867530900000001", info.getString("device_id"));

		shadowOf(telephony()).setDeviceId(null);
		assertEquals("00:11:22:33:44:55", new JSONObject(BridaLix.getDeviceInfo(main)).getString("device_id"));

		shadowOf(wifi).setMacAddress(null);
		assertEquals("a1b2c3d4", new JSONObject(BridaLix.getDeviceInfo(main)).getString("device_id"));
	}

	@Test
	public void simOperatorGivesThePayType() {
		// Each row is a SIM operator code and the operator name it maps to; 46000, 46002 and 46007
		// give SZX, and an unknown code such as 45400 gives an empty name.
		String[][] cases = { { "46000", "SZX" }, { "46002", "SZX" }, { "46007", "SZX" }, { "46001", "UNICOM" },
				{ "46003", "TELECOM" }, { "45400", "" } };
		// The pay types line up with the rows above; an unknown operator gets the QPAY type, the
		// same as TELECOM.
		int[] payTypes = { BridaLix.PAY_TYPE_MM, BridaLix.PAY_TYPE_MM, BridaLix.PAY_TYPE_MM, BridaLix.PAY_TYPE_UNI,
				BridaLix.PAY_TYPE_QPAY, BridaLix.PAY_TYPE_QPAY };
		for (int i = 0; i < cases.length; i++) {
			shadowOf(telephony()).setSimOperator(cases[i][0]);
			// The SIM code is the assert message, so a failure names its row.
			assertEquals(cases[i][0], cases[i][1], BridaLix.getSimOperator(main));
			assertEquals(cases[i][0], payTypes[i], main.getPayTypeFromParams());
		}
	}

	private static Object field(String name) throws Exception {
		Field field = BridaLix.class.getDeclaredField(name);
		field.setAccessible(true);
		// get(null) works only for a static field.
		return field.get(null);
	}

	@Test
	public void otherCarriersBillingSetUp() throws Exception {
		main.initUniPay();
		assertEquals(Arrays.asList("YOUR_APP_ID", "YOUR_APP_KEY", "YOUR_COMPANY", "YOUR_TEL", "泡泡泡"), Arrays.asList(
				field("softcode"), field("softkey"), field("company"), field("servicephone"), field("gamename")));

		main.initUniWoPay();
		// The Unicom stub only logs initSDK with its mode, so the first entry shows initUniWoPay
		// called it with mode 0.
		assertEquals("initSDK(0)", ShadowLog.getLogsForTag("Utils").get(0).msg);

		main.initTelEGmaePay();
		assertEquals("nativePay20(true)", lastGameCall());
		main.initTelTianYiPay();
		// Both Telecom set-ups send nativePay20(true), so there must be two in the log.
		assertEquals(2, game().stream().filter("nativePay20(true)"::equals).count());
	}

	@Test
	public void feeCodesAreReplacedOnLoadAndAbsentOnesAreTheEmptyLiteral() {
		FeeInfo fees = new FeeInfo();
		fees.loadXmlFile(main, "feedata_uni.xml");
		assertEquals("YOUR_COMPANY", fees.getmCompany());
		fees.loadXmlFile(main, "feedata.xml");
		assertEquals(null, fees.getmCompany());
		assertEquals("YOUR_FEE_CODE_2900", fees.getFeeCodeByPrice(2900));
		// assertSame checks identity, which callers that compare with != "" rely on for a price
		// with no code.
		assertSame("", fees.getFeeCodeByPrice(100));
	}

	@Test
	public void billingSettingsFollowTheImsi() {
		// Each row is an IMSI and the Constants.TELECOM value it must give: 46000, 46001 and 46003
		// give 1, 2 and 3, and an unknown or null IMSI gives 0.
		String[][] cases = { { "460001234567890", "1" }, { "460011234567890", "2" }, { "460031234567890", "3" },
				{ "460991234567890", "0" }, { null, "0" } };
		for (String[] imsi : cases) {
			shadowOf(telephony()).setSubscriberId(imsi[0]);
			Constants.init(main, 1002);
			assertEquals(imsi[0], Integer.parseInt(imsi[1]), Constants.TELECOM);
		}
		assertEquals("sim卡状态有误, 请检测sim卡!", toast());
		assertEquals(1000, Constants.CHANNEL_ID);

		Constants.FEE_POINT_MONEY_MAP.put("001", 0.1f);
		assertEquals(0.1f, Constants.getMoney("001"), 0f);
		// A fee point missing from the map is worth 0.
		assertEquals(0f, Constants.getMoney("009"), 0f);
	}
}

/*
 * Hosts the Cocos2d-x game as an Android activity and connects it to native code and to the
 * Syvinex payment client. On creation the activity stores itself in a static reference, sends
 * package details to native code, loads the default fee table, reports the operator pay type and
 * pay flags, and builds the payment client. A purchase goes through payIAP. It keeps the pending
 * gift index in mType, maps the index's price to a pay point and starts an SDK payment whose
 * callbacks credit coins through native code and then clear the index. Static helpers post
 * messages to one shared Handler, which runs dialogs, coin credits and prize toasts against the
 * stored activity.
 */
package com.BridaLix.org;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;
import com.unicom.dcLoader.Utils;

import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class BridaLix extends Cocos2dxActivity {


	/**
	 * Pay type codes sent to native code through nativePayType and stored in mPayType.
	 * getOperatorPayType only ever produces MM, UNI or QPAY.
	 */
	public static final int			PAY_TYPE_TEL = 0;
	public static final int			PAY_TYPE_MM = 1;
	public static final int			PAY_TYPE_UNI = 2;
	public static final int			PAY_TYPE_IOS = 3;
	public static final int			PAY_TYPE_QPAY = 4;
	public static final int			PAY_TYPE_MM_CRACK = 5;
	public static final int			PAY_TYPE_MIPAY = 6;
	
	private static final int QAPY_TEL = 0;
	private static final int MI_TEL = 0;
	private static final int UNI_TEL = 1;
	private static final int CMCC_TEL = 1;

	/**
	 * Set by payIAP to the type chosen for that purchase and read back through getPayType.
	 */
	private int         			mPayType;

	static final String TAG = "BridaLix";
	private static final String CHANNEL_FILE = "mmiap.xml";
	
	public static List mQOderList;
	/**
	 * Filled by initUniPay from its fee table and the application label. Each stays empty until
	 * then.
	 */
	private static String softcode = "";
	private static String softkey = "";
	private static String gamename = "";
	private static String company = "";
	private static String servicephone = "";
	public static String mProvidersID = null;
	static int param = 0;
	
	private String channelID;

	/**
	 * Native callbacks that tell the game which gift tiers the loaded fee table supports. They are
	 * only ever called with true here.
	 */
	private  static native void nativePayOnce(Boolean isCanPayOnce);
	private  static native void nativePay29(Boolean isCanPay);
	private  static native void nativePay20(Boolean isCanPay);
	
	private  static native void nativePayNo(int first, int second, int third);
	private  static native void nativePayType(int type);

	/**
	 * Loads the default fee table. It enables the one-time tier and the 2900 tier when fee codes
	 * exist for prices 10 and 2900. The results of the app id and key getters are discarded.
	 */
	public void initMM() {
		mmFeeInfo.loadXmlFile(this, "feedata.xml");
		mmFeeInfo.getmAppId();
		mmFeeInfo.getmAppKey();
		if(mmFeeInfo.getFeeCodeByPrice(10) != ""){
			nativePayOnce(true);
		}
		if(mmFeeInfo.getFeeCodeByPrice(2900) != ""){
			nativePay29(true);
		}
	}
	/**
	 * Loads its own fee table and copies its app id, key, company and phone into the static
	 * fields. It then takes the game name from the application label, and if that lookup fails
	 * gamename keeps its earlier value.
	 */
	public void initUniPay(){
		mmFeeInfo.loadXmlFile(this, "feedata_uni.xml");
		softcode = mmFeeInfo.getmAppId();
		softkey = mmFeeInfo.getmAppKey();
		company = mmFeeInfo.getmCompany();
		servicephone = mmFeeInfo.getmTel();

		String pkName = getPackageName();  
		PackageManager pm = getPackageManager();
		try {
			ApplicationInfo ai = pm.getApplicationInfo(pkName, PackageManager.GET_META_DATA);
			gamename = pm.getApplicationLabel(ai).toString();
		} catch (NameNotFoundException e){  
			e.printStackTrace();
		}
	}
	/**
	 * Loads its own fee table, then initialises the Utils SDK with this activity and 0.
	 */
	public void initUniWoPay(){
		mmFeeInfo.loadXmlFile(this, "feedata_uni_wo.xml");
		Utils.getInstances().initSDK(this, 0);
	}
	/**
	 * Both telecom variants load their own fee table and enable the 2000 tier when that table has
	 * a fee code for 2000.
	 */
	public void initTelEGmaePay() {
		mmFeeInfo.loadXmlFile(this, "feedata_tel_egame.xml");
		if (mmFeeInfo.getFeeCodeByPrice(2000) != "") {
			nativePay20(true);
		}
	}
	public void initTelTianYiPay() {
		mmFeeInfo.loadXmlFile(this, "feedata_tel_tianyi.xml");
		if (mmFeeInfo.getFeeCodeByPrice(2000) != "") {
			nativePay20(true);
		}
	}
	/**
	 * Maps the operator label to a pay type and defaults to PAY_TYPE_QPAY. "SZX" gives MM and
	 * "UNICOM" gives UNI. "TELECOM" and an empty label both leave QPAY.
	 */
	private int getOperatorPayType() {
		int type = PAY_TYPE_QPAY;
		String str = getSimOperator(this);
		if (str.equals("SZX")) {
			type = PAY_TYPE_MM;
		} else if (str.equals("TELECOM")) {
		} else if (str.equals("UNICOM")) {
			type = PAY_TYPE_UNI;
		}
		return type;
	}
	
	/**
	 * Reads no params; it returns the operator-based type directly.
	 */
	int getPayTypeFromParams() {
		return getOperatorPayType();
	}

	void setPayType(int payType) {
		this.mPayType = payType;
	}

	public int getPayType() {
		return this.mPayType;
	}

	/**
	 * Shared by every init method. Each one loads a file into it before querying fee codes.
	 */
	private FeeInfo mmFeeInfo = new FeeInfo();
	
	
	/**
	 * Only the default fee table is loaded at startup; the other init methods are not called from
	 * here.
	 */
	public void initOperatorSDK() {
		initMM();
	}
	
	public String getStringCode(int id) {
		return nativeGetString(id);
	}
	
	/**
	 * Maps a price in the same units as arryPrice to a pay point code, for example 300 gives "003"
	 * and 2900 gives "007". 3000 also gives "007". "002" is reached only through the fallback, so
	 * any unlisted price, such as 2000, gets "002".
	 */
	public String getPayPoint(int price) {
		final String[] POINTS = { "001", "002", "003", "004", "005", "006", "007", "007" };
		String str = null;
		if(price == 10){
			str = POINTS[0];
		}else if(price == 300){
			str = POINTS[2];
		}else if(price == 600){
			str = POINTS[3];
		}else if(price == 1000){
			str = POINTS[4];
		}else if(price == 1500){
			str = POINTS[5];
		}else if(price == 2900){
			str = POINTS[6];
		}else if(price == 3000){
			str = POINTS[7];
		}else{
			str = POINTS[1];
		}
		return str;
	}
	
	/**
	 * Created in initPaySDK during onCreate and null before then, so no payment can start earlier.
	 */
	public Syvinex syvinex = null;
	
	final String APPID = "YOUR_APP_ID";
	final String APPKEY = "YOUR_APP_KEY";
	
	public Syvinex getPaySDK(){
		return syvinex;
	}

	/**
	 * Starts a purchase for a gift index into arryPrice. An index outside 0..7 throws after mType
	 * has already been set. mType holds the index until the SDK callback reads it, so only one
	 * purchase should be pending at a time. Every pay type takes the same payByPrice path.
	 */
	final void payIAP(int index) {
		Log.d("bridalix", "payIAP.index = " + index);
		setType(index);
		int nPrice = this.arryPrice[index];
		
		int nNo = getPayTypeFromParams();
		setPayType(nNo);
		int ret = 0;
		switch (nNo) {
		case PAY_TYPE_MIPAY:
			ret = payByPrice(nPrice);
			break;
			
		case PAY_TYPE_TEL:
			ret = payByPrice(nPrice);
			break;
			
		case PAY_TYPE_MM:
			ret = payByPrice(nPrice);
			break;
			
		case PAY_TYPE_UNI:
			ret = payByPrice(nPrice);
			break;
			
		case PAY_TYPE_QPAY:
			ret = payByPrice(nPrice);
			break;
			
		case PAY_TYPE_MM_CRACK:
			ret = payByPrice(nPrice);
			break;

		default:
			break;
		}

		// A non-negative result records the purchase. Otherwise the pending index is cleared,
		// native code receives addCoin(-1) and a sold-out toast is shown.
		if (ret >= 0) {
			recordPurchaseEvent(index);
		} else {
			setType(-1);
			addCoin(-1);
			Toast.makeText(this, "此价格的礼包已经卖完！请选择其他礼包", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Launches an asynchronous SDK payment at the price's pay point and returns the price straight
	 * away, before the outcome is known. On success the pending mType is credited through addCoin
	 * and then cleared; on failure it is only cleared.
	 */
	public int payByPrice(int nPrice){
		String strPoint = getPayPoint(nPrice);
		syvinex.pay(this, strPoint, "游戏充值", new SyvinexListener() {
			@Override
			public void onSuccess(Bundle params) {
				Toast.makeText(BridaLix.this, "充值成功", Toast.LENGTH_LONG).show(); 
				// getType has to be read before setType(-1) clears it, or -1 would be credited
				// instead of the gift index.
				addCoin(BridaLix.this.getType());
				setType(-1);
			}
			@Override
			public void onFailure(int errorcode, String msg) {  
				Toast.makeText(BridaLix.this, msg, Toast.LENGTH_LONG).show();
				setType(-1);
			} 
		});
		return nPrice;
	}
	
	/**
	 * Shows an input dialog whose field takes keys through MyNumberKeyListener. Confirming hands
	 * that field to InputCDKeyDlgListener; cancelling just closes the dialog.
	 */
	public void inputCDKey(){
		EditText et = new EditText(this);
		 et.setKeyListener(new MyNumberKeyListener());
		new AlertDialog.Builder(this).setTitle("请输入兑换码").setIcon(
		android.R.drawable.ic_dialog_info).setView(et).setPositiveButton("确定", new InputCDKeyDlgListener(this,et))
		 .setNegativeButton("取消", null).show();

	}
	
	/**
	 * Empty hooks, so purchase and billing tracking record nothing.
	 */
	public void recordPurchaseEvent(int index) {
	}
	
	public void recordBillSuccessEvent(int index, String result) {
	}

	
	/**
	 * Public and not assigned in this class. initGamePay turns null into an empty string and cuts
	 * it to at most 15 characters.
	 */
	public String IMSI;
	
	static {
		// Loads the native game library when the class initialises, before any native method can
		// be called.
		System.loadLibrary("cocos2dcpp");
	}
	
	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// Requests an RGB565 surface with no alpha, a 16-bit depth buffer and an 8-bit stencil
		// buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		return glSurfaceView;
	}
	
	/**
	 * Set in onCreate. The static Handler dereferences it, so a message handled before onCreate
	 * would hit null.
	 */
	static BridaLix mMain = null;

	/**
	 * Gathers the package name, version name, version code and label and passes them to native
	 * code. If a lookup fails, the values not yet filled are passed as null or 0.
	 */
	private void getPackageInfo() {
		String strPackageName = null;
		String strVersionName = null;
		int nVersionCode = 0;
		PackageManager pm = BridaLix.this.getPackageManager();
		String strAppName = null;
		try {
			PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			strPackageName = packageInfo.packageName;
			strVersionName = packageInfo.versionName;
			nVersionCode = packageInfo.versionCode;
			ApplicationInfo applicationInfo = pm.getApplicationInfo(strPackageName, PackageManager.GET_META_DATA);
			strAppName = pm.getApplicationLabel(applicationInfo).toString();
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		nativeGetPackageInfo(strPackageName, strVersionName, nVersionCode, strAppName);
	}
	
	private static native void nativeGetPackageInfo(String strPackageName, String strVersionName, int nVersionCode , String strAppName);

	// The passed url is ignored; a fixed address is always sent.
	public static void openUrlMsg(String url) {
		// The message is routed to openUrl, which ignores the address and shows the gift dialog.
		Message msg = new Message();
		msg.what = HANDLER_MSG_OPEN_URL;
		msg.obj = "http://www.baidu.com";
		mHandler.sendMessage(msg);
	}
	
	/**
	 * haveOffer is ignored; the gift dialog is always shown.
	 */
	public void beginnerOffer(boolean haveOffer) {
		
		GiftGiveDialog giftDialog = new GiftGiveDialog(this);
		giftDialog.show();
	}
	
	final void openUrl(String url) {
		beginnerOffer(true);
	}
	
	/**
	 * Prices indexed by gift index. Index 7 is 2000, which getPayPoint maps to the fallback "002".
	 */
	private final int[] arryPrice = { 10, 300, 600, 1000, 1500, 2900, 3000, 2000 };
	/**
	 * Pending gift index for the payment in progress, or -1 when none is pending.
	 */
	private int mType = -1;
	
	public int getType() {
		return mType;
	}

	public void setType(int mType) {
		this.mType = mType;
	}
	
	/**
	 * Returns the live array, so a caller that changes it also changes the prices payIAP uses.
	 */
	public int[] getArrayPrice(){
		return arryPrice;
	}

	public void addCoin(int getId) {
		nativeAddCoin(getId);
	}
	
	private static native String nativeGetString(int id);

	/**
	 * Toasts the bonus and its count, then tells native code the web prize was delivered.
	 */
	final void showWebPrize(int got_bonus, int bonus_count) {
		showToast("恭喜获得奖励：" + got_bonus + " × " + bonus_count);
		nativeWebPrizeSuccess();
	}

	static native void nativeWebPrizeSuccess();

	final void showToast(String str) {
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * Confirming calls nativeExit through exitGame; the cancel button only closes the dialog.
	 */
	final void showExitAlert() {
		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialoginterface, int i) {
				exitGame();
			}
		};
		new AlertDialog.Builder(this).setTitle("确定要退出游戏吗？").setPositiveButton("确定", listener).setNegativeButton("取消", null).show();
	}
	
	public void exitGame() {
		  nativeExit();
	 }	 
	
	private static native void nativeExit();
	private static native void nativeAddCoin(int getId);
	/**
	 * Created with no looper argument during class initialisation, so it posts to the looper of
	 * that thread. Every case acts on mMain.
	 */
	private static Handler mHandler = new Handler() {

			public void handleMessage(Message msg) {
				final BridaLix context = BridaLix.mMain;
				switch (msg.what) {
				case HANDLER_MSG_ADDCOIN:
					context.addCoin(msg.arg1);
					break;
				case HANDLER_MSG_EXIT:
				// Exit and more-games messages share one dialog that differs only in its title,
				// and both of its buttons just dismiss it.
				case HANDLER_MSG_MOREGAME:
					AlertDialog localMessageDialog = new AlertDialog.Builder(context).create();
					if (msg.what == HANDLER_MSG_EXIT) {
						localMessageDialog.setTitle("退出提示信息");
					} else {
						localMessageDialog.setTitle("推荐提示信息");
					}
					localMessageDialog.setMessage((String) msg.obj);
					localMessageDialog.setButton(AlertDialog.BUTTON_POSITIVE,"取消", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					});
					localMessageDialog.setButton(AlertDialog.BUTTON_NEGATIVE,"确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					localMessageDialog.show();
					break;
				case HANDLER_MSG_BBS:
					AlertDialog localDialog = new AlertDialog.Builder(context).create();
					localDialog.setTitle("泡泡泡");
					localDialog.setMessage((String) msg.obj);
					localDialog.setButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					localDialog.show();
					break;
				case HANDLER_MSG_OPEN_URL:
					context.openUrl((String) msg.obj);
					break;
				// Case 6 is the web-prize message posted by showWebPrizeMsg, and it has no named
				// constant.
				case 6:
					context.showWebPrize(msg.arg1, msg.arg2);
					break;
				}
				super.handleMessage(msg);
			}
	};
	
	/**
	 * The static entry points post to mHandler, so the UI work runs on the Handler's looper rather
	 * than on the caller's thread.
	 */
	public static void addCoinMsg(int num) {
		Message msg = new Message();
		msg.what = HANDLER_MSG_ADDCOIN;
		msg.arg1 = num;
		mHandler.sendMessage(msg);
	}
	
	private static final int HANDLER_MSG_ADDCOIN = 1;
	private static final int HANDLER_MSG_EXIT = 2;
	private static final int HANDLER_MSG_MOREGAME = 3;
	private static final int HANDLER_MSG_BBS = 4;
	private static final int HANDLER_MSG_OPEN_URL = 5;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		mMain = this;
		getPackageInfo();
		initGamePay();
		initPaySDK();
	}
	
	/**
	 * Cuts IMSI to at most 15 characters and loads the default fee table. It then reports the
	 * operator pay type and the fixed pay numbers 1, 1, 0 to native code.
	 */
	private void initGamePay(){
		
		if(IMSI == null){
			IMSI = "";
		}
		if(IMSI.length() > 15){
			IMSI = IMSI.substring(0, 15);
		}
		
		initOperatorSDK();
		
		int payType = getPayTypeFromParams();
		nativePayType(payType);
		nativePayNo(1,1,0);
	}
	
	/**
	 * Picks the SDK app id by package name and defaults to 1003. Only one package name changes it,
	 * to 1002.
	 */
	public void initPaySDK(){
		String appID = "1003";
		String pkName = getPackageName();
		
		if(pkName.equals("com.PopMow.org")){
			appID = "1003";
		}else if(pkName.equals("com.IxdaNia.org")){
			appID = "1002";
		}
		syvinex = new Syvinex(this, Integer.parseInt(appID));
	}

	/**
	 * Shown through the same single-button dialog as other BBS messages.
	 */
	public static void showNoPayMsg() {
		Message msg = new Message();
		msg.what = HANDLER_MSG_BBS;
		msg.obj = "抱歉！暂时无法支付！";
		mHandler.sendMessage(msg);
	}

	public static void showWebPrizeMsg(int got_bonus, int bonus_count) {
		Message msg = new Message();
		msg.what = 6;
		msg.arg1 = got_bonus;
		msg.arg2 = bonus_count;
		mHandler.sendMessage(msg);
	}
	
	void createHandler() {
	}
	
	// Device id falls back from IMEI to MAC address to ANDROID_ID.
	public static String getDeviceInfo(Context context) {
		try {
			// Returns JSON holding mac and device_id. Any exception, such as a null service or a
			// denied permission, makes the method return null.
			org.json.JSONObject json = new org.json.JSONObject();
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String device_id = telephonyManager.getDeviceId();
			WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			String mac = wifi.getConnectionInfo().getMacAddress();
			json.put("mac", mac);
			if (TextUtils.isEmpty(device_id)) {
				device_id = mac;
			}
			if (TextUtils.isEmpty(device_id)) {
				device_id = android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
			}
			json.put("device_id", device_id);
			return json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Maps the SIM operator code to "SZX", "UNICOM" or "TELECOM". A null or unlisted code gives an
	 * empty string, which getOperatorPayType treats as QPAY.
	 */
	public static String getSimOperator(Context context) {
		TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telManager.getSimOperator();
		if (operator != null) {
			if (operator.equals("46000") || operator.equals("46002") || operator.equals("46007")) {
				return "SZX";
			} else if (operator.equals("46001")) {
				return "UNICOM";
			} else if (operator.equals("46003")) {
				return "TELECOM";
			}
		}
		return "";
	}
	
	/**
	 * The support dialog adds the current IMSI under the fixed contact text.
	 */
	public void showSupportDlg(){
		new AlertDialog.Builder(this).setTitle("联系客服").setMessage("电话：0000-00000000\n手机：10000000000\nQ  Q：100000000\n邮箱：100000000@example.com\n" 
		+"IMSI :  "+ IMSI).setPositiveButton("确定", null).show();
	}
}

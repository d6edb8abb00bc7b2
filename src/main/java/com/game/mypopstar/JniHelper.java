/*
 * Bridges native game code to the Syvinex offline payment SDK and Android UI: native calls start a
 * payment or gift check, worker threads do the lookup, and every result comes back through
 * myHandler. startPayment and fetchGift store the diamond amount in cdiamonds and a billing point
 * in point, then PayDelivery calls testpay, which posts syvinex.pay onto the main looper. The SDK
 * callbacks and GiftDelivery only send messages, so the gift flag, dialogs, toasts and
 * payResultNative calls all happen on the handler's thread. init must run first, because mActivity
 * and syvinex are used by every later path.
 */
package com.game.mypopstar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.Syvinex;
import com.syvinex.sdk.offlinegame.api.SyvinexListener;

public class JniHelper {

	private static final int GIFT_NOTIFY_ID = 5003;
	public static final int PAY_NOTIFY_ID = 5000;
	public static final int RWS_NOTIFY_ID= 5002;
	private static final int TOAST_MGS= 5001;
	/**
	 * Parallel to diamonds by index, so getDiamonds(3) finds index 2 and returns 100.
	 */
	private static final int[] paycodes={1,2,3,4,5};

	private static final int[] diamonds={25,55,100,180,400};

	public static  native   void payResultNative(int result, int resultDesc);
	public static  native void giftNotifyNative();
	static Activity mActivity;
	
	/**
	 * Set just before each payment starts and read by the success branch of myHandler, so a second
	 * payment started before the first finishes replaces the amount reported.
	 */
	private static int cdiamonds=0;
	/**
	 * Set only on the handler thread after GiftDelivery finds the gift due, and cleared by any
	 * successful payment.
	 */
	private static boolean gift=false;
	private static int gameId = 1002;
	static Syvinex syvinex;
	
	
	/**
	 * 支付点代码：价格（分） -> 计费点
	 */
	private static String[][] pcodes= {
		{"10","001"},
		{"100","002"},
		{"300","003"},
		{"600","004"},
		{"1000","005"},
		{"1500","006"},
		{"3000","007"}
		}; 
	
     private static String point="";

	// 初始化环境

	public static void init(Activity context) {

		mActivity=context;
		//初始化
		syvinex = new Syvinex(mActivity,gameId);
		
	}

	/**
	 * Unknown codes yield 0, so they add nothing to a redeemed total.
	 */
	private static int getDiamonds(int paycode){
		int ret=0;
		for(int i=0;i<paycodes.length;i++){
			if(paycodes[i]==paycode){
				ret=diamonds[i];
				break;
			}
		}
		return ret;
	}
	
	/**
	 * The price is converted to the table's unit before lookup, e.g. dollar 3 becomes "300" and
	 * selects point "003".
	 */
	public static void startPayment(int diamonds,int dollar) {	
		Log.v("payment", "diamonds=" + diamonds+", dollar="+dollar);
		cdiamonds=diamonds;
		setPoint(dollar*100);
		new Thread (new PayDelivery()).start();
	}

	/**
	 * If no row matches the price, point keeps its previous value and the next payment reuses it.
	 */
	private static void setPoint(int price){
		for(int i=0;i<pcodes.length;++i){
			if(pcodes[i][0].equals(""+price))
			{
				point=pcodes[i][1];
				break;
			}
		}
	}

	public static void reqGift(){
		Log.v("payment", "reqGift");
		//检查是否可以领取礼包
		new Thread (new GiftDelivery()).start();
	}
	
	/**
	 * The stored timestamp is what GiftDelivery compares against, so each successful payment
	 * restarts the gift interval.
	 */
	private static void writeGift(){
		SharedPreferences mySharedPreferences= mActivity.getSharedPreferences("cj_gift",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putLong("gift", System.currentTimeMillis());
		editor.commit();
	}

	private static long readGift(){
		SharedPreferences sharedPreferences = mActivity.getSharedPreferences("cj_gift", 
				Context.MODE_PRIVATE);
		long gifttime=sharedPreferences.getLong("gift", 0);
		return gifttime;
	}

	public static void fetchGift(){
		//领取礼包
		Log.v("payment", "fetch gift");
		
		// gift is only true after reqGift's check has reached the handler, so fetchGift called
		// before then shows the toast instead.
		if(gift){
			cdiamonds=25;
			setPoint(100);
			new Thread (new PayDelivery()).start();
		}else{
			Message message = new Message();
			message.what = TOAST_MGS;
			message.obj = "亲，本月活动已过，请下次活动时间再来领取！";
			myHandler.sendMessage(message);
		}
	}

	public static void gotoUrl(){
		Log.v("payment", "gotoUrl");
	}
	
	public static void Toast(String text){
		Message message = new Message();
		message.what = TOAST_MGS;
		message.obj = text;
		myHandler.sendMessage(message);
	}

	static class GiftDelivery implements Runnable {
		@Override
		public void run() {
			long curtime=System.currentTimeMillis();
			long gifttime=readGift();
			// 距上次领取超过30天或从未领取
			if((curtime-gifttime)/1000>2592000||gifttime==0){
				Message message = new Message();
				message.what = GIFT_NOTIFY_ID;
				message.obj = "ok";
				myHandler.sendMessage(message);
			}

		}
	}
	
	static class PayDelivery implements Runnable {
		@Override
		public void run() {
			  testpay(point);
		}
	}
	/*
	支付
	*/
	public static void testpay(final String point){
		// The pay call is posted to the main looper, so it runs on the UI thread even though
		// PayDelivery calls testpay from a worker thread.
		Handler h=new Handler(mActivity.getMainLooper());
		h.post(new Runnable(){

			@Override
			public void run() {
				syvinex.pay(mActivity,point,"CP自定义参数",new SyvinexListener(){

					@Override
					public void onSuccess(Bundle bundle) {
						Message message = new Message();
						message.what = PAY_NOTIFY_ID;
						message.arg1 = 1;
						myHandler.sendMessage(message);
					}

					@Override
					public void onFailure(int code, String msg) {
						Message message = new Message();
						message.what = PAY_NOTIFY_ID;
						message.arg1 = 0;
						myHandler.sendMessage(message);
					}

				});

			}});

	}
	
	
	/**
	 * The no-argument Handler binds to the looper of the thread that first loads JniHelper, so
	 * that thread must have a looper, normally the main one.
	 */
	public static Handler myHandler = new Handler() {

		// 重写消息处理函数
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case PAY_NOTIFY_ID:
				// 收到消息后的处理代码...
				if(msg.arg1==1){
					gift=false;
					// 0 is passed as the result code on success, with the diamond count as the
					// second argument.
					payResultNative(0, cdiamonds);
					BaseHelper.showDialog(mActivity,"提示","支付成功");
					writeGift();
				}
				else if(msg.arg1==-1){
					BaseHelper.showDialog(mActivity,"提示","支付取消");
				}
				else{
					BaseHelper.showDialog(mActivity,"提示","支付失败");
				}
				break;
			case TOAST_MGS:
				//收到消息后的处理代码...
				String text=(String)msg.obj;
				Toast.makeText(mActivity, text, Toast.LENGTH_SHORT).show();

				break;
			case RWS_NOTIFY_ID:
				//收到消息后的处理代码...
				String ret=(String)msg.obj;

				if(ret!=null&&!"".equals(ret))
				{

					int tmp=0;
					
					// 如果含有逗号
					if (ret.contains(",")) {
						
						// For "1,3" this adds 25 and 100 and reports 125; parts that fail
						// isValidNumber are skipped.
						String[] rets=ret.split(",");
						for (String s : rets) {
							if (StringUtil.isValidNumber(s)) {
							 int pc=	Integer.parseInt(s);
							 tmp+= getDiamonds(pc);
							}
						}
						payResultNative(0,tmp);
					}
					// 单个数字 
					else if (StringUtil.isValidNumber(ret)) {
						
						 int pc=	Integer.parseInt(ret);	
						payResultNative(0,getDiamonds(pc));
					}
					
				BaseHelper.showDialog(mActivity,"提示","兑换成功");
				}else{
					BaseHelper.showDialog(mActivity,"提示","兑换失败");
				}
				break;
			case GIFT_NOTIFY_ID:
				//收到消息后的处理代码...
				gift=true;
				break;


			default:
				break;

			}

			// Passed on to the base handler after every case, including unknown message codes.
			super.handleMessage(msg);
		}
	};



}

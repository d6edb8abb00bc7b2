/*
 * Holds SDK-wide constants plus mutable static settings that init fills from the context and the
 * properties returned for the "conf" name. It works out the carrier code, then reads debug,
 * channel, fee-type, fee-info and per-fee-point price settings. getMoney later serves prices from
 * the map that init fills.
 */
package com.syvinex.sdk.offlinegame;

import android.content.Context;
import android.widget.Toast;

import com.syvinex.sdk.offlinegame.c.e;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class Constants {

	/**
	 * 被屏蔽用户
	 */
	public static final int USER_TYPE_SHIELD = 2;

	/**
	 * 测试用户
	 */
	public static final int USER_TYPE_TEST = 1;

	/**
	 * 普通用户 ，默认为普通用户
	 */
	public static final int USER_TYPE_DEFAULT = 0;

	/**
	 * 未能识别
	 */
	public static final int TELECOM_UNKNOW = 0;

	/**
	 * 移动
	 */
	public static final int TELECOM_CHINAMOBILE = 1;

	/**
	 * 联通
	 */
	public static final int TELECOM_UNICOM = 2;

	/**
	 * 电信
	 */
	public static final int TELECOM_TELECOM = 3;

	public static final String FILE_CONF = "conf";

	public static final int COMMAND_IN_GAME = 0x1;
	
	public final static int COMMAND_PAY = 0x2; 
	
	public final static int COMMAND_PAY_RESULT = 0x3;

	public final static int BYTE_MODE = 0x2;

	public final static int VERSION_CODE = 0x3;

	/**
	 * 渠道号 ,初始化为1000
	 */
	public static int CHANNEL_ID = 1000;

	/**
	 * 是否Debug模式
	 */
	public static boolean DEBUG_MODE = false;

	/**
	 * 0 - 未能识别 , 1- 移动 , 2 - 联通 ,3 - 电信
	 */
	public static int TELECOM = TELECOM_CHINAMOBILE;

	public static int FEE_TYPE = 0;

	public static String FEE_INFO_MM = "";

	public static String FEE_INFO_WO = "";

	public static List<Integer> GAME_PAYMENT = new ArrayList<Integer>();
	
	/*
	 * "计费点#金额|...|计费点#金额"
	 */
	public static Map<String, Float> FEE_POINT_MONEY_MAP = new HashMap<String, Float>();
	
	/**
	 * Example: "p1#2.5|p2#10" yields p1→2.5 and p2→10.0; a later duplicate fee point overwrites
	 * the earlier one.
	 */
	private synchronized static void fillFeePointMoneyMap(String feePointMoneyStr) {
		// A null or empty string returns before clearing, so any previously loaded prices stay in
		// place.
		if(null == feePointMoneyStr || feePointMoneyStr.length() <= 0) {
			return;
		}
		
		FEE_POINT_MONEY_MAP.clear();
		String[] feePointMoneyItemList = feePointMoneyStr.split("\\|");
		for (String feePointMoneyItem : feePointMoneyItemList) {
			try {
				// An item without "#" throws on itemInfo[1] and a non-numeric amount throws in
				// parseFloat; either way only that item is skipped.
				String[] itemInfo = feePointMoneyItem.split("#");
				float money = Float.parseFloat(itemInfo[1]);
				String feePoint = itemInfo[0];
				FEE_POINT_MONEY_MAP.put(feePoint, money);
			} catch (Exception e) {
				continue;
			}
		}
		
	}
	
	/*
	 * 通过计费点获取对应的金额
	 */
	public static float getMoney(String feePoint) {
		// An unknown fee point or an empty map yields 0, so callers cannot tell a missing price
		// from a zero price.
		if(! FEE_POINT_MONEY_MAP.isEmpty() && FEE_POINT_MONEY_MAP.containsKey(feePoint)) {
			return FEE_POINT_MONEY_MAP.get(feePoint);
		}
		return 0;
	}

	/**
	 * 加载配置
	 * 
	 * @param context
	 */
	public static void init(Context context, int gameId) {
        // The carrier is detected before the properties are read, so TELECOM is set even when no
        // properties are returned.
        TELECOM = getTelecom(context);
		Properties properties = e.a(context, FILE_CONF);

		if (properties != null) {

			if (properties.getProperty("debug") != null) {
				// Only "1" switches debug on, and nothing here ever sets it back to false.
				if ("1".equals(properties.getProperty("debug"))) {
					DEBUG_MODE = true;
				}
			}

			// A missing channelId gives 100, not the field's initial 1000; a non-numeric value
			// throws NumberFormatException out of init.
			CHANNEL_ID = properties.getProperty("channelId") != null ? Integer.parseInt(properties.getProperty("channelId"))
					: 100;


            FEE_TYPE = properties.getProperty("feeType") != null ? Integer.parseInt(properties.getProperty("feeType")) : 0;

            FEE_INFO_MM = properties.getProperty("f1") == null ? "" : properties.getProperty("f1");

            FEE_INFO_WO = properties.getProperty("f2") == null ? "" : properties.getProperty("f2");

            // Only "f" and "gameId" are passed through e.b before use; f1 and f2 are stored as
            // read.
            if(properties.getProperty("f") != null){
            	fillFeePointMoneyMap(e.b(properties.getProperty("f")));
            }
            
			// A gameId in the properties takes precedence over the gameId argument.
			if (properties.getProperty("gameId") != null) {
			    e.a(context, Integer.parseInt(e.b(properties.getProperty("gameId"))));
			} else {
			    e.a(context, gameId);
			}
		} else {
			CHANNEL_ID = 100;
			e.a(context, gameId);
		}
		
		e.c(String.format("telecom: %s", TELECOM));
	}
	
    private static int getTelecom(Context context) {
        int telecom = 0;
        String imsi = null;
        try {
            imsi = e.d(context);
        } catch (Exception e) {
        }

        // A null or too-short imsi, including one whose lookup threw, leaves the result at
        // TELECOM_UNKNOW and shows a warning toast.
        if (imsi == null || imsi.length() < 5) {
            Toast.makeText(context, "sim卡状态有误, 请检测sim卡!", Toast.LENGTH_LONG).show();
        } else {
            // Takes the characters at indexes 3 and 4, so "46001…" gives "01" and maps to
            // TELECOM_UNICOM; unlisted codes stay 0.
            String resultCode = imsi.substring(3, 5);
            if("00".equals(resultCode) || "02".equals(resultCode) || "07".equals(resultCode)) {
                telecom = TELECOM_CHINAMOBILE;
            } else if ("01".equals(resultCode)) {
                telecom = TELECOM_UNICOM;
            } else if ("03".equals(resultCode)) {
                telecom = TELECOM_TELECOM;
            }
        }
        return telecom;
    }
	
}

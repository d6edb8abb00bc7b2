/*
 * Holds one carrier's billing settings, read from an XML file in the app's assets: the app id,
 * key, company and phone come from the feedata element's attributes, and each fee element adds a
 * fee code keyed by its price in fen. Call loadXmlFile before the getters; until then they give
 * null, and getFeeCodeByPrice gives the empty literal. Each load starts from nothing, so a value
 * the new file lacks does not carry over from an earlier file.
 */
package com.BridaLix.org;

import android.content.Context;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A carrier's billing data, read from an assets file:
 * &lt;feedata appId="" appKey="" company="" tel=""&gt; with one &lt;fee price="" code=""/&gt; per price in fen.
 */
public class FeeInfo {

	private String mAppId;
	private String mAppKey;
	private String mCompany;
	private String mTel;
	/**
	 * A later fee element with the same price overwrites the code of an earlier one.
	 */
	private final Map<Integer, String> mFeeCodes = new HashMap<Integer, String>();

	/** Reads the named file, replacing what an earlier load read. */
	public void loadXmlFile(Context context, String fileName) {
		// Clearing first is why a file without a feedata element leaves these null; the test loads
		// feedata.xml after feedata_uni.xml and gets a null company.
		mAppId = mAppKey = mCompany = mTel = null;
		mFeeCodes.clear();
		try (InputStream in = context.getAssets().open(fileName)) {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, "UTF-8");
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG) {
					continue;
				}
				if ("feedata".equals(parser.getName())) {
					mAppId = parser.getAttributeValue(null, "appId");
					mAppKey = parser.getAttributeValue(null, "appKey");
					mCompany = parser.getAttributeValue(null, "company");
					mTel = parser.getAttributeValue(null, "tel");
				} else if ("fee".equals(parser.getName())) {
					// A missing or non-numeric price makes Integer.valueOf throw, which ends the
					// parse; what was read before it stays set.
					mFeeCodes.put(Integer.valueOf(parser.getAttributeValue(null, "price")), parser.getAttributeValue(null, "code"));
				}
			}
		} catch (Exception e) {
			// A missing file, bad XML or bad price is only printed, so the caller cannot tell a
			// failed load from an empty one.
			e.printStackTrace();
		}
	}

	public String getmAppId() {
		return mAppId;
	}

	public String getmAppKey() {
		return mAppKey;
	}

	public String getmCompany() {
		return mCompany;
	}

	public String getmTel() {
		return mTel;
	}

	/** The fee code of a price in fen, or the literal "" when there is none (callers compare with != ""). */
	public String getFeeCodeByPrice(int price) {
		// The int is boxed to an Integer, which matches the keys stored from Integer.valueOf.
		String code = mFeeCodes.get(price);
		return code == null ? "" : code;
	}
}

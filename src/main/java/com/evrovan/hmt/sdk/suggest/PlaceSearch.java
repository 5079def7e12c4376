/*
 * Runs a location-aware number search and turns the JSON reply into HMTResultItem entries. search
 * joins the common parameters, query words, place, coordinates and start offset into one query
 * string. It encrypts that string with Encryption.wrap_encrypt, puts the EncodeUtil-encoded
 * ciphertext into the URL, and passes the response through decodeResponse before parsing.
 * parseResults maps each entry by its source code to a result kind and may append a trailing more
 * item that carries next_sta.
 */
package com.evrovan.hmt.sdk.suggest;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.hmt.sdk.manager.HMTResultItem;
import com.evrovan.hmt.sdk.net.BaseQuery;
import com.evrovan.hmt.sdk.net.HttpRequest;
import com.evrovan.hmt.sdk.net.UrlConfig;
import com.evrovan.hmt.sdk.util.EncodeUtil;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PlaceSearch extends BaseQuery {
	public PlaceSearch(Context context) {
		super(context);
	}

	/**
	 * The whole query string is encrypted and encoded into the single "parames" URL parameter,
	 * with words and place URL-encoded.
	 */
	public final ArrayList<HMTResultItem> search(String words, String place, double lng, double lat, int sta) {
		String url = UrlConfig.getSearchUrl();
		StringBuilder sb_url = new StringBuilder();
		sb_url.append(url + "?v=1.2&parames=");
		StringBuilder sb = new StringBuilder();
		sb.append(UrlConfig.getCommonParams(mContext));
		sb.append("&words=" + URLEncoder.encode(words));
		sb.append("&place=" + URLEncoder.encode(place));
		sb.append("&lng=" + lng);
		sb.append("&lat=" + lat);
		sb.append("&sta=" + sta);
		String str = sb.toString();
		// wrap_encrypt(String) zero-pads the query to a multiple of 16 bytes before the native
		// call.
		byte[] parames = Encryption.wrap_encrypt(str);
		sb_url.append(EncodeUtil.encode(parames));
		HttpRequest httpRequest = new HttpRequest(sb_url.toString());
		// decodeResponse is inherited from BaseQuery and turns the raw body into the JSON text
		// parsed below.
		String jsonStr = decodeResponse(httpRequest.execute());
		JSONObject jsonObj = parseJson(jsonStr);
		// null means an empty reply or invalid JSON; an empty list means a valid reply with no
		// usable entries.
		if (jsonObj == null)
			return null;
		return parseResults(jsonObj);
	}

	private static JSONObject parseJson(String jsonStr) {
		if (TextUtils.isEmpty(jsonStr))
			return null;
		JSONObject jsonObj = null;
		try {
			jsonObj = new JSONObject(jsonStr);
		} catch (Exception e) {
			return null;
		}
		return jsonObj;
	}

	private static ArrayList<HMTResultItem> parseResults(JSONObject jsonObj) {
		if (jsonObj == null)
			return null;
		ArrayList<HMTResultItem> lstItem = new ArrayList<HMTResultItem>();
		try {
			// more and next_sta default to 0 when absent, so no more item is added.
			int more = 0;
			int next_sta = 0;
			if (jsonObj.has("more")) {
				more = jsonObj.getInt("more");
			}
			if (jsonObj.has("next_sta")) {
				next_sta = jsonObj.getInt("next_sta");
			}

			if (!jsonObj.has("numbers"))
				return lstItem;

			JSONArray jsonArr = jsonObj.getJSONArray("numbers");
			if (jsonArr == null || jsonArr.length() == 0)
				return lstItem;

			for (int i = 0; i < jsonArr.length(); i++) {
				JSONObject item = jsonArr.getJSONObject(i);
				// Every entry needs source, tag, number, option, distance, icon and url; a missing
				// key throws, and the catch below keeps only the items built so far.
				int source = item.getInt("source");
				String name = item.getString("tag");
				String num = item.getString("number");
				String rating = null;
				String ex_name = null;
				int version = item.getInt("option");
				double distance = item.getDouble("distance");
				String icon = item.getString("icon");
				String url = item.getString("url");

				HMTResultItem resultItem = null;

				// Sources other than 1, 5 and 10 leave resultItem null and are skipped.
				switch (source) {
				case 1:
					String strHitWord = item.getString("hit_words");
					String[] hitWords = null;
					if (!TextUtils.isEmpty(strHitWord)) {
						strHitWord = strHitWord.trim();
						// split takes a regex, hence the escaped pipe: "a|b" gives {"a", "b"}.
						hitWords = strHitWord.split("\\|");
					}
					resultItem = HMTResultItem.createNormalResult(name, num, distance, version, hitWords, url);
					break;
				case 5:
					rating = item.getString("rating");
					resultItem = HMTResultItem.createOperateItem(name, num, version, icon, url, rating);
					break;
				case 10:
					rating = item.getString("rating");
					ex_name = item.getString("ex_tag");
					resultItem = HMTResultItem.createDianpingItem(name, num, rating, ex_name, distance, version, icon, url);
					break;

				}

				if (resultItem != null)

					lstItem.add(resultItem);
			} // end for

			// The more item is added only after at least one real result, and it carries next_sta.
			if (more == 1 && lstItem.size() != 0)
				lstItem.add(HMTResultItem.createMoreItem(next_sta));

		} catch (Exception e) {
			e.printStackTrace();
		}
		return lstItem;
	}
}

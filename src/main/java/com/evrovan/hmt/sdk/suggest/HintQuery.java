/*
 * Fetches text suggestions for a word in a city. getHint builds a GET URL from the hint endpoint
 * with both values URL-encoded, runs the request and parses the reply as a JSON array of strings.
 */
package com.evrovan.hmt.sdk.suggest;

import android.content.Context;
import android.text.TextUtils;

import com.evrovan.hmt.sdk.net.BaseQuery;
import com.evrovan.hmt.sdk.net.HttpRequest;
import com.evrovan.hmt.sdk.net.UrlConfig;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public final class HintQuery extends BaseQuery {
	public HintQuery(Context context) {
		super(context);
	}

	public static ArrayList<String> getHint(String word, String city) {
		String url = (UrlConfig.getHintUrl() + "?word=" + (URLEncoder.encode(word)) + "&city=" + (URLEncoder.encode(city)));
		HttpRequest httpRequest = new HttpRequest(url);
		String jsonStr = httpRequest.execute();
		return parseList(jsonStr);
	}

	private static ArrayList<String> parseList(String jsonStr) {
		// An empty or null body returns null; malformed JSON returns whatever was read before the
		// error, possibly an empty list.
		if (TextUtils.isEmpty(jsonStr))
			return null;
		ArrayList<String> strs = new ArrayList<String>();
		try {
			JSONArray array = new JSONArray(jsonStr);
			int len = array.length();
			for (int i = 0; i < len; i++) {
				// Each element must be a JSON string for this cast to succeed.
				String s = (String) array.get(i);
				strs.add(s);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return strs;
	}

}

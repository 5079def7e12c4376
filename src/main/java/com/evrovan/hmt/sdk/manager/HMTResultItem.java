/*
 * An immutable search-result row that can be built only through the four factories. Each factory
 * fixes the kind and passes null or 0 for every field that kind does not carry. Callers read kind
 * first and then only the fields of that kind. A MORE row carries nothing but nextSta, the offset
 * a caller passes back to fetch the following page.
 */
package com.evrovan.hmt.sdk.manager;

/**
 * One row of a search result. Values that the item's kind does not carry are null or 0.
 */
public final class HMTResultItem {
	public enum Kind {
		NORMAL, OPERATE, DIANPING, MORE
	}

	public final Kind kind;
	public final String name;
	public final String num;
	/**
	 * Operate and MORE rows always hold 0 here, so a distance of 0 says nothing about position for
	 * those kinds.
	 */
	public final double distance;
	public final int version;
	public final String[] hitWords;
	public final String icon;
	public final String url;
	public final String rating;
	public final String exName;
	/** The sta that asks for the next page; set on the "more" item only. */
	public final int nextSta;

	private HMTResultItem(Kind kind, String name, String num, double distance, int version, String[] hitWords,
			String icon, String url, String rating, String exName, int nextSta) {
		this.kind = kind;
		this.name = name;
		this.num = num;
		this.distance = distance;
		this.version = version;
		this.hitWords = hitWords;
		this.icon = icon;
		this.url = url;
		this.rating = rating;
		this.exName = exName;
		this.nextSta = nextSta;
	}

	public static HMTResultItem createNormalResult(String name, String num, double distance, int version,
			String[] hitWords, String url) {
		return new HMTResultItem(Kind.NORMAL, name, num, distance, version, hitWords, null, url, null, null, 0);
	}

	public static HMTResultItem createOperateItem(String name, String num, int version, String icon, String url,
			String rating) {
		return new HMTResultItem(Kind.OPERATE, name, num, 0, version, null, icon, url, rating, null, 0);
	}

	/**
	 * Rating and ex_name come before distance and version here, in a different order from
	 * createNormalResult; swapping two String or two number arguments still compiles.
	 */
	public static HMTResultItem createDianpingItem(String name, String num, String rating, String ex_name,
			double distance, int version, String icon, String url) {
		return new HMTResultItem(Kind.DIANPING, name, num, distance, version, null, icon, url, rating, ex_name, 0);
	}

	/**
	 * In SuggestTest, a first page of three rows ends with a MORE row whose nextSta is 3, the
	 * index of the first row not yet returned.
	 */
	public static HMTResultItem createMoreItem(int next_sta) {
		return new HMTResultItem(Kind.MORE, null, null, 0, 0, null, null, null, null, null, next_sta);
	}
}

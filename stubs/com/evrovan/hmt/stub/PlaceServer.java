package com.evrovan.hmt.stub;

import com.evrovan.hmt.sdk.util.EncodeUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringJoiner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK's hint and search server, which can't be had here: a small HTTP server on
 * this machine that answers from the places in stubs/places.tsv (city, source, tag, number, option,
 * lng, lat, icon, url, rating, ex_tag), and encrypts its search replies with ShadowEncryption.
 */
public final class PlaceServer {
	private static final int PAGE = 3;
	private static final double EARTH_RADIUS = 6371000;

	private final List<String[]> places = new ArrayList<String[]>();

	private PlaceServer() throws IOException {
		for (String line : Files.readAllLines(Paths.get("stubs", "places.tsv"), StandardCharsets.UTF_8))
			places.add(line.split("\t", -1));
	}

	/** Starts the server on the loopback address; port 0 takes a free port. */
	public static HttpServer start(int port) throws IOException {
		PlaceServer data = new PlaceServer();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/hint", exchange -> reply(exchange, data.hint(params(exchange.getRequestURI().getRawQuery()))));
		server.createContext("/search", exchange -> {
			try {
				reply(exchange, data.search(params(exchange.getRequestURI().getRawQuery())));
			} catch (JSONException e) {
				throw new IOException(e);
			}
		});
		server.start();
		return server;
	}

	/** The tags of the city that contain the word, as a JSON array. */
	private String hint(Map<String, String> query) {
		JSONArray tags = new JSONArray();
		for (String[] place : places)
			if (place[0].equals(query.get("city")) && place[2].contains(query.get("word")))
				tags.put(place[2]);
		return tags.toString();
	}

	/** One page of the place's entries that hit any of the words, nearest first, encrypted. */
	private String search(Map<String, String> request) throws JSONException {
		byte[] parames = EncodeUtil.decode(request.get("parames"));
		Map<String, String> query = params(
				new String(ShadowEncryption.decrypt(parames, parames.length), StandardCharsets.UTF_8).trim());
		double lng = Double.parseDouble(query.get("lng"));
		double lat = Double.parseDouble(query.get("lat"));
		List<JSONObject> found = new ArrayList<JSONObject>();
		for (String[] place : places) {
			if (!place[0].equals(query.get("place")))
				continue;
			StringJoiner hits = new StringJoiner("|");
			for (String word : query.get("words").split(" "))
				if (!word.isEmpty() && place[2].contains(word))
					hits.add(word);
			if (hits.length() == 0)
				continue;
			found.add(new JSONObject().put("source", Integer.parseInt(place[1])).put("tag", place[2])
					.put("number", place[3]).put("option", Integer.parseInt(place[4]))
					.put("distance", distance(lng, lat, Double.parseDouble(place[5]), Double.parseDouble(place[6])))
					.put("icon", place[7]).put("url", place[8]).put("rating", place[9]).put("ex_tag", place[10])
					.put("hit_words", hits.toString()));
		}
		found.sort(Comparator.comparingDouble(item -> item.optDouble("distance")));
		int sta = Math.min(Integer.parseInt(query.get("sta")), found.size());
		int end = Math.min(sta + PAGE, found.size());
		JSONObject reply = new JSONObject().put("numbers", new JSONArray(found.subList(sta, end)))
				.put("more", end < found.size() ? 1 : 0).put("next_sta", end);
		byte[] bytes = reply.toString().getBytes(StandardCharsets.UTF_8);
		return EncodeUtil.encode(ShadowEncryption.encrypt(bytes, (bytes.length + 15) / 16 * 16));
	}

	/** Great-circle distance in metres. */
	private static double distance(double lng1, double lat1, double lng2, double lat2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
		return 2 * EARTH_RADIUS * Math.asin(Math.sqrt(a));
	}

	/** Splits "a=1&b=2" at the first '=' of each pair and URL-decodes the values. */
	private static Map<String, String> params(String query) {
		Map<String, String> map = new HashMap<String, String>();
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
		return map;
	}

	private static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}
}

/*
 * Tests HintQuery and PlaceSearch against a local place server. A fresh server is started for each
 * test on a free port, with the "server" setting pointed at it, and tearDown stops it. The tests
 * cover hint filtering by city, paging of search results nearest first, and the null results that
 * request failures give.
 */
package com.evrovan.hmt.sdk.suggest;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evrovan.hmt.sdk.manager.HMTResultItem;
import com.evrovan.hmt.sdk.manager.HMTResultItem.Kind;
import com.evrovan.hmt.sdk.util.SettingStore;
import com.evrovan.hmt.stub.PlaceServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SuggestTest {
	private HttpServer server;
	private String address;

	@Before
	public void setUp() throws IOException {
		server = PlaceServer.start(0);
		address = "http://localhost:" + server.getAddress().getPort();
		SettingStore.init(RuntimeEnvironment.getApplication());
		// This must be set before any query, since UrlConfig reads it per request.
		SettingStore.getInstance().setString("server", address);
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	@Test
	public void hintsOfTheCity() {
		assertEquals(Arrays.asList("长安饭店", "前门烤鸭饭店"), HintQuery.getHint("饭店", "北京"));
		// A word no tag contains gives an empty list, not null, which keeps "no match" apart from
		// "request failed".
		assertEquals(0, HintQuery.getHint("医院", "北京").size());
		// Requests now go to /none/hint, which matches no server context. The non-200 reply makes
		// getHint return null.
		SettingStore.getInstance().setString("server", address + "/none");
		assertNull(HintQuery.getHint("饭店", "北京"));
	}

	@Test
	public void searchPagesNearestFirst() {
		PlaceSearch search = new PlaceSearch(RuntimeEnvironment.getApplication());
		List<HMTResultItem> page = search.search("银行 网点 饭店", "北京", 116.3975, 39.9087, 0);
		// This is a full page of three places plus the trailing MORE row.
		assertEquals(4, page.size());
		HMTResultItem operate = page.get(0), dianping = page.get(1), normal = page.get(2);
		assertEquals(Kind.OPERATE, operate.kind);
		assertEquals("银行客服热线", operate.name);
		assertEquals("96000", operate.num);
		assertEquals("4.0", operate.rating);
		assertEquals(2, operate.version);
		assertEquals(Kind.DIANPING, dianping.kind);
		assertEquals("长安饭店", dianping.name);
		assertEquals("宾馆", dianping.exName);
		assertEquals("http://example.com/icon/10.png", dianping.icon);
		assertEquals(Kind.NORMAL, normal.kind);
		assertEquals("王府井银行网点", normal.name);
		assertArrayEquals(new String[] { "银行", "网点" }, normal.hitWords);
		// The Dianping place comes before the normal one and is also nearer, which shows the rows
		// are sorted by distance, not by kind.
		assertTrue(dianping.distance > 700 && dianping.distance < normal.distance);
		assertEquals(Kind.MORE, page.get(3).kind);
		// 3 is the offset just past the first page, to be passed back as sta.
		assertEquals(3, page.get(3).nextSta);

		List<HMTResultItem> rest = search.search("银行 网点 饭店", "北京", 116.3975, 39.9087, 3);
		// Two places remain and no MORE row follows, because this page reaches the end of the
		// results.
		assertEquals(2, rest.size());
		assertEquals("西单银行网点", rest.get(0).name);
		assertEquals("前门烤鸭饭店", rest.get(1).name);
		// A city with no places gives an empty list, not null.
		assertEquals(0, search.search("银行", "广州", 113.26, 23.13, 0).size());
		server.stop(0);
		// With the server stopped, the connection fails and search returns null.
		assertNull(search.search("银行", "北京", 116.3975, 39.9087, 0));
	}
}

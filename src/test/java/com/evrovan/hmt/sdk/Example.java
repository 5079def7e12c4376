/*
 * Runs the SDK end to end by hand. It starts the place server on a free port and points the
 * "server" setting at it. It then prints a hint query, every page of one search and two Encryption
 * results, and stops the server last.
 */
package com.evrovan.hmt.sdk;

import com.evrovan.hmt.sdk.lib.Encryption;
import com.evrovan.hmt.sdk.manager.HMTResultItem;
import com.evrovan.hmt.sdk.suggest.HintQuery;
import com.evrovan.hmt.sdk.suggest.PlaceSearch;
import com.evrovan.hmt.sdk.util.SettingStore;
import com.evrovan.hmt.stub.PlaceServer;
import com.sun.net.httpserver.HttpServer;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the server stand-in and prints what the SDK's jobs return: mvn -B test -Dtest=Example */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		HttpServer server = PlaceServer.start(0);
		SettingStore.init(RuntimeEnvironment.getApplication());
		// This must come after init and before the first query, because UrlConfig reads the
		// setting on every request.
		SettingStore.getInstance().setString("server", "http://localhost:" + server.getAddress().getPort());

		System.out.println("hints for 饭店 in 北京: " + HintQuery.getHint("饭店", "北京"));
		PlaceSearch search = new PlaceSearch(RuntimeEnvironment.getApplication());
		// A negative sta ends the loop. next starts at -1 and changes only when a page has a MORE
		// row, so the last page ends paging: first sta 0, then 3, then -1.
		for (int sta = 0; sta >= 0;) {
			System.out.println("search 银行 网点 饭店 in 北京 from " + sta + ":");
			int next = -1;
			for (HMTResultItem item : search.search("银行 网点 饭店", "北京", 116.3975, 39.9087, sta)) {
				System.out.printf("  %s %s %s %.0f m option %d hits %s rating %s %s icon %s url %s%n", item.kind,
						item.name, item.num, item.distance, item.version, Arrays.toString(item.hitWords), item.rating,
						item.exName, item.icon, item.url);
				if (item.kind == HMTResultItem.Kind.MORE)
					next = item.nextSta;
			}
			sta = next;
		}
		System.out.println("pinyin of 张三: " + Encryption.wrap_nameToPinyin("张三"));
		// trim removes the zeros that encryption pads "hmt" with up to a full block.
		System.out.println("decrypt(encrypt(hmt)): " + new String(Encryption.wrap_decrypt(Encryption.wrap_encrypt("hmt"))).trim());
		server.stop(0);
	}
}

/*
 * Runs GetEmbedAddress.main with System.out captured and checks its output, then checks the
 * parsing of an embed id from a video page URL and of an operator name from a cloud URL.
 */
package com.chinamobile.ots.videotest.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.chinamobile.ots.util.jlog.IOTSLoggerConf;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

/** The GetEmbedAddress main, and the parsing of video page and cloud URLs. */
public class GetEmbedAddressTest {

	@Test
	public void mainPrintsTheOperatorOfTheCloudUrl() {
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints only with DEBUG on. The flag and System.out are restored in finally so later
		// tests are unaffected.
		IOTSLoggerConf.DEBUG = true;
		System.setOut(new PrintStream(printed, true));
		try {
			GetEmbedAddress.main(new String[0]);
		} finally {
			System.setOut(out);
			IOTSLoggerConf.DEBUG = false;
		}
		assertTrue(printed.toString(), printed.toString().contains("Test the pattern :ifeng"));
	}

	@Test
	public void parsesEmbedIdsAndOperators() {
		assertEquals("http://player.youku.com/embed/XMTIzNDU2",
				GetEmbedAddress.getYouKuEmbedAddress("http://v.youku.com/v_show/id_XMTIzNDU2.html"));
		// A URL without the id_<id>.html form gives no embed address.
		assertNull(GetEmbedAddress.getYouKuEmbedAddress("http://v.youku.com/v_show/XMTIzNDU2"));
		assertEquals("youku", GetEmbedAddress.getOperatorChars("/ctp/ipauto/getCtpHTTPUrl.do?type=videoweb"));
		// An empty operator parameter gives null, while the videoweb type maps to an operator
		// name.
		assertNull(GetEmbedAddress.getOperatorChars("/ctp/ipauto/getCtpHTTPUrl.do?operator="));
	}
}

package com.gi.androidutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gi.androidutilities.manager.RegExpManager;
import com.gi.androidutilities.manager.dto.EmailInfo;
import com.gi.androidutilities.parser.plist.PlistTools;
import com.gi.androidutilities.parser.plist.XMLPropertyListConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	private static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<plist version=\"1.0\"><dict>"
			+ "<key>name</key><string>demo</string>"
			+ "<key>count</key><integer>42</integer>"
			+ "<key>ratio</key><real>1.5</real>"
			+ "<key>on</key><true/>"
			+ "<key>items</key><array><string>a</string><integer>7</integer></array>"
			+ "<key>inner</key><dict><key>deep</key><string>x</string></dict>"
			+ "</dict></plist>";

	@Test
	public void plistIsParsedIntoTypedValues() {
		XMLPropertyListConfiguration conf = new XMLPropertyListConfiguration(
				new ByteArrayInputStream(PLIST.getBytes()));
		HashMap<String, Object> map = conf.getmPlistHashMap();
		assertEquals("demo", PlistTools.getStringData(map, "name"));
		assertEquals(Integer.valueOf(42), PlistTools.getIntegerData(map, "count"));
		assertEquals(Float.valueOf(1.5f), PlistTools.getFloatData(map, "ratio"));
		assertEquals(Integer.valueOf(3), PlistTools.getIntegerData(map, "missing", 3));
		assertTrue(PlistTools.getBooleanData(map, "on", false));
		List<?> items = PlistTools.getListData(map, "items");
		assertEquals("a", items.get(0));
		assertEquals(7, items.get(1));
		assertEquals("x", PlistTools.getHashMapData(map, "inner").get("deep"));
	}

	@Test
	public void mailtoAndCookiesAreParsed() {
		EmailInfo info = RegExpManager
				.validAndRecoverInfoFromMailto("mailto:user@mail.example.com?subject=Hi&body=Text");
		assertEquals("user@mail.example.com", info.getMailTo());
		assertEquals("Hi", info.getSubject());
		assertNull(RegExpManager.validAndRecoverInfoFromMailto("mailto:not-an-address"));
		assertFalse(RegExpManager.validEMail("  "));
		HashMap<String, String> cookies = RegExpManager.getCookieMap("a=1; b=\"x\"");
		assertEquals("1", cookies.get("a"));
		assertEquals("\"x\"", cookies.get("b"));
	}
}

/*
 * Tests cover plist XML read into maps of typed values and picked out through PlistTools, and
 * mailto and cookie parsing with RegExpManager. They also cover DatePlus and DateUTM parsing,
 * arithmetic, validation and UTC formatting, conversion from another time zone, and reading a
 * stream into a string.
 */
package com.gi.androidutilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gi.androidutilities.manager.RegExpManager;
import com.gi.androidutilities.util.date.DatePlus;
import com.gi.androidutilities.util.date.DateUTM;
import com.gi.androidutilities.util.zip.Conversor;
import com.gi.androidutilities.manager.dto.EmailInfo;
import com.gi.androidutilities.parser.plist.PlistTools;
import com.gi.androidutilities.parser.plist.XMLPropertyListConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ParsingTest {

	/**
	 * The data element spreads its base64 text over several lines with tabs, so decoding has to
	 * skip the whitespace; the other keys cover each value type, an array and a nested dict.
	 */
	private static final String PLIST = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<plist version=\"1.0\"><dict>"
			+ "<key>blob</key><data>\n\t\tSGVs\n\t\tbG8=\n\t</data>"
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
		assertEquals("Hello", new String((byte[]) map.get("blob")));
		assertEquals("demo", PlistTools.getStringData(map, "name"));
		assertEquals(Integer.valueOf(42), PlistTools.getIntegerData(map, "count"));
		assertEquals(Float.valueOf(1.5f), PlistTools.getFloatData(map, "ratio"));
		// A missing key yields the given default.
		assertEquals(Integer.valueOf(3), PlistTools.getIntegerData(map, "missing", 3));
		assertTrue(PlistTools.getBooleanData(map, "on", false));
		List<?> items = PlistTools.getListData(map, "items");
		assertEquals("a", items.get(0));
		// Integers inside arrays must come back as Integer, because the boxed 7 is compared with
		// equals.
		assertEquals(7, items.get(1));
		assertEquals("x", PlistTools.getHashMapData(map, "inner").get("deep"));
	}

	@Test
	public void mailtoAndCookiesAreParsed() {
		// Address and subject come from the mailto URI; an address without a domain makes the
		// whole result null.
		EmailInfo info = RegExpManager
				.validAndRecoverInfoFromMailto("mailto:user@mail.example.com?subject=Hi&body=Text");
		assertEquals("user@mail.example.com", info.getMailTo());
		assertEquals("Hi", info.getSubject());
		assertNull(RegExpManager.validAndRecoverInfoFromMailto("mailto:not-an-address"));
		assertFalse(RegExpManager.validEMail("  "));
		// Cookie values keep their quotes.
		HashMap<String, String> cookies = RegExpManager.getCookieMap("a=1; b=\"x\"");
		assertEquals("1", cookies.get("a"));
		assertEquals("\"x\"", cookies.get("b"));
	}

	@Test
	public void datesParseFormatCompareAndAdd() throws Exception {
		DatePlus date = new DatePlus("2020-02-28 10:30:15");
		assertEquals("2020-02-28 10:30:15", date.obtenerCadena("yyyy-MM-dd HH:mm:ss"));
		assertEquals("02", date.getCadenaCampo(DatePlus.MES));
		// One day on reaches the 29th because the year is a leap year; the next day crosses into
		// the following month, whose Spanish name and English weekday are then checked.
		date.incrementar(DatePlus.DIA);
		assertEquals(29, date.get(DatePlus.DIA));
		date.incrementar(DatePlus.DIA, 1);
		assertEquals("Marzo", date.obtenerMes(DatePlus.LANGUAGE_SPANISH));
		assertEquals("Sunday", date.obtenerDiaDeLaSemana(DatePlus.LANGUAGE_ENGLISH));
		DatePlus earlier = new DatePlus("2020-01-01");
		assertTrue(earlier.esMenor(date));
		// From the first day of the year to the first of March in a leap year: 31 + 29 = 60 days,
		// and 2 months.
		assertEquals(60, date.obtenerDiferenciaDias(earlier));
		assertEquals(2, date.obtenerDiferenciaMeses(earlier));
		// Month-end dates two months apart give 2 in both classes, and the same day a year and two
		// months apart gives 12 + 2 = 14.
		assertEquals(2, new DatePlus("2021-03-31").obtenerDiferenciaMeses(new DatePlus("2021-01-31")));
		assertEquals(2, new DateUTM("2021-03-31").obtenerDiferenciaMeses(new DateUTM("2021-01-31")));
		assertEquals(14, new DateUTM("2022-03-15").obtenerDiferenciaMeses(new DateUTM("2021-01-15")));
		// Only the first letter is capitalised.
		assertEquals("Segundo", DatePlus.formatearCadenaCampo("segundo"));

		// Resetting at the month field zeroes every smaller field, giving the first of the month
		// at midnight.
		date.inicializar(DatePlus.MES);
		assertEquals("2020-03-01 00:00:00", date.obtenerCadena("yyyy-MM-dd HH:mm:ss"));
		date.inicializar(DatePlus.MILISEGUNDO, 5);
		assertEquals(5, date.get(DatePlus.MILISEGUNDO));

		// Validation rejects a day or month the calendar would otherwise roll over, and accepts a
		// leap day only in a leap year.
		assertTrue(new DatePlus("2020-02-29").esFechaCorrecta());
		assertFalse(new DatePlus("2020-02-30").esFechaCorrecta());
		assertFalse(new DatePlus("2020-13-01").esFechaCorrecta());

		DateUTM utm = new DateUTM("2021-12-31 23:59:59");
		// One second past the year's last second rolls every field over into the next year.
		utm.incrementar(DateUTM.SEGUNDO);
		assertEquals("2022-01-01 00:00:00", utm.obtenerCadena("yyyy-MM-dd HH:mm:ss"));
		assertTrue(utm.esMayor(new DateUTM("2021-12-31")));
		utm.inicializar(DateUTM.MILISEGUNDO, 7);
		assertEquals(7, utm.get(DateUTM.MILISEGUNDO));
		assertFalse(new DateUTM("2021-02-29").esFechaCorrecta());
		assertTrue(new DateUTM("2024-02-29").esFechaCorrecta());
	}

	@Test
	public void datesAreWrittenInUtcAndConvertedWithTheirOwnOffsets() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// TimeZone.setDefault changes the whole JVM, so the old zone is restored in finally.
		TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
		try {
			// Each value uses the Madrid offset in force on its own date: +1 in winter gives 11:00
			// UTC, +2 in summer gives 10:00 UTC.
			assertEquals("2021-01-15T11:00:00.00+00:00", new DatePlus("2021-01-15 12:00:00").obtenerCadenaFormatoStandarGreendwith());
			assertEquals("2021-07-15T10:00:00.00+00:00", new DateUTM("2021-07-15 12:00:00").obtenerCadenaFormatoStandarGreendwith());
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			// The string is read as Tokyo time, UTC+9 all year, and shown in the Madrid default:
			// noon in Tokyo is 03:00 UTC, which is 05:00 in summer and 04:00 in winter.
			assertEquals("2021-07-15 05:00", format.format(DatePlus.convertDateToLocalePhone("2021-07-15 12:00", format, "Asia/Tokyo")));
			assertEquals("2021-01-15 04:00", format.format(DatePlus.convertDateToLocalePhone("2021-01-15 12:00", format, "Asia/Tokyo")));
		} finally {
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void streamIsReadAsText() throws Exception {
		PipedOutputStream out = new PipedOutputStream();
		PipedInputStream in = new PipedInputStream(out);
		// The writer sleeps first, so the reader has to block until data arrives and keep reading
		// until the pipe closes.
		new Thread(() -> {
			try {
				Thread.sleep(300);
				out.write("caf\u00e9 au lait".getBytes(StandardCharsets.UTF_8));
				out.close();
			} catch (Exception e) {
			}
		}).start();
		// The accented letter takes two bytes in UTF-8, so the result matches only when the bytes
		// are decoded with the UTF-8 encoding given.
		assertEquals("caf\u00e9 au lait", Conversor.inputStreamToString(in, Conversor.ENCODING_UTF8));
	}
}

/*
 * Fetches a URL's body as one string and can parse it as a JSON object. Gzip mode tries to unzip
 * the body and falls back to plain text by rewinding the buffered stream. existsUrl only checks
 * that an input stream can be opened. Connect and read use the same timeout.
 */
package com.gi.androidutilities.net.download;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.json.JSONTokener;

public class UrlPlus {
	
	public final static String ENCODING_UTF8 = "UTF-8";
	
	/**
	 * Timeout in milliseconds, used as the connect timeout everywhere and also as the read timeout
	 * when content is read.
	 */
	private static int TIME_OUT_CONNECTION = 4500;
	
	public static Object readUrlInJson(String url, String encoding) throws Exception
	{
		return UrlPlus.readUrlInJson(url, encoding, true);
	}
	
	public static Object readUrlInJson(String url, String encoding, boolean isGZIP) throws Exception
	{
		String jsonText = UrlPlus.readContentUrl(url, encoding, isGZIP);
		Object json = null;
		// The cast means a top-level array or other non-object value throws a ClassCastException.
		json = (JSONObject) new JSONTokener(jsonText).nextValue();
		return json;
	}
	
	/**
	 * Returns true only if the input stream opens within the connect timeout. Any exception gives
	 * false.
	 */
	public static boolean existsUrl(URL url)
	{
		try 
		{
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(TIME_OUT_CONNECTION);
			InputStreamReader streamReader = new InputStreamReader(connection.getInputStream());
			streamReader.close();
			return true;
		}
		catch(Exception e){}
		return false;
	}
	
	public static String readContentUrl(String url) throws Exception
	{
		return UrlPlus.readContentUrl(url, UrlPlus.ENCODING_UTF8, false);
	}
	
	private static String readContentUrl(String url, String encoding, boolean isGZIP) throws Exception
	{
		try{
			URLConnection connection = new URL(url).openConnection();
			connection.setReadTimeout(TIME_OUT_CONNECTION);
			connection.setConnectTimeout(TIME_OUT_CONNECTION);
			InputStream is = new BufferedInputStream(connection.getInputStream());
			// The mark lets the catch below rewind to the first byte after GZIPInputStream has
			// already consumed part of the header.
			is.mark(Integer.MAX_VALUE);
			String data = "";
			BufferedReader bufferedReader = null;
			if (isGZIP)
			{
				if (is instanceof GZIPInputStream)
					bufferedReader = new BufferedReader(new InputStreamReader(is));
				else
					try
					{
						// The constructor reads the gzip header at once and throws if it is not
						// valid. That sends control to the plain-text fallback.
						GZIPInputStream unzipped = new GZIPInputStream(is);
						bufferedReader = new BufferedReader(new InputStreamReader(unzipped));
					}
					catch(Exception ex)
					{
						// Not gzip content: fall back to reading it as plain text
						is.reset();
						bufferedReader = new BufferedReader(new InputStreamReader(is, encoding));
					}
			}
			else
				bufferedReader = new BufferedReader(new InputStreamReader(is, encoding));
			// Reads to the end of the body; ready() is false while the next bytes are still on
			// the way.
			String line;
			while((line = bufferedReader.readLine()) != null)
				data += line.replace("\\r","");
			bufferedReader.close();
			return data;
		}
		catch(MalformedURLException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
			throw e;
		}
		catch(IOException e)
		{
			e.printStackTrace();
			throw e;
		}
	}
	
}

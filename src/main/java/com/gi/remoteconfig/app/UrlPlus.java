/*
 * Fetches a URL's body as text and optionally parses it as a JSON object. readContentUrl uses a
 * URLConnection with 4500 ms timeouts, tries to gunzip the body and falls back to the given
 * charset; readContentUrlRequest instead runs a GET through the web service library's Request and
 * keeps the body from its OK callback.
 */
package com.gi.remoteconfig.app;

import com.gi.webservicelibrary.exception.ManageErrorResponseException;
import com.gi.webservicelibrary.exception.ManageOkResponseException;
import com.gi.webservicelibrary.net.Request;
import com.gi.webservicelibrary.net.Response;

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
	
	private static int TIME_OUT_CONNECTION = 4500;  

	public static final String ENCODING_UTF8 = "UTF-8";
	
	public static Object readUrlInJson(String urlString, String codingType) throws Exception {
		return readUrlInJson(urlString, codingType, true);
	}
	
	public static Object readUrlInJson(String urlString, String codingType, boolean isGZip) throws Exception {
		String response = readContentUrl(urlString, codingType, isGZip);
		// The top-level JSON value must be an object; an array or plain value makes the cast throw
		// ClassCastException.
		return  (JSONObject) new JSONTokener(response).nextValue();
	}
	
	public static Object readUrlInJsonRequest(String urlString, String codingType, boolean isGZip) throws Exception {
		String response = readContentUrlRequest(urlString, codingType, isGZip);
		return  (JSONObject) new JSONTokener(response).nextValue();
	}
	
	public static boolean existsUrl(URL url){
		try {
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(TIME_OUT_CONNECTION);
			// Opening the input stream makes the request; any failure, including a timeout or HTTP
			// error status, gives false. Only the connect timeout is set.
			new InputStreamReader(urlConnection.getInputStream()).close();
			return true;			
		} catch (Exception e) {
			return false;
		}
	}
	
	public static String readContentUrl(String urlString) throws Exception{
		return readContentUrl(urlString, ENCODING_UTF8, false);
	}

	private static String readContentUrl(String urlString, String coding, boolean isGZip) throws Exception {	

		try {
			URLConnection urlConnection = new URL(urlString).openConnection();
			urlConnection.setReadTimeout(TIME_OUT_CONNECTION);			
			urlConnection.setConnectTimeout(TIME_OUT_CONNECTION);
			InputStream inputStream = new BufferedInputStream(urlConnection.getInputStream());
			// The largest mark limit lets reset() return to the first byte after the gzip attempt
			// has consumed header bytes.
			inputStream.mark(Integer.MAX_VALUE);
			BufferedReader bufferedReader = null;

			if (isGZip){
				if (inputStream instanceof GZIPInputStream)
					bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				else{				
					try	{					
						// The constructor reads the gzip header and throws when the body isn't
						// gzip, which triggers the plain-text fallback; this path decodes with the
						// platform default charset, not coding.
						GZIPInputStream gzipInputStream = new GZIPInputStream(inputStream);					
						bufferedReader = new BufferedReader(new InputStreamReader(gzipInputStream));
					}
					catch (Exception e)	{					
						inputStream.reset();					
						bufferedReader = new BufferedReader(new InputStreamReader(inputStream, coding));
					}
				}
			}
			else
				bufferedReader = new BufferedReader(new InputStreamReader(inputStream, coding));

			String result = "";
			String line = "";

			// Reads to the end of the body; ready() is false while the next bytes are still on
			// the way.
			while ((line = bufferedReader.readLine()) != null) {
				// Removes the two-character text backslash-r, not a carriage return; readLine
				// already drops line ends, so lines are joined with no separator.
				line = line.replace("\\r", "");
				result += line;
			}
			bufferedReader.close();

			return result;

		} catch (MalformedURLException e) {
			// These three are printed and rethrown; other exceptions propagate unprinted.
			e.printStackTrace();
			throw e;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			throw e;
		} catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
	}
	
	private static String readContentUrlRequest(String urlString, String coding, boolean isGZip) throws Exception {	
		
		// coding and isGZip are unused on this path.
		UrlRequest request = new UrlRequest(urlString);
		request.runBasicGetRequest();
		
		// Stays null unless manageOkResponse ran, since error responses are ignored.
		return request.getResponse();
	}
	
	private static class UrlRequest extends Request{

		private String response = null;
		
		public UrlRequest(String url) throws MalformedURLException {
			super(url);
		}

		@Override
		protected void manageErrorResponse(Response response) throws ManageErrorResponseException {
		}

		@Override
		protected void manageOkResponse(Response response) throws ManageOkResponseException {
			this.response = response.data;
		}
		
		public String getResponse(){
			return this.response;
		}

		public int getTimeOutConnection() {
			return 5000;
		}

		public int getTimeOutSocket() {
			return 5000;
		}
	}
}

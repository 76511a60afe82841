/*
 * Regular-expression helpers that check an email address, split a mailto URI into its address and
 * query parameters, and turn a cookie string into a name-to-value map.
 * validAndRecoverInfoFromMailto matches the whole URI, re-checks the address with validEMail, then
 * scans the query with the shared parameter pattern into an EmailInfo. Each pattern is compiled on
 * every call and no state is kept between calls.
 */
package com.gi.androidutilities.manager;

import com.gi.androidutilities.manager.dto.EmailInfo;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegExpManager {

	private static final String COOKIES_PATTER_EXAMPLE = "JSESSIONID=SESSION_ID_PLACEHOLDER; vfgestoken=TOKEN_PLACEHOLDER; vfgssotoken=\"SSO_TOKEN_PLACEHOLDER\"";
	/**
	 * Group 1 takes everything before '=' and group 2 everything up to the next ';'. For "a=1;
	 * b=2" the second key comes out as " b", with its leading space, and quoted values keep their
	 * quotes.
	 */
	private static final String COOKIES_PATTER = "([^=]+)=([^\\;]+);?";
	/**
	 * Group 1 is the address and group 3 the text after '?', which is null when there is no query.
	 * Group 4 holds only the last character of that text.
	 */
	private static final String MAILTO_PATTERN = "mailto:([A-Za-z0-9._]+@[A-Za-z0-9._]+.[A-Za-z]+)(\\?((.)*))?";
	private static final String EMAIL_PATTERN = "^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$";
	/**
	 * Each find yields a name of word characters and a value running up to the next '&'. Values
	 * are kept as written and are not URL-decoded.
	 */
	private static final String PARAMETERS_PATTERN = "(\\w+)=([^&]+)";
	
	/**
	 * NO SE DEBE UTILIZAR ES PARA REALIZAR TEST DE LA CLASE
	 */
	
	public static void main(String[] args) {
		try
		{
			// Unlike MAILTO_PATTERN, the query part is required here, so group 2 holds the parameters
			Pattern mailTo = Pattern.compile("mailto:([A-Za-z0-9._]+@[A-Za-z0-9._]+.[A-Za-z]+)\\?((.)*)");
			Matcher mailToWithParameters = mailTo.matcher("mailto:user@mail.example?cc=other@mail.example&subject=Omgaa");
			if (mailToWithParameters.matches())
			{
				System.out.println(mailToWithParameters.group(0));
				System.out.println(mailToWithParameters.group(1));
				System.out.println(mailToWithParameters.group(2));
				// Group 3 is only the last character captured by (.)*, which is "a" here.
				System.out.println(mailToWithParameters.group(3));
			}
			Pattern paramPattern = Pattern.compile(PARAMETERS_PATTERN);
			Matcher paramMatcher = paramPattern.matcher(mailToWithParameters.group(2));
			HashMap<String, String> params = new HashMap<String, String>();
			while (paramMatcher.find())
				params.put(paramMatcher.group(1), paramMatcher.group(2));
			System.out.println(params);
			Pattern pattern = Pattern.compile(COOKIES_PATTER);
			Matcher cookies = pattern.matcher(COOKIES_PATTER_EXAMPLE);
			HashMap<String, String> map = new HashMap<String, String>();
			while (cookies.find())
				map.put(cookies.group(1), cookies.group(2));
			System.out.println(map);
		}catch (Exception ex){
			System.out.println("Fallo");
			ex.printStackTrace();
		}
	}
	
	public static boolean validEMail(String text) {
		Pattern pattern = Pattern.compile(EMAIL_PATTERN);
		boolean isValid = false;
		try {
			// Null, empty or whitespace-only text gives false before any matching is done, and the
			// domain must end in two or more letters.
			isValid = text != null && !text.trim().equals("")
					&& pattern.matcher(text).matches();
		} catch (Exception ex) {
			isValid = false;
		}
		return isValid;
	}
	
	public static EmailInfo validAndRecoverInfoFromMailto(String mailToUri) {
		EmailInfo emailInfo = null;
		try
		{
			Pattern mailToPattern = Pattern.compile(MAILTO_PATTERN);
			Matcher mailToWithParameters = mailToPattern.matcher(mailToUri);
			// MAILTO_PATTERN only locates the address, and EMAIL_PATTERN then has to accept it as
			// a whole. Any mismatch or exception leaves the result null.
			if (mailToWithParameters.matches() && validEMail(mailToWithParameters.group(1)))
			{
				EmailInfo recoveredInfo = new EmailInfo(mailToWithParameters.group(1));
				if (mailToWithParameters.group(3) != null)
				{
					Pattern paramPattern = Pattern.compile(PARAMETERS_PATTERN);
					Matcher paramMatcher = paramPattern.matcher(mailToWithParameters.group(3));
					while (paramMatcher.find())
						recoveredInfo.getParameters().put(paramMatcher.group(1), paramMatcher.group(2));
				}
				emailInfo = recoveredInfo;
			}
		} catch(Exception ex){
			System.out.println("Fallo al validar el mailto");
		}
		return emailInfo;
	}
	
	public static HashMap<String, String> getCookieMap(String cookies) {
		Pattern cookiePattern = Pattern.compile(COOKIES_PATTER);
		Matcher cookieMatcher = cookiePattern.matcher(cookies);
		HashMap<String, String> cookiesMap = new HashMap<String, String>();
		while (cookieMatcher.find())
			try {
				// Trimming strips the space after each ';', so " b" is stored as "b". A repeated
				// cookie name keeps the last value found.
				cookiesMap.put(
					cookieMatcher.group(1).trim(),
				    cookieMatcher.group(2).trim());
			} catch (Exception ex) {
				
			}
		return cookiesMap;
	}
	
}

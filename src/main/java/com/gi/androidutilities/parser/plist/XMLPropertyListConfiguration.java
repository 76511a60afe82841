/*
 * Loads an XML property list into nested maps and lists and reads values from it by key. The
 * constructors hand a stream to parse. parse walks the pull-parser events and fills mPlistHashMap.
 * A dict becomes a HashMap and an array an ArrayList, and leaves become String, Integer, Double,
 * Boolean or byte[] values. The getters read that map, and dotted keys descend through nested
 * dicts. The outer dict clears mPlistHashMap before it is filled, so after a later parse the
 * getters see only the newest document.
 */
package com.gi.androidutilities.parser.plist;

import android.util.Log;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;

public class XMLPropertyListConfiguration {

	static String tag = "XMLPropertyListConfiguration";
	/**
	 * Standard Base64 alphabet; a character's index in it is its 6-bit value, which base64decode
	 * reads through indexOf.
	 */
	private static final String BASE64_STRING = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/";
	/**
	 * Tags pushed on objectTypes, telling whether the innermost open container takes keyed puts or
	 * appends.
	 */
	private static final int TYPE_DICT = 0;
	private static final int TYPE_ARRAY = 1;

	/**
	 * Root dictionary filled by parse and returned as-is by getmPlistHashMap, so callers get the
	 * live map.
	 */
	protected HashMap<String, Object> mPlistHashMap = new HashMap<String, Object>();

	public XMLPropertyListConfiguration(String path) throws FileNotFoundException {
		this(getInputStream(path));
	}

	public XMLPropertyListConfiguration(InputStream inputStream) {parse(inputStream);
	}
	
	/**
	 * Returns null, after logging, when the file is missing or unreadable; the path constructor
	 * then passes that null on to parse.
	 */
	private static InputStream getInputStream(String path) throws FileNotFoundException {
		File f = new File(path);
		InputStream is = null;
		if (f.exists() && f.canRead()) {
			is = new FileInputStream(f);
		} else {
			Log.d(tag, "El fichero con ruta " + path + " no existe o no puede ser leido");
		}
		return is;
		}

	public String getConfiguration(String key) {
		
		return (String) getConfigurationObject(key);
	}

	public String getConfigurationWithDefault(String key, String defaultValue) {
		String res = getConfiguration(key);
		if (res == null)
			return defaultValue;
		else
			return res;

	}

	/**
	 * The stored value must be an Integer, as parse makes for integer tags; a real value is stored
	 * as a Double and fails this cast.
	 */
	public Integer getConfigurationInteger(String key) {
		
		return (Integer) getConfigurationObject(key);

	}

	public Integer getConfigurationIntegerWithDefault(String key,
			Integer defaultValue) {
		Integer res = getConfigurationInteger(key);
		if (res == null)
			return defaultValue;
		else
			return res;

	}

	/**
	 * Any exception is caught and printed, leaving whatever was filled so far in mPlistHashMap.
	 */
	public void parse(InputStream is) {

		XmlPullParser xpp = Xml.newPullParser();
		try {
			xpp.setInput(is, null);
			int eventType = xpp.getEventType();
			boolean terminado = false;

			// Current key and Dictionary/Array status objects
			String mKey = null;
			// Open dictionaries and arrays, in nesting order
			Stack<Object> mObjectStack = new Stack<Object>();
			// objectTypes runs parallel to mObjectStack: the two are pushed and popped together,
			// so the top type says how to treat the top object.
			Stack<Integer> objectTypes = new Stack<Integer>();
			// Current dictionary/array inside object:
			HashMap<String, Object> MyCurrentDict = null;
			ArrayList<Object> MyCurrentArray = null;

			// Get all XML info:
			while (eventType != XmlPullParser.END_DOCUMENT && !terminado) {
				switch (eventType) {
				case XmlPullParser.START_TAG:

					String tag = xpp.getName();

					if (tag.equalsIgnoreCase("dict")) {
						// No key read yet means this is the outer dict, which becomes
						// mPlistHashMap itself.
						if (mKey == null) {
							// Starting point. Nothing added
							mPlistHashMap.clear(); // Starting clear
							MyCurrentDict = mPlistHashMap;
						} else {
							if (!objectTypes.isEmpty()) {
								HashMap<String, Object> ndict = new HashMap<String, Object>();
								// A nested dict is stored under the last key when inside a dict,
								// or appended when inside an array, and then becomes the current
								// dict.
								if (objectTypes.peek() == TYPE_DICT) {
									MyCurrentDict.put(mKey, ndict);
								} else {
									MyCurrentArray.add(ndict);
								}
								MyCurrentDict = ndict;
							}
						}
						mObjectStack.push(MyCurrentDict);
						objectTypes.push(TYPE_DICT);
					} else if (tag.equalsIgnoreCase("array")) {
						// The first array opened is put under the current key in the current dict;
						// later ones are placed by the top container's type.
						if (MyCurrentArray == null) {
							ArrayList<Object> ndict = new ArrayList<Object>();
							MyCurrentDict.put(mKey, ndict);
							MyCurrentArray = ndict;
						} else {
							ArrayList<Object> ndict = new ArrayList<Object>();
							if (objectTypes.peek() == TYPE_DICT) {
								MyCurrentDict.put(mKey, ndict);
							} else {
								MyCurrentArray.add(ndict);
							}
							MyCurrentArray = ndict;
						}
						mObjectStack.push(MyCurrentArray);
						objectTypes.push(TYPE_ARRAY);
					} else if (tag.equalsIgnoreCase("key")) {
						// nextText leaves the parser on the key's end tag, which the END_TAG
						// branch ignores.
						mKey = xpp.nextText();
					} else if (tag.equalsIgnoreCase("integer")) {
						// Leaf values go under mKey in a dict or are appended in an array; e.g.
						// <integer>42</integer> after <key>n</key> maps n to Integer 42.
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey,
									new Integer(xpp.nextText()));
						} else {
							MyCurrentArray.add(new Integer(xpp.nextText()));
						}
					} else if (tag.equalsIgnoreCase("string")) {
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey, xpp.nextText());
						} else {
							MyCurrentArray.add(xpp.nextText());
						}
					} else if (tag.equalsIgnoreCase("true")) {
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey, new Boolean(true));
						} else {
							MyCurrentArray.add(new Boolean(true));
						}
					} else if (tag.equalsIgnoreCase("false")) {
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey, new Boolean(false));
						} else {
							MyCurrentArray.add(new Boolean(false));
						}
					} else if (tag.equalsIgnoreCase("real")) {
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey,
									new Double(xpp.nextText()));
						} else {
							MyCurrentArray.add(new Double(xpp.nextText()));
						}
					} else if (tag.equalsIgnoreCase("data")) {
						// The data text is Base64 and is stored as the decoded byte[].
						if (objectTypes.peek() == TYPE_DICT) {
							MyCurrentDict.put(mKey,
									base64decode(xpp.nextText()));
						} else {
							MyCurrentArray
									.add(base64decode(xpp.nextText()));
						}
					}

					break;
				case XmlPullParser.END_TAG:
					tag = xpp.getName();
					if (tag.equalsIgnoreCase("dict")
							|| tag.equalsIgnoreCase("array")) {
						// Closing a container pops it and makes the new top the current dict or
						// array, so siblings after a nested block land in its parent.
						if (!objectTypes.isEmpty()) {
							objectTypes.pop();
							mObjectStack.pop();
							if (!objectTypes.isEmpty()) {
								if (objectTypes.peek() == TYPE_DICT) {
									MyCurrentDict = (HashMap<String, Object>) mObjectStack.peek();
								} else {
									MyCurrentArray = (ArrayList<Object>) mObjectStack.peek();
								}
							}
						}

					} else if (tag.equalsIgnoreCase("plist")) {
						// The closing plist tag ends the loop even if more events follow.
						terminado = true; // Salgo ya...
					}
					break;
				default: // do nothing
					break;
				}
				eventType = xpp.next();
			} // Lectura XML
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Whitespace is dropped first because plist data may span lines. Each 4-character group gives
	 * 3 bytes, less the padding: an 8-character input ending in one "=" gives 8/4*3-1 = 5 bytes.
	 */
	static byte[] base64decode(String string) {
		string = string.replaceAll("\\s", "");
		int pad = 0;

		if (string.endsWith("=="))
			pad = 2;
		else if (string.endsWith("="))
			pad = 1;
		final byte[] bytes = new byte[(string.length() / 4 * 3) - pad];
		// "=" becomes the index-0 character, so padding adds only zero bits, and the length checks
		// below drop those bytes.
		final String str = string.replace('=', 'A');
		int pos = 0;
		for (int i = 0, bound = str.length(); i < bound; i += 4) {
			final int a = BASE64_STRING.indexOf(str.charAt(i));
			final int b = BASE64_STRING.indexOf(str.charAt(i + 1));
			final int c = BASE64_STRING.indexOf(str.charAt(i + 2));
			final int d = BASE64_STRING.indexOf(str.charAt(i + 3));
			// b1 takes all 6 bits of a and the top 2 of b, b2 the low 4 of b and top 4 of c, b3
			// the low 2 of c and all of d; the byte casts drop higher bits.
			final byte b1 = (byte) (b >> 4 | (a << 2));
			final byte b2 = (byte) ((b << 4) | (c >> 2));
			final byte b3 = (byte) ((c << 6) | d);
			bytes[pos++] = b1;
			if (pos < bytes.length) {
				bytes[pos++] = b2;
				if (pos < bytes.length)
					bytes[pos++] = b3;
			}
		}
		return bytes;
	}

	/**
	 * A dotted key like "a.b" walks mPlistHashMap: "a" should map to a dict, and the first
	 * non-dict value met, null included, is returned. A key without dots is looked up directly at
	 * the root.
	 */
	private Object getConfigurationObject(String key) {

		HashMap<String, Object> myDict;
		Object mydata = null;
		String[] keys = key.split("\\.");
		Object res;

		if (keys.length > 1) {
			myDict = mPlistHashMap;
			for (int i = 0; i < keys.length; i++) {
				mydata = myDict.get(keys[i]);
				if (mydata instanceof HashMap) {
					myDict = (HashMap<String, Object>) mydata;
				} else {
					return mydata;
				}
			}
		}

		res = mPlistHashMap.get(key);
		return res;
	}
	
	public HashMap<String, Object> getmPlistHashMap() {
		return mPlistHashMap;
	}
}

/*
 * Reads a whole character stream into a single String in a given charset, returning an empty
 * string if reading fails.
 */
package com.gi.androidutilities.util.zip;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Conversor {

    public static final String ENCODING_UTF8="UTF-8";

    public static String inputStreamToString (InputStream input, String encoding){
        try {
            BufferedReader sr = new BufferedReader(new InputStreamReader(input,encoding));
            String text = "";
            String line;
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((line = sr.readLine()) != null)
                text += line;
            return text;
        } catch (IOException e) {
        }

        return "";
    }
}

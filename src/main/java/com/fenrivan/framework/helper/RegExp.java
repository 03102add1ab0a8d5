package com.fenrivan.framework.helper;

import java.util.regex.Pattern;

/**
 * JavaScript-style helpers: replace changes every match; test tells whether the pattern is found
 * anywhere in the text.
 */
public class RegExp {

    public static String replace(String input, String regex, String replacement) {
        return Pattern.compile(regex).matcher(input).replaceAll(replacement);
    }

    public static boolean test(String input, String regex) {
        return Pattern.compile(regex).matcher(input).find();
    }
}

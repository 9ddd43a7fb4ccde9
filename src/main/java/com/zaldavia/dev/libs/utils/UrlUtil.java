package com.zaldavia.dev.libs.utils;

import java.net.URLDecoder;

public class UrlUtil {

    /**
     * The text with its %XX escapes and '+' decoded as UTF-8; text that is not validly escaped
     * comes back as it was.
     */
    public static String getURLDecoderString(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (Exception e) {
            return text;
        }
    }
}

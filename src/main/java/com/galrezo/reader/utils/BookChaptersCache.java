package com.galrezo.reader.utils;

import com.galrezo.reader.bean.BookChapters;

import java.util.HashMap;
import java.util.Map;

/**
 * Tables of contents already fetched in this run, by book id.
 */
public class BookChaptersCache {
    public static final Map<String, BookChapters> bookChaptersCache = new HashMap<>();
}

/*
 * Holds one shared map from path to opened file object, reached through the single instance that
 * is created when the class loads.
 */
package com.galrezo.reader.utils;

import com.galrezo.reader.bean.WrapFileObj;

import java.util.HashMap;
import java.util.Map;

/**
 * Chapter files already opened and mapped, by path.
 */
public class ReaderMemoryCacheUtils {
    private static final ReaderMemoryCacheUtils instance = new ReaderMemoryCacheUtils();
    public final Map<String, WrapFileObj> fileHashMap = new HashMap<>();

    public static ReaderMemoryCacheUtils getInstance() {
        return instance;
    }
}

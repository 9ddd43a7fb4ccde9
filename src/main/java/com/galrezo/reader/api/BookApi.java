package com.galrezo.reader.api;

import com.zaldavia.dev.libs.base.api.BaseApi;

/**
 * API
 */
public class BookApi extends BaseApi {
    /**
     * Set inside getInstance and setInstanceUrl; the instance methods read it.
     */
    private static BookApiService service;

    public static BookApi instance;

    public static BookApi getInstance() {
        if (instance == null) {
            instance = new BookApi();
            service = instance.getService(initOkHttpClient(), BookApiService.class);
        }
        return instance;
    }

    /**
     * Points the service at the base URL again, dropping any other URL it was built with.
     */
    public static void setInstanceUrl() {
        instance = new BookApi();
        service = instance.getService(initOkHttpClient(), BookApiService.class);
    }
}

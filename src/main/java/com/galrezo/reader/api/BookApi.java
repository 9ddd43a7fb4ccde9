package com.galrezo.reader.api;

import com.galrezo.reader.bean.BookChaptersEntity;
import com.galrezo.reader.bean.ChapterReadEntity;
import com.zaldavia.dev.libs.base.api.BaseApi;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import rx.Observable;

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

    public Observable<BookChaptersEntity> getBookToc(Map<String, String> params) {
        return service.getBookToc(params);
    }

    public Observable<ChapterReadEntity> getChapterRead(Map<String, String> params) {
        return service.getChapterRead(params);
    }

    public Observable<BaseEntity> buyChapter(Map<String, String> params) {
        return service.buyChapter(params);
    }

    public Observable<BaseEntity> buySpecialOfferBook(Map<String, String> params) {
        return service.buySpecialOfferBook(params);
    }

    public Observable<BaseEntity> addBookCase(Map<String, String> params) {
        return service.addBookCase(params);
    }

    public Observable<BaseEntity> deleteBook(Map<String, String> params) {
        return service.deleteBook(params);
    }
}

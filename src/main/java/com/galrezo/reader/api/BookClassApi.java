/*
 * Wraps the book-category service in a lazily created singleton. The first getInstance call builds
 * the instance and stores, in a static field, the BookClassApiService returned by BaseApi's
 * getService. Both request methods pass the caller's map through unchanged and return the
 * service's Observable.
 */
package com.galrezo.reader.api;

import com.zaldavia.dev.libs.base.api.BaseApi;
import com.galrezo.reader.api.service.BookClassApiService;
import com.galrezo.reader.bean.ClassifyEntity;
import com.galrezo.reader.bean.ClassifyListEntity;

import java.util.Map;

import rx.Observable;

/**
 * API
 */

public class BookClassApi extends BaseApi {
    private static BookClassApiService service;

    public static BookClassApi instance;

    public static BookClassApi getInstance() {
        if (instance == null) {
            instance = new BookClassApi();
            service = instance.getService(initOkHttpClient(), BookClassApiService.class);
        }
        return instance;
    }

    public Observable<ClassifyEntity> getBookClass(Map<String, String> params) {
        return service.getBookClass(params);
    }

    public Observable<ClassifyListEntity> getBookClassList(Map<String, String> params) {
        return service.getBookClassList(params);
    }
}

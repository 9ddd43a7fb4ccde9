/*
 * Declares two form-encoded POST calls, one for the book-class list and one for the books of a
 * class; each map is sent as form fields.
 */
package com.galrezo.reader.api.service;

import com.galrezo.reader.bean.ClassifyEntity;
import com.galrezo.reader.bean.ClassifyListEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import rx.Observable;

public interface BookClassApiService {

    @FormUrlEncoded
    @POST("api/BookStorage/BookClass")
    Observable<ClassifyEntity> getBookClass(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookStorage/BookClassBooks")
    Observable<ClassifyListEntity> getBookClassList(@FieldMap Map<String, String> params);
}

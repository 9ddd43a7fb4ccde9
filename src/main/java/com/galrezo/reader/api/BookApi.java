package com.galrezo.reader.api;

import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.BookDetailEntity;
import com.galrezo.reader.bean.HotSearchEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.RankListInfoEntity;
import com.galrezo.reader.bean.SearchEntity;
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

    public Observable<BookDetailEntity> getBookInfo(Map<String, String> params) { return service.getBookInfo(params); }

    public Observable<RankListInfoEntity> getRankList(Map<String, String> params) { return service.getRankList(params); }

    public Observable<HotSearchEntity> getHotSearchInfo(Map<String, String> params) { return service.getHotSearchInfo(params); }

    public Observable<SearchEntity> getSearchInfo(Map<String, String> params) { return service.getSearchInfo(params); }

    public Observable<MoreRecommondInfoEntity> getMoreRecommondInfo(Map<String, String> params) { return service.getMoreRecommondInfo(params); }

    public Observable<BookCommentEntity> getTopic(Map<String, String> params) { return service.getTopic(params); }

    public Observable<BaseEntity> addTopic(Map<String, String> params) { return service.addTopic(params); }
}

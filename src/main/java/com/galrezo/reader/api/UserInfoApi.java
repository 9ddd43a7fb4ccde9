/*
 * Hands out a shared UserInfoApi whose static service field holds the UserInfoApiService built
 * through BaseApi. Every account, profile, message, upload and redeem method passes its arguments
 * to that service and returns its Observable unchanged. getInstance() builds the instance and
 * service only once, getInstance(url) rebuilds both against the given url on every call, and
 * clear() drops both so the next call starts over.
 */
package com.galrezo.reader.api;

import com.zaldavia.dev.libs.base.api.BaseApi;
import com.zaldavia.dev.libs.base.entity.BaseEntity;
import com.galrezo.reader.api.service.UserInfoApiService;
import com.galrezo.reader.bean.MessageEntity;
import com.galrezo.reader.bean.UploadEntity;
import com.galrezo.reader.bean.UserInfoEntity;

import java.util.Map;

import okhttp3.MultipartBody;

import rx.Observable;

/**
 * API
 */

public class UserInfoApi extends BaseApi {
    /**
     * Static and shared by every reference to the class. It is replaced by getInstance(url) and
     * nulled by clear(), so an old reference sends requests through whichever service is current,
     * or fails on null after clear().
     */
    private static UserInfoApiService service;

    public static UserInfoApi instance;

    public static UserInfoApi getInstance() {
        if (instance == null) {
            instance = new UserInfoApi();
            service = instance.getService(initOkHttpClient(), UserInfoApiService.class);
        }
        return instance;
    }

    /**
     * Always replaces the instance and service, even when they already exist. Afterwards
     * getInstance() keeps returning this url-built instance, because it builds only when instance
     * is null, until clear() resets it.
     */
    public static UserInfoApi getInstance(String url) {
            instance = new UserInfoApi();
            service = instance.getService(initOkHttpClient(), url,UserInfoApiService.class);
        return instance;
    }

    /**
     * After this call, methods invoked on an earlier UserInfoApi reference dereference a null
     * service until a getInstance call runs again.
     */
    public static void clear() {
        instance = null;
        service = null;
    }

    public Observable<UserInfoEntity> register(Map<String, String> params) {
        return service.register(params);
    }

    public Observable<BaseEntity> getVerifyCode(Map<String, String> params) {
        return service.getVerifyCode(params);
    }

    public Observable<UserInfoEntity> login(Map<String, String> params) {
        return service.login(params);
    }

    public Observable<UserInfoEntity> thirdLogin(Map<String, String> params) {
        return service.thirdLogin(params);
    }

    public Observable<UserInfoEntity> verifyLogin(Map<String, String> params) {
        return service.verifyLogin(params);
    }

    public Observable<BaseEntity> findPassWord(Map<String, String> params) {
        return service.findPassWord(params);
    }

    public Observable<BaseEntity> changePassword(Map<String, String> params) {
        return service.changePassword(params);
    }

    public Observable<UserInfoEntity> checkBind(Map<String, String> params) {
        return service.checkBind(params);
    }

    public Observable<UserInfoEntity> bindAccount(Map<String, String> params) {
        return service.bindAccount(params);
    }

    public Observable<BaseEntity> bindPhone(Map<String, String> params) {
        return service.bindPhone(params);
    }

    public Observable<UserInfoEntity> getUserInfo(Map<String, String> params) {
        return service.getUserInfo(params);
    }

    public Observable<UserInfoEntity> editUserInfo(Map<String, String> params) {
        return service.editUserInfo(params);
    }

    public Observable<UserInfoEntity> getActivityStatus(Map<String, String> params) {
        return service.getActivityStatus(params);
    }

    /**
     * Sends the field map together with one multipart file part; uploadAvatar reads the result as
     * UserInfoEntity and uploadImage reads it as UploadEntity.
     */
    public Observable<UserInfoEntity> uploadAvatar(Map<String, String> params, MultipartBody.Part file) {
        return service.uploadAvatar(params, file);
    }

    public Observable<UploadEntity> uploadImage(Map<String, String> params, MultipartBody.Part file) {
        return service.uploadImage(params, file);
    }

    public Observable<MessageEntity> getSysMessage(Map<String, String> params) {
        return service.getSysMessage(params);
    }

    public Observable<BaseEntity> cancelMonthlyPay(Map<String, String> params) {
        return service.cancelMonthlyPay(params);
    }

    public Observable<BaseEntity> redeem(Map<String, String> params) {
        return service.redeem(params);
    }

    public Observable<BaseEntity> uploadRegisterId(Map<String, String> params) {
        return service.uploadRegisterId(params);
    }

    /**
     * Passes the call to the service method named authorLogin, not autoLogin.
     */
    public Observable<UserInfoEntity> autoLogin(Map<String, String> params) {
        return service.authorLogin(params);
    }
}

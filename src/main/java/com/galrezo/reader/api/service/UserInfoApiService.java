/*
 * Declares the Retrofit calls for accounts: registering, logging in, binding accounts, editing the
 * profile, messages and uploads. Each form-encoded method sends its map as form body fields and
 * returns an Observable of the decoded reply. The two multipart methods differ: their map goes
 * into the URL query string and the file is sent as one part. Retrofit rejects a map that holds a
 * null key or value.
 */
package com.galrezo.reader.api.service;

import com.galrezo.reader.bean.MessageEntity;
import com.galrezo.reader.bean.UploadEntity;
import com.galrezo.reader.bean.UserInfoEntity;
import com.zaldavia.dev.libs.base.entity.BaseEntity;

import java.util.Map;

import okhttp3.MultipartBody;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.QueryMap;
import rx.Observable;

public interface UserInfoApiService {

    /**
     * Registration and the login variants below all decode into UserInfoEntity.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/MobileRegister")
    Observable<UserInfoEntity> register(@FieldMap Map<String, String> params);

    /**
     * Returns only BaseEntity; the code arrives out of band, and the caller sees just the status.
     */
    @FormUrlEncoded
    @POST("api/Sys/SendSmsAuthCode")
    Observable<BaseEntity> getVerifyCode(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/UserLogin")
    Observable<UserInfoEntity> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/ThirdLogin")
    Observable<UserInfoEntity> thirdLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/VerifyLogin")
    Observable<UserInfoEntity> verifyLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/FindPassWord")
    Observable<BaseEntity> findPassWord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/ChangePassword")
    Observable<BaseEntity> changePassword(@FieldMap Map<String, String> params);

    /**
     * Checking a binding returns a full UserInfoEntity, while bindPhone returns only BaseEntity.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/CheckBind")
    Observable<UserInfoEntity> checkBind(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/BindAccount")
    Observable<UserInfoEntity> bindAccount(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/BindPhone")
    Observable<BaseEntity> bindPhone(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/Info")
    Observable<UserInfoEntity> getUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/EditUserInfo")
    Observable<UserInfoEntity> editUserInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/UserStatus")
    Observable<UserInfoEntity> getActivityStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/CancelMonthlyPay")
    Observable<BaseEntity> cancelMonthlyPay(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/Redeem")
    Observable<BaseEntity> redeem(@FieldMap Map<String, String> params);

    /**
     * The only path here under api/v2; the others have no version segment.
     */
    @FormUrlEncoded
    @POST("api/v2/Sys/UploadRegisterId")
    Observable<BaseEntity> uploadRegisterId(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/AuthorLogin")
    Observable<UserInfoEntity> authorLogin(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/SysMessage")
    Observable<MessageEntity> getSysMessage(@FieldMap Map<String, String> params);

    @Multipart
    @POST("api/PersonalCenter/UploadAvatar")
    Observable<UserInfoEntity> uploadAvatar(@QueryMap Map<String, String> params, @Part MultipartBody.Part file);

    /**
     * Returns UploadEntity, not the UserInfoEntity that uploadAvatar decodes.
     */
    @Multipart
    @POST("api/PersonalCenter/UploadImage")
    Observable<UploadEntity> uploadImage(@QueryMap Map<String, String> params, @Part MultipartBody.Part file);
}

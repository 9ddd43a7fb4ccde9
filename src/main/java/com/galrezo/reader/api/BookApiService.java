/*
 * Declares the Retrofit endpoints the app calls on its backend: each method sends a form-encoded
 * POST whose fields come from the caller's string map, and the response body is converted into the
 * entity type named in its return. Retrofit generates the implementation from these annotations,
 * and paths without a leading slash resolve against the base URL of the Retrofit instance that
 * builds it. Each returned rx Observable is cold, so the HTTP request runs only on subscription
 * and runs again for every further subscription. A null map, or a null key or value inside it,
 * makes Retrofit throw when the request is built.
 */
package com.galrezo.reader.api;

import com.zaldavia.dev.libs.base.entity.BaseEntity;
import com.galrezo.reader.bean.AdvertEntity;
import com.galrezo.reader.bean.AwardLogEntity;
import com.galrezo.reader.bean.BookChaptersEntity;
import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.BookDetailEntity;
import com.galrezo.reader.bean.ChapterReadEntity;
import com.galrezo.reader.bean.CheckExpireEntity;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.ChoiceHotEntity;
import com.galrezo.reader.bean.CouponsListEntity;
import com.galrezo.reader.bean.CustomerLogEntity;
import com.galrezo.reader.bean.DcidInfoEntity;
import com.galrezo.reader.bean.ExpireDataEntity;
import com.galrezo.reader.bean.FansInfoEntity;
import com.galrezo.reader.bean.FeedBackEntity;
import com.galrezo.reader.bean.GiftEntity;
import com.galrezo.reader.bean.HotSearchEntity;
import com.galrezo.reader.bean.InputGrayBabyEntity;
import com.galrezo.reader.bean.LikeBookEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.NavListEntity;
import com.galrezo.reader.bean.NewUserWealEntity;
import com.galrezo.reader.bean.NewUserWealRecEntity;
import com.galrezo.reader.bean.PackYearEntity;
import com.galrezo.reader.bean.PushStatusEntity;
import com.galrezo.reader.bean.RankListInfoEntity;
import com.galrezo.reader.bean.ReSignEntity;
import com.galrezo.reader.bean.RechargeInfoEntity;
import com.galrezo.reader.bean.RecommendEntity;
import com.galrezo.reader.bean.ReplayCommentEntity;
import com.galrezo.reader.bean.SearchEntity;
import com.galrezo.reader.bean.SignEntity;
import com.galrezo.reader.bean.SpecialOfferBookEntity;
import com.galrezo.reader.bean.SpecialOfferBookListEntity;
import com.galrezo.reader.bean.SysDataEntity;
import com.galrezo.reader.bean.TicketFragmentEntity;
import com.galrezo.reader.bean.TicketsListEntity;
import com.galrezo.reader.bean.UserConsumeEntity;
import com.galrezo.reader.bean.UserInfoEntity;
import com.galrezo.reader.bean.UserRecordEntity;
import com.galrezo.reader.bean.VersionInfoEntity;
import com.galrezo.reader.bean.WanBenEntity;

import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;

import rx.Observable;

/**
 * API
 */
public interface BookApiService {

    /**
     * Startup call on the v2 Sys path; SysDataEntity is returned by no other method in this
     * interface.
     */
    @FormUrlEncoded
    @POST("api/v2/Sys/Init")
    Observable<SysDataEntity> sysInit(@FieldMap Map<String, String> params);

    /**
     * getChoice, getFreePage, getMoreFree and getWellChosen all parse into ChoiceEntity, so a
     * change to that class affects the handling of all four responses.
     */
    @FormUrlEncoded
    @POST("api/v2/BookStorage/WellChosenPage")
    Observable<ChoiceEntity> getChoice(@FieldMap Map<String, String> params);


    /**
     * Uses the v3 prefix, unlike getChoice's v2 path, so changing one prefix does not move the
     * other.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/FreePage")
    Observable<ChoiceEntity> getFreePage(@FieldMap Map<String, String> params);

    /**
     * Shares the v3 BookStorage prefix and the ChoiceEntity result with getFreePage.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/MoreFree")
    Observable<ChoiceEntity> getMoreFree(@FieldMap Map<String, String> params);

    /**
     * getLikesBookList and getHotBookClassList hit different endpoints but are both read into
     * LikeBookEntity.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/LikesBookList")
    Observable<LikeBookEntity> getLikesBookList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/BookStorage/HotBookClassList")
    Observable<LikeBookEntity> getHotBookClassList(@FieldMap Map<String, String> params);


    /**
     * Returns SpecialOfferBookListEntity, a different type from the SpecialOfferBookEntity
     * returned by the two v4 short-article calls further down.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/SpecialBookList")
    Observable<SpecialOfferBookListEntity> getSpecialBookListByDuanPian(@FieldMap Map<String, String> params);


    /**
     * Parsed into ChoiceHotEntity; no other method here uses that type.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/BookClassList")
    Observable<ChoiceHotEntity> getBookClassHotList(@FieldMap Map<String, String> params);


    /**
     * Book details come from the v2 ReadingCenter path, while the chapter list in getBookToc comes
     * from the unversioned ReadingCenter path.
     */
    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/BookInfo")
    Observable<BookDetailEntity> getBookInfo(@FieldMap Map<String, String> params);

    /**
     * Chapter content is also on v2; each call posts its own field map, so every chapter request
     * is built separately by the caller.
     */
    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/ChapterContent")
    Observable<ChapterReadEntity> getChapterRead(@FieldMap Map<String, String> params);

    /**
     * The ranking, hot-search, search and more-recommend calls use the unversioned api/BookStorage
     * prefix, unlike the v3 and v4 storage calls.
     */
    @FormUrlEncoded
    @POST("api/BookStorage/BookCharts")
    Observable<RankListInfoEntity> getRankList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookStorage/SearchHot")
    Observable<HotSearchEntity> getHotSearchInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookStorage/Search")
    Observable<SearchEntity> getSearchInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookStorage/MoreRecommend")
    Observable<MoreRecommondInfoEntity> getMoreRecommondInfo(@FieldMap Map<String, String> params);

    /**
     * Unversioned Pay path; getPayRecord further down uses the same api/Pay prefix.
     */
    @FormUrlEncoded
    @POST("api/Pay/MoneyList")
    Observable<RechargeInfoEntity> getMoneyList(@FieldMap Map<String, String> params);

    /**
     * Reads from the v2 sign path, while sign and resign post to the unversioned api/sign path.
     */
    @FormUrlEncoded
    @POST("api/v2/sign/data")
    Observable<SignEntity> signList(@FieldMap Map<String, String> params);

    /**
     * sign and resign both parse into ReSignEntity, so one type carries the result of either
     * action.
     */
    @FormUrlEncoded
    @POST("api/sign/sign")
    Observable<ReSignEntity> sign(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sign/resign")
    Observable<ReSignEntity> resign(@FieldMap Map<String, String> params);

    /**
     * Three coupon listings follow on PersonalCenter, each with its own entity type:
     * TicketFragmentEntity, TicketsListEntity and CouponsListEntity.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/GetBookCoupons")
    Observable<TicketFragmentEntity> getFragmentTicketsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/GetUserBookCouponsInfo")
    Observable<TicketsListEntity> getTicketsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/GetDiscountCoupons")
    Observable<CouponsListEntity> getCouponsList(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/Sys/CheckSysConfig")
    Observable<VersionInfoEntity> checkVersion(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sign/checkVipExpired")
    Observable<CheckExpireEntity> checkExpired(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/pay/payModal")
    Observable<DcidInfoEntity> getInfo(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/sign/gift")
    Observable<GiftEntity> gift(@FieldMap Map<String, String> params);

    /**
     * Returns plain BaseEntity, so callers can read only what that base type exposes.
     */
    @FormUrlEncoded
    @POST("api/OperationCenter/Reward")
    Observable<BaseEntity> saveProp(@FieldMap Map<String, String> params);

    @POST("{url}")
    @FormUrlEncoded
    Observable<WanBenEntity> getWanBenData(@Path("url") String url, @FieldMap Map<String, String> params);

    /**
     * Uses the same runtime-path pattern as getWanBenData, but reads the response as ChoiceEntity,
     * so the url passed in has to name an endpoint whose response fits that type.
     */
    @POST("{url}")
    @FormUrlEncoded
    Observable<ChoiceEntity> getWellChosen(@Path("url") String url, @FieldMap Map<String, String> params);


    /**
     * deleteBook and deleteBookRecord post to different BookCase endpoints, Delete and
     * deleteReadBook, and both return only BaseEntity.
     */
    @FormUrlEncoded
    @POST("api/BookCase/Delete")
    Observable<BaseEntity> deleteBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookCase/deleteReadBook")
    Observable<BaseEntity> deleteBookRecord(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/Sys/SendSmsAuthCode")
    Observable<BaseEntity> getVerifyCode(@FieldMap Map<String, String> params);

    /**
     * FeedBackEntity is also the response type of getUserPraise, getHotWords and getHotWordsHids.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/IapFeedback")
    Observable<FeedBackEntity> feedBack(@FieldMap Map<String, String> params);

    /**
     * getBookCase and getBookRecord both parse into RecommendEntity, while addBookCase returns
     * only BaseEntity.
     */
    @FormUrlEncoded
    @POST("api/BookCase/Init")
    Observable<RecommendEntity> getBookCase(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookCase/Add")
    Observable<BaseEntity> addBookCase(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/BookCase/initReadRecord")
    Observable<RecommendEntity> getBookRecord(@FieldMap Map<String, String> params);

    /**
     * The table of contents comes from the unversioned ReadingCenter path, unlike getBookInfo and
     * getChapterRead on v2.
     */
    @FormUrlEncoded
    @POST("api/ReadingCenter/ChapterList")
    Observable<BookChaptersEntity> getBookToc(@FieldMap Map<String, String> params);

    /****
     * 个人中心
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/Info")
    Observable<UserInfoEntity> getUserInfo(@FieldMap Map<String, String> params);

    /**
     * login, register, getUserInfo and getActivityStatus all return UserInfoEntity, so the same
     * response handling can serve each of them.
     */
    @FormUrlEncoded
    @POST("api/PersonalCenter/UserLogin")
    Observable<UserInfoEntity> login(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/MobileRegister")
    Observable<UserInfoEntity> register(@FieldMap Map<String, String> params);

    /**
     * The v3 PersonalCenter calls each read into their own type, except getUserPraise, which
     * reuses FeedBackEntity.
     */
    @FormUrlEncoded
    @POST("api/v3/PersonalCenter/UserAwardRecord")
    Observable<AwardLogEntity> getAwardLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/PersonalCenter/UserPayLog")
    Observable<CustomerLogEntity> getUserPayLog(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/PersonalCenter/UserPraise")
    Observable<FeedBackEntity> getUserPraise(@FieldMap Map<String, String> params);

    /**
     * getPushStatus and setPushStatus share PushStatusEntity, so the toggle's response can be
     * handled the same way as a status read.
     */
    @FormUrlEncoded
    @POST("api/v3/PersonalCenter/PushStatus")
    Observable<PushStatusEntity> getPushStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/PersonalCenter/TooglePushSetting")
    Observable<PushStatusEntity> setPushStatus(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/PersonalCenter/UserStatus")
    Observable<UserInfoEntity> getActivityStatus(@FieldMap Map<String, String> params);

    /***
     * 操作模块
     */

    @FormUrlEncoded
    @POST("api/v2/OperationCenter/SubRecordDetail")
    Observable<UserRecordEntity> getSubRecordDetail(@FieldMap Map<String, String> params);

    /*自动订阅记录*/
    @FormUrlEncoded
    @POST("api/OperationCenter/AutoSubscriptionRecord")
    Observable<UserRecordEntity> getAutoSubRecord(@FieldMap Map<String, String> params);
    /*删除自动订阅记录*/
    @FormUrlEncoded
    @POST("api/OperationCenter/DelAutoSubscribe")
    Observable<BaseEntity> delAutoSubRecord(@FieldMap Map<String, String> params);

    /*短框订阅记录*/
    @FormUrlEncoded
    @POST("api/v3/OperationCenter/ChapterSubscriptionRecord")
    Observable<UserRecordEntity> getSubRecord(@FieldMap Map<String, String> params);


    /*短框年度会员订阅记录*/
    @FormUrlEncoded
    @POST("/api/v3/OperationCenter/SpecialSubRecord")
    Observable<UserRecordEntity> getSpecialSubRecord(@FieldMap Map<String, String> params);


    /*支付记录*/
    @FormUrlEncoded
    @POST("api/Pay/LogPay")
    Observable<UserRecordEntity> getPayRecord(@FieldMap Map<String, String> params);

    /*获取道具信息*/
    @FormUrlEncoded
    @POST("api/OperationCenter/OperInit")
    Observable<UserConsumeEntity> getProp(@FieldMap Map<String, String> params);

    /**
     * Posts to the same OperInit path as getProp and has the same return type; the two methods
     * differ only in name.
     */
    @FormUrlEncoded
    @POST("api/OperationCenter/OperInit")
    Observable<UserConsumeEntity> userConsumeData(@FieldMap Map<String, String> params);

    /**
     * Responses from the RankOfReward path are read into FansInfoEntity.
     */
    @FormUrlEncoded
    @POST("api/OperationCenter/RankOfReward")
    Observable<FansInfoEntity> getMoreProp(@FieldMap Map<String, String> params);

    /*获取书评区*/
    @FormUrlEncoded
    @POST("api/OperationCenter/GetComments")
    Observable<BookCommentEntity> getTopic(@FieldMap Map<String, String> params);

    /**
     * addTopic and addReplyComment post new content and return only BaseEntity, while getTopic and
     * getReply read lists back in their own types.
     */
    @FormUrlEncoded
    @POST("api/OperationCenter/Comment")
    Observable<BaseEntity> addTopic(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/Reply")
    Observable<BaseEntity> addReplyComment(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/GetReplyList")
    Observable<ReplayCommentEntity> getReply(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/Recomm")
    Observable<BaseEntity> recomm(@FieldMap Map<String, String> params);

    /**
     * buyChapter, buySpecialOfferBook and autoSubscribe all return BaseEntity, so a purchase
     * outcome can be read only from what that type exposes.
     */
    @FormUrlEncoded
    @POST("api/OperationCenter/SubscribeChapter")
    Observable<BaseEntity> buyChapter(@FieldMap Map<String, String> params);

    /**
     * The only call in this purchase group that uses the v2 prefix.
     */
    @FormUrlEncoded
    @POST("api/v2/OperationCenter/BuySpecialOfferBook")
    Observable<BaseEntity> buySpecialOfferBook(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/AutoSubscribe")
    Observable<BaseEntity> autoSubscribe(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/Ticket")
    Observable<BaseEntity> ticket(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/OperationCenter/Grade")
    Observable<BaseEntity> bookIntegral(@FieldMap Map<String, String> params);


    /*************
     * v4
     **********************/
    @FormUrlEncoded
    @POST("api/v4/BookStorage/ShortArticleList")
    Observable<SpecialOfferBookEntity> getSpecialOfferShortArticleList(@FieldMap Map<String, String> params);

    /**
     * Shares SpecialOfferBookEntity with getSpecialOfferShortArticleList on the other v4
     * BookStorage path.
     */
    @FormUrlEncoded
    @POST("api/v4/BookStorage/MoreHotShortArticle")
    Observable<SpecialOfferBookEntity> getSpecialOfferBookList(@FieldMap Map<String, String> params);

    /**
     * Of the four v2 ReadingCenter limit calls, three return BaseEntity and
     * expireUserBookLimitFree returns ExpireDataEntity.
     */
    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/AddBookLimitHits")
    Observable<BaseEntity> addBookLimitHits(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/AddBookSevenDaysFree")
    Observable<BaseEntity> addBookSevenDaysFree(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/UpdateBookLimit")
    Observable<BaseEntity> updateBookLimit(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/ReadingCenter/ExpireUserBookLimitFree")
    Observable<ExpireDataEntity> expireUserBookLimitFree(@FieldMap Map<String, String> params);


    /**
     * getAdvertUrl and getAdvertConfig both post to api/v3/Sys/GetAdvertConfig and parse into
     * AdvertEntity; they differ only in name.
     */
    @FormUrlEncoded
    @POST("api/v3/Sys/GetAdvertConfig")
    Observable<AdvertEntity> getAdvertUrl(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/BookStorage/HotWords")
    Observable<FeedBackEntity> getHotWords(@FieldMap Map<String, String> params);

    /**
     * Posts to the separate HotWordsHit endpoint but returns the same FeedBackEntity type as
     * getHotWords.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/HotWordsHit")
    Observable<FeedBackEntity> getHotWordsHids(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v3/Sys/GetAdvertConfig")
    Observable<AdvertEntity> getAdvertConfig(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("api/v2/Sys/UploadRegisterId")
    Observable<BaseEntity> uploadRegisterId(@FieldMap Map<String, String> params);

    /**
     * Uses the api/crane prefix, outside the api/vN scheme of its neighbours; the response is
     * parsed as InputGrayBabyEntity.
     */
    @FormUrlEncoded
    @POST("api/crane/Sys/Enabled")
    Observable<InputGrayBabyEntity> inputGrayBaby(@FieldMap Map<String, String> params);

    /*月度特权弹出广告*/
    @FormUrlEncoded
    @POST("api/Sys/MonthlyAdvert")
    Observable<NewUserWealEntity> MonthlyAdvert(@FieldMap Map<String, String> params);

    /*新用户福利活动信息*/
    @FormUrlEncoded
    @POST("api/activity/NewUserActivityConfig")
    Observable<NewUserWealEntity> NewUserActivityConfig(@FieldMap Map<String, String> params);

    /*新用户福利 领取*/
    @FormUrlEncoded
    @POST("api/activity/UserReceive")
    Observable<NewUserWealRecEntity> UserReceive(@FieldMap Map<String, String> params);

    /**
     * Parsed into NavListEntity; no other method here uses that type.
     */
    @FormUrlEncoded
    @POST("api/v3/BookStorage/NavList")
    Observable<NavListEntity> getNavList(@FieldMap Map<String, String> params);

    /*打点*/
    @FormUrlEncoded
    @POST("api/v3/OperationCenter/UserBookReadTime")
    Observable<BaseEntity> setUserBookReadTime(@FieldMap Map<String, String> params);

    /**
     * Uses the api/caomei prefix, outside the versioned scheme; the response is parsed as
     * PackYearEntity.
     */
    @FormUrlEncoded
    @POST("api/caomei/pay/page")
    Observable<PackYearEntity> getPayData(@FieldMap Map<String, String> params);
    //incentiveVideo open
    @FormUrlEncoded
    @POST("api/incentiveVideo/open")
    Observable<BaseEntity> openRewardVideo(@FieldMap Map<String, String> params);
}

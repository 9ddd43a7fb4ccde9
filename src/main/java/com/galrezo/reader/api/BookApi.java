/*
 * Provides one shared BookApi whose methods forward a caller's parameter map to the same-named
 * BookApiService method and return its Rx Observable unchanged, so no request is sent until
 * something subscribes. getInstance creates the object and its service lazily, on first use, from
 * BaseApi's getService and initOkHttpClient. setInstanceUrl rebuilds both unconditionally. The
 * service lives in a static field shared by every BookApi object, so after a rebuild even a
 * BookApi obtained earlier sends its calls through the new service. Until getInstance or
 * setInstanceUrl has run, service is null.
 */
package com.galrezo.reader.api;

import com.galrezo.reader.bean.AdvertEntity;
import com.galrezo.reader.bean.BookChaptersEntity;
import com.galrezo.reader.bean.BookCommentEntity;
import com.galrezo.reader.bean.BookDetailEntity;
import com.galrezo.reader.bean.ChapterReadEntity;
import com.galrezo.reader.bean.CheckExpireEntity;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.CouponsListEntity;
import com.galrezo.reader.bean.CustomerLogEntity;
import com.galrezo.reader.bean.DcidInfoEntity;
import com.galrezo.reader.bean.ExpireDataEntity;
import com.galrezo.reader.bean.FeedBackEntity;
import com.galrezo.reader.bean.GiftEntity;
import com.galrezo.reader.bean.HotSearchEntity;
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
import com.galrezo.reader.bean.SearchEntity;
import com.galrezo.reader.bean.SignEntity;
import com.galrezo.reader.bean.SpecialOfferBookListEntity;
import com.galrezo.reader.bean.TicketFragmentEntity;
import com.galrezo.reader.bean.TicketsListEntity;
import com.galrezo.reader.bean.UserConsumeEntity;
import com.galrezo.reader.bean.UserRecordEntity;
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

    /**
     * Public and mutable, so code elsewhere can read or replace it directly; it is null until
     * getInstance or setInstanceUrl first runs.
     */
    public static BookApi instance;

    public static BookApi getInstance() {
        // Only the first call, or the first after instance was set to null, builds anything; later
        // calls return the same object until setInstanceUrl replaces it.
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
        // Replaces both the instance and the static service every time it is called, even if they
        // already exist.
        instance = new BookApi();
        service = instance.getService(initOkHttpClient(), BookApiService.class);
    }

    /**
     * The response's data is a BookChapters table of contents whose chapters carry prices, VIP
     * flags and neighbour ids.
     */
    public Observable<BookChaptersEntity> getBookToc(Map<String, String> params) { return service.getBookToc(params); }

    /**
     * The response's data is a ChapterRead holding the returned chapters together with the
     * reader's balances and the page extras.
     */
    public Observable<ChapterReadEntity> getChapterRead(Map<String, String> params) { return service.getChapterRead(params); }

    /**
     * Like the other calls typed BaseEntity, the response carries nothing beyond BaseEntity's own
     * fields, so callers learn only what those fields report.
     */
    public Observable<BaseEntity> buyChapter(Map<String, String> params) { return service.buyChapter(params); }

    public Observable<BaseEntity> buySpecialOfferBook(Map<String, String> params) { return service.buySpecialOfferBook(params); }

    public Observable<BaseEntity> addBookCase(Map<String, String> params) { return service.addBookCase(params); }

    public Observable<BaseEntity> deleteBook(Map<String, String> params) { return service.deleteBook(params); }

    /**
     * getBookCase and getBookRecord decode into the same RecommendEntity type, so one piece of
     * parsing code can handle both responses.
     */
    public Observable<RecommendEntity> getBookCase(Map<String, String> params) { return service.getBookCase(params); }

    public Observable<RecommendEntity> getBookRecord(Map<String, String> params) { return service.getBookRecord(params); }

    public Observable<BaseEntity> deleteBookRecord(Map<String, String> params) { return service.deleteBookRecord(params); }

    public Observable<PackYearEntity> getPayData(Map<String, String> params) { return service.getPayData(params); }

    /**
     * Decodes into RechargeInfoEntity, a different type from getPayData's PackYearEntity.
     */
    public Observable<RechargeInfoEntity> getMoneyList(Map<String, String> params) { return service.getMoneyList(params); }

    public Observable<DcidInfoEntity> getInfo(Map<String, String> params) { return service.getInfo(params); }

    public Observable<CouponsListEntity> getCouponsList(Map<String, String> params) { return service.getCouponsList(params); }

    public Observable<TicketsListEntity> getTicketsList(Map<String, String> params) { return service.getTicketsList(params); }

    /**
     * Its own response type, TicketFragmentEntity, not the TicketsListEntity that getTicketsList
     * returns.
     */
    public Observable<TicketFragmentEntity> getFragmentTicketsList(Map<String, String> params) { return service.getFragmentTicketsList(params); }

    public Observable<UserConsumeEntity> userConsumeData(Map<String, String> params) { return service.userConsumeData(params); }

    public Observable<BaseEntity> ticket(Map<String, String> params) { return service.ticket(params); }

    public Observable<BaseEntity> recomm(Map<String, String> params) { return service.recomm(params); }

    public Observable<BaseEntity> bookIntegral(Map<String, String> params) { return service.bookIntegral(params); }

    public Observable<BaseEntity> saveProp(Map<String, String> params) { return service.saveProp(params); }

    public Observable<FeedBackEntity> getUserPraise(Map<String, String> params) { return service.getUserPraise(params); }

    public Observable<FeedBackEntity> feedBack(Map<String, String> params) { return service.feedBack(params); }

    /**
     * The response's data is a BookDetail, the book together with its comment count, which is
     * Parcelable and can be passed between screens.
     */
    public Observable<BookDetailEntity> getBookInfo(Map<String, String> params) { return service.getBookInfo(params); }

    public Observable<RankListInfoEntity> getRankList(Map<String, String> params) { return service.getRankList(params); }

    public Observable<HotSearchEntity> getHotSearchInfo(Map<String, String> params) { return service.getHotSearchInfo(params); }

    public Observable<SearchEntity> getSearchInfo(Map<String, String> params) { return service.getSearchInfo(params); }

    public Observable<MoreRecommondInfoEntity> getMoreRecommondInfo(Map<String, String> params) { return service.getMoreRecommondInfo(params); }

    /**
     * The response's data holds one page of comments; its total counts the comments on all pages.
     */
    public Observable<BookCommentEntity> getTopic(Map<String, String> params) { return service.getTopic(params); }

    public Observable<BaseEntity> addTopic(Map<String, String> params) { return service.addTopic(params); }

    public Observable<SignEntity> signList(Map<String, String> params) { return service.signList(params); }

    /**
     * sign and resign both decode into ReSignEntity, while signList uses SignEntity.
     */
    public Observable<ReSignEntity> sign(Map<String, String> params) { return service.sign(params); }

    public Observable<ReSignEntity> resign(Map<String, String> params) { return service.resign(params); }

    public Observable<GiftEntity> gift(Map<String, String> params) { return service.gift(params); }

    /**
     * getPayRecord and the four subscription-record calls below it decode into the same
     * UserRecordEntity type, whereas getUserPayLog uses CustomerLogEntity.
     */
    public Observable<UserRecordEntity> getPayRecord(Map<String, String> params) { return service.getPayRecord(params); }

    public Observable<CustomerLogEntity> getUserPayLog(Map<String, String> params) { return service.getUserPayLog(params); }

    public Observable<UserRecordEntity> getSubRecord(Map<String, String> params) { return service.getSubRecord(params); }

    public Observable<UserRecordEntity> getSpecialSubRecord(Map<String, String> params) { return service.getSpecialSubRecord(params); }

    public Observable<UserRecordEntity> getSubRecordDetail(Map<String, String> params) { return service.getSubRecordDetail(params); }

    public Observable<UserRecordEntity> getAutoSubRecord(Map<String, String> params) { return service.getAutoSubRecord(params); }

    public Observable<BaseEntity> delAutoSubRecord(Map<String, String> params) { return service.delAutoSubRecord(params); }

    /**
     * Getting and setting the push status both return a PushStatusEntity, so a set call answers
     * with a status body too.
     */
    public Observable<PushStatusEntity> getPushStatus(Map<String, String> params) { return service.getPushStatus(params); }

    public Observable<PushStatusEntity> setPushStatus(Map<String, String> params) { return service.setPushStatus(params); }

    public Observable<NavListEntity> getNavList(Map<String, String> params) { return service.getNavList(params); }

    /**
     * The response's data is a single AdvertInfo: image, link and description.
     */
    public Observable<AdvertEntity> getAdvertConfig(Map<String, String> params) { return service.getAdvertConfig(params); }

    public Observable<CheckExpireEntity> checkExpired(Map<String, String> params) { return service.checkExpired(params); }

    /**
     * Decodes into ExpireDataEntity, unlike checkExpired's CheckExpireEntity.
     */
    public Observable<ExpireDataEntity> expireUserBookLimitFree(Map<String, String> params) { return service.expireUserBookLimitFree(params); }

    public Observable<BaseEntity> updateBookLimit(Map<String, String> params) { return service.updateBookLimit(params); }

    /**
     * NewUserActivityConfig and MonthlyAdvert share NewUserWealEntity; UserReceive has its own
     * NewUserWealRecEntity.
     */
    public Observable<NewUserWealEntity> NewUserActivityConfig(Map<String, String> params) { return service.NewUserActivityConfig(params); }

    public Observable<NewUserWealRecEntity> UserReceive(Map<String, String> params) { return service.UserReceive(params); }

    public Observable<NewUserWealEntity> MonthlyAdvert(Map<String, String> params) { return service.MonthlyAdvert(params); }

    /**
     * getFreePage and getWellChosen both decode into ChoiceEntity.
     */
    public Observable<ChoiceEntity> getFreePage(Map<String, String> params) { return service.getFreePage(params); }

    public Observable<SpecialOfferBookListEntity> getSpecialBookListByDuanPian(Map<String, String> params) { return service.getSpecialBookListByDuanPian(params); }

    /**
     * The only call whose address comes from the caller: url goes to the service together with the
     * map.
     */
    public Observable<ChoiceEntity> getWellChosen(String url, Map<String, String> params) { return service.getWellChosen(url, params); }
}

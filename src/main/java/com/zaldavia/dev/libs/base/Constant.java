/*
 * Holds app-wide constants: string keys for intent extras, event tags and stored values, integer
 * request and mode codes, service base addresses, and storage paths. Most members are compile-time
 * finals, but a few (NEED_LOGIN, the path fields and the ad ids) are plain statics that any code
 * can reassign at runtime. The path fields are computed once, when the class is first loaded, from
 * the application context held by AppUtils, so nothing may touch this class before that context
 * exists. The nested Gender annotation groups the two gender strings.
 */
package com.zaldavia.dev.libs.base;

import com.zaldavia.dev.libs.utils.AppUtils;
import com.zaldavia.dev.libs.utils.FileUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Constant {
    /**
     * Not final, so its starting value of true can be overwritten at runtime, and every later
     * reader sees the new value.
     */
    public static boolean NEED_LOGIN = true;
    /**
     * //上本书或下本书数据对象
     */
    public static final String INTENT_BEAN = "RecommendBooksBean";
    /**
     * //上本书或下本书的id信息
     */
    public static final String INTENT_BOOK_ID = "BookId";
    /**
     * Extra keys are matched by exact text, so the code that puts an extra and the code that reads
     * it must both use the same constant.
     */
    public static final String INTENT_BOOK_CID = "BookCid";
    public static final String INTENT_CHANNEL_ID = "ChannelId";
    public static final String INTENT_BOOKSHELF = "BookShelf";
    public static final String INTENT_BOOK_ADD = "BookAdd";
    public static final String INTENT_BOOK_DETAIL = "BookDetail";
    // 是否需要登录
    public final static String IS_LOGIN = "guide_activity";

    /**
     * Module type codes are strings, not ints, so a value from the server must be compared with
     * equals rather than ==.
     */
    public static final String CHOICE_MODULES_TYPE_LIMIT_FREE = "1";
    public static final String CHOICE_MODULES_TYPE_COMMON = "2";
    public static final String CHOICE_MODULES_TYPE_RECOMMEND = "3";
    public static final String CHOICE_MODULES_TYPE_ALL_COMPLETED = "4";
    public static final String CHOICE_MODULES_TYPE_MAIN = "5";
    public static final String CHOICE_MODULES_TYPE_TODAY_RECOMMEND = "6";
    public static final String CHOICE_MODULES_TYPE_SEX_FREE = "7";
    public static final String CHOICE_MODULES_TYPE_ADVIEW = "8";
    public static final String CHOICE_MODULES_TYPE_LIKE = "9";
    public static final String CHOICE_MODULES_TYPE_HOT_RECOMMEND = "10";
    public static final String CHOICE_MODULES_TYPE_SCROLL_ADVIEW = "11";

    /**
     * -- today_recommed --
     */
    public static final String CHOICE_MODULES_EXTEND_TYPE_1 = "1";
    /**
     * Extend types reuse the same digit strings as the module types above, so a value such as "2"
     * only has meaning once you know which group it came from.
     */
    public static final String CHOICE_MODULES_EXTEND_TYPE_2 = "2";
    public static final String CHOICE_MODULES_EXTEND_TYPE_3 = "3";
    public static final String CHOICE_MODULES_EXTEND_TYPE_4 = "4";
    public static final String CHOICE_MODULES_EXTEND_TYPE_5 = "5";
    /**
     * 小编推荐
     */
    public static final String CHOICE_MODULES_EXTEND_TYPE_6 = "6";
    /**
     * 编辑推荐
     */
    public static final String CHOICE_MODULES_EXTEND_TYPE_7 = "7";
    /**
     * 免费广告
     */
    public static final String CHOICE_MODULES_EXTEND_TYPE_8 = "8";

    /**
     * 书架管理的Code
     */
    public static final int REQUEST_BOOKSHELF_MANAGE = 5;
    /**
     * 阅读记录管理的Code
     */
    public static final int REQUEST_READRECORD_MANAGE = 6;
    /**
     * 更多阅读排行
     */
    public static final int MODEL_READING_RANKING = 0;
    /**
     * 上传头像
     */
    public static final int REQUEST_OPEN_CAMERA = 32;
    /**
     * These three codes and the other REQUEST_ codes in this class all have different values, so
     * one onActivityResult can tell every result apart.
     */
    public static final int REQUEST_OPEN_PHOTO = 33;
    public static final int REQUEST_CROP_PHOTO = 34;
    /**
     * 昵称修改
     */
    public static final int REQUEST_NICKNAME = 35;
    /**
     * 书架界面模式-封面
     */
    public static final int MODEL_COVER = 2;
    /**
     * 书架界面模式-列表
     */
    public static final int MODEL_LIST = 3;
    /**
     * 编辑模式
     */
    public static final int MODEL_BATCH_MANAGEMENT = 4;
    /**
     * All MODEL_ values differ from one another, so a single switch on a mode can handle every one
     * of them.
     */
    public static final int MODEL_COLLECT = 6;
    public static final int MODEL_DELETE = 7;
    /**
     * 详情
     */
    public static final int MODEL_DETAIL = 8;
    /**
     * 阅读模式-中文
     */
    public static final int MODEL_CONTENT_CN = 9;
    /**
     * 阅读模式-香港版
     */
    public static final int MODEL_CONTENT_Hk = 16;
    /**
     * 分享
     */
    public static final int MODEL_SHARE = 37;
    /**
     * 密码登录
     */
    public static final int PASSWODRD_LOGIN = 17;
    /**
     * 二步验证
     */
    public static final int VERIFY_LOGIN = 18;
    /**
     * Login-flow request codes; their values do not clash with any other REQUEST_ code here.
     */
    public static final int REQUEST_LOGIN = 19;
    public static final int REQUEST_BIND_PHONE = 25;
    public static final int REQUEST_FORGET_PASSWORD = 24;


    /**
     * Event tags are compared by exact text, so each tag needs its own unique string, and changing
     * a value changes which handlers match it.
     */
    public static final String READER_VIEW = "ReaderView";
    public static final String READER_VIEW_LOGIN_SUBSCRIBE = "ReaderViewLoginSubscribe";
    public static final String USER_CONSUME_SUCCESS = "UserConsumeDataSuccess";
    public static final String USER_CONSUME_LOGIN = "UserConsumeDataLogin";
    public static final String RECHARGE_VIEW = "Recharge";
    public static final String RECHARGE_SUCCESS = "RechargeSuccess";
    public static final String RECHARGE_CANCEL = "RechargeCancel";
    public static final String RECHARGE_SUCCESS_SUBSCRIBE = "RechargeSuccessAndSubscribe";
    public static final String MORE_OPTION_VIEW = "MoreOption";
    public static final String REFRESH_SUBSCRIBE = "RefreshSubscribe";
    public static final String REFRESH_ADD_CASE = "RefreshAddCase";
    public static final String RECEIVE_BOOK_SP_MUTI = "Receive_Book_Sp_Muti";
    public static final String UPDATE_BOOK_CATEGORY = "Update_Book_Category";
    public static final String REFRESH_LOGIN_IN = "RefreshLoginIn";
    public static final String REFRESH_LOGIN_OUT = "RefreshLoginOut";
    public static final String REFRESH_BY_CODE = "RefreshByCode";

    /**
     * 登录取消
     */
    public static final int MSG_LOGIN_CANCLE = 21;
    /**
     * 登录错误
     */
    public static final int MSG_LOGIN_ERROR = 22;
    public static final int REQUEST_SUB_RECORD = 50;
    public static final int REQUEST_PERSON_ACCOUNT = 49;
    public static final int REQUEST_RECHARGE = 48;
    public static final int REQUEST_CANCEL_MONTHLY = 51;
    public static final String COMMENT_TYPE = "CommentType";
    public static final int REQUEST_LOGIN_2 = 52;

    /**
     * 登录完成
     */
    public static final int MSG_LOGIN_COMPLETE = 23;

    /**
     * 修改用户信息部分
     */
    public static final int REQUEST_PERSON_INFO = 36;
    public static final String REFRESH_MAIN_DATA = "refresh_main_data";
    public static final String REFRESH_RECHARGE_VIP = "RefreshRechargeVip";
    // 刷新评论界面
    public static final String REFRESH_COMMENT = "RefreshComment";
    public static final String REFRESH_COMMENT_REPLAY = "RefreshCommentReplay";
    public static final String COMMENT_AUTHOR = "CommentAuthor";
    public static final String COMMENT_ALL = "CommentAll";
    public static final String COMMENT_DIGSET = "CommentDigset";
    // 广告信息
    public static final String ADVERT_TIME = "ADVERT_TIME";
    public static final String ADVERT_DATA = "ADVERT_DATA";
    public static final String ADVERT_TYPE = "ADVERT_TYPE";
    public static final String ADVERT_URL = "ADVERT_URL";
    /**
     * Evaluated in int arithmetic before it is widened to long: 24 * 3600 * 1000 = 86,400,000,
     * which fits in an int. A thirty-day product (2,592,000,000) would overflow int, so longer
     * spans need a long literal.
     */
    public static final long ONE_DAY_MILLS = 24 * 3600 * 1000;
    /**
     * Includes the leading dot, so name + SUFFIX_ZIP gives "name.zip" with no separator to add.
     */
    public static final String SUFFIX_ZIP = ".zip";
    // 包含零币的大特价 ， 金币不可使用
    public static final String REFRESH_BUY_SPECIAL_OFFER_BOOK = "RefreshBuySpecialOfferBook";

    public static final String GET_BOOK_INFO = "Get_Book_Info";
    public static final String SAVE_BOOK_INFO = "Save_Book_Info";
    public static final String SELECT_COUPON = "selectCoupon";

    public static final String READER_VIEW_BOOK_MARK = "ReaderViewBookMark";
    public static final String FIRST_OPEN = "First_Open";

    public static final String SAVE_ADVERT = "Save_Advert";

    /**
     * 书架数据
     */
    public static final String BOOK_SHELF_LIST = "book_shelf_list";

    public static final String INTENT_BOOK_CURRENT_CHAPTER = "currentChapter";
    public static final String INTENT_USER_CONSUME_DIALOG = "UserConsumeDialogIndex";
    public static final String UPDATE_BOTTOM_VIEW = "UpdateBottomView";
    public static final String ISNIGHT = "isNight";
    public static final String FLIP_STYLE = "flipStyle";
    /**
     * Runs during class initialization, so the app context from AppUtils must already exist. If
     * getAppContext() returns null, the PATH_DATA initializer throws, and Constant fails to
     * initialize for the rest of the process.
     */
    public static String PATH_DATA = FileUtils.createRootPath(AppUtils.getAppContext()) + "/cache";
    /**
     * Each field calls createRootPath again instead of reusing PATH_DATA's root, so all three run
     * during class initialization.
     */
    public static String PATH_COLLECT = FileUtils.createRootPath(AppUtils.getAppContext()) + "/collect";
    public static String PATH_FONT = FileUtils.createRootPath(AppUtils.getAppContext()) + "/font";
    /**
     * Built by joining strings once at load time, so a later reassignment of PATH_DATA does not
     * change PATH_TXT or PATH_EPUB. PATH_TXT ends in a slash and PATH_EPUB does not, so a file
     * name goes straight onto PATH_TXT but needs "/" before it on PATH_EPUB.
     */
    public static String PATH_TXT = PATH_DATA + "/book/";
    public static String PATH_EPUB = PATH_DATA + "/epub";
    /**
     * Taken straight from the context's internal cache directory rather than from createRootPath,
     * so it does not depend on PATH_DATA's root.
     */
    public static String BASE_PATH = AppUtils.getAppContext().getCacheDir().getPath();

    /**
     * 阅读记录列表
     */
    public static final String READ_RECORD_LIST = "read_record_list";


    // API
    public static final String API_BASE_URL = "http://client.cq.novelclient.example/";

    /**
     * Base addresses end in "/", so relative paths are appended without a leading slash. The
     * payment entries below end in "?", so callers append query parameters directly.
     */
    public static final String API_BASE_RES_URL = "https://res.readhub.example/";
    public static final String API_BASE_H5 = "https://m.readhub.example/book/";


    public static final String API_RECHARGE = "http://pay.readhub.example/pay/app/gateway?";
    public static final String API_MONTHLY_H5 = "http://pay.readhub.example/vip/app/vip.aspx?";
    public static final String API_RECHARGE_H5 = "http://pay.readhub.example/pay/app/default_4_1_0.aspx?";


    public static final String API_SIGN_H5 = "http://operate.storyops.example/galrezo/signin";
    public static final String API_PRIZE_H5 = "http://operate.storyops.example/galrezo/lottery";
    public static final String PRIZE_AID = "26";
    /**
     * 充值的通道
     */
    public final static int RECHARGE_TYPE_BANK = 240;
    public final static int RECHARGE_TYPE_ALIPAY = 1107;
    public final static int RECHARGE_TYPE_WEIXIN = 1102;
    /**
     * 任务完成弹框
     */

    public final static String TASK_GRADE_DIALOG = "task_grade_dialog";


    /**
     * 个人部分界面跳转Code
     */
    public static final int REQUEST_AOTUSUB_MANAGE = 38;
    public static final int REQUEST_EXIT_LOGIN = 39;
    public static final int REQUEST_SIGN = 40;
    public static final int REQUEST_GOOD_COMMENT = 53;

    /**
     * These ad ids are not final, so they can be reassigned at runtime, and readers get whatever
     * value was last assigned.
     */
    public static String TT_Video_ID_Sign = "YOUR_TT_VIDEO_SLOT_ID";// 代码位
    public static String TT_APP_ID = "YOUR_TT_APP_ID";
    /**
     * 腾讯广告
     */
    public static String Tencent_Video_ID_Sign = "YOUR_TENCENT_VIDEO_SLOT_ID";// 代码位
    public static String Tencent_APP_ID = "YOUR_TENCENT_APP_ID";

    /**
     * 上传头像地址
     */
    public static final String API_BASE_TEST_UPLOAD_AVATAR = "http://s.readhub.example/services/appService.aspx/";

    /**
     * 用户充值界面的展示
     */
    public static final String USER_CONSUME_DATA = "UserConsumeData";

    /**
     * 下载状态
     */
    public static final String DOWNLOAD_STATUS = "DOWNLOAD_STATUS";

    /**
     * 下载多的存储参数
     */
    public static final String DOWNLOAD_STORE = "DOWNLOAD_STORE";
    public static final String SHOW_VIP_EXPIRED_DIALOG = "Show_Vip_Expire_Dialog";
    public static final String ADD_BOOK_READ_COINS = "add_book_read_coins";

    public static final String REFRESH_BOOK_DETAIL = "RefreshBookDetail";

    public static final String INTENT_NEW_USER_WEAL = "newUserWeal";

    /**
     * SOURCE retention means the compiler discards the annotation, so reflection can never see it
     * at runtime. The two strings inside are implicitly public static final, so
     * Constant.Gender.MALE still works as a normal value.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Gender {
        String MALE = "male";
        String FEMALE = "female";
    }
}

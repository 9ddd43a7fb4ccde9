/*
 * Draws the subscription panel at the bottom of the reader and decides what its main button does.
 * setSubscribeView picks one of three modes from a preference flag, the reader's user balances and
 * the chapter price. onTouchEvent then hit-tests taps against fixed screen positions and routes
 * them to login, recharge or chapter purchase on ReadActivity, or opens the yearly plan dialog.
 * Recharge paths register the view on EventBus first, and a later recharge-success message
 * unregisters it and buys the chapter. Backgrounds follow the reader theme number.
 */
package com.galrezo.reader.ui.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.ScreenUtils;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.UIHelper;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.galrezo.reader.R;
import com.galrezo.reader.bean.Chapters;
import com.galrezo.reader.manager.SettingManager;
import com.galrezo.reader.manager.ThemeManager;
import com.galrezo.reader.ui.activity.LoginActivity;
import com.galrezo.reader.ui.activity.PaymentActivity;
import com.galrezo.reader.ui.activity.ReadActivity;
import com.galrezo.reader.utils.TCAgentUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscribeView extends RelativeLayout {

    private Context context;

    private TextView tvMoneyText;
    private TextView tvReadText;
    private TextView tvSubscribe;
    private TextView tvPayYear;

    /**
     * Mode 1 sends the button to login, 2 to recharge and 3 to buying the chapter; subscribeType
     * stays 3 until setSubscribeView runs.
     */
    private int SUBSCRIBE_TYPE_1 = 1;
    private int SUBSCRIBE_TYPE_2 = 2;
    private int SUBSCRIBE_TYPE_3 = 3;

    private int subscribeType = SUBSCRIBE_TYPE_3;

    private View shapeSubscribeBg;
    private View layoutSubscribe;

    /**
     * Set on ACTION_DOWN inside the matching button and checked on release, so an action fires
     * only when a tap starts and ends on the same button.
     */
    private boolean isTouchSubscribe = false;
    private boolean isTouchBtnYear = false;

    public SubscribeView(Context context) {
        super(context);
        init(context);
    }

    public SubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * POSTING delivers on whichever thread posts the message. Unregistering first means one
     * registration buys at most one chapter; later success messages are ignored until
     * awaitRecharge registers again.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent messageEvent) {
        if (messageEvent.getMessage().equals(Constant.RECHARGE_SUCCESS_SUBSCRIBE)) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
            if (ReadActivity.getInstance() != null) {
                ReadActivity.getInstance().buyChapter(true);
            }
        }
    }

    private void init(final Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.view_reader_subscribe, this);

        shapeSubscribeBg = findViewById(R.id.shape_subscribe_bg);
        layoutSubscribe = findViewById(R.id.layout_subscribe);

        tvMoneyText = (TextView) findViewById(R.id.tv_lc_money);
        tvReadText = (TextView) findViewById(R.id.tv_read_money);
        tvSubscribe = (TextView) findViewById(R.id.tvSubscribe);
        tvPayYear = (TextView) findViewById(R.id.tvPayYear);

        // The night theme gets its own panel drawable, while every other number is passed to
        // ThemeManager; the button shape is themed separately just below.
        int nReadTheme = SettingManager.getInstance().getReadTheme();
        // 8 is the night theme
        if (nReadTheme == 8) {
            getLayoutSubscribe().setBackgroundResource(R.drawable.theme_subscribe_night_bg);
        } else {
            ThemeManager.setReaderTheme(nReadTheme, getLayoutSubscribe());
        }
        setReaderTheme(nReadTheme, getShapeSubscribeBg());

    }

    public View getShapeSubscribeBg() {
        return shapeSubscribeBg;
    }

    public View getLayoutSubscribe() {
        return layoutSubscribe;
    }

    public void setSubscribeView(Chapters chapters) {
        // Mode 1 (login prompt) whenever getBoolean reports false for guide_activity, before any
        // balance is looked at.
        if (!SharedPreferencesUtil.getInstance().getBoolean("guide_activity")) {
            subscribeType = SUBSCRIBE_TYPE_1;
        } else if (ReadActivity.getInstance() != null && ReadActivity.getInstance().getUserInfo() != null && ReadActivity.getInstance().getUserInfo().getData() != null) {
            String moneyText = ReadActivity.getInstance().getUserInfo().getData().getVipMoney();
            String readMoney = ReadActivity.getInstance().getUserInfo().getData().getExtcredits2();

            // A null balance counts as 0; a non-numeric string makes Float.parseFloat throw
            // NumberFormatException.
            float nVipMoney = moneyText == null ? 0F : Float.parseFloat(moneyText);
            float nReadMoney = readMoney == null ? 0F : Float.parseFloat(readMoney);

            if (chapters == null) {
                subscribeType = SUBSCRIBE_TYPE_2;
            } else if (nVipMoney >= chapters.getChapterMoney() || nReadMoney >= chapters.getChapterMoney() || (nVipMoney + nReadMoney) >= chapters.getChapterMoney()) {
                subscribeType = SUBSCRIBE_TYPE_3;
            } else {
                subscribeType = SUBSCRIBE_TYPE_2;
            }

            if (moneyText != null) {
                // The cast truncates toward zero, so "3.5" shows as 3, while the read balance is
                // shown as the raw string.
                tvMoneyText.setText(String.valueOf((int) Float.parseFloat(moneyText)));
            }
            tvReadText.setText(readMoney);
        } else {
            // Without a ReadActivity or user data, the button goes straight to subscribe mode.
            subscribeType = SUBSCRIBE_TYPE_3;
        }

        if (subscribeType == SUBSCRIBE_TYPE_1) {
            tvSubscribe.setText(R.string.text_subscribe_login);
        } else if (subscribeType == SUBSCRIBE_TYPE_2) {
            tvSubscribe.setText(R.string.text_book_no_money_recharge);
        } else {
            tvSubscribe.setText(R.string.text_reader_subscribe);
        }

        tvSubscribe.setVisibility(View.VISIBLE);

        LayoutParams params = (LayoutParams) layoutSubscribe.getLayoutParams();
        // The panel is forced to 360 dp tall, the same height isTouchPointInView assumes when it
        // places the buttons up from the bottom of the screen, so the two must change together.
        params.height = UIHelper.dip2px(context, 360);
        layoutSubscribe.setLayoutParams(params);
    }

    /**
     * 登录
     */
    public void login() {
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().baseStartActivityForResult(LoginActivity.class, Constant.REQUEST_LOGIN);
        }
    }

    /**
     * 充值
     */
    public void rechargeView() {
        // Login comes first when NEED_LOGIN is on and need_hand_login is true or unset. Otherwise,
        // only while a ReadActivity exists, the view registers for the recharge result before
        // opening the payment screen, so that the success message can buy the chapter.
        if (Constant.NEED_LOGIN && SharedPreferencesUtil.getInstance().getBoolean("need_hand_login", true)) {
            login();
        } else {
            if (ReadActivity.getInstance() != null) {
                awaitRecharge();
                Intent intent = new Intent(context, PaymentActivity.class);
                context.startActivity(intent);
            }
        }
    }

    /**
     * A recharge started here buys the chapter once it succeeds (RechargeSuccessAndSubscribe).
     */
    private void awaitRecharge() {
        // The guard is needed because greenrobot EventBus throws if the same subscriber is
        // registered twice.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this);
    }

    /**
     * 订阅
     */
    public void subscribe() {
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().buyChapter(true);
        }
    }

    /**
     * 购买整本书 特价书
     */
    public void buySpecialOfferBook() {
        if (ReadActivity.getInstance() != null) {
            ReadActivity.getInstance().buySpecialOfferBook();
        }
    }

    public boolean isSubscribe() {
        // Returns true in every mode.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MOVE is consumed while a button is armed, and ACTION_CANCEL is handled exactly
        // like ACTION_UP. Returning false everywhere else leaves touches outside the buttons
        // unconsumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                if (isTouchSubscribe || isTouchBtnYear) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_DOWN:
                if (isTouchPointInView(tvSubscribe, event.getX(), event.getY())) {
                    isTouchSubscribe = true;
                    isTouchBtnYear = false;
                    return true;
                }
                if (isTouchPointInView(tvPayYear, event.getX(), event.getY())) {
                    isTouchSubscribe = false;
                    isTouchBtnYear = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (isTouchPointInView(tvSubscribe, event.getX(), event.getY()) && isTouchSubscribe) {
                    isTouchSubscribe = false;
                    if (subscribeType == SUBSCRIBE_TYPE_1) {
                        login();
                    } else if (subscribeType == SUBSCRIBE_TYPE_2) {
                        TCAgentUtils.onEvent(context, "阅读页订阅页", "充值余额");
                        rechargeView();
                    } else if (subscribeType == SUBSCRIBE_TYPE_3) {
                        TCAgentUtils.onEvent(context, "阅读页订阅页", "订阅");
                        subscribe();
                    }
                    return true;
                }
                if (isTouchPointInView(tvPayYear, event.getX(), event.getY()) && isTouchBtnYear) {
                    isTouchBtnYear = false;
                    showYearPayDialog();
                    return true;
                }
                // A release away from the armed button clears both flags and triggers nothing.
                isTouchSubscribe = false;
                isTouchBtnYear = false;
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Hit-tests against a rectangle worked out from the screen, not from the view's own position.
     * Left is 20 dp; top is the screen height minus 360 dp, plus 130 dp for tvSubscribe or 215 dp
     * for tvPayYear; width and height come from the last measure. With a 1920 px height and 3 px
     * per dp, tvSubscribe spans y from 1230 to 1230 plus its measured height, and x from 60 to 60
     * plus its width.
     */
    private boolean isTouchPointInView(View view, float x, float y) {
        if (view == null) {
            return false;
        }
        Point size = new Point();
        ScreenUtils.getScreenSize(size);

        // Falls back to getScreenHeight when getScreenSize leaves the height at zero or below.
        int height = size.y > 0 ? size.y : ScreenUtils.getScreenHeight();
        int left = UIHelper.dip2px(context, 20);
        int top = height - ScreenUtils.dpToPxInt(360);
        // A hidden button gets no offset, so its rectangle starts at the panel top.
        if (tvSubscribe.getVisibility() == View.VISIBLE && view == tvSubscribe) {
            top += ScreenUtils.dpToPxInt(130);
        } else if (tvPayYear.getVisibility() == View.VISIBLE && view == tvPayYear) {
            top += ScreenUtils.dpToPxInt(215);
        }
        int right = left + view.getMeasuredWidth();
        int bottom = top + view.getMeasuredHeight();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    /**
     * Themes 0 to 8 each map to one button-shape drawable; any other number, or a null view,
     * leaves the background as it is.
     */
    public void setReaderTheme(int theme, View bgView) {
        if (bgView == null) {
            return;
        }
        switch (theme) {
            case 0:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_bg);
                break;
            case 1:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_gray);
                break;
            case 2:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_green);
                break;
            case 3:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_pink);
                break;
            case 4:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_yellow);
                break;
            case 5:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_fresh);
                break;
            case 6:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_sky);
                break;
            case 7:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_sky_blue);
                break;
            case 8:
                bgView.setBackgroundResource(R.drawable.shape_subscribe_night);
                break;
            default:
                break;
        }
    }

    private void showYearPayDialog() {
        // Registers before the dialog opens, so a RECHARGE_SUCCESS_SUBSCRIBE message posted while
        // it is up also buys the chapter.
        awaitRecharge();
        RechargeYearView rechargeYearView = new RechargeYearView(context);

        final DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(rechargeYearView))
                .setCancelable(true)
                .setOnClickListener(rechargeYearView.onClickListener)
                .setContentBackgroundResource(getResources().getColor(R.color.transparent))
                .setGravity(Gravity.BOTTOM)
                .create();
        // The dialog only exists after create, so it is handed to the RechargeYearView whose
        // listener it was built with just before it is shown.
        rechargeYearView.setDialog(dialog);
        dialog.show();
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
}

/*
 * Lets the reader pick a male or female reading preference, stores it as a string and asks the
 * main screen to refresh. initData reads two intent extras to decide between the first-run splash
 * flow and a later edit, and sets the starting ticks. The click handlers in bindEvent then change
 * the shared preference field, and tvOk or tvNo saves it. Both methods use bound views, so the
 * views must be bound before either runs.
 */
package com.galrezo.reader.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.zaldavia.dev.libs.base.Constant;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.base.eventbus.MessageEvent;
import com.zaldavia.dev.libs.utils.SharedPreferencesUtil;
import com.zaldavia.dev.libs.utils.ToastUtils;
import com.galrezo.reader.R;
import com.galrezo.reader.utils.TCAgentUtils;

import org.greenrobot.eventbus.EventBus;

public class SetLikeActivity extends BaseActivity {

    @BindView(R.id.back)
    ImageView ivBack;
    @BindView(R.id.femaleRelative)
    RelativeLayout rlFemaleRelative;
    @BindView(R.id.maleRelative)
    RelativeLayout rlMaleRelative;
    @BindView(R.id.female_sel)
    ImageView ivFemaleSel;
    @BindView(R.id.male_sel)
    ImageView ivMaleSel;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.tv_no)
    TextView tvNo;

    /**
     * True unless the caller passes isSplash=false. It decides whether the back arrow and the skip
     * button show, and whether an empty choice is refused.
     */
    private boolean isSplash;
    /**
     * Starts as female, so in the splash flow a choice exists even if the reader taps nothing.
     */
    private String preference = "female";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_like);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses the same label as onPause, so the start and end calls pair up.
        TCAgentUtils.onPageStart(mContext, "阅读偏好");
    }

    @Override
    public void onPause() {
        super.onPause();
        TCAgentUtils.onPageEnd(mContext, "阅读偏好");
    }


    @Override
    public void configViews() {
        hideStatusBar();
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        isSplash = intent.getBooleanExtra("isSplash",true);
        if(!isSplash){
            ivBack.setVisibility(View.VISIBLE);
            tvNo.setVisibility(View.GONE);
            preference = intent.getStringExtra("preference");
            // A blank or whitespace-only preference shows neither tick. For example, "  " trims to
            // length 0, so both ticks hide, and OK then refuses until a gender is tapped.
            if(preference.trim().length() == 0){
                ivMaleSel.setVisibility(View.GONE);
                ivFemaleSel.setVisibility(View.GONE);
            }else {
                if(preference.equals("male")){
                    ivMaleSel.setVisibility(View.VISIBLE);
                    ivFemaleSel.setVisibility(View.GONE);
                }else {
                    // Any value other than male, including "female", is set to female here.
                    preference = "female";
                }
            }
        }
    }

    @Override
    public void bindEvent() {
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        rlFemaleRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivMaleSel.setVisibility(View.GONE);
                ivFemaleSel.setVisibility(View.VISIBLE);
                preference = "female";
            }
        });

        rlMaleRelative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ivMaleSel.setVisibility(View.VISIBLE);
                ivFemaleSel.setVisibility(View.GONE);
                preference = "male";
            }
        });
        // Skip saves an empty preference. It is visible only in the splash flow, since initData
        // hides it otherwise.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                preference = "";
                SharedPreferencesUtil.getInstance().putString("preference", preference);
                finish();
                EventBus.getDefault().post(new MessageEvent(Constant.REFRESH_MAIN_DATA));
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the edit flow can reach OK with an empty choice, because the splash flow
                // starts at female and the taps only ever set male or female.
                if (!isSplash) {
                    if(preference.trim().length() == 0){
                        ToastUtils.showLongToast(getString(R.string.text_set_like));
                        return;
                    }
                }
                SharedPreferencesUtil.getInstance().putString("preference", preference);
                finish();
                // Posted only after the preference has been written.
                EventBus.getDefault().post(new MessageEvent(Constant.REFRESH_MAIN_DATA));
            }
        });
    }

}

/*
 * Hosts RankListFragment under a title bar showing the ranking label, with no data or events of
 * its own.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;

import com.galrezo.reader.R;
import com.galrezo.reader.ui.fragment.RankListFragment;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.views.TitleLayout;

import butterknife.BindView;

/**
 * The rankings page on a screen of its own.
 */
public class RankListActivity extends BaseActivity<Object> {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_list);
    }

    @Override
    public void configViews() {
        titleLayout.getTitleTv().setText(R.string.text_btn_ranking);
        // After a configuration change the fragment manager restores the fragment into
        // rank_container by itself, so adding only when none is there avoids stacking a second
        // RankListFragment.
        if (getSupportFragmentManager().findFragmentById(R.id.rank_container) == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.rank_container, new RankListFragment()).commit();
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void bindEvent() {
    }
}

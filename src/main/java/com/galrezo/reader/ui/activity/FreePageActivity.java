/*
 * Loads the free-book modules through ChoicePresenter and shows them in a MyRecyclerView with
 * ChoiceModuleAdapter. A failed load swaps in the error view, and tapping its text runs initData
 * again, repeating the same request.
 */
package com.galrezo.reader.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.ChoiceModuleAdapter;
import com.galrezo.reader.ui.contract.ChoiceContract;
import com.galrezo.reader.ui.presenter.ChoicePresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.zaldavia.dev.libs.base.activity.BaseActivity;
import com.zaldavia.dev.libs.views.TitleLayout;

import java.util.List;

import butterknife.BindView;

/**
 * The free books, in modules as on a store tab, under the "common_title_layout" title.
 */
public class FreePageActivity extends BaseActivity<ChoicePresenter> implements ChoiceContract.View {
    @BindView(R.id.title_layout)
    TitleLayout titleLayout;
    @BindView(R.id.choice_rv)
    MyRecyclerView list;
    @BindView(R.id.error_view)
    View errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_page);
    }

    @Override
    public void configViews() {
        // The title comes from the "common_title_layout" extra; without it the title is set to
        // null and shows empty.
        titleLayout.getTitleTv().setText(getIntent().getStringExtra("common_title_layout"));
        initPresenter(new ChoicePresenter(this));
        // The error view is registered before any load, so showError has a view to show.
        list.setErrorView(errorView);
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(v -> initData());
    }

    @Override
    public void initData() {
        // Sends only the base parameter map; no page or id is added.
        mPresenter.getFreePage(AbsHashParams.getMap());
    }

    @Override
    public void bindEvent() {
    }

    @Override
    public void showChoice(List<ChoiceEntity.DataBean> modules) {
        list.setAdapter(new ChoiceModuleAdapter(this, modules));
    }

    @Override
    public void showBooks(List<MoreRecommondInfoEntity.DataBean> books) {
        // Books for a module are handed, together with the list, to the adapter's static helper
        // rather than to a stored adapter.
        ChoiceModuleAdapter.showBooks(list, books);
    }

    @Override
    public void showError() {
        list.showErrorView();
    }

    @Override
    protected void onDestroy() {
        mPresenter.unSubscribe();
        super.onDestroy();
    }
}

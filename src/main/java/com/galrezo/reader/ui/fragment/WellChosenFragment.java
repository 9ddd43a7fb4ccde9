/*
 * Shows one store page of modules. load builds the request from the "pageData" and "url"
 * arguments, and the presenter answers with showChoice, showBooks or showError. showError switches
 * the list to its error view, whose text view calls load again, so first show and each retry run
 * the same request.
 */
package com.galrezo.reader.ui.fragment;

import android.view.View;

import com.galrezo.reader.R;
import com.galrezo.reader.bean.ChoiceEntity;
import com.galrezo.reader.bean.MoreRecommondInfoEntity;
import com.galrezo.reader.bean.NavListInfo;
import com.galrezo.reader.bean.base.AbsHashParams;
import com.galrezo.reader.ui.adapter.ChoiceModuleAdapter;
import com.galrezo.reader.ui.contract.ChoiceContract;
import com.galrezo.reader.ui.presenter.ChoicePresenter;
import com.galrezo.reader.view.recyclerview.MyRecyclerView;
import com.zaldavia.dev.libs.base.fragment.BaseFragment;

import java.util.List;
import java.util.Map;

import butterknife.BindView;

/**
 * A store tab of modules: loads the "url" argument's page with the modules its "pageData" names.
 * Failing, it shows the error view, whose tap loads again.
 */
public class WellChosenFragment extends BaseFragment<ChoicePresenter> implements ChoiceContract.View {
    @BindView(R.id.choice_rv)
    MyRecyclerView list;
    @BindView(R.id.error_view)
    View errorView;

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_well_chosen;
    }

    @Override
    public void configViews() {
        initPresenter(new ChoicePresenter(this));
        // Registers the view that showErrorView will bring up.
        list.setErrorView(errorView);
        errorView.findViewById(R.id.errorView_tv).setOnClickListener(v -> load());
    }

    @Override
    public void initData() {
        load();
    }

    @Override
    public void bindEvent() {
    }

    protected void load() {
        Map<String, String> params = AbsHashParams.getMap();
        NavListInfo.PageData page = getArguments().getParcelable("pageData");
        // Without pageData no "mids" key is sent, and the request goes out with the base map only.
        if (page != null) params.put("mids", page.getMids());
        // A missing "url" argument reaches the presenter as null, since getString returns null for
        // an absent key.
        mPresenter.getWellChosen(getArguments().getString("url"), params);
    }

    @Override
    public void showChoice(List<ChoiceEntity.DataBean> modules) {
        // Each answer puts a new adapter on the list, replacing the old one.
        list.setAdapter(new ChoiceModuleAdapter(activity, modules));
    }

    @Override
    public void showBooks(List<MoreRecommondInfoEntity.DataBean> books) {
        // Books are passed to a static helper on the adapter class together with the list.
        ChoiceModuleAdapter.showBooks(list, books);
    }

    @Override
    public void showError() {
        list.showErrorView();
    }

    @Override
    public void onDestroyView() {
        mPresenter.unSubscribe();
        super.onDestroyView();
    }
}

package com.galrezo.reader.ui.fragment;

import com.galrezo.reader.bean.base.AbsHashParams;

/**
 * The short-articles tab: a plain list of short books.
 */
public class ShortArticleFragment extends WellChosenFragment {

    @Override
    protected void load() {
        mPresenter.getShortArticles(AbsHashParams.getMap());
    }
}

package com.galrezo.reader.ui.fragment;

import java.util.Map;

/**
 * 全本购买: the books the user bought whole as a special offer, listed as WeekRecordFragment lists
 * its books.
 */
public class SpecialSubRecordFragment extends WeekRecordFragment {

    @Override
    protected String type() {
        return "2";
    }

    @Override
    protected void load(Map<String, String> params) {
        mPresenter.getSpecialSubRecord(params);
    }
}

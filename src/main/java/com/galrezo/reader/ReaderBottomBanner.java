package com.galrezo.reader;

import com.galrezo.reader.bean.BookCasePayModule;

import java.util.List;

/**
 * The banner under the reading page: texts shown in turn; type 0 opens the lottery page, others
 * a top-up offer (extendData).
 */
public class ReaderBottomBanner {
    private int type;
    private BookCasePayModule extendData;
    private List<String> text;

    public int getType() {
        return type;
    }

    public BookCasePayModule getExtendData() {
        return extendData;
    }

    public List<String> getText() {
        return text;
    }
}

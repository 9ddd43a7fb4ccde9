package com.galrezo.reader.view.readview;

/**
 * What turning a page came to.
 */
public enum BookStatus {
    LOAD_SUCCESS, NO_NEXT_PAGE, NO_PRE_PAGE, NEXT_CHAPTER_LOAD_FAILURE, PRE_CHAPTER_LOAD_FAILURE
}

/*
 * Callbacks for search: hot words as strings, a search result entity, a no-network signal, and
 * loading state.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.SearchEntity;

import java.util.List;

public interface SelectSearchContract {

    interface View {
        void showHotSearch(List<String> words);

        void showSearchResult(SearchEntity entity);

        /**
         * The search did not reach the server.
         */
        void showNoNet();

        void showLoading();

        void hideLoading();
    }
}

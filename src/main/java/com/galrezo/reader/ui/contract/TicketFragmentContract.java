package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.TicketFragmentEntity;

import java.util.List;

public interface TicketFragmentContract {

    interface View {
        /**
         * null when the list could not be loaded.
         */
        void showTickets(List<TicketFragmentEntity.DataBean> tickets);

        void showLoading();

        void hideLoading();
    }
}

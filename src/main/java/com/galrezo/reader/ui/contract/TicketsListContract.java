/*
 * One callback delivers TicketData; the others show and hide loading.
 */
package com.galrezo.reader.ui.contract;

import com.galrezo.reader.bean.TicketData;

public interface TicketsListContract {

    interface View {
        void showTicketsList(TicketData ticketData);

        void showLoading();

        void hideLoading();
    }
}

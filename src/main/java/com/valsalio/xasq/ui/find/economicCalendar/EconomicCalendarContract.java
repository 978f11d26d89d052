/*
 * Declares the economic calendar screen's contract: a week view and three list views (data,
 * events, vacations), each refreshed through one callback, and a presenter that requests each kind
 * by date, requests the week and date set, or loads more.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import com.valsalio.xasq.base.BaseView;

public interface EconomicCalendarContract {
    interface View extends BaseView {
        void notifyWeekDataChang();
    }

    interface DataView extends BaseView {
        void notifyAdapterDataChang();
    }

    interface EventView extends BaseView {
        void notifyAdapterDataChang();
    }

    interface VacationView extends BaseView {
        void notifyAdapterDataChang();
    }

    interface Presenter {
        void sendReqWeekAndDateData();

        void sendReqData(String date);

        void sendReqEvent(String date);

        void sendReqVacation(String date);

        void sendReqLoadingMoreData();
    }
}

/*
 * Shows a strip of seven day cells and three tabs: data, event and vacation. Each tab is backed by
 * a child fragment placed in fl_economic_calendar, and picking a day or a tab hands the chosen
 * day's date to the fragment of the active tab. initData opens the data tab, asks the presenter
 * for the day list and marks cell 4 as selected. When the presenter calls notifyWeekDataChang, the
 * strip is filled and shown, and the data fragment gets the selected date. Two fields steer each
 * update: weekAndDateLastPosition, the 1-based selected cell, and eventCurrentPosition, the active
 * tab that reqData uses to pick the receiving fragment.
 */
package com.valsalio.xasq.ui.find.economicCalendar;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;

import java.util.List;

public class EconomicCalendarFragment extends BaseFragment<EconomicCalendarPresenter>
        implements EconomicCalendarContract.View, View.OnClickListener {

    /**
     * The child fragment manager keeps the three tab fragments inside this fragment rather than in
     * the activity.
     */
    private FragmentManager mFragmentManager;
    /**
     * Holds only the transaction that initTitle is building; a new one is begun on each call
     * because a committed transaction cannot be reused.
     */
    private FragmentTransaction mTransaction;

    /**
     * Row holding the seven day cells; initView hides it, and only notifyWeekDataChang shows it
     * again, once it has a non-empty list.
     */
    private LinearLayout llCalendar;
    /**
     * Cells 1 to 7 each have a weekday label, a day number and a background layout; cell n shows
     * list entry n - 1.
     */
    private TextView tvWeek1;
    private TextView tvDate1;
    private LinearLayout llWeekAndDate1Bg;
    private TextView tvWeek2;
    private TextView tvDate2;
    private LinearLayout llWeekAndDate2Bg;
    private TextView tvWeek3;
    private TextView tvDate3;
    private LinearLayout llWeekAndDate3Bg;
    private TextView tvWeek4;
    private TextView tvDate4;
    private LinearLayout llWeekAndDate4Bg;
    private TextView tvWeek5;
    private TextView tvDate5;
    private LinearLayout llWeekAndDate5Bg;
    private TextView tvWeek6;
    private TextView tvDate6;
    private LinearLayout llWeekAndDate6Bg;
    private TextView tvWeek7;
    private TextView tvDate7;
    private LinearLayout llWeekAndDate7Bg;

    private TextView tvData;
    private TextView tvEvent;
    private TextView tvVacation;

    /**
     * Each is created the first time its tab is opened and stays null until then; initTitle adds a
     * new one and only shows it on later visits.
     */
    private DataFragment dataFragment;
    private EventFragment eventFragment;
    private VacationFragment vacationFragment;

    //当前在哪周选择日期
    private int weekAndDateLastPosition = -1;
    /**
     * Active tab: 0 data, 1 event, 2 vacation, as passed to initTitle; reqData routes dates by
     * this value.
     */
    private int eventCurrentPosition = 0;


    @Override
    protected EconomicCalendarPresenter createPresenter() {
        return new EconomicCalendarPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_econmic_calendar;
    }

    @Override
    protected void initView(View parent) {
        mFragmentManager = getChildFragmentManager();
        llCalendar = parent.findViewById(R.id.ll_calendar);
        tvWeek1 = parent.findViewById(R.id.tv_week_1);
        tvDate1 = parent.findViewById(R.id.tv_date_1);
        llWeekAndDate1Bg = parent.findViewById(R.id.ll_week_and_date_1_bg);
        tvWeek2 = parent.findViewById(R.id.tv_week_2);
        tvDate2 = parent.findViewById(R.id.tv_date_2);
        llWeekAndDate2Bg = parent.findViewById(R.id.ll_week_and_date_2_bg);
        tvWeek3 = parent.findViewById(R.id.tv_week_3);
        tvDate3 = parent.findViewById(R.id.tv_date_3);
        llWeekAndDate3Bg = parent.findViewById(R.id.ll_week_and_date_3_bg);
        tvWeek4 = parent.findViewById(R.id.tv_week_4);
        tvDate4 = parent.findViewById(R.id.tv_date_4);
        llWeekAndDate4Bg = parent.findViewById(R.id.ll_week_and_date_4_bg);
        tvWeek5 = parent.findViewById(R.id.tv_week_5);
        tvDate5 = parent.findViewById(R.id.tv_date_5);
        llWeekAndDate5Bg = parent.findViewById(R.id.ll_week_and_date_5_bg);
        tvWeek6 = parent.findViewById(R.id.tv_week_6);
        tvDate6 = parent.findViewById(R.id.tv_date_6);
        llWeekAndDate6Bg = parent.findViewById(R.id.ll_week_and_date_6_bg);
        tvWeek7 = parent.findViewById(R.id.tv_week_7);
        tvDate7 = parent.findViewById(R.id.tv_date_7);
        llWeekAndDate7Bg = parent.findViewById(R.id.ll_week_and_date_7_bg);
        tvData = parent.findViewById(R.id.tv_data);
        tvEvent = parent.findViewById(R.id.tv_event);
        tvVacation = parent.findViewById(R.id.tv_vacation);

        parent.findViewById(R.id.ll_week_and_date_1).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_2).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_3).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_4).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_5).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_6).setOnClickListener(this);
        parent.findViewById(R.id.ll_week_and_date_7).setOnClickListener(this);



        // Stays hidden until the day list arrives, so the cells are not shown before they have
        // text.
        llCalendar.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        // Runs while the presenter's day list is still empty, so initTitle only adds the data
        // fragment and skips reqData; the -1 starting position is therefore not used as an index
        // here.
        initTitle(0);
        mPresenter.sendReqWeekAndDateData();
        // notifyWeekDataChang reads this value as the selected cell, so 4 sends
        // list.get(3).getDate() to the data fragment; the next day click resets cell 4's styling
        // through initWeekAndDateText.
        weekAndDateLastPosition = 4;
    }

    @Override
    protected void initEvent() {
        tvData.setOnClickListener(this);
        tvEvent.setOnClickListener(this);
        tvVacation.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {

    }

    /**
     * Switches to tab type in one transaction: hide every existing tab fragment, grey all tab
     * labels, colour the chosen one, then add its fragment on first use or show it otherwise.
     * eventCurrentPosition is updated after the commit and before reqData, so the selected day's
     * date goes to the newly active fragment, which is non-null by then.
     */
    private void initTitle(int type) {
        mTransaction = mFragmentManager.beginTransaction();
        initEventTab(mTransaction);
        initEventText();
        switch (type) {
            case 0:
                selectEventText(tvData);
                if (dataFragment == null) {
                    dataFragment = new DataFragment();
                    mTransaction.add(R.id.fl_economic_calendar, dataFragment);
                } else {
                    mTransaction.show(dataFragment);
                }
                break;

            case 1:
                selectEventText(tvEvent);
                if (eventFragment == null) {
                    eventFragment = new EventFragment();
                    mTransaction.add(R.id.fl_economic_calendar, eventFragment);
                } else {
                    mTransaction.show(eventFragment);
                }

                break;

            case 2:
                selectEventText(tvVacation);
                if (vacationFragment == null) {
                    vacationFragment = new VacationFragment();
                    mTransaction.add(R.id.fl_economic_calendar, vacationFragment);
                } else {
                    mTransaction.show(vacationFragment);
                }
                break;
            default:
        }
        // commitAllowingStateLoss does not throw when the host state has already been saved,
        // though the switch is then lost if that state is restored.
        mTransaction.commitAllowingStateLoss();
        eventCurrentPosition = type;
        // Skipped while the day list is empty; with the selected cell at position 4, the lookup is
        // get(3).
        if (!mPresenter.getWeekAndDateBeanList().isEmpty()) {
            reqData(mPresenter.getWeekAndDateBeanList().
                    get(weekAndDateLastPosition - 1).getDate());
        }
    }


    private void initEventText() {
        int color = ContextCompat.getColor(mContext, R.color.text_gray);
        tvData.setTextColor(color);
        tvEvent.setTextColor(color);
        tvVacation.setTextColor(color);
    }

    private void selectEventText(TextView view) {
        int color = ContextCompat.getColor(mContext, R.color.blue_bg);
        view.setTextColor(color);
    }

    /**
     * Restores the previously selected cell (weekAndDateLastPosition) to the unselected look, blue
     * text and no background, then records position as the new selection. A value outside 1 to 7,
     * such as the initial -1, matches no case, so nothing is restored.
     */
    private void initWeekAndDateText(int position) {
        int color = ContextCompat.getColor(mContext, R.color.blue_bg);

        switch (weekAndDateLastPosition) {
            case 1:
                tvWeek1.setTextColor(color);
                tvDate1.setTextColor(color);
                llWeekAndDate1Bg.setBackground(null);
                break;

            case 2:
                tvWeek2.setTextColor(color);
                tvDate2.setTextColor(color);
                llWeekAndDate2Bg.setBackground(null);
                break;

            case 3:
                tvWeek3.setTextColor(color);
                tvDate3.setTextColor(color);
                llWeekAndDate3Bg.setBackground(null);
                break;

            case 4:
                tvWeek4.setTextColor(color);
                tvDate4.setTextColor(color);
                llWeekAndDate4Bg.setBackground(null);
                break;

            case 5:
                tvWeek5.setTextColor(color);
                tvDate5.setTextColor(color);
                llWeekAndDate5Bg.setBackground(null);
                break;

            case 6:
                tvWeek6.setTextColor(color);
                tvDate6.setTextColor(color);
                llWeekAndDate6Bg.setBackground(null);
                break;
            case 7:
                tvWeek7.setTextColor(color);
                tvDate7.setTextColor(color);
                llWeekAndDate7Bg.setBackground(null);
                break;

            default:
        }
        weekAndDateLastPosition = position;
    }

    /**
     * The old cell is reset before the new one is styled; in the other order, clicking the cell
     * that is already selected would leave it unselected. The date for list index position - 1 is
     * then sent to the active tab.
     */
    private void selectWeekAndDateText(LinearLayout llBg, TextView tvWeek, TextView tvDate, int position) {
        initWeekAndDateText(position);
        int color = ContextCompat.getColor(mContext, R.color.white);
        tvWeek.setTextColor(color);
        tvDate.setTextColor(color);
        llBg.setBackground(ContextCompat.getDrawable(mContext, R.drawable.econmic_calendar_week_tag_bg));
        // Any exception from the lookup or from the fragment's setDate is caught and dropped, so
        // the click still moves the highlight even when no date is sent.
        try {
            if (!mPresenter.getWeekAndDateBeanList().isEmpty()) {
                reqData(mPresenter.getWeekAndDateBeanList().
                        get(position - 1).getDate());
            }
        } catch (Exception e) {

        }
    }


    /**
     * Hands date to the fragment of the active tab; a value other than 0 to 2 sends nothing.
     * initTitle creates the fragment for a tab before it sets eventCurrentPosition to that tab.
     */
    private void reqData(String date) {
        switch (eventCurrentPosition) {
            case 0:
                dataFragment.setDate(date);
                break;

            case 1:
                eventFragment.setDate(date);
                break;

            case 2:
                vacationFragment.setDate(date);
                break;
        }
    }

    /**
     * Hides each tab fragment that has been created, so that once initTitle adds or shows one,
     * only that one is visible.
     */
    private void initEventTab(FragmentTransaction tf) {
        if (dataFragment != null) {
            tf.hide(dataFragment);
        }

        if (eventFragment != null) {
            tf.hide(eventFragment);
        }

        if (vacationFragment != null) {
            tf.hide(vacationFragment);
        }
    }


    /**
     * Called by the presenter once the day list arrives. It returns early on an empty list;
     * otherwise it reads indices 0 to 6, so the list needs at least seven entries. The last step
     * sends the selected cell's date to the data fragment whichever tab is open; that fragment
     * exists because initData opened the data tab first.
     */
    @Override
    public void notifyWeekDataChang() {
        List<WeekAndDateBean> list = mPresenter.getWeekAndDateBeanList();
        if (list.isEmpty()) return;
        llCalendar.setVisibility(View.VISIBLE);
        tvWeek1.setText(getStrWeek(list.get(0).getWeek()));
        // Appending "" turns the day value into a String, so setText receives text.
        tvDate1.setText(list.get(0).getDay() + "");

        tvWeek2.setText(getStrWeek(list.get(1).getWeek()));
        tvDate2.setText(list.get(1).getDay() + "");

        tvWeek3.setText(getStrWeek(list.get(2).getWeek()));
        tvDate3.setText(list.get(2).getDay() + "");

        tvWeek4.setText(getStrWeek(list.get(3).getWeek()));
        tvDate4.setText(list.get(3).getDay() + "");

        tvWeek5.setText(getStrWeek(list.get(4).getWeek()));
        tvDate5.setText(list.get(4).getDay() + "");

        tvWeek6.setText(getStrWeek(list.get(5).getWeek()));
        tvDate6.setText(list.get(5).getDay() + "");

        tvWeek7.setText(getStrWeek(list.get(6).getWeek()));
        tvDate7.setText(list.get(6).getDay() + "");

        dataFragment.setDate(mPresenter.getWeekAndDateBeanList().
                get(weekAndDateLastPosition - 1).getDate());
    }

    /**
     * Maps 1 to 6 onto week_1 to week_6 and 0 onto week_7; any other value falls back to week_1,
     * so 7 also gives week_1.
     */
    private String getStrWeek(int index) {
        switch (index) {
            case 1:
                return getString(R.string.week_1);
            case 2:
                return getString(R.string.week_2);
            case 3:
                return getString(R.string.week_3);
            case 4:
                return getString(R.string.week_4);
            case 5:
                return getString(R.string.week_5);
            case 6:
                return getString(R.string.week_6);
            case 0:
                return getString(R.string.week_7);
            default:
                return getString(R.string.week_1);
        }

    }


    /**
     * Day cells pass their 1-based position, 1 to 7, which matches list index position - 1; the
     * three tab labels open tabs 0, 1 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_week_and_date_1:
                selectWeekAndDateText(llWeekAndDate1Bg, tvWeek1, tvDate1, 1);
                break;

            case R.id.ll_week_and_date_2:
                selectWeekAndDateText(llWeekAndDate2Bg, tvWeek2, tvDate2, 2);
                break;

            case R.id.ll_week_and_date_3:
                selectWeekAndDateText(llWeekAndDate3Bg, tvWeek3, tvDate3, 3);
                break;

            case R.id.ll_week_and_date_4:
                selectWeekAndDateText(llWeekAndDate4Bg, tvWeek4, tvDate4, 4);
                break;

            case R.id.ll_week_and_date_5:
                selectWeekAndDateText(llWeekAndDate5Bg, tvWeek5, tvDate5, 5);
                break;

            case R.id.ll_week_and_date_6:
                selectWeekAndDateText(llWeekAndDate6Bg, tvWeek6, tvDate6, 6);
                break;

            case R.id.ll_week_and_date_7:
                selectWeekAndDateText(llWeekAndDate7Bg, tvWeek7, tvDate7, 7);
                break;

            case R.id.tv_data:
                initTitle(0);
                break;

            case R.id.tv_event:
                initTitle(1);
                break;

            case R.id.tv_vacation:
                initTitle(2);
                break;

            default:
                break;
        }
    }
}

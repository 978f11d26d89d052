/*
 * Hosts a four-page pager of sub-screens with a tab strip above it and a bottom popup of display
 * settings. Tab taps and page swipes stay in step: taps call setCurrentItem, and the page-change
 * listener moves the underline and scrolls the strip. The popup's font-size segment and
 * important-only switch store the choice in static fields and broadcast it over the event bus, so
 * the child pages react without holding a reference to this fragment. initView must run before
 * initData and initEvent, since both use the views it looks up.
 */
package com.valsalio.xasq.ui.find;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Switch;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.valsalio.xasq.R;
import com.valsalio.xasq.base.BaseFragment;
import com.valsalio.xasq.bean.MessageEvent;
import com.valsalio.xasq.common.FragmentsPagerAdapter;
import com.valsalio.xasq.ui.find.economicCalendar.EconomicCalendarFragment;
import com.valsalio.xasq.ui.find.encryptedCurrency.EncryptedCurrencyFragment;
import com.valsalio.xasq.ui.find.futures.FuturesFragment;
import com.valsalio.xasq.ui.find.xiAnNews.XiAnNewsFragment;
import com.valsalio.xasq.ui.widget.SegmentView;
import com.valsalio.xasq.ui.widget.TabAndLineView;
import com.valsalio.xasq.utils.EventBusUtil;

import java.util.LinkedList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for its own tab views, the settings button and the popup's
 * tap-to-close area, and as the segment control's listener.
 */
public class FindFragment extends BaseFragment<FindPresenter> implements FindContract.View, View.OnClickListener, SegmentView.onSegmentViewClickListener {
    public static final float DEF_FONT_SIZE = 15;
    public static final int FONT_SIZE_BIG = 0;
    public static final int FONT_SIZE_MIDDLE = 1;
    public static final int FONT_SIZE_SMALL = 2;
    /**
     * Static, so the current choice can be read from other classes and outlives any single
     * instance of this fragment; it starts at the middle size.
     */
    public static int fontSizeTag = FONT_SIZE_MIDDLE;
    /**
     * Mirrors the important-only switch; stays false until the user turns the switch on.
     */
    public static boolean showImportant = false;

    private HorizontalScrollView hsvTab;
    /**
     * 视图界面
     */
    private TabAndLineView tlvXiAnNews, tlvFutures, tlvEncryptedCurrency, tlvEconomicCalendar;
    private ViewPager vpFind;
    private XiAnNewsFragment xiAnNewsFragment;
    private FuturesFragment futuresFragment;
    private EncryptedCurrencyFragment encryptedCurrencyFragment;
    private EconomicCalendarFragment economicCalendarFragment;
    /**
     * Built once in initView and reused each time the settings button is tapped.
     */
    private PopupWindow pop = null;
    private Switch switchJustLookImportant;
    private FontSizeLister fontSizeLister;
    private LinearLayout llPopup;
    private SegmentView segmentView;

    /**
     * Delivered on the main thread because it changes the pager; only code 20 is handled and every
     * other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(MessageEvent messageEvent) {
        switch (messageEvent.getCode()) {
            case 20://点击经济日历事件跳转fragment
                vpFind.setCurrentItem(4);//跳转到经济日历
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected boolean isRegisterEventBus() {
        // True so the base class registers this fragment with the event bus, without which
        // receiveEvent would never be called.
        return true;
    }

    @Override
    protected FindPresenter createPresenter() {
        return new FindPresenter(this);
    }

    @Override
    protected void initTitleBar() {

    }

    @Override
    protected void initView(View view) {
        hsvTab = view.findViewById(R.id.hsv_tab);
        tlvXiAnNews = view.findViewById(R.id.tlv_xi_an_news);
        tlvFutures = view.findViewById(R.id.tlv_futures);
        tlvEncryptedCurrency = view.findViewById(R.id.tlv_encrypted_currency);
        tlvEconomicCalendar = view.findViewById(R.id.tlv_economic_calendar);
        vpFind = view.findViewById(R.id.vp_find);
        view.findViewById(R.id.iv_find_setting).setOnClickListener(this);

        //popupView
        pop = new PopupWindow(mContext);
        // The popup layout holds the segment control, the switch and the tap-to-close view, all
        // looked up from this inflated view rather than from the fragment's view.
        View popupView = LayoutInflater.from(mContext).inflate(R.layout.popup_window_find_setting, null);
        llPopup = popupView.findViewById(R.id.ll_popup);
        segmentView = popupView.findViewById(R.id.segment_view);
        segmentView.setOnSegmentViewClickListener(this);

        // Full width and as tall as its content, so it spans the bottom of the window when shown
        // there.
        pop.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        pop.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(popupView);

        //只看重要
        switchJustLookImportant = popupView.findViewById(R.id.switch_just_look_important);
        //点击
        popupView.findViewById(R.id.view_temp).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // The order of adding fixes each page's index (0 XiAnNewsFragment, 1 FuturesFragment, 2
        // EncryptedCurrencyFragment, 3 EconomicCalendarFragment), which must match the indices
        // used in onClick and onPageSelected.
        LinkedList<Fragment> fragmentList = new LinkedList<>();
        xiAnNewsFragment = new XiAnNewsFragment();
        futuresFragment = new FuturesFragment();
        encryptedCurrencyFragment = new EncryptedCurrencyFragment();
        economicCalendarFragment = new EconomicCalendarFragment();
        fragmentList.add(xiAnNewsFragment);
        fragmentList.add(futuresFragment);
        fragmentList.add(encryptedCurrencyFragment);
        fragmentList.add(economicCalendarFragment);

        FragmentsPagerAdapter<Fragment> fragmentsPagerAdapter = new FragmentsPagerAdapter<>(getFragmentManager(), fragmentList);
        vpFind.setAdapter(fragmentsPagerAdapter);

        //OnPageChangeListener监听
        vpFind.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Clears all four underlines first, so after selecting any page from 0 to 3
                // exactly one underline is visible.
                setHideView();
                switch (position) {
                    case 0:
                        // The first and last pages scroll the tab strip to its ends so their tabs
                        // come into view; the middle pages leave the scroll position as it is.
                        hsvTab.smoothScrollTo(0, 0);
                        tlvXiAnNews.setLineVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tlvFutures.setLineVisibility(View.VISIBLE);
                        break;
                    case 2:
                        tlvEncryptedCurrency.setLineVisibility(View.VISIBLE);
                        break;
                    case 3:
                        // Asking for the full view width overshoots, and the scroll view limits
                        // the offset to its maximum, so this lands at the right end.
                        hsvTab.smoothScrollTo(hsvTab.getWidth(), 0);
                        tlvEconomicCalendar.setLineVisibility(View.VISIBLE);
                        break;
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * 隐藏tab下面的线条
     */
    private void setHideView() {
        tlvXiAnNews.setLineVisibility(View.INVISIBLE);
        tlvFutures.setLineVisibility(View.INVISIBLE);
        tlvEncryptedCurrency.setLineVisibility(View.INVISIBLE);
        tlvEconomicCalendar.setLineVisibility(View.INVISIBLE);
    }

    @Override
    protected void initEvent() {
        tlvXiAnNews.setOnClickListener(this);
        tlvFutures.setOnClickListener(this);
        tlvEncryptedCurrency.setOnClickListener(this);
        tlvEconomicCalendar.setOnClickListener(this);
        //只看重要开关
        switchJustLookImportant.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The static flag is set before broadcasting so any subscriber that reads it sees
                // the new value; the same boolean then goes out under three separate event codes.
                showImportant = isChecked;
                EventBusUtil.sendEvent(new MessageEvent<>(7, isChecked));
                EventBusUtil.sendEvent(new MessageEvent<>(9, isChecked));
                EventBusUtil.sendEvent(new MessageEvent<>(11, isChecked));
            }
        });
    }

    /**
     * 设置字体大小
     */
    private void setTextFontSize(int fontSizeTag) {
        // Stored first, then sent under three event codes, so a listener on any one of those codes
        // gets the new tag.
        FindFragment.fontSizeTag = fontSizeTag;
        EventBusUtil.sendEvent(new MessageEvent<>(8, fontSizeTag));
        EventBusUtil.sendEvent(new MessageEvent<>(10, fontSizeTag));
        EventBusUtil.sendEvent(new MessageEvent<>(12, fontSizeTag));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tlv_xi_an_news:
                vpFind.setCurrentItem(0);
                break;
            case R.id.tlv_futures:
                vpFind.setCurrentItem(1);
                break;
            case R.id.tlv_encrypted_currency:
                vpFind.setCurrentItem(2);
                break;
            case R.id.tlv_economic_calendar:
                vpFind.setCurrentItem(3);
                break;
            case R.id.iv_find_setting:
                // The slide-in animation is started on the popup content just before the popup is
                // shown at the bottom of the window.
                llPopup.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.activity_translate_in));
                pop.showAtLocation(llPopup, Gravity.BOTTOM, 0, 0);
                break;
            // view_temp is part of the popup layout; tapping it closes the popup and clears the
            // animation so it isn't still attached on the next open.
            case R.id.view_temp:
                pop.dismiss();
                llPopup.clearAnimation();
                break;
        }
    }

    public void setFontSizeLister(FontSizeLister fontSizeLister) {
        this.fontSizeLister = fontSizeLister;
    }

    /**
     * Segment positions 0, 1 and 2 map one-to-one onto the size constants, which have the same
     * values; any other position changes nothing.
     */
    @Override
    public void onSegmentViewClick(View v, int position) {
        switch (position) {
            case 0:
                setTextFontSize(FONT_SIZE_BIG);
                break;
            case 1:
                setTextFontSize(FONT_SIZE_MIDDLE);
                break;
            case 2:
                setTextFontSize(FONT_SIZE_SMALL);
                break;
            default:

                break;
        }
    }

    /**
     * Takes the size as a float, unlike the integer size tags broadcast from the segment control.
     */
    public interface FontSizeLister {
        void setFontSizeLister(float size);
    }
}

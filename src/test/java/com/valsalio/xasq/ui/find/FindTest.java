/*
 * Drives the Find tab through a Phone against the running backend and checks the three feeds,
 * their settings popup and the economic calendar. Helpers find fragments by searching nested
 * fragment managers and read rows from each fragment's list_view. They scroll, page and pull to
 * refresh by sending synthetic MotionEvents, so the same touch handling a finger reaches is
 * exercised. Server replies come back asynchronously, so most checks poll with phone.until and a
 * timeout. Tests share the inherited backend field: some stop it and start a new one, reassigning
 * the field so later steps use the live server.
 */
package com.valsalio.xasq.ui.find;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.server.Backend;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.find.economicCalendar.DataFragment;
import com.valsalio.xasq.ui.find.economicCalendar.EconomicCalendarFragment;
import com.valsalio.xasq.ui.find.economicCalendar.EventFragment;
import com.valsalio.xasq.ui.find.economicCalendar.VacationFragment;
import com.valsalio.xasq.ui.find.encryptedCurrency.EncryptedCurrencyFragment;
import com.valsalio.xasq.ui.find.futures.FuturesFragment;
import com.valsalio.xasq.ui.find.xiAnNews.XiAnNewsFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The Find tab: the three news feeds, their settings popup and the economic calendar. */
public class FindTest extends AppTest {

    /**
     * The news feed's first page as record ids, newest first; the paging and restart tests both
     * compare against it.
     */
    private static final List<String> PAGE_ONE = Arrays.asList("1012", "1011", "1010", "1009", "1008");

    @Test
    public void eachFeedLaysOutItsRowsByType() throws Exception {
        Phone phone = atFind();
        ListView news = list(phone, XiAnNewsFragment.class);
        // The two flags are the expected bold and red state of the title, here both set.
        assertTitle(row(news, 0), "Metro line 10 opens to riders", true, true);
        assertEquals("Three new halls will host mining and cloud work from next spring.", text(row(news, 1), R.id.tv_content));
        assertEquals(View.VISIBLE, row(news, 2).findViewById(R.id.iv_top).getVisibility());
        // A data row's previous, forecast and actual values are read together, joined with "|" so
        // a single comparison covers all three.
        assertEquals("Previous: 0.4%|Forecast: 0.3%|Actual：0.6%",
                text(row(news, 3), R.id.tv_prv_val) + "|" + text(row(news, 3), R.id.tv_expect_val) + "|" + text(row(news, 3), R.id.tv_publish_val));

        ListView futures = show(phone, "tlv_futures", FuturesFragment.class);
        assertTitle(row(futures, 0), "Copper ends the week higher", false, false);
        assertTitle(row(futures, 1), "Oil slips as stocks build", false, false);
        assertEquals("Previous: 0.2%", text(row(futures, 2), R.id.tv_prv_val));
        // Row 3 is skipped; row 4 is a title row that is red but not bold.
        assertTitle(row(futures, 4), "Gold hits a one-month high", false, true);

        ListView crypto = show(phone, "tlv_encrypted_currency", EncryptedCurrencyFragment.class);
        assertTitle(row(crypto, 0), "Bitcoin hash rate sets a record", false, false);
        assertEquals("Previous: 2.4%", text(row(crypto, 2), R.id.tv_prv_val));
        assertTitle(row(crypto, 4), "Ether fees at a two-year low", true, false);
    }

    @Test
    public void aFeedLoadsPagesNewestFirstToItsEndAndRefreshesOnAPull() throws Exception {
        Phone phone = atFind();
        ListView list = list(phone, XiAnNewsFragment.class);
        assertEquals(PAGE_ONE, ids(list));
        // Page one holds 5 rows and page two adds 5, giving 10; page three adds only 2 (1002 and
        // 1001), giving 12.
        toBottom(phone, list, 10);
        toBottom(phone, list, 12);
        assertEquals(Arrays.asList("1012", "1011", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003", "1002", "1001"), ids(list));
        // A fourth scroll at 12 rows finds nothing more, so the count stays at 12 and the
        // no-more-data toast must appear.
        toBottom(phone, list, 12);
        String end = phone.top().getString(R.string.no_more_data);
        assertTrue(phone.until(() -> end.equals(ShadowToast.getTextOfLatestToast()), 5000));

        // Dragging down scrolls back toward the top; this repeats until the list cannot scroll up,
        // since a SwipeRefreshLayout starts a refresh only when its child is at the top.
        while (list.canScrollList(-1)) {
            drag(list, 0.1f, 0.9f);
        }
        // The pull goes to the refresh layout itself, not to the list.
        drag(fragment(phone, XiAnNewsFragment.class).getView().findViewById(R.id.swipe_refresh_layout), 0.1f, 0.9f);
        frames(phone, 30);
        // After the refresh the feed holds only page one again, so the 12 rows drop back to 5.
        assertTrue(phone.until(() -> ids(list).size() == 5, 5000));
    }

    @Test
    public void aNextPageThatFailsIsAskedForAgainOnTheNextScroll() throws Exception {
        Phone phone = atFind();
        ListView list = list(phone, XiAnNewsFragment.class);
        // With the server down, the request for page two fails.
        backend.stop();
        // The count stays at page one's 5 rows because the failed page added nothing.
        toBottom(phone, list, 5);
        phone.waitMs(2000);
        // The new server is stored in the field so later steps and teardown use the running
        // instance.
        backend = Backend.start();
        // The next scroll asks for page two again and now gets it: 5 + 5 = 10 rows.
        toBottom(phone, list, 10);
        assertEquals(Arrays.asList("1012", "1011", "1010", "1009", "1008", "1007", "1006", "1005", "1004", "1003"), ids(list));
    }

    @Test
    public void aRestartedFeedShowsItsCachedRowsThenPageOneInTheirPlace() throws Exception {
        // A first visit while the server runs, before it is stopped.
        atFind();
        backend.stop();
        Phone offline = atFind();
        // With no server, page one can only come from rows the feed stored on the earlier visit.
        assertEquals(PAGE_ONE, ids(list(offline, XiAnNewsFragment.class)));

        backend = Backend.start();
        Phone phone = atFind();
        ListView list = list(phone, XiAnNewsFragment.class);
        phone.waitMs(1000);
        // A second later, with the server back, the list still equals page one, so the fresh page
        // replaced the cached rows rather than adding to them.
        assertEquals(PAGE_ONE, ids(list));
    }

    @Test
    public void aNewsItemOpensItsDetailPage() throws Exception {
        Phone phone = atFind();
        click(list(phone, XiAnNewsFragment.class), 1);
        // Row 1 is record 1011, and its id becomes the detailId of the page loaded.
        assertEquals("http://m.sample-app.example/news/index.html?detailId=1011", loadedUrl(phone));
        phone.back();
        click(show(phone, "tlv_encrypted_currency", EncryptedCurrencyFragment.class), 0);
        assertEquals("http://m.sample-app.example/news/index.html?detailId=3005", loadedUrl(phone));
    }

    @Test
    public void aDataRowOpensTheCalendar() throws Exception {
        Phone phone = atFind();
        // Row 2 of the futures feed is a data row; tapping it moves vp_find to page 3 and shows
        // the calendar strip.
        click(show(phone, "tlv_futures", FuturesFragment.class), 2);
        assertEquals(3, ((ViewPager) phone.find("vp_find")).getCurrentItem());
        assertTrue(phone.until(() -> strip(phone).isShown(), 5000));
    }

    @Test
    public void importantOnlyFiltersTheFeedItsNextPagesAndTheOtherFeeds() throws Exception {
        Phone phone = atFind();
        phone.click("iv_find_setting");
        phone.click("switch_just_look_important");
        // view_temp is tapped after every settings change in these tests before the lists are
        // read.
        phone.click("view_temp");
        ListView news = list(phone, XiAnNewsFragment.class);
        // The filtered first page skips 1010 and 1008.
        assertTrue(phone.until(() -> ids(news).equals(Arrays.asList("1012", "1011", "1009", "1007", "1006")), 5000));
        toBottom(phone, news, 8);
        // The next page is filtered too: 1004, 1003 and 1001 are added, making 8 rows.
        assertEquals(Arrays.asList("1012", "1011", "1009", "1007", "1006", "1004", "1003", "1001"), ids(news));

        ListView crypto = show(phone, "tlv_encrypted_currency", EncryptedCurrencyFragment.class);
        // The other feeds come up already filtered, without the settings being opened again.
        assertTrue(phone.until(() -> ids(crypto).equals(Arrays.asList("3005", "3003", "3001")), 5000));
        ListView futures = show(phone, "tlv_futures", FuturesFragment.class);
        assertTrue(phone.until(() -> ids(futures).equals(Arrays.asList("2004", "2003", "2001")), 5000));
    }

    @Test
    public void theFontSizeSetsTheTitlesOfEveryFeed() throws Exception {
        Phone phone = atFind();
        phone.click("iv_find_setting");
        phone.click("segment_view:0");
        phone.click("view_temp");
        ListView news = list(phone, XiAnNewsFragment.class);
        // getTextSize reports pixels; a one-element set means every visible title has the same
        // size.
        assertTrue(phone.until(() -> titleSizes(news).equals(Collections.singleton(30f)), 3000));
        ListView futures = show(phone, "tlv_futures", FuturesFragment.class);
        assertTrue(phone.until(() -> titleSizes(futures).equals(Collections.singleton(30f)), 3000));
        ListView crypto = show(phone, "tlv_encrypted_currency", EncryptedCurrencyFragment.class);
        assertTrue(phone.until(() -> titleSizes(crypto).equals(Collections.singleton(30f)), 3000));

        phone.click("iv_find_setting");
        phone.click("segment_view:2");
        phone.click("view_temp");
        assertTrue(phone.until(() -> titleSizes(crypto).equals(Collections.singleton(7.5f)), 3000));
        // The news list kept from before the change must also pick up the new size once its tab is
        // shown again.
        show(phone, "tlv_xi_an_news", XiAnNewsFragment.class);
        assertTrue(phone.until(() -> titleSizes(news).equals(Collections.singleton(7.5f)), 3000));
    }

    @Test
    public void theCalendarOpensOnTodayAndShowsThePickedDaysDataEventsAndHolidays() throws Exception {
        Phone phone = atFind();
        phone.click("tlv_economic_calendar");
        assertTrue(phone.until(() -> strip(phone).isShown(), 5000));
        phone.waitMs(600);
        LocalDate today = LocalDate.now();
        // Slots 1 to 7 hold the days from three before today to three after, with today in slot 4;
        // if today is the 10th, they read 7 to 13, and plusDays carries across month ends.
        for (int slot = 1; slot <= 7; slot++) {
            assertEquals("" + today.plusDays(slot - 4).getDayOfMonth(), ((TextView) phone.find("tv_date_" + slot)).getText().toString());
        }
        // Today's number in white marks it as the selected day.
        assertEquals(ContextCompat.getColor(phone.top(), R.color.white), ((TextView) phone.find("tv_date_4")).getCurrentTextColor());
        // The expected titles come from the server's content file for today's weekday, so the
        // check holds on any day it runs.
        assertShows(phone, DataFragment.class, titlesOn("data", today), R.string.data);

        pick(phone, R.string.week_3);
        assertShows(phone, DataFragment.class, Arrays.asList("US CPI m/m", "Canada rate decision"), R.string.data);
        View cpi = row(list(phone, DataFragment.class), 0);
        // Previous and forecast carry labels, while the published value is shown bare.
        assertEquals("Previous: 0.2%|Forecast: 0.3%|0.4%",
                text(cpi, R.id.tv_preVal) + "|" + text(cpi, R.id.tv_expectVal) + "|" + text(cpi, R.id.tv_publish_val));

        phone.click("tv_event");
        // An empty title list means the tab must show its no-record message instead of rows.
        assertShows(phone, EventFragment.class, new ArrayList<>(), R.string.event);
        pick(phone, R.string.week_2);
        assertShows(phone, EventFragment.class, Arrays.asList("Fed chair testifies"), R.string.event);

        phone.click("tv_vacation");
        assertShows(phone, VacationFragment.class, new ArrayList<>(), R.string.vacation);
        pick(phone, R.string.week_5);
        assertShows(phone, VacationFragment.class, Arrays.asList("Hong Kong exchange closed"), R.string.vacation);
        // The holiday row joins the country and the holiday name with a "/".
        assertEquals("香港/Buddha's Birthday", text(row(list(phone, VacationFragment.class), 0), R.id.tv_country_and_holiday_name));

        phone.click("tv_data");
        // The tab asks again for the day picked before (Friday); its reply must land before the next pick.
        assertShows(phone, DataFragment.class, Arrays.asList("Australia retail sales m/m"), R.string.data);
        pick(phone, R.string.week_7);
        assertShows(phone, DataFragment.class, new ArrayList<>(), R.string.data);
    }

    private Phone atFind() throws Exception {
        // A finger on the screen puts the phone in touch mode, where lists select no row.
        Phone phone = startAtMain();
        // Opens the bottom tab that holds the Find screen, whose first feed is the news feed.
        phone.click("ntv:1");
        ListView list = list(phone, XiAnNewsFragment.class);
        // More than one child means at least one row is laid out, not just a footer or nothing.
        assertTrue(phone.until(() -> list.getChildCount() > 1, 5000));
        return phone;
    }

    /**
     * Searches every fragment of the top activity, failing with an AssertionError naming the type
     * rather than returning null.
     */
    private static <T extends Fragment> T fragment(Phone phone, Class<T> type) {
        T found = fragment(((FragmentActivity) phone.top()).getSupportFragmentManager().getFragments(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /** The fragment of this type among these or their children. */
    private static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type) {
        for (Fragment fragment : fragments) {
            T found = type.isInstance(fragment) ? type.cast(fragment) : fragment(fragment.getChildFragmentManager().getFragments(), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static ListView list(Phone phone, Class<? extends Fragment> type) {
        // Every feed and calendar page keeps its rows in a list with the id list_view.
        return fragment(phone, type).getView().findViewById(R.id.list_view);
    }

    /** Taps a Find tab and waits for its feed's first rows. */
    private static ListView show(Phone phone, String tab, Class<? extends Fragment> type) throws Exception {
        phone.click(tab);
        ListView list = list(phone, type);
        // isShown keeps a list that already holds rows but is not on screen from passing.
        assertTrue(phone.until(() -> list.getChildCount() > 2 && list.isShown(), 5000));
        return list;
    }

    /** The row at this position, scrolled into sight as a finger does. */
    private static View row(ListView list, int position) {
        // Scrolls only downward, in short drags of a fifth of the height, at most 20 times, so the
        // row must not lie above the first visible one.
        for (int i = 0; i < 20 && position > list.getLastVisiblePosition(); i++) {
            drag(list, 0.6f, 0.4f);
        }
        // Child views cover only the visible rows, so the position is offset by the first visible
        // one.
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    private static void click(ListView list, int position) {
        // Passes the row's view, its position and the adapter's id, as a tap on that row does.
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void assertTitle(View row, String title, boolean bold, boolean red) {
        TextView view = row.findViewById(R.id.tv_title);
        assertEquals(title, view.getText().toString());
        // Bold counts only when the typeface is DEFAULT_BOLD itself; any other bold typeface reads
        // as not bold.
        assertEquals(title + " bold", bold, view.getTypeface() == Typeface.DEFAULT_BOLD);
        assertEquals(title + " red", red, view.getCurrentTextColor() == ContextCompat.getColor(view.getContext(), R.color.economic_calendar_red));
    }

    private static Set<Float> titleSizes(ListView list) {
        Set<Float> sizes = new HashSet<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows without a tv_title are skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.tv_title);
            if (title != null) {
                sizes.add(title.getTextSize());
            }
        }
        return sizes;
    }

    /** The record ids of a feed's rows. */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        // Footer views are counted by the adapter but are not rows, so they are left out; each
        // remaining item must be a NewBean.RowsBean.
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            ids.add(((NewBean.RowsBean) list.getAdapter().getItem(i)).getRecordId());
        }
        return ids;
    }

    /** Scrolls to the end of the feed, as a finger does, until it holds this many rows. */
    private static void toBottom(Phone phone, ListView list, int rows) throws Exception {
        // Up to five drags until the last item, the footer included, is in sight; the extra drag
        // at the end is the scroll that asks for the next page.
        for (int i = 0; i < 5 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
            drag(list, 0.9f, 0.1f);
        }
        drag(list, 0.9f, 0.1f);
        // Waits for the exact row count with the list enabled.
        assertTrue(phone.until(() -> ids(list).size() == rows && list.isEnabled(), 5000));
    }

    /** A slow finger drag on the view, between these fractions of its height. */
    private static void drag(View view, float fromFy, float toFy) {
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float from = fromFy * view.getHeight();
        float to = toFy * view.getHeight();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** Draws the screen frame by frame, as a phone does, so that view animations run to their end. */
    private static void frames(Phone phone, int count) throws Exception {
        View decor = phone.top().getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // AttachInfo is hidden from the public API, so its drawing time is reached by reflection.
        Field attachInfo = View.class.getDeclaredField("mAttachInfo");
        attachInfo.setAccessible(true);
        Object frame = attachInfo.get(decor);
        Field drawingTime = frame.getClass().getDeclaredField("mDrawingTime");
        drawingTime.setAccessible(true);
        for (int i = 0; i < count; i++) {
            // View animations take their progress from this drawing time, so it is set to now
            // before each draw.
            drawingTime.setLong(frame, SystemClock.uptimeMillis());
            decor.draw(canvas);
            phone.waitMs(16);
        }
    }

    private static String loadedUrl(Phone phone) throws Exception {
        // The detail page is a MyWebViewActivity; the URL is whatever its web view last loaded,
        // according to Robolectric's shadow.
        assertTrue(phone.until(() -> phone.top() instanceof MyWebViewActivity, 3000));
        return shadowOf((WebView) phone.find("web_view")).getLastLoadedUrl();
    }

    private static View strip(Phone phone) {
        return fragment(phone, EconomicCalendarFragment.class).getView().findViewById(R.id.ll_calendar);
    }

    /** Taps the week strip's day with this weekday label. */
    private static void pick(Phone phone, int weekday) {
        for (int slot = 1; slot <= 7; slot++) {
            if (((TextView) phone.find("tv_week_" + slot)).getText().toString().equals(phone.top().getString(weekday))) {
                phone.click("ll_week_and_date_" + slot);
                return;
            }
        }
        throw new AssertionError("no such day");
    }

    /** The calendar tab shows these titles, or says it has nothing that day. */
    private static void assertShows(Phone phone, Class<? extends Fragment> tab, List<String> titles, int what) throws Exception {
        View page = fragment(phone, tab).getView();
        // The no-record text is today_no filled with the tab's own name.
        String none = String.format(phone.top().getString(R.string.today_no), phone.top().getString(what));
        // The failure message names the expected titles and the tab; titles must match in order.
        assertTrue(titles + " on " + tab.getSimpleName(), phone.until(() -> titles.isEmpty()
                ? page.findViewById(R.id.tv_no_record).isShown() && none.equals(text(page, R.id.tv_no_record))
                : page.findViewById(R.id.list_view).isShown() && titles.equals(shownTitles(page.findViewById(R.id.list_view))), 5000));
    }

    /**
     * Only rows laid out on screen are read, not the whole adapter.
     */
    private static List<String> shownTitles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(text(list.getChildAt(i), R.id.tv_title));
        }
        return titles;
    }

    /** The titles the server's content file gives this day in one of the calendar's lists. */
    private static List<String> titlesOn(String kind, LocalDate day) {
        // The same find.json the Backend class loads from its resources, read from its find
        // object.
        JsonObject find = JsonParser.parseReader(new InputStreamReader(Backend.class.getResourceAsStream("find.json"),
                StandardCharsets.UTF_8)).getAsJsonObject().getAsJsonObject("find");
        List<String> titles = new ArrayList<>();
        for (JsonElement item : find.getAsJsonArray(kind)) {
            // getDayOfWeek gives 1 for Monday up to 7 for Sunday, and % 7 turns Sunday into 0, so
            // a Sunday matches weekday 0 and a Wednesday matches 3.
            if (item.getAsJsonObject().get("weekday").getAsInt() == day.getDayOfWeek().getValue() % 7) {
                titles.add(item.getAsJsonObject().get("title").getAsString());
            }
        }
        return titles;
    }
}

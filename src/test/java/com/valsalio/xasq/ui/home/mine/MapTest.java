/*
 * Tests the mining map MapActivity2 and the mine-building form OpenMineActivity under Robolectric
 * with a simulated position. fix feeds HOME on the GPS and network providers, and onMap opens the
 * map from home for a logged-in account and applies the fix. map waits for the GoogleMap from the
 * MapView. Markers are counted as child views of the map view, and a marker counts as shown when
 * its bottom-centre anchor lies inside the map. The build-form tests credit a BTC balance on the
 * backend, pick a currency through pickFirstCurrency, and check each answer through submitSays.
 */
package com.valsalio.xasq.ui.home.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.http.ApiUrl;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.MyWebViewActivity;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

/** The mining map: its stats and mines, marker pages, private mines, building a mine, its buttons. */
public class MapTest extends AppTest {

    /** The phone's position (the app's own starting centre), and a place with other mines. */
    static final LatLng HOME = new LatLng(1.332, 103.850);
    static final LatLng MANILA = new LatLng(14.5995, 120.9842);

    static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /** The phone gets a fix at HOME, on both providers, while this screen is open. */
    static void fix(Phone phone) throws Exception {
        // Enables each provider and gives it a location stamped with the current time. The 100 ms
        // wait lets the screen receive the location before the test goes on.
        LocationManager manager = (LocationManager) phone.top().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(HOME.latitude);
            location.setLongitude(HOME.longitude);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
        phone.waitMs(100);
    }

    /** A new user on the mining map, opened from home, with the phone's fix. */
    Phone onMap(String account) throws Exception {
        Phone phone = loggedIn(account);
        phone.click("ntv:0");
        phone.click("ll_mining_area");
        await(phone, MapActivity2.class);
        fix(phone);
        return phone;
    }

    static GoogleMap map(Phone phone) throws Exception {
        GoogleMap[] map = new GoogleMap[1];
        ((MapView) phone.find("map")).getMapAsync(ready -> map[0] = ready);
        phone.until(() -> map[0] != null, 1000);
        return map[0];
    }

    /** How many markers the map holds, and how many of them show within it. */
    static int[] markers(Phone phone) {
        ViewGroup map = (ViewGroup) phone.find("map");
        int[] count = {map.getChildCount(), 0};
        for (int i = 0; i < map.getChildCount(); i++) {
            View marker = map.getChildAt(i);
            // A marker's point is the middle of its bottom edge. For a 40×60 view translated to
            // (100, 200), that point is (120, 260), and the marker counts as shown if the point
            // lies within the map's width and height.
            float x = marker.getTranslationX() + marker.getWidth() / 2f;
            float y = marker.getTranslationY() + marker.getHeight();
            count[1] += x >= 0 && x <= map.getWidth() && y >= 0 && y <= map.getHeight() ? 1 : 0;
        }
        return count;
    }

    /** Picks the first currency, opening the list again if it came up before the currencies had. */
    private static void pickFirstCurrency(Phone phone) throws Exception {
        // Makes at most ten tries, each waiting up to 500 ms for items. If the list is still
        // empty, back closes it and the next pass reopens it. After ten empty tries, row 0 is
        // clicked anyway.
        for (int tries = 0; tries < 10; tries++) {
            phone.click("tv_type");
            if (phone.until(() -> ((ListView) phone.find("listview")).getCount() > 0, 500)) {
                break;
            }
            phone.back();
        }
        phone.click("listview:0");
    }

    @Test
    public void theMapShowsTheStatsAndTheMinesNearItsCentreWhereverTheCameraGoes() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        ViewGroup drops = (ViewGroup) phone.find("WaterView");
        View[] ripe = new View[1];
        // Finds a ripe drop the same way as elsewhere: status 1 and an empty code.
        assertTrue(phone.until(() -> {
            for (int i = 0; i < drops.getChildCount(); i++) {
                Object bean = drops.getChildAt(i).getTag();
                if (bean instanceof RewardBean && ((RewardBean) bean).getStatus() == 1 && ((RewardBean) bean).getCode().isEmpty()) {
                    ripe[0] = drops.getChildAt(i);
                }
            }
            return ripe[0] != null;
        }, 5000));
        BigDecimal quantity = new BigDecimal(((RewardBean) ripe[0].getTag()).getCurrencyQuantity());
        phone.click(ripe[0]);
        assertTrue(phone.until(() -> ripe[0].getParent() == null, 5000));
        // The first visit does the map task, whose power comes with the second.
        phone.click("ll_mining_area");
        phone.back();
        phone.click("ll_mining_area");
        fix(phone);
        // Ten markers must be in view once the fix is in.
        assertTrue(phone.until(() -> markers(phone)[1] == 10, 5000));
        // The expected profit is the collected quantity times 43250.5, formatted by String.format
        // to four decimals in the default locale.
        String profit = String.format("%.4f", quantity.doubleValue() * 43250.5);
        // Power, profit and the mine counts come in three replies.
        assertTrue(phone.until(() -> "10".equals(text(phone, "tv_power")) && profit.equals(text(phone, "tv_btc_number"))
                && !text(phone, "tv_total_mine").isEmpty(), 5000));
        // The mine totals this setup expects from the stats reply.
        assertEquals("36", text(phone, "tv_total_mine"));
        assertEquals("790", text(phone, "tv_team_number"));

        map(phone).moveCamera(CameraUpdateFactory.newLatLngZoom(MANILA, 5.5f));
        // At MANILA, zoom 5.5, the map holds 20 markers, and 10 of them are in view.
        assertTrue(phone.until(() -> markers(phone)[0] == 20 && markers(phone)[1] == 10, 5000));
    }

    @Test
    public void aMarkerOpensItsMinesDetailPage() throws Exception {
        Phone phone = onMap("ann@example.com");
        assertTrue(phone.until(() -> markers(phone)[0] == 10, 5000));
        phone.click(((ViewGroup) phone.find("map")).getChildAt(0));
        await(phone, MyWebViewActivity.class);
        // The url must be the mine-detail url followed by digits. Its "?" is escaped so the regex
        // reads it literally.
        assertTrue(phone.top().getIntent().getStringExtra("url").matches(ApiUrl.webViewMineDetailUrl.replace("?", "\\?") + "\\d+"));
    }

    @Test
    public void locationGrantedAfterTheMapIsUpLeavesItsMarkersOpeningTheirMines() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        // Location is denied before the map opens, so the map asks for it, and that request is
        // read back below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        phone.click("ntv:0");
        phone.click("ll_mining_area");
        await(phone, MapActivity2.class);
        // The person grants location once the map is up.
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        // The results array holds only zeros, which equal PERMISSION_GRANTED, so every requested
        // permission is reported as granted.
        phone.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        map(phone).moveCamera(CameraUpdateFactory.newLatLngZoom(HOME, 5.5f));
        assertTrue(phone.until(() -> markers(phone)[0] > 0, 5000));
        phone.click(((ViewGroup) phone.find("map")).getChildAt(0));
        await(phone, MyWebViewActivity.class);
    }

    @Test
    public void aPrivateMineIsJoinedByItsFourDigitCode() throws Exception {
        Phone phone = onMap("ann@example.com");
        // The empty code, a three-digit code and an unknown four-digit code each bring their own
        // toast. iv_invite is tapped once for all three tries.
        String[][] tries = {{"", phone.top().getString(R.string.mine_put_psd)}, {"810", phone.top().getString(R.string.mine_psd_error)},
                {"1111", "No private mine has this code"}};
        phone.click("iv_invite");
        for (String[] code : tries) {
            phone.text("pwdEdit", code[0]);
            phone.click("tv_go");
            assertTrue(phone.until(() -> code[1].equals(ShadowToast.getTextOfLatestToast()), 5000));
        }
        // Each valid code opens the detail page of its mine id, 3 and 36.
        String[][] mines = {{"8104", "3"}, {"0465", "36"}};
        for (String[] mine : mines) {
            phone.click("iv_invite");
            phone.text("pwdEdit", mine[0]);
            phone.click("tv_go");
            await(phone, MyWebViewActivity.class);
            assertEquals(ApiUrl.webViewMineDetailUrl + mine[1], phone.top().getIntent().getStringExtra("url"));
            phone.back();
        }
    }

    @Test
    public void buildingAMineOpensItsPageAndTakesItsBondAndPower() throws Exception {
        Phone phone = onMap("ann@example.com");
        // Credits 0.001 BTC, which the form shows as 100000 sat (0.001 × 100,000,000).
        backend.credit("ann@example.com", "BTC", "0.001");
        phone.click("iv_open_mine");
        await(phone, OpenMineActivity.class);
        fix(phone);
        pickFirstCurrency(phone);
        assertTrue(phone.until(() -> text(phone, "tv_number").endsWith(": 100000 sat"), 5000));
        phone.text("et_content", "Harbour");
        // Builds with a 40000 sat bond and 4 power, and the new mine opens as id 37.
        phone.text("et_bond", "40000");
        phone.text("et_power", "4");
        phone.click("tv_submit");
        await(phone, MyWebViewActivity.class);
        assertEquals(ApiUrl.webViewMineDetailUrl + "37", phone.top().getIntent().getStringExtra("url"));

        phone.back();
        await(phone, MapActivity2.class);
        // Back on the map, the stats show power 6 and 37 mines.
        assertTrue(phone.until(() -> "6".equals(text(phone, "tv_power")) && "37".equals(text(phone, "tv_total_mine")), 5000));
        phone.click("iv_open_mine");
        pickFirstCurrency(phone);
        // The balance left is 60000 sat: 100000 minus the 40000 bond.
        assertTrue(phone.until(() -> text(phone, "tv_number").endsWith(": 60000 sat"), 5000));
    }

    @Test
    public void theBuildFormAsksForLocationUsesItOnceGrantedAndSaysWhenTheServerIsOut() throws Exception {
        Phone phone = onMap("ann@example.com");
        backend.credit("ann@example.com", "BTC", "0.001");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.click("iv_open_mine");
        await(phone, OpenMineActivity.class);
        ShadowActivity.PermissionsRequest asked = shadowOf(phone.top()).getLastRequestedPermission();
        // Opening the form with coarse location denied makes it ask for that permission first. The
        // test then grants it and reports the grant.
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        phone.top().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        phone.back();
        fix(phone);
        phone.text("et_content", "Harbour");
        pickFirstCurrency(phone);
        phone.text("et_bond", "40000");
        submitSays(phone, phone.top().getString(R.string.input_power));

        phone.text("et_power", "4");
        // With power filled in, a stopped backend turns the submit into the no-network toast.
        backend.stop();
        submitSays(phone, phone.top().getString(R.string.no_network_please_checkout));
    }

    @Test
    public void theListMyMinesAndBackToStartButtons() throws Exception {
        Phone phone = onMap("ann@example.com");
        phone.click("iv_mine_list");
        assertEquals(ApiUrl.webViewMineListUrl, phone.top().getIntent().getStringExtra("url"));
        phone.back();
        phone.click("rl_my_mini");
        assertEquals(ApiUrl.webViewMyMineUrl, phone.top().getIntent().getStringExtra("url"));
        phone.back();
        GoogleMap map = map(phone);
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(MANILA, 5.5f));
        phone.click("iv_back_start_position");
        assertEquals(HOME.latitude, map.getCameraPosition().target.latitude, 0);
        assertEquals(HOME.longitude, map.getCameraPosition().target.longitude, 0);
    }

    static void submitSays(Phone phone, String toast) throws Exception {
        // Taps submit and polls for the given toast, and the toast text names the failure.
        phone.click("tv_submit");
        assertTrue(toast, phone.until(() -> toast.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void theBuildFormChecksNameCurrencyBondLocationPowerInOrderThenTheServerBondAndPower() throws Exception {
        // The phone has no position until fix() gives it one.
        System.setProperty("app.location", "");
        // The property is cleared in finally, so it does not carry into later tests.
        try {
            Phone phone = loggedIn("ann@example.com");
            backend.credit("ann@example.com", "BTC", "0.001");
            phone.click("ntv:0");
            phone.click("ll_mining_area");
            phone.click("iv_open_mine");
            await(phone, OpenMineActivity.class);
            // Each submit checks the next local rule in order: name, currency, bond, location,
            // then power. After that the server refuses the bond and then the power.
            submitSays(phone, phone.top().getString(R.string.plese_input_name));
            phone.text("et_content", "Harbour");
            submitSays(phone, phone.top().getString(R.string.plese_change_type));
            pickFirstCurrency(phone);
            submitSays(phone, phone.top().getString(R.string.plese_input_bond));
            // 100001 is one sat over the credited 100000. It passes the local bond check and is
            // only refused by the server once power is set.
            phone.text("et_bond", "100001");
            submitSays(phone, phone.top().getString(R.string.map_location_false));
            fix(phone);
            submitSays(phone, phone.top().getString(R.string.input_power));
            phone.text("et_power", "10");
            submitSays(phone, "The bond must be above 0 and within your balance");
            phone.text("et_bond", "100000");
            // With the bond back within the balance, power 11 is refused by the server as over the
            // usable power.
            phone.text("et_power", "11");
            submitSays(phone, "The power must be above 0 and within your usable power");
        } finally {
            System.clearProperty("app.location");
        }
    }
}

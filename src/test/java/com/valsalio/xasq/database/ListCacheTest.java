/*
 * Checks each of the app's list caches through lambdas that call its singleton's putList and
 * getList, one Cache entry per cache, with all eleven run by every test. Items come from a JSON
 * template per bean type, numbered so that lists differ. Stored and read lists are compared as
 * Gson JSON, so the beans need no equals. The base class has already put null into every cache, so
 * each test starts from empty caches.
 */
package com.valsalio.xasq.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.base.BannerBean;
import com.valsalio.xasq.ui.assets.myWallet.MyWalletBean;
import com.valsalio.xasq.ui.find.NewBean;
import com.valsalio.xasq.ui.home.NoticeTitleBean;
import com.valsalio.xasq.ui.home.assetsRank.AssetsBean;
import com.valsalio.xasq.ui.home.invitationRank.InvitationRankBean;
import com.valsalio.xasq.ui.home.miningRank.MiningRankBean;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevContentBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import java.util.function.Supplier;

/** The eleven list caches, each through its own singleton, as the presenters use them. */
@SuppressWarnings({"unchecked", "rawtypes"})
public class ListCacheTest extends AppTest {

    private static final Gson GSON = new Gson();

    // Pairs a cache's store and read calls with its item type and the JSON template used to make
    // items for it.
    private static final class Cache {
        final Consumer<List> put;
        final Supplier<List> get;
        final Class<?> type;
        final String json;

        Cache(Consumer<List> put, Supplier<List> get, Class<?> type, String json) {
            this.put = put;
            this.get = get;
            this.type = type;
            this.json = json;
        }

        /** Item n: the sample JSON with every "%s" replaced by n. */
        Object item(int n) {
            // The banner cache holds plain strings and has no template, so its items are built
            // directly; for the others, item(3) on the tab template yields imgPath "i3", linkPath
            // "app:3" and title "Tab 3".
            return type == String.class ? "banner " + n : GSON.fromJson(json.replace("%s", "" + n), type);
        }
    }

    private static List<Cache> caches() {
        // One template serves the three news caches, which all hold NewBean.RowsBean.
        String news = "{\"recordId\":\"%s\",\"title\":\"News %s\",\"important\":%s}";
        return Arrays.asList(
                new Cache(l -> AssetsListDB.getInstance().putList(l), () -> AssetsListDB.getInstance().getList(),
                        MyWalletBean.CurrencyListBean.class, "{\"currency\":\"C%s\",\"amount\":\"%s.5\",\"toRate\":%s}"),
                new Cache(l -> AssetsRankDB.getInstance().putList(l), () -> AssetsRankDB.getInstance().getList(),
                        AssetsBean.UserCapitalRankBOListBean.class, "{\"userId\":\"u%s\",\"rank\":%s,\"amount\":\"%s\"}"),
                new Cache(l -> EncryptedCurrencyDB.getInstance().putList(l), () -> EncryptedCurrencyDB.getInstance().getList(),
                        NewBean.RowsBean.class, news),
                new Cache(l -> FuturesDB.getInstance().putList(l), () -> FuturesDB.getInstance().getList(),
                        NewBean.RowsBean.class, news),
                new Cache(l -> XiAnNewsDB.getInstance().putList(l), () -> XiAnNewsDB.getInstance().getList(),
                        NewBean.RowsBean.class, news),
                new Cache(l -> HomeBannerDB.getInstance().putList(l), () -> HomeBannerDB.getInstance().getList(),
                        String.class, null),
                new Cache(l -> HomeTopTabDB.getInstance().putList(l), () -> HomeTopTabDB.getInstance().getList(),
                        BannerBean.class, "{\"imgPath\":\"i%s\",\"linkPath\":\"app:%s\",\"title\":\"Tab %s\"}"),
                new Cache(l -> InvitationRankDB.getInstance().putList(l), () -> InvitationRankDB.getInstance().getList(),
                        InvitationRankBean.UserInviteRankListBean.class, "{\"userId\":\"u%s\",\"rank\":%s,\"inviteNum\":%s}"),
                new Cache(l -> MiningRankDB.getInstance().putList(l), () -> MiningRankDB.getInstance().getList(),
                        MiningRankBean.UserMinedTimesRankBOListBean.class, "{\"userId\":\"u%s\",\"rank\":%s,\"number\":\"%s\"}"),
                new Cache(l -> NewDevContentDB.getInstance().putList(l), () -> NewDevContentDB.getInstance().getList(),
                        NewDevContentBean.RowsBean.class, "{\"userName\":\"n%s\",\"quantity\":\"%s.0001\",\"currencyCode\":\"BTC\"}"),
                new Cache(l -> NoticeTitleDB.getInstance().putList(l), () -> NoticeTitleDB.getInstance().getList(),
                        NoticeTitleBean.class, "{\"title\":\"Notice %s\",\"link\":\"http://n/%s\"}"));
    }

    // The type name in each message tells which of the eleven caches failed; a null read fails
    // before the JSON comparison.
    private static void assertHolds(Cache cache, List<Object> expected) {
        List<?> actual = cache.get.get();
        assertNotNull(cache.type.getName(), actual);
        // Comparing JSON checks every field and the order of the items, not object identity.
        assertEquals(cache.type.getName(), GSON.toJson(expected), GSON.toJson(actual));
    }

    @Test
    public void storedListComesBackWholeAndInOrder() {
        for (Cache cache : caches()) {
            List<Object> items = new ArrayList<>();
            for (int n = 1; n <= 5; n++) {
                items.add(cache.item(n));
            }
            // Each cache in turn stores items 1 to 5 and must read back the same five.
            cache.put.accept(items);
            assertHolds(cache, items);
        }
    }

    @Test
    public void aReadWhileAnotherThreadStoresTheListDoesNotFail() throws Exception {
        for (Cache cache : caches()) {
            List<Object> items = new ArrayList<>();
            for (int n = 1; n <= 20; n++) {
                items.add(cache.item(n));
            }
            // An exception thrown on the writer thread would not fail the test by itself, so the
            // first one is kept and asserted after the join.
            AtomicReference<Throwable> failure = new AtomicReference<>();
            Thread writer = new Thread(() -> {
                try {
                    for (int i = 0; i < 20; i++) {
                        cache.put.accept(items);
                    }
                } catch (Throwable e) {
                    failure.set(e);
                }
            });
            writer.start();
            try {
                // The main thread reads as fast as it can while the writer runs; a read that
                // throws fails the test directly.
                while (writer.isAlive()) {
                    cache.get.get();
                }
            } finally {
                // Joining in finally keeps the writer from outliving a failed read and racing the
                // next cache's run.
                writer.join();
            }
            assertNull(cache.type.getName(), failure.get());
            // After twenty stores of the same list, the cache must hold it whole.
            assertHolds(cache, items);
        }
    }

    @Test
    public void putReplacesTheWholeCacheAndNullOrEmptyLeavesItEmpty() {
        for (Cache cache : caches()) {
            // The second put must replace the two items, not add to them.
            cache.put.accept(Arrays.asList(cache.item(1), cache.item(2)));
            cache.put.accept(Collections.singletonList(cache.item(3)));
            assertHolds(cache, Collections.singletonList(cache.item(3)));

            cache.put.accept(null);
            // After null the read must return an empty list rather than null, or isEmpty would
            // throw.
            assertTrue(cache.type.getName(), cache.get.get().isEmpty());

            cache.put.accept(Collections.singletonList(cache.item(4)));
            // An empty list must also clear a cache that held an item.
            cache.put.accept(new ArrayList<>());
            assertTrue(cache.type.getName(), cache.get.get().isEmpty());
        }
    }
}

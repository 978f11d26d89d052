/*
 * Drives the home tab's community screens end to end through the Phone driver: the miner list with
 * its invite code and friends, binding an inviter's code, a friend's reward drops, the
 * notification list, daily sign-in, the task centre and the developments feed. Accounts are made
 * through the UI, and annWithFriendBob chains logIn, logOut and signUp so that a second account is
 * registered on the first one's invite code before it returns on the home tab. Server replies come
 * asynchronously, so checks poll with phone.until for up to 5000 ms instead of reading once.
 * openMiners and drop also wait until their screen or view is ready.
 */
package com.valsalio.xasq.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.valsalio.xasq.AppTest;
import com.valsalio.xasq.R;
import com.valsalio.xasq.phone.Phone;
import com.valsalio.xasq.ui.home.friendDetail.FriendDetailActivity;
import com.valsalio.xasq.ui.home.friendDetail.RewardBean;
import com.valsalio.xasq.ui.home.miner.MinerActivity;
import com.valsalio.xasq.ui.home.msgNotification.MsgNotificationActivity;
import com.valsalio.xasq.ui.home.newDevelopments.NewDevelopmentsActivity;
import com.valsalio.xasq.ui.home.powerRecord.PowerRecordActivity;
import com.valsalio.xasq.ui.home.task.TaskActivity;
import com.valsalio.xasq.ui.main.MainActivity;
import com.valsalio.xasq.utils.SpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Miners and friends, notifications, power records, sign-in and tasks, from the home tab. */
public class CommunityTest extends AppTest {

    /**
     * Reads the shown text of the view found by its id name. A view that is not a TextView fails
     * here with a ClassCastException.
     */
    private static String text(Phone phone, String id) {
        return ((TextView) phone.find(id)).getText().toString();
    }

    /**
     * Returns the text of the most recent toast Robolectric recorded, or null if none was shown. A
     * toast from an earlier step stays the latest until another one appears, so checks compare it
     * with an expected value.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Logs out from the fourth bottom tab through the exit item and its confirm dialog. Callers
     * then open tab 2 to sign up or log in again.
     */
    private void logOut(Phone phone) throws Exception {
        phone.click("ntv:3");
        phone.click("tv_exit_login");
        phone.click("btn_confirm");
    }

    /** Ann, logged in, with Bob signed up on her invite code, on the home tab. */
    private Phone annWithFriendBob() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        // The code is read while the first account is logged in, because SpUtil.getInviteCode
        // gives the code of whoever is logged in at the time.
        String inviteCode = SpUtil.getInviteCode();
        logOut(phone);
        phone.click("ntv:2");
        signUp(phone, "bob@example.com", "abc12345", inviteCode);
        logIn(phone, "ann@example.com", "abc12345");
        // Ends on the home tab so that openMiners can reach its top shortcut.
        phone.click("ntv:0");
        return phone;
    }

    private static void openMiners(Phone phone) throws Exception {
        phone.click("ll_top_tab_2");
        // Blocks until MinerActivity is on top, so later finds look inside it.
        await(phone, MinerActivity.class);
    }

    @Test
    public void theMinerScreenShowsLevelInviteCodeAndTheFriendsToTheirEnd() throws Exception {
        Phone phone = annWithFriendBob();
        openMiners(phone);
        // The miner data comes in separate replies, so each field is polled on its own. "(1)" is
        // the count of invited friends, which here is the second account only.
        assertTrue(phone.until(() -> text(phone, "tv_invite_number").equals("(1)"), 5000));
        // The isEmpty check stops the match from passing while the stored code and the shown text
        // are both still empty.
        assertTrue(phone.until(() -> !SpUtil.getInviteCode().isEmpty() && SpUtil.getInviteCode().equals(text(phone, "tv_invite_code")), 5000));
        assertTrue(phone.until(() -> "Novice".equals(text(phone, "tv_start_level")), 5000));
        assertTrue(phone.until(() -> "bob@example.com".equals(text(phone, "tv_nickname")), 5000));
        // Dragging from 90% to 10% of the list's height pulls up for another page. With the only
        // friend already shown, the screen answers with the no-more-data toast.
        phone.drag("lv_miner", 0.9f, 0.1f);
        assertTrue(phone.until(() -> phone.top().getString(R.string.no_more_data).equals(toast()), 5000));
    }

    @Test
    public void theInviteCodeIsCopiedAndSharingItCreditsTheShareTask() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        openMiners(phone);
        // Waits for the code to be shown before copying. The poll result is not asserted, because
        // the clipboard check below catches a miss.
        phone.until(() -> !text(phone, "tv_invite_code").isEmpty(), 5000);
        phone.click("tv_copy");
        ClipboardManager clipboard = (ClipboardManager) phone.top().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(SpUtil.getInviteCode(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Starting the invite opens the share flow. Two backs with a pause return to MainActivity,
        // and the share is then expected among the power records.
        phone.click("tv_start_invite");
        phone.back();
        phone.waitMs(500);
        phone.back();
        await(phone, MainActivity.class);
        phone.click("tv_power");
        await(phone, PowerRecordActivity.class);
        assertTrue(phone.until(() -> text(phone, "tv_content").equals("Share your invite link"), 5000));
    }

    @Test
    public void bindingAnInvitersCodeIsCheckedOnTheScreenAndByTheServer() throws Exception {
        Phone phone = annWithFriendBob();
        // The first account's code is read before switching. The second account's code is read
        // after logging in as it. A third account with no inviter then does the binding.
        String annCode = SpUtil.getInviteCode();
        logOut(phone);
        phone.click("ntv:2");
        logIn(phone, "bob@example.com", "abc12345");
        String bobCode = SpUtil.getInviteCode();
        logOut(phone);
        phone.click("ntv:2");
        signUp(phone, "carl@example.com", "abc12345", "");
        logIn(phone, "carl@example.com", "abc12345");
        phone.click("ntv:0");
        openMiners(phone);
        phone.until(() -> !text(phone, "tv_invite_code").isEmpty(), 5000);

        // Each row pairs an input with the toast it must bring: empty, three digits, an unused
        // six-digit code and the user's own code. The unused code switches to 111111 when the
        // first account's code is 000000, so it can never be that code.
        String[][] tries = {{"", phone.top().getString(R.string.invite_code_no_empty)},
                {"123", phone.top().getString(R.string.please_input_correct_invite_code)},
                {"000000".equals(annCode) ? "111111" : "000000", "The invite code doesn't exist"},
                {SpUtil.getInviteCode(), "That is your own invite code"}};
        for (String[] attempt : tries) {
            phone.click("tv_bind_invite");
            phone.text("passwordInputView", attempt[0]);
            phone.click("btn_confirm");
            assertTrue(attempt[0], phone.until(() -> attempt[1].equals(toast()), 5000));
            // Only the empty and the short inputs leave the dialog open, so only they need a
            // cancel. The loop reopens the dialog with tv_bind_invite before each try.
            if (attempt[0].length() < 6) {
                phone.click("btn_cancel");
            }
        }
        // Binding the second account's code succeeds, and the button's text turns into the bound
        // label.
        phone.click("tv_bind_invite");
        phone.text("passwordInputView", bobCode);
        phone.click("btn_confirm");
        assertTrue(phone.until(() -> text(phone, "tv_bind_invite").equals(phone.top().getString(R.string.binded_invite)), 5000));
    }

    @Test
    public void aFriendsRipeDropGivesAShareOnceAndAnUnripeOneIsImmature() throws Exception {
        Phone phone = annWithFriendBob();
        openMiners(phone);
        phone.until(() -> text(phone, "tv_invite_number").equals("(1)"), 5000);
        phone.click("lv_miner:1");
        await(phone, FriendDetailActivity.class);
        // Finds a ripe friend drop (status 1, no code). Its quantity is kept so it can be compared
        // with what is left after the collect.
        View ripe = drop(phone, 1);
        String before = ((RewardBean) ripe.getTag()).getCurrencyQuantity();
        phone.click(ripe);
        // A successful collect shows a toast starting with "+", and the friend's feed then leads
        // with the collecting account's entry.
        assertTrue(phone.until(() -> toast() != null && toast().startsWith("+"), 5000));
        assertTrue(phone.until(() -> text(phone, "tv_content").startsWith("ann@example.com"), 5000));
        // After the collect, the drop either has its bean set to status 10 or has been removed
        // from the WaterView. The check accepts either.
        assertTrue(((RewardBean) ripe.getTag()).getStatus() == 10 || ripe.getParent() == null);

        // A status 0 drop is unripe, and tapping it only brings the immature toast.
        phone.click(drop(phone, 0));
        assertEquals(phone.top().getString(R.string.immature), toast());
        // Leaving and reopening the friend reloads the drops. The collected drop comes back with
        // status 10 and a smaller quantity than the one kept before.
        phone.back();
        phone.click("lv_miner:1");
        await(phone, FriendDetailActivity.class);
        View taken = drop(phone, 10);
        assertTrue(new java.math.BigDecimal(((RewardBean) taken.getTag()).getCurrencyQuantity()).compareTo(new java.math.BigDecimal(before)) < 0);
    }

    /**
     * Polls the WaterView until a child's RewardBean has the given status and an empty code.
     * TextUtils.isEmpty treats a null code like an empty one. Later matches overwrite earlier
     * ones, so the last matching child is returned. The one-slot array lets the lambda hand the
     * view out.
     */
    private static View drop(Phone phone, int status) throws Exception {
        View[] found = new View[1];
        assertTrue(phone.until(() -> {
            ViewGroup drops = (ViewGroup) phone.find("WaterView");
            for (int i = 0; i < drops.getChildCount(); i++) {
                Object bean = drops.getChildAt(i).getTag();
                if (bean instanceof RewardBean && ((RewardBean) bean).getStatus() == status && android.text.TextUtils.isEmpty(((RewardBean) bean).getCode())) {
                    found[0] = drops.getChildAt(i);
                }
            }
            return found[0] != null;
        }, 5000));
        return found[0];
    }

    @Test
    public void openingNotificationsReadsThemAllAndClearEmptiesTheList() throws Exception {
        Phone phone = annWithFriendBob();
        // The badge shows 2 unread before the screen opens. On return the badge is hidden, which
        // shows that opening the screen marked every notice read.
        assertTrue(phone.until(() -> text(phone, "tv_msg_num").equals("2"), 5000));
        phone.click("iv_msg");
        await(phone, MsgNotificationActivity.class);
        assertTrue(phone.until(() -> ((ListView) phone.find("lv_msg_notification")).getAdapter().getCount() == 3, 5000));
        // tv_right is the clear action. The empty placeholder and the clear-success toast confirm
        // that it worked.
        phone.click("tv_right");
        assertTrue(phone.until(() -> phone.find("tv_no_record").isShown(), 5000));
        assertEquals(phone.top().getString(R.string.clear_success), toast());
        phone.back();
        // Looks the badge up on the top activity directly, since the main screen is on top again.
        assertTrue(phone.until(() -> !phone.top().findViewById(R.id.tv_msg_num).isShown(), 5000));
    }

    @Test
    public void signingInGrowsTheStreakAndCreditsPowerOnceADay() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        phone.click("ll_top_tab_3");
        await(phone, TaskActivity.class);
        assertTrue(phone.until(() -> text(phone, "tv_daily_sign").equals(phone.top().getString(R.string.daily_sign)), 5000));
        phone.click("tv_daily_sign");
        // The first sign-in sets the streak to one day, and the dialog states a +5 power credit.
        assertTrue(phone.until(() -> text(phone, "tv_sign_day").equals("1"), 5000));
        assertEquals("+5", text(phone, "tv_get_power"));
        phone.click("iv_close");
        assertEquals(phone.top().getString(R.string.signed), text(phone, "tv_daily_sign"));
        phone.back();

        // Reopening checks that the signed state comes from the server and not only from the
        // dialog. The power record then has to hold the day-1 entry.
        phone.click("ll_top_tab_3");
        await(phone, TaskActivity.class);
        assertTrue(phone.until(() -> text(phone, "tv_daily_sign").equals(phone.top().getString(R.string.signed)), 5000));
        phone.back();
        phone.click("tv_power");
        await(phone, PowerRecordActivity.class);
        assertTrue(phone.until(() -> text(phone, "tv_content").equals("Daily sign-in, day 1"), 5000));
    }

    @Test
    public void theTaskCentreListsTasksAndADoneTaskComesBackFinished() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        phone.click("ll_top_tab_3");
        await(phone, TaskActivity.class);
        // The recommended task, its 2000-satoshi reward, 6 growth tasks and 2 daily tasks are what
        // this setup expects to be served.
        assertTrue(phone.until(() -> text(phone, "tv_task_name").equals("Read the mining strategy"), 5000));
        assertEquals("+2000 " + phone.top().getString(R.string.satoshis), text(phone, "tv_amount"));
        ListView growth = (ListView) phone.find("lv_growth_task");
        assertTrue(phone.until(() -> growth.getAdapter().getCount() == 6, 5000));
        assertTrue(phone.until(() -> ((ListView) phone.find("lv_daily_tasks")).getAdapter().getCount() == 2, 5000));
        assertTrue(phone.find("tv_go_finish").isShown());

        // tv_go_finish marks the unfinished recommended task. After the return,
        // tv_finished_recommend takes its place.
        phone.click("tv_go_finish");
        phone.back();
        await(phone, TaskActivity.class);
        // The return reads the strategy, and the list reloads once that is answered.
        assertTrue(phone.until(() -> phone.find("tv_finished_recommend").isShown(), 5000));
    }

    @Test
    public void theDevelopmentsListShowsTheUsersOwnFlow() throws Exception {
        Phone phone = loggedIn("ann@example.com");
        phone.click("ntv:0");
        // Collecting one of the user's own ripe drops puts an entry in the feed. The drop leaving
        // its parent shows that the collect was answered.
        View ripe = drop(phone, 1);
        phone.click(ripe);
        phone.until(() -> ripe.getParent() == null, 5000);
        // Starts the developments screen directly, with type 0 in its extra.
        phone.top().startActivity(new Intent(phone.top(), NewDevelopmentsActivity.class)
                .putExtra(NewDevelopmentsActivity.DEVELOPMENTS_TYPE_KEY, 0));
        phone.waitMs(10);
        await(phone, NewDevelopmentsActivity.class);
        assertTrue(phone.until(() -> text(phone, "tv_content").startsWith("ann@example.com"), 5000));
    }
}

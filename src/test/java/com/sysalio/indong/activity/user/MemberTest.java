/*
 * Robolectric tests cover the membership screens: package prices per stage, the exchange of days
 * between stages, creating orders and paying them with coins, WeChat or Alipay. Each test logs in
 * one of several stored users. openMembership then taps the user centre's join or renew button,
 * and which screen that starts depends on the user: Lin and Zhou reach the male screen with stage
 * pages, Chen the female screen. Orders lead to the pay screen, which is built from the intent the
 * membership screen started. Assertions check the backend's users, orders and coin records as well
 * as the preference values the screens write.
 */
package com.sysalio.indong.activity.user;

import static com.sysalio.indong.activity.user.UserServicesTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The membership screens for male and female users, opened from the user centre, and paying a membership order. */
@RunWith(RobolectricTestRunner.class)
public class MemberTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Marks the privacy agreement as accepted so that MainActivity opens without asking for
        // it.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
    }

    /** Logs in as tel, opens the user centre and taps its join/renew button; returns the screen it started. */
    private Intent openMembership(String tel, String nickName) throws Exception {
        // Logs in by saving the server's record for this phone number as the current user.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user(tel), UserInfo.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_user).performClick();
        // The user tab fills in after a backend reply; the nickname appearing marks that reply.
        await(() -> shows(main, nickName));
        // Users who already hold a membership see the renew button instead of join, so whichever
        // one is shown is tapped.
        main.findViewById(main.findViewById(R.id.tv_member_renew).isShown() ? R.id.tv_member_renew : R.id.tv_member_join).performClick();
        // Returns the intent unbuilt, so each caller can first check which membership screen it
        // targets.
        return shadowOf(main).getNextStartedActivity();
    }

    private UserMemberActivity maleMembership(String tel, String nickName) throws Exception {
        Intent intent = openMembership(tel, nickName);
        assertEquals(UserMemberActivity.class.getName(), intent.getComponent().getClassName());
        UserMemberActivity member = Robolectric.buildActivity(UserMemberActivity.class, intent).setup().get();
        // Waits until the first two stage pages show their first package prices, so both pages
        // have loaded.
        await(() -> shows(page(member, 0), "¥98.00") && shows(page(member, 1), "¥128.00"));
        return member;
    }

    private static View page(UserMemberActivity member, int i) {
        FragmentPagerAdapter pages = (FragmentPagerAdapter) ((ViewPager) member.findViewById(R.id.vp_iums_pager)).getAdapter();
        // Returns null while the pager has no adapter; the page's view is taken from the fragment
        // the adapter returns for index i.
        return pages == null ? null : pages.getItem(i).getView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps buy on the stage page i (its first package is chosen) and returns the pay screen it opens. */
    private UserMemberPayActivity buy(UserMemberActivity member, int i) throws Exception {
        page(member, i).findViewById(R.id.tv_pay).performClick();
        // Tapping buy first creates the order on the backend and starts the pay screen only after
        // the reply, so the test waits for that start.
        await(() -> shadowOf(member).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(UserMemberPayActivity.class, shadowOf(member).getNextStartedActivity()).setup().get();
    }

    /** Lin, holding 500 coins (given here) and 5 basic days, orders the first basic package; its pay screen. */
    private UserMemberPayActivity payBasicStageWith500Coins() throws Exception {
        // Sets the balance and basic days directly on the server's user record before any screen
        // asks for them.
        user("1").addProperty("inCoin", "500");
        user("1").addProperty("basicStageDay", "5");
        UserMemberPayActivity pay = buy(maleMembership("13800000001", "Lin"), 0);
        // The balance label shows the 500 coins once the first balance reply has arrived.
        await(() -> shows(pay, "Coins: 500"));
        // the screen asks for the balance twice (on create and on load); the second answer resets the choices
        int[] polls = {0};
        // The int array lets the lambda keep a count. The condition fails 25 times and passes on
        // the 26th poll, so the test simply waits through those polls before it touches the
        // choices.
        await(() -> ++polls[0] > 25);
        return pay;
    }

    private JsonObject user(String userID) {
        return server.find("users", "userID", userID);
    }

    @Test
    public void maleMembershipShowsStagePricesAndExchangesDaysIntoTheNextStage() throws Exception {
        UserMemberActivity member = maleMembership("13800000001", "Lin");
        // The basic stage tab is selected first and shows 30 days.
        assertEquals("Basic stage: 30 days", text(member, R.id.tv_iums_stage_day));
        await(() -> shows(page(member, 0), "¥268.00") && shows(page(member, 2), "¥158.00"));
        // ¥128.00 belongs to page 1, so page 0 must not show it; each stage page lists only its
        // own packages.
        assertFalse(shows(page(member, 0), "¥128.00"));
        RadioGroup tabs = member.findViewById(R.id.rg_iums_group);
        // Checking the second radio button switches the label to the promotion stage.
        tabs.check(tabs.getChildAt(1).getId());
        assertEquals("Promotion stage: 30 days", text(member, R.id.tv_iums_stage_day));

        // 30 basic days at the rate 0.5 become 15 more promotion days
        page(member, 0).findViewById(R.id.tv_srageTransfer).performClick();
        // The exchange button opens a popup window; the latest one the application shows is taken.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The image in the popup confirms the exchange.
        popup.getContentView().findViewById(R.id.iv_popupTrainMemberUserInfo_head).performClick();
        await(() -> "0".equals(user("1").get("basicStageDay").getAsString()));
        // Promotion rises from 30 to 45, that is 30 + 15, where 15 is 30 basic days at rate 0.5.
        assertEquals("45", user("1").get("promotionStageDay").getAsString());
        // The promotion preference receives 15, the exchanged amount, and the basic preference
        // falls to 0.
        await(() -> "15".equals(PreferenceUtils.getString(ctx, "promotion_day")));
        assertEquals("0", PreferenceUtils.getString(ctx, "basicstage_day"));

        // nothing left to exchange: the backend refuses
        page(member, 0).findViewById(R.id.tv_srageTransfer).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.iv_popupTrainMemberUserInfo_head).performClick();
        // With 0 basic days left, the backend refuses and the screen shows its message.
        await(() -> "You have no days of this stage to exchange".equals(ShadowToast.getTextOfLatestToast()));
        // The refused exchange leaves the promotion days at 45.
        assertEquals("45", user("1").get("promotionStageDay").getAsString());
    }

    @Test
    public void maleMembershipOrdersAPackageAndRefusesALockedStage() throws Exception {
        UserMemberActivity member = maleMembership("13800001700", "Zhou");
        // Zhou, user 1700, buys the first basic package.
        UserMemberPayActivity pay = buy(member, 0);
        JsonObject order = server.find("memberOrders", "userID", "1700");
        assertEquals("1700", order.get("memberPriceID").getAsString());
        // A new order starts unpaid, with payState 0.
        assertEquals("0", order.get("payState").getAsString());
        // The order's serial number reaches the pay screen as the orderSn extra.
        assertEquals(order.get("orderSN").getAsString(), pay.getIntent().getStringExtra("orderSn"));
        assertTrue(shows(pay, "¥98.00") && shows(pay, "基础阶段"));

        // the promotion stage opens only after the basic one
        page(member, 1).findViewById(R.id.tv_pay).performClick();
        // Buying on the locked promotion page shows the completion tip and creates no second
        // order.
        assertEquals(member.getString(R.string.please_complete_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.array("memberOrders").size());
    }

    @Test
    public void femaleMembershipOrdersAGirlsPackage() throws Exception {
        Intent intent = openMembership("13800000002", "Chen");
        // Chen's join button starts the female membership screen rather than the staged one.
        assertEquals(UserFemaleMemberActivity.class.getName(), intent.getComponent().getClassName());
        UserFemaleMemberActivity member = Robolectric.buildActivity(UserFemaleMemberActivity.class, intent).setup().get();
        await(() -> shows(member, "¥68.00") && shows(member, "¥188.00"));
        // Chen has no girl days yet.
        assertEquals("Girl days left: 0", text(member, R.id.tv_user_female_member_tip));
        assertFalse(shows(member, "¥98.00"));
        member.findViewById(R.id.tv_user_female_member_buy).performClick();
        await(() -> shadowOf(member).peekNextStartedActivity() != null);
        JsonObject order = server.find("memberOrders", "userID", "2");
        // The female buy button orders the package with price ID 1704.
        assertEquals("1704", order.get("memberPriceID").getAsString());
        Intent payIntent = shadowOf(member).getNextStartedActivity();
        assertEquals(UserMemberPayActivity.class.getName(), payIntent.getComponent().getClassName());
        assertEquals(order.get("orderSN").getAsString(), payIntent.getStringExtra("orderSn"));
        // The pay intent carries the package's 30 days as the grilDay extra.
        assertEquals("30", payIntent.getStringExtra("grilDay"));
    }

    @Test
    public void coinsPayTheMembershipOrderAndTheDaysReachThePreferences() throws Exception {
        UserMemberPayActivity pay = payBasicStageWith500Coins();
        // With 500 coins against a ¥98 order, the coin option starts out selected.
        assertTrue(pay.findViewById(R.id.tv_um_pay_in_coin_img).isSelected());
        pay.findViewById(R.id.tv_um_pay_pay).performClick();
        // Paying with coins asks for confirmation; button1 is the positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(pay::isFinishing);
        // The pay screen finishes with RESULT_OK so that the screen which opened it can react.
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
        // The order costs 98 coins: 500 − 98 = 402.
        assertEquals("402", user("1").get("inCoin").getAsString());
        // The package adds 30 basic days to the 5 already held: 5 + 30 = 35.
        assertEquals("35", user("1").get("basicStageDay").getAsString());
        assertEquals("1", server.find("memberOrders", "userID", "1").get("payState").getAsString());
        JsonObject log = server.array("coinRecords").get(0).getAsJsonObject();
        // The coin log records the spend as a negative amount.
        assertEquals("-98.00", log.get("accountChangeFees").getAsString());
        // The preference stores the 30 days just bought, not the total of 35.
        assertEquals("30", PreferenceUtils.getString(ctx, "basicstage_day"));
    }

    @Test
    public void wechatAndAlipayLeaveTheMembershipUnpaidAndShortCoinsAreRefused() throws Exception {
        UserMemberPayActivity pay = payBasicStageWith500Coins();
        // Tapping the coin row here turns coin payment off, so the loop below can try the other
        // methods.
        pay.findViewById(R.id.ll_um_pay_in_coin).performClick();
        for (int option : new int[]{R.id.tv_um_pay_wx, R.id.tv_um_pay_alipay}) {
            // Clearing the toast record means each await can only pass on the toast from this
            // pass's tap, not on the one left by the previous pass.
            ShadowToast.reset();
            pay.findViewById(option).performClick();
            pay.findViewById(R.id.tv_um_pay_pay).performClick();
            // In this environment, both WeChat and Alipay end with the same payment-error message.
            await(() -> pay.getString(R.string.weixin_pay_error).equals(ShadowToast.getTextOfLatestToast()));
        }
        // the coins were spent elsewhere after the screen loaded: the backend refuses
        user("1").addProperty("inCoin", "10");
        // Alipay is selected first and the coin row tapped after it, so coins are the chosen
        // method again.
        pay.findViewById(R.id.tv_um_pay_alipay).performClick();
        pay.findViewById(R.id.ll_um_pay_in_coin).performClick();
        pay.findViewById(R.id.tv_um_pay_pay).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        // The backend checks the balance at payment time: 10 coins cannot pay the order, and the
        // screen asks for another method.
        await(() -> "Please choose another payment method".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        // Nothing changed after the refusal: the order is still unpaid, the days and the
        // preference stay at 5, and no coin record was written.
        assertEquals("0", server.find("memberOrders", "userID", "1").get("payState").getAsString());
        assertEquals("5", user("1").get("basicStageDay").getAsString());
        assertEquals("5", PreferenceUtils.getString(ctx, "basicstage_day"));
        assertEquals(0, server.array("coinRecords").size());
    }
}

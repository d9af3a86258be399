/*
 * Covers the order lists reached from the user centre's order rows, the actions on each row, and
 * the order detail page, all against the test backend. It also holds the static helpers that
 * OrderAfterSalesTest imports. logIn seeds the saved user, order adds a backend order, and
 * openOrders opens the order screen from a row. The helpers tab, fragment, listed and row read a
 * tab's list, while show, shows, tap and confirm drive views and dialogs. The tests seed orders,
 * tap a row or detail action, confirm its dialog, then await both the backend state and the
 * refreshed lists.
 */
package com.sysalio.indong.activity.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.fragment.OrderListFragment;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.viewmodel.GoodsOrderInfo;
import com.sysalio.indong.server.BackendServer;
import com.zenvirix.utils.PreferenceUtils;

import java.time.Duration;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The orders by state (the user centre's order rows) with their actions, and the order detail. */
@RunWith(RobolectricTestRunner.class)
public class OrderTest extends WithBackend {
    /**
     * Application context, used here to reach the system clipboard and to build explicit intents.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Each test starts logged in, so the user centre's order rows appear without going through
        // login.
        logIn(server);
    }

    /** Lin (user 1) is logged in, past the privacy and sex screens. */
    static void logIn(BackendServer server) {
        // Saves the backend's user for this phone number as the current user, and sets the two
        // preferences that let MainActivity open straight to its tabs.
        Context ctx = RuntimeEnvironment.getApplication();
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    /** Adds an order of user to the backend: one Kegel trainer, bought in this state. */
    static JsonObject order(BackendServer server, String id, String user, String state) {
        // One line of goods, used for both goodsList and orderGoodsList so that the list rows and
        // the detail page show the same goods.
        String line = "{\"goodsID\":\"1\",\"goodsName\":\"Kegel trainer\",\"goodsPrice\":\"99.00\",\"buyNum\":\"1\"}";
        // The order number is "2026010" plus the id, so id 1101 gives 20260101101. The id's fourth
        // character becomes the day digit of addTime, so 1102 is later than 1101 and is listed
        // before it.
        JsonObject o = new Gson().fromJson("{\"orderID\":\"" + id + "\",\"orderNo\":\"2026010" + id + "\",\"userID\":\"" + user
                + "\",\"orderState\":\"" + state + "\",\"addTime\":\"2026-01-0" + id.charAt(3) + " 10:00:00\",\"orderTotalFees\":\"99.00\","
                + "\"isHaveRefund\":\"1\",\"paymentType\":\"1\",\"goodsList\":[" + line + "],\"orderGoodsList\":[" + line + "]}", JsonObject.class);
        // The order is added to the live backend array, so callers can still add properties to the
        // returned object afterwards.
        server.array("orders").add(o);
        return o;
    }

    /** Opens the user centre and taps its order row rowId; returns the order screen that opens. */
    static MallOrderActivity openOrders(int rowId, int position) throws Exception {
        // A fresh MainActivity is built each time; tapping the user tab loads the centre, whose
        // order rows appear asynchronously.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_user).performClick();
        await(() -> main.findViewById(rowId) != null);
        main.findViewById(rowId).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Checks that the row asks for the expected tab position; -1 means the extra was missing.
        assertEquals(position, intent.getIntExtra("position", -1));
        return Robolectric.buildActivity(MallOrderActivity.class, intent).setup().get();
    }

    /** The list of the order tab at position. */
    static ListView tab(MallOrderActivity orders, int position) {
        // Runs pending main-looper work, so that the ViewPager's fragment and its list exist
        // before they are read.
        shadowOf(Looper.getMainLooper()).idle();
        return fragment(orders, position).getPageListView();
    }

    static OrderListFragment fragment(MallOrderActivity orders, int position) {
        // FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position, so
        // this finds the page at position without going through the adapter.
        Fragment f = orders.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_refundshop_content + ":" + position);
        return (OrderListFragment) f;
    }

    /** The order numbers the tab at position lists. */
    static String listed(MallOrderActivity orders, int position) {
        StringBuilder nos = new StringBuilder();
        // Reads the fragment's data, not its views, so the result does not depend on layout. Each
        // entry is "number state;" and an empty tab gives "".
        for (GoodsOrderInfo o : fragment(orders, position).getPageDataList()) {
            nos.append(o.getOrderNo()).append(' ').append(o.getOrderStateName()).append(';');
        }
        return nos.toString();
    }

    /** Row i of the tab at position, as its list draws it. */
    static View row(MallOrderActivity orders, int position, int i) {
        ListView list = tab(orders, position);
        // Builds the row at data index i past the list's headers with a null convertView, so its
        // buttons carry the adapter's listeners.
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    /** Shows the order tab at position, as tapping it does. */
    static void show(MallOrderActivity orders, int position) {
        ((RadioButton) ((RadioGroup) orders.findViewById(R.id.rg_refundorder_tab)).getChildAt(position)).setChecked(true);
    }

    /**
     * True if some visible view under root has text containing text. findViewsWithText matches
     * substrings and ignores case.
     */
    static boolean shows(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (visible(v, root)) {
                return true;
            }
        }
        return false;
    }

    /** Whether v and its parents up to root are visible. */
    static boolean visible(View v, View root) {
        // Walks up from v until it reaches root, so v must be inside root's tree.
        for (; v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return root.getVisibility() == View.VISIBLE;
    }

    /** Taps the shown view whose text is text. */
    static void tap(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            // Requires equal text, because the search also returns views whose text merely
            // contains text.
            if (visible(v, root) && ((TextView) v).getText().toString().equals(text)) {
                v.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    /**
     * Reads the latest dialog's question, then presses its positive button (button1). It returns
     * "" when no text in the dialog contains "?".
     */
    static String confirm() {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> found = new ArrayList<>();
        // The question is collected before the click, because pressing the button may dismiss the
        // dialog.
        dialog.findViewsWithText(found, "?", View.FIND_VIEWS_WITH_TEXT);
        dialog.findViewById(android.R.id.button1).performClick();
        return found.isEmpty() ? "" : ((TextView) found.get(0)).getText().toString();
    }

    private String state(String orderID) {
        JsonObject o = server.find("orders", "orderID", orderID);
        // A deleted order gives null, so callers can await deletion with it.
        return o == null ? null : o.get("orderState").getAsString();
    }

    @Test
    public void tabsMeetingAnExpiredTokenAtOnceAllRenewItAndList() throws Exception {
        // Logs in through the real screen, so the backend issues a token that can then be expired.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_login_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_login_pwd)).setText("123456");
        login.findViewById(R.id.tv_login).performClick();
        await(login::isFinishing);
        // With the token for the order list expired, the tabs opened below each meet the expired
        // token as they load.
        server.expireToken("orderlist", "13800000001");
        MallOrderActivity orders = openOrders(R.id.fl_unreceived, 3);
        // Each of the three tabs must still end up listing the two orders the backend already
        // holds for this user, each in its own state.
        await(() -> listed(orders, 3).equals("20240302001 To be received;"));
        await(() -> listed(orders, 0).equals("20240302001 To be received;20240301001 Unpaid;"));
        await(() -> listed(orders, 1).equals("20240301001 Unpaid;"));
    }

    @Test
    public void eachTabListsItsOrdersAndTheRowActionsMoveThem() throws Exception {
        order(server, "1101", "1", "4");
        order(server, "1102", "1", "6");
        // Order 1103 belongs to user 2 and must never appear in user 1's lists.
        order(server, "1103", "2", "3");
        MallOrderActivity orders = openOrders(R.id.fl_unreceived, 3);
        await(() -> listed(orders, 3).equals("20240302001 To be received;"));

        tap(row(orders, 3, 0), "Confirm receipt");
        assertEquals("Confirm receipt?", confirm());
        // Confirming receipt on the existing order 2 moves it from To be received to state 4, and
        // it then leaves tab 3.
        await(() -> "4".equals(state("2")));
        await(() -> listed(orders, 3).isEmpty());

        show(orders, 0);
        // Tab 0 lists all of user 1's orders, newest first.
        await(() -> listed(orders, 0).equals("20260101102 Cancelled;20260101101 To be reviewed;20240302001 To be reviewed;20240301001 Unpaid;"));

        // the unpaid order: cancel it; the cancelled one: delete it
        tap(row(orders, 0, 3), "Cancel order");
        assertEquals("Cancel this order?", confirm());
        await(() -> "6".equals(state("1")));
        await(() -> listed(orders, 0).endsWith("20240301001 Cancelled;"));
        // Row 0 is 1102, cancelled from the start; deleting it removes it from the backend while
        // order 1 stays cancelled.
        tap(row(orders, 0, 0), "Delete order");
        confirm();
        await(() -> server.find("orders", "orderID", "1102") == null);
        assertEquals("6", state("1"));

        // the unpaid tab: paying opens the pay screen with the order's number
        order(server, "1104", "1", "1");
        show(orders, 1);
        await(() -> listed(orders, 1).equals("20260101104 Unpaid;"));
        tap(row(orders, 1, 0), "Pay now");
        Intent pay = shadowOf(orders).getNextStartedActivity();
        assertEquals(OrderPayActivity.class.getName(), pay.getComponent().getClassName());
        // Paying hands the order number to OrderPayActivity as orderSN.
        assertEquals("20260101104", pay.getStringExtra("orderSN"));
    }

    @Test
    public void detailCopiesTheNumberCancelsAndDeletesAsTheStateAllows() throws Exception {
        order(server, "1101", "1", "3").addProperty("logisticsNumber", "SF1001");
        MallOrderActivity orders = openOrders(R.id.fl_unreceived, 3);
        await(() -> shows(tab(orders, 3), "20260101101"));
        ListView list = tab(orders, 3);
        // Clicks the first data row past the headers; the click opens the detail with an intent,
        // which is captured below.
        list.performItemClick(list.getChildAt(list.getHeaderViewsCount()), list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(orders).getNextStartedActivity();
        MallOrderDetailActivity detail = Robolectric.buildActivity(MallOrderDetailActivity.class, intent).setup().get();
        View root = detail.getWindow().getDecorView();
        await(() -> shows(root, "Kegel trainer"));
        assertTrue(shows(root, "20260101101") && shows(root, "To be received") && shows(root, "SF1001"));

        detail.findViewById(R.id.tv_order_detail_copy_no).performClick();
        // Lets posted work up to one second run, so that the copy reaches the clipboard before it
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ClipboardManager clipboard = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("20260101101", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(root, "Confirm receipt");
        assertEquals("Confirm you received the goods?", confirm());
        // Confirming receipt from the detail moves the order to 4 and refreshes the page in place.
        // RESULT_OK lets the opener know the order changed.
        await(() -> "4".equals(state("1101")) && shows(root, "To be reviewed"));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(shows(root, "Review") && shows(root, "After-sales"));

        // a cancelled order offers deleting it: the order goes and the page closes
        order(server, "1102", "1", "1");
        MallOrderDetailActivity unpaid = Robolectric.buildActivity(MallOrderDetailActivity.class,
                new Intent(ctx, MallOrderDetailActivity.class).putExtra("orderID", "1102")).setup().get();
        View page = unpaid.getWindow().getDecorView();
        await(() -> shows(page, "Pay now"));
        tap(page, "Cancel order");
        confirm();
        // After the cancel, the page offers Delete order, and deleting closes the page.
        await(() -> "6".equals(state("1102")) && shows(page, "Delete order"));
        tap(page, "Delete order");
        assertEquals("Delete this order?", confirm());
        await(unpaid::isFinishing);
        assertNull(server.find("orders", "orderID", "1102"));
    }
}

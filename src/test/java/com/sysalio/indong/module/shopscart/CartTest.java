/*
 * Logs in user 1, adds a cart row for goods 3 beside the rows already in the backend data, and
 * drives ShoppingCartActivity, opened from the mall tab's cart button. The flow then goes on to
 * MallOrderCommitByCarActivity and OrderPayActivity. Rows and totals are checked on screen;
 * quantities, orders, coin balances and stock are read back from the data in `server`, where a new
 * order is looked up as id "3". `openCart` waits until the added guide book row shows, so the list
 * has loaded before any row is tapped. Rows are addressed by child index: 0 is the trainer and 1
 * is the guide book.
 */
package com.sysalio.indong.module.shopscart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.merchant.MallOrderActivity;
import com.sysalio.indong.activity.merchant.OrderPayActivity;
import com.sysalio.indong.activity.user.UserChooseAddressActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The cart opened from the mall tab, checking out to the pay screen, and paying the order. */
@RunWith(RobolectricTestRunner.class)
public class CartTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
        // a second goods in the cart beside the seed's Kegel trainer (x2) and the sold-out gel
        JsonObject row = new JsonObject();
        // cartID 1601 is a new id holding goods 3 in quantity 1; it is the row the collect button
        // removes and the one left over after checkout.
        row.addProperty("cartID", "1601");
        row.addProperty("userID", "1");
        row.addProperty("goodsID", "3");
        row.addProperty("buyNum", "1");
        server.array("carts").add(row);
    }

    /** Opens the mall tab and taps its floating cart button. */
    private ShoppingCartActivity openCart() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_service).performClick();
        // The cart button is there only once the mall fragment has been added.
        await(() -> main.findViewById(R.id.fl_service_cart) != null);
        main.findViewById(R.id.fl_service_cart).performClick();
        ShoppingCartActivity cart = Robolectric.buildActivity(ShoppingCartActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        await(() -> shows(cart, "Training guide book"));
        return cart;
    }

    /**
     * Unlike the on-screen checks in the other tests, this counts a match whether or not it is
     * shown, and matches text that contains `text`, ignoring case.
     */
    private static boolean shows(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Taps view id in row i of the cart's goods list. */
    private static void tap(ShoppingCartActivity cart, int i, int id) {
        ViewGroup list = cart.findViewById(R.id.lv_cart_goods);
        // Idling the main looper first lets the ListView lay out its rows, so child i exists
        // before it is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        list.getChildAt(i).findViewById(id).performClick();
    }

    private static void confirmDialog() {
        // Presses the positive button of the latest dialog; a dialog must have been opened or this
        // throws.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
    }

    private String cartNum(String cartID) {
        JsonObject row = server.find("carts", "cartID", cartID);
        // Returns null once the row is gone, so tests can also wait for a deletion.
        return row == null ? null : row.get("buyNum").getAsString();
    }

    /** Ticks the Kegel trainer, checks out with a note and submits the order; returns the pay screen the order opens. */
    private OrderPayActivity checkout() throws Exception {
        ShoppingCartActivity cart = openCart();
        // Row 0 is cart 1, the trainer ×2. It is the only row ticked, so the form receives cartIds
        // "1".
        tap(cart, 0, R.id.item_shop_cart_check);
        cart.findViewById(R.id.tv_cart_submit).performClick();
        Intent intent = shadowOf(cart).getNextStartedActivity();
        assertEquals("1", intent.getStringExtra("cartIds"));
        MallOrderCommitByCarActivity commit = Robolectric.buildActivity(MallOrderCommitByCarActivity.class, intent).setup().get();
        await(() -> shows(commit, "Kegel trainer") && shows(commit, "Lin"));
        assertTrue(shows(commit, "GuangdongGuangzhouTianhe8 Park Road") && shows(commit, "x2"));
        // the note goes into the first note box the form shows: the one of the group that has goods
        EditText note = commit.findViewById(R.id.edt_mall_order_comming_message);
        (note.isShown() ? note : (EditText) commit.findViewById(R.id.edt_mall_no_order_comming_message)).setText("Leave at the door");
        // Submitting creates order 3 and starts the pay screen. The wait uses
        // peekNextStartedActivity so that the intent stays available for the call below.
        commit.findViewById(R.id.tv_confirm_comming).performClick();
        await(() -> shadowOf(commit).peekNextStartedActivity() != null);
        return Robolectric.buildActivity(OrderPayActivity.class, shadowOf(commit).getNextStartedActivity()).setup().get();
    }

    private JsonObject newOrder() {
        return server.find("orders", "orderID", "3");
    }

    @Test
    public void cartChangesQuantitiesTicksTotalsDeletesAndClearsInvalid() throws Exception {
        ShoppingCartActivity cart = openCart();
        assertTrue(shows(cart, "Kegel trainer") && shows(cart, "1 items"));
        // Nothing is ticked at first, so the total is ¥0.00.
        assertEquals("¥0.00", text(cart, R.id.tv_cart_price));

        tap(cart, 0, R.id.item_shop_cart_check);
        // Ticking the trainer row (2 at 99.00) gives ¥198.00.
        assertEquals("¥198.00", text(cart, R.id.tv_cart_price));
        // Plus raises cart 1 to 3 on the backend, and 3 × 99.00 = ¥297.00; minus brings it back to
        // 2 and ¥198.00.
        tap(cart, 0, R.id.item_shop_cart_buy_add);
        await(() -> "3".equals(cartNum("1")));
        await(() -> "¥297.00".equals(text(cart, R.id.tv_cart_price)));
        tap(cart, 0, R.id.item_shop_cart_buy_reduce);
        await(() -> "2".equals(cartNum("1")));
        await(() -> "¥198.00".equals(text(cart, R.id.tv_cart_price)));
        // Select all adds the guide book row, 1 × 25.00, so 198.00 + 25.00 = ¥223.00; the sold-out
        // gel is not part of the sum.
        cart.findViewById(R.id.iv_cart_select_all).performClick();
        assertEquals("¥223.00", text(cart, R.id.tv_cart_price));

        // edit mode: the top button turns to "Done" and shows the delete bar
        cart.topViewManager().moreTextView().performClick();
        assertEquals("Done", cart.topViewManager().moreTextView().getText().toString());
        assertEquals(View.VISIBLE, cart.findViewById(R.id.ll_cart_edit_bottom).getVisibility());
        // In edit mode both valid rows are still ticked from select all. Tapping row 0 unticks the
        // trainer, so collect acts on the guide book alone: cart 1601 is removed and cart 1 keeps
        // quantity 2.
        tap(cart, 0, R.id.item_shop_cart_check);
        cart.findViewById(R.id.tv_cart_collect).performClick();
        confirmDialog();
        await(() -> server.find("carts", "cartID", "1601") == null);
        await(() -> !shows(cart, "Training guide book"));
        assertEquals("2", cartNum("1"));

        // Delete clears the invalid rows: the sold-out gel's cart 2 is removed, the invalid
        // section hides and the trainer stays.
        cart.findViewById(R.id.tv_cart_delete).performClick();
        confirmDialog();
        await(() -> server.find("carts", "cartID", "2") == null);
        await(() -> cart.findViewById(R.id.ll_invalid_cart_goods_container).getVisibility() == View.GONE);
        assertTrue(shows(cart, "Kegel trainer"));
    }

    @Test
    public void cartRefusesMoreThanStockAndEmptyCheckoutAndCheckoutAsksForAnAddress() throws Exception {
        // The trainer row is set to 50. The coin test ends at stock 48 after buying two, so stock
        // is 50, and one more is refused while the row stays at 50.
        server.find("carts", "cartID", "1").addProperty("buyNum", "50");
        ShoppingCartActivity cart = openCart();
        tap(cart, 0, R.id.item_shop_cart_buy_add);
        await(() -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("50", cartNum("1"));
        // Nothing is ticked, so checkout is refused and no activity starts.
        cart.findViewById(R.id.tv_cart_submit).performClick();
        assertEquals("No goods selected", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(cart).getNextStartedActivity());

        // Switching off the default address makes the order form open with no address.
        server.find("userAddresses", "userAddressID", "1601").addProperty("isDefault", "0");
        // Row 1 is the guide book, cart 1601; the form shows it together with the add-address
        // entry.
        tap(cart, 1, R.id.item_shop_cart_check);
        cart.findViewById(R.id.tv_cart_submit).performClick();
        MallOrderCommitByCarActivity commit = Robolectric.buildActivity(MallOrderCommitByCarActivity.class,
                shadowOf(cart).getNextStartedActivity()).setup().get();
        await(() -> shows(commit, "Training guide book"));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.tv_user_address_add).getVisibility());
        // Without an address no order is made (the count is still 2), and the cart row keeps
        // quantity 1.
        commit.findViewById(R.id.tv_confirm_comming).performClick();
        assertEquals("Please choose an address", ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.array("orders").size());
        assertEquals("1", cartNum("1601"));

        commit.findViewById(R.id.tv_user_address_add).performClick();
        UserChooseAddressActivity choose = Robolectric.buildActivity(UserChooseAddressActivity.class,
                shadowOf(commit).getNextStartedActivity()).setup().get();
        await(() -> shows(choose, "8 Park Road"));
        ((View) choose.findViewById(R.id.tv_user_address_consignee).getParent()).performClick();
        // Picking an address row finishes the picker with a result, which is handed to the form
        // with request code 10.
        assertTrue(choose.isFinishing());
        shadowOf(commit).callOnActivityResult(10, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(shows(commit, "GuangdongGuangzhouTianhe8 Park Road"));
        commit.findViewById(R.id.tv_confirm_comming).performClick();
        // This time order 3 is made with the chosen address, and its cart row is removed.
        await(() -> server.array("orders").size() == 3);
        assertEquals("GuangdongGuangzhouTianhe8 Park Road", newOrder().get("address").getAsString());
        assertNull(server.find("carts", "cartID", "1601"));
    }

    @Test
    public void checkoutOrdersTheTickedRowsAndCoinsPayTheOrder() throws Exception {
        // 500 coins, enough for the 198.00 order.
        server.find("users", "userID", "1").addProperty("inCoin", "500");
        OrderPayActivity pay = checkout();
        // The new order starts unpaid in state "1"; checkout removed cart 1 and left cart 1601.
        JsonObject order = newOrder();
        assertEquals("1", order.get("orderState").getAsString());
        assertEquals("198.00", order.get("orderTotalFees").getAsString());
        assertEquals("Leave at the door", order.get("memo").getAsString());
        assertNull(server.find("carts", "cartID", "1"));
        assertEquals("1", cartNum("1601"));
        assertTrue(shows(pay, "¥198.00") && shows(pay, "Coin balance: 500"));

        // Coin payment asks for confirmation. After it, the order is in state "2" and the balance
        // is 500 − 198 = 302. One coin record of -198.00 is written, the trainer's stock drops by
        // the two bought to 48, and the order list opens.
        pay.findViewById(R.id.tv_pay_submit).performClick();
        confirmDialog();
        await(pay::isFinishing);
        assertEquals("2", order.get("orderState").getAsString());
        assertEquals("302", server.find("users", "userID", "1").get("inCoin").getAsString());
        JsonObject log = server.array("coinRecords").get(0).getAsJsonObject();
        assertEquals("-198.00", log.get("accountChangeFees").getAsString());
        assertEquals("48", server.find("goods", "goodsID", "1").get("stockNum").getAsString());
        assertEquals(MallOrderActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void wechatAndAlipayLeaveTheOrderUnpaidAndShortCoinsOrStockAreRefused() throws Exception {
        server.find("users", "userID", "1").addProperty("inCoin", "500");
        OrderPayActivity pay = checkout();
        // The coin row is tapped before another method is chosen. Each of the two other methods
        // ends with "Payment cancelled" here and leaves the order unpaid and the coins untouched.
        pay.findViewById(R.id.ll_pay_in_coin).performClick();
        pay.findViewById(R.id.tv_pay_wechat).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        await(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        // The reset makes the second wait see a new toast rather than the first one.
        ShadowToast.reset();
        pay.findViewById(R.id.tv_pay_alipay).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        await(() -> "Payment cancelled".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", newOrder().get("orderState").getAsString());
        assertEquals("500", server.find("users", "userID", "1").get("inCoin").getAsString());

        // the coins were spent elsewhere after the order was made: the backend refuses
        server.find("users", "userID", "1").addProperty("inCoin", "10");
        // With 10 coins against 198.00, the backend refuses the coin payment after the dialog, and
        // the screen asks for another method.
        pay.findViewById(R.id.tv_pay_alipay).performClick();
        pay.findViewById(R.id.ll_pay_in_coin).performClick();
        pay.findViewById(R.id.tv_pay_submit).performClick();
        confirmDialog();
        await(() -> "Please choose another payment method".equals(ShadowToast.getTextOfLatestToast()));
        // Coins are restored, but stock is cut to 1, below the 2 ordered. The payment fails with
        // the please_choose_pay text, the screen stays open, and no charge or coin record is made.
        server.find("users", "userID", "1").addProperty("inCoin", "500");
        server.find("goods", "goodsID", "1").addProperty("stockNum", "1");
        pay.findViewById(R.id.tv_pay_submit).performClick();
        confirmDialog();
        await(() -> pay.getString(R.string.please_choose_pay).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(pay.isFinishing());
        assertEquals("1", newOrder().get("orderState").getAsString());
        assertEquals("500", server.find("users", "userID", "1").get("inCoin").getAsString());
        assertEquals(0, server.array("coinRecords").size());
    }
}

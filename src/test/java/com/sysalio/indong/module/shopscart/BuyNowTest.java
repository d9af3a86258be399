/*
 * Logs in a user in setUp, then follows buy-now from MallGoodsDetailActivity through the
 * specification popup and MallOrderCommitByDetailsActivity to OrderPayActivity, checking the order
 * recorded in the backend data in `server`. `buyNow` does the shared first half and keeps the
 * detail activity and its popup in fields. It does so because later steps hand the order form's
 * result back to that same detail page and then check whether the popup closed. A new order is
 * looked up as id "3", after the two orders the data already holds, so a refused submit is checked
 * by the count staying at 2.
 */
package com.sysalio.indong.module.shopscart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.merchant.MallGoodsDetailActivity;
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
import org.robolectric.shadows.ShadowToast;

/** Buy now from the goods detail page through the order form to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyNowTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();
    private MallGoodsDetailActivity detail;
    private PopupWindow popup;

    @Before
    public void setUp() {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    /**
     * findViewsWithText matches views whose text contains `text`, ignoring case. This returns the
     * first match only if it is shown and never looks at later matches.
     */
    private static View shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() || !found.get(0).isShown() ? null : found.get(0);
    }

    private static boolean shows(Activity a, String text) {
        return shown(a.getWindow().getDecorView(), text) != null;
    }

    /** Opens the goods' detail page, taps "buy now", picks the values in the popup and confirms; returns the order form it opens. */
    private MallOrderCommitByDetailsActivity buyNow(String goodsID, String... values) throws Exception {
        detail = Robolectric.buildActivity(MallGoodsDetailActivity.class,
                new Intent(ctx, MallGoodsDetailActivity.class).putExtra("goodsID", goodsID)).setup().get();
        // The title starts as the placeholder "Goods name"; any other text means the goods have
        // loaded.
        await(() -> !"Goods name".equals(((TextView) detail.findViewById(R.id.tv_goods_detail_title)).getText().toString()));
        detail.findViewById(R.id.tv_menu_add_buy).performClick();
        // The popup is read as the application's latest popup window, so it must be the one the
        // click just opened.
        popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        View panel = popup.getContentView();
        // This popup was opened by "buy now", so its add-to-cart button must be hidden.
        assertFalse(panel.findViewById(R.id.tv_add_cart).isShown());
        for (String value : values) {
            // Values are picked in the order given; a value that is not on screen gives null here
            // and the test fails with a NullPointerException.
            shown(panel, value).performClick();
        }
        // Starting from a quantity of 1, one tap on plus gives the buyNum "2" checked below.
        panel.findViewById(R.id.tv_add_num).performClick();
        panel.findViewById(R.id.tv_buy).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        assertEquals(MallOrderCommitByDetailsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("2", intent.getStringExtra("buyNum"));
        return Robolectric.buildActivity(MallOrderCommitByDetailsActivity.class, intent).setup().get();
    }

    private JsonObject newOrder() {
        return server.find("orders", "orderID", "3");
    }

    @Test
    public void buyNowOrdersTheChosenSpecificationAndOpensThePayScreen() throws Exception {
        // Goods 1000 in the chosen colour and probe size, two of them: the form shows 398.00, that
        // is 2 × 199.00.
        MallOrderCommitByDetailsActivity commit = buyNow("1000", "Pink", "Small");
        await(() -> shows(commit, "Pelvic floor trainer pro"));
        assertTrue(shows(commit, "Colour：Pink") && shows(commit, "Probe：Small") && shows(commit, "Lin"));
        assertTrue(shows(commit, "GuangdongGuangzhouTianhe8 Park Road") && shows(commit, "398.00"));
        ((EditText) commit.findViewById(R.id.et_mall_order_commit_memo)).setText(" Ring first ");
        // The memo was typed with spaces around it, and the order stores it trimmed.
        commit.findViewById(R.id.tv_mall_order_commit_submit).performClick();
        await(() -> shadowOf(commit).peekNextStartedActivity() != null);
        assertTrue(commit.isFinishing());
        // The form finishes with a result. Passing that result to the detail page with request
        // code 10 closes the popup, as the next assert checks.
        shadowOf(detail).callOnActivityResult(10, shadowOf(commit).getResultCode(), shadowOf(commit).getResultIntent());
        assertFalse(popup.isShowing());

        // Order id "3" follows the two orders already in the data; it is saved in state "1" with
        // total 398.00 and quantity "2".
        JsonObject order = newOrder();
        assertEquals("1", order.get("orderState").getAsString());
        assertEquals("398.00", order.get("orderTotalFees").getAsString());
        assertEquals("Ring first", order.get("memo").getAsString());
        assertEquals("GuangdongGuangzhouTianhe8 Park Road", order.get("address").getAsString());
        JsonObject line = order.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("1000", line.get("goodsID").getAsString());
        assertEquals("1002", line.get("secondSpecificationValueID").getAsString());
        assertEquals("2", line.get("buyNum").getAsString());
        // The pay screen receives the order number as "orderSN" and shows the same total with a ¥
        // sign.
        Intent intent = shadowOf(commit).getNextStartedActivity();
        assertEquals(order.get("orderNo").getAsString(), intent.getStringExtra("orderSN"));
        OrderPayActivity pay = Robolectric.buildActivity(OrderPayActivity.class, intent).setup().get();
        assertTrue(shows(pay, "¥398.00"));
    }

    @Test
    public void noAddressOrTooLittleStockIsRefused() throws Exception {
        // With the only default address switched off, the form opens with no address and shows the
        // empty-address view.
        server.find("userAddresses", "userAddressID", "1601").addProperty("isDefault", "0");
        // No values are picked and plus is tapped once: goods 1 at 198.00 for two, which is 99.00
        // each.
        MallOrderCommitByDetailsActivity commit = buyNow("1");
        await(() -> shows(commit, "Kegel trainer"));
        assertTrue(shows(commit, "198.00"));
        assertEquals(View.VISIBLE, commit.findViewById(R.id.tv_order_choose_address_empty).getVisibility());
        // Submitting with no address gives the select_address toast and makes no order, so the
        // count stays at the data's 2.
        commit.findViewById(R.id.tv_mall_order_commit_submit).performClick();
        assertEquals(ctx.getString(R.string.select_address), ShadowToast.getTextOfLatestToast());
        assertEquals(2, server.array("orders").size());

        commit.findViewById(R.id.tv_order_choose_address_empty).performClick();
        UserChooseAddressActivity choose = Robolectric.buildActivity(UserChooseAddressActivity.class,
                shadowOf(commit).getNextStartedActivity()).setup().get();
        await(() -> shows(choose, "8 Park Road"));
        ((View) choose.findViewById(R.id.tv_user_address_consignee).getParent()).performClick();
        // The chosen address is handed back with request code 10, and the form then shows it.
        shadowOf(commit).callOnActivityResult(10, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        assertTrue(shows(commit, "GuangdongGuangzhouTianhe8 Park Road"));
        // the stock was sold elsewhere meanwhile
        server.find("goods", "goodsID", "1").addProperty("stockNum", "1");
        // Stock is now 1 against the 2 wanted. The backend refuses with a toast, the form stays
        // open, the popup is still showing and no order is added.
        commit.findViewById(R.id.tv_mall_order_commit_submit).performClick();
        await(() -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(commit.isFinishing());
        assertTrue(popup.isShowing());
        assertEquals(2, server.array("orders").size());
    }
}

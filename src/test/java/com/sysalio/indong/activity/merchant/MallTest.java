/*
 * Exercises the mall from the main screen's service tab through search, class lists, goods lists
 * and the goods detail, including collecting, sharing, reviews and the cart popup. It checks the
 * intents the screens start and the records in the server's arrays. Views are found by their shown
 * text with find, which walks only visible views, and tap clicks them where a user would, falling
 * back to a list item click. next checks and returns the intent a click started, and open builds
 * that screen. login stores the server's user record directly, and detail opens a goods page and
 * waits until it has loaded.
 */
package com.sysalio.indong.activity.merchant;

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
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.activity.community.CommunitySearchActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.activity.user.UserCollectionActivity;
import com.sysalio.indong.base.PictureBrowserActivity;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.fragment.GoodsClassListFragment;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.UserInfo;
import com.zenvirix.utils.PreferenceUtils;

import java.io.File;
import java.util.ArrayDeque;
import java.util.Deque;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mall from its tab to the goods detail, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends WithBackend {
    /**
     * Robolectric's application context, used for preferences, intents and string resources.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Written before any screen is built, so every screen reads them from its start.
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    /**
     * Stores the user with phone 13800000001 as logged in without any screen. Tests call it after
     * checking how a guest is treated.
     */
    private void login() {
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    private MainActivity mallTab() throws Exception {
        // Waits for a known goods name, so the mall tab's data has loaded before a test uses it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_service).performClick();
        await(() -> shows(main, "Kegel trainer"));
        return main;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen to resumed; the controller is not kept.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown view whose text is text, or null. */
    private static TextView find(View root, String text) {
        // Depth-first walk with an explicit stack. A view that is not VISIBLE is skipped together
        // with its whole subtree, so text inside a hidden or gone parent is never found.
        Deque<View> todo = new ArrayDeque<>();
        todo.push(root);
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            // The full text must match exactly; a substring does not count.
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
            // Children are pushed in order, so the last child is searched first, and among
            // duplicate texts the later one is returned.
            for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
                todo.push(((ViewGroup) v).getChildAt(i));
            }
        }
        return null;
    }

    private static boolean shows(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text) != null;
    }

    /** Taps the view showing text where a user would: on it, the nearest parent that takes taps, or its list item. */
    private static void tap(View root, String text) {
        // Throws a NullPointerException when no visible view shows the text.
        View v = find(root, text);
        // Climbs to the first ancestor with a click listener, stopping early at a direct child of
        // an AdapterView.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            // That child is clicked as a list item with its position and item ID, which is what
            // the list's item click listener receives.
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    private static Intent next(Activity from, Class<?> screen) {
        // Consumes the next started intent. If nothing started, the null intent fails with a
        // NullPointerException.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mallHomeOpensAdvertClassGoodsAndLists() throws Exception {
        MainActivity main = mallTab();
        // The banner's first child is its ViewPager, expected to hold three adverts.
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.my_bv_mall_list_header)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        // Clicking the first page opens the advert's web page. Its URL is built on server.baseUrl,
        // so it points at the test server.
        banner.getChildAt(0).performClick();
        Intent advert = next(main, WebViewHelperActivity.class);
        assertEquals("Trainer week", advert.getStringExtra("title"));
        assertEquals(server.baseUrl() + "goodsdetailpage?goodsID=1000", advert.getStringExtra("url"));

        // A class, a goods item and the two header icons each start one screen. The goods-list
        // icon passes classID "0" and the class icon an empty firstClassID, the same values later
        // tests use to list all goods and all classes.
        tap(main.getWindow().getDecorView(), "Care products");
        assertEquals("2", next(main, MallGoodsClassListActivity.class).getStringExtra("firstClassID"));
        tap(main.getWindow().getDecorView(), "Kegel trainer");
        assertEquals("1", next(main, MallGoodsDetailActivity.class).getStringExtra("goodsID"));
        main.findViewById(R.id.iv_fragment_mall_list_header_goods_list).performClick();
        assertEquals("0", next(main, MallGoodsListActivity.class).getStringExtra("classID"));
        main.findViewById(R.id.iv_fragment_mall_search_class).performClick();
        assertEquals("", next(main, MallGoodsClassListActivity.class).getStringExtra("firstClassID"));
    }

    @Test
    public void serviceCodeIsShownAndSavedToTheImageFolder() throws Exception {
        MainActivity main = mallTab();
        // Long-pressing the service code image saves it.
        main.findViewById(R.id.iv_service_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_image_show).performLongClick();
        String saved = ctx.getString(R.string.save_success);
        // String.valueOf turns a missing toast into "null", so startsWith does not throw while
        // waiting.
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        // The toast is save_success followed by the saved path, so the path is what remains after
        // cutting off that prefix. The file must lie directly in StoragePaths.saveImageDir, end in
        // .jpg and be larger than 100 bytes.
        File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(new File(StoragePaths.saveImageDir), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg") && file.length() > 100);

        // the goods' service code, for users only
        sendsGuestsToLogin(R.id.tv_good_service);
        // Once logged in, the goods detail's service button shows a QR dialog. The file saved from
        // it must have exactly the same size in bytes as the first one.
        login();
        detail("1000").findViewById(R.id.tv_good_service).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_qr_code).performLongClick();
        String savedTo = ctx.getString(R.string.down_finish_save_to);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(savedTo));
        File code = new File(ShadowToast.getTextOfLatestToast().substring(savedTo.length()));
        assertEquals(file.length(), code.length());
    }

    @Test
    public void searchesAreKeptPerTypeShownAndClearedAfterConfirming() throws Exception {
        MainActivity main = mallTab();
        main.findViewById(R.id.txv_fragment_mall_search_search).performClick();
        Intent mall = next(main, SearchActivity.class);
        SearchActivity search = open(SearchActivity.class, mall);
        EditText input = search.findViewById(R.id.et_search_element_input);
        // Spaces around the keyword are trimmed before it is passed on, so " care " arrives as
        // "care".
        input.setText(" care ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = next(search, MallGoodsListActivity.class);
        assertEquals("care", list.getStringExtra("keyWords"));
        MallGoodsListActivity goods = open(MallGoodsListActivity.class, list);
        // The list must show the goods matching "care" and must not show "Kegel trainer".
        await(() -> shows(goods, "Pelvic care gel"));
        assertFalse(shows(goods, "Kegel trainer"));

        // the community's history is kept apart from the mall's
        SearchActivity topics = open(SearchActivity.class, new Intent(ctx, SearchActivity.class).putExtra("type", "1"));
        EditText topicInput = topics.findViewById(R.id.et_search_element_input);
        topicInput.setText("first week");
        topicInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("1", next(topics, CommunitySearchActivity.class).getStringExtra("mark"));

        // Reopening the mall search shows only the mall's history, and tapping an entry runs that
        // search again.
        SearchActivity again = open(SearchActivity.class, mall);
        await(() -> shows(again, "care"));
        assertFalse(shows(again, "first week"));
        tap(again.getWindow().getDecorView(), "care");
        assertEquals("care", next(again, MallGoodsListActivity.class).getStringExtra("keyWords"));
        // Clearing asks first, so the history stays visible until the determine button in the
        // dialog is tapped.
        again.findViewById(R.id.iv_search_element_history_clear).performClick();
        View history = again.findViewById(R.id.ll_search_element_history_container);
        assertTrue(history.isShown());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ctx.getString(R.string.determine));
        await(() -> !history.isShown());
        // Afterwards the history queried with ("0", "6") is empty, while the one queried with
        // ("0", "1") still holds exactly one entry.
        assertTrue(LocalDbManager.getInstance(ctx).getSearchHistory("0", "6").isEmpty());
        assertEquals(1, LocalDbManager.getInstance(ctx).getSearchHistory("0", "1").size());
    }

    @Test
    public void goodsClassesShowFirstAndSecondLevelAndOpenTheList() throws Exception {
        // An empty firstClassID shows every first-level class along with the second level of the
        // first class.
        MallGoodsClassListActivity classes = open(MallGoodsClassListActivity.class,
                new Intent(ctx, MallGoodsClassListActivity.class).putExtra("firstClassID", ""));
        await(() -> shows(classes, "Kegel trainers"));
        assertTrue(shows(classes, "Training aids") && shows(classes, "Care products") && shows(classes, "Books"));
        // The class tree is also cached in preferences under goodsClassInfoList.
        assertTrue(PreferenceUtils.getString(ctx, "goodsClassInfoList").contains("Care products"));
        View firstLevel = classes.findViewById(R.id.lv_class);
        tap(classes.getWindow().getDecorView(), "Care products");
        // The wait needs the first-level list enabled again and the old second level gone before
        // the next tap.
        await(() -> firstLevel.isEnabled() && !shows(classes, "Kegel trainers"));
        tap(classes.getWindow().getDecorView(), "Training aids");
        await(() -> shows(classes, "Kegel trainers"));
        tap(classes.getWindow().getDecorView(), "Kegel trainers");
        // The second-level item passes its parent as pID "1" and itself as classID "11".
        Intent list = next(classes, MallGoodsListActivity.class);
        assertEquals("1", list.getStringExtra("pID"));
        assertEquals("11", list.getStringExtra("classID"));
    }

    @Test
    public void goodsClassesComeBackWhenTheScreenIsRecreated() throws Exception {
        ActivityController<MallGoodsClassListActivity> controller = Robolectric.buildActivity(MallGoodsClassListActivity.class,
                new Intent(ctx, MallGoodsClassListActivity.class).putExtra("firstClassID", "")).setup();
        await(() -> shows(controller.get(), "Kegel trainers"));
        // recreate destroys the activity and builds a new one from its saved state, as on a
        // configuration change, and the fragment manager restores its fragments.
        controller.recreate();
        MallGoodsClassListActivity classes = controller.get();
        await(() -> shows(classes, "Kegel trainers"));
        // the restored second-level fragment is used, not joined by another
        assertEquals(1, classes.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof GoodsClassListFragment).count());
    }

    private static int left(Activity a, String text) {
        // The x position on screen of the view showing text, used to compare the order of items.
        // It throws when the text is not shown.
        int[] at = new int[2];
        find(a.getWindow().getDecorView(), text).getLocationOnScreen(at);
        return at[0];
    }

    @Test
    public void goodsListShowsTheClassOrAllGoodsSortedByPrice() throws Exception {
        // Class "11" under parent "1" lists both trainers, with "Kegel trainer" on the left, and
        // leaves out the care gel.
        MallGoodsListActivity list = open(MallGoodsListActivity.class, new Intent(ctx, MallGoodsListActivity.class)
                .putExtra("pID", "1").putExtra("classID", "11"));
        await(() -> shows(list, "Pelvic floor trainer pro"));
        assertTrue(shows(list, "Kegel trainer") && left(list, "Kegel trainer") < left(list, "Pelvic floor trainer pro"));
        assertFalse(shows(list, "Pelvic care gel"));
        // The price tab reverses that order on the first click and restores it on the second.
        list.findViewById(R.id.ll_tab_price).performClick();
        await(() -> left(list, "Pelvic floor trainer pro") < left(list, "Kegel trainer"));
        list.findViewById(R.id.ll_tab_price).performClick();
        await(() -> left(list, "Kegel trainer") < left(list, "Pelvic floor trainer pro"));

        // pID and classID "0" with an empty keyword list goods from every class.
        MallGoodsListActivity all = open(MallGoodsListActivity.class, new Intent(ctx, MallGoodsListActivity.class)
                .putExtra("pID", "0").putExtra("classID", "0").putExtra("keyWords", ""));
        await(() -> shows(all, "Training guide book"));
        assertTrue(shows(all, "Kegel trainer") && shows(all, "Pelvic care gel"));
    }

    private MallGoodsDetailActivity detail(String goodsID) throws Exception {
        MallGoodsDetailActivity detail = open(MallGoodsDetailActivity.class,
                new Intent(ctx, MallGoodsDetailActivity.class).putExtra("goodsID", goodsID));
        // The title starts as the layout's "Goods name" text. The wait ends once the loaded title
        // has replaced it.
        await(() -> !"Goods name".equals(((TextView) detail.findViewById(R.id.tv_goods_detail_title)).getText().toString()));
        return detail;
    }

    /** A guest tapping this button of a goods detail is sent to log in. */
    private void sendsGuestsToLogin(int button) throws Exception {
        // A new goods "1000" page on each call, so the guest check never reuses a page.
        MallGoodsDetailActivity guest = detail("1000");
        guest.findViewById(button).performClick();
        next(guest, LoginActivity.class);
    }

    @Test
    public void goodsDetailShowsPhotosReviewsDescriptionShareAndShopLink() throws Exception {
        MallGoodsDetailActivity guest = detail("1000");
        // The name, the sold count and the photo counter come from the goods record, and the
        // reviews load later.
        assertTrue(shows(guest, "Pelvic floor trainer pro") && shows(guest, "58 sold") && shows(guest, "1/2"));
        await(() -> shows(guest, "Small probe fits fine.") && shows(guest, "Easy to clean, the app guides well."));
        ((ViewGroup) ((ViewGroup) guest.findViewById(R.id.mallbanner)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(0, next(guest, PictureBrowserActivity.class).getIntExtra("flag_image_position", -1));
        // The description web view loads the same goods page URL as the advert.
        assertEquals(server.baseUrl() + "goodsdetailpage?goodsID=1000",
                shadowOf((android.webkit.WebView) guest.findViewById(R.id.web_detail_content)).getLastLoadedUrl());
        // For a guest, the shop link starts an ACTION_VIEW intent on the goods' external page, and
        // the share icon sends the guest to log in.
        guest.findViewById(R.id.tv_menu_add_taobao).performClick();
        Intent shop = shadowOf(guest).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, shop.getAction());
        assertEquals("https://shop.example/item/1000", shop.getDataString());
        guest.findViewById(R.id.iv_goods_share_collect).performClick();
        next(guest, LoginActivity.class);

        login();
        // Goods "1001" hides the shop link. For a logged-in user the icon shows a share popup,
        // which closes once a share target is tapped.
        MallGoodsDetailActivity user = detail("1001");
        assertFalse(user.findViewById(R.id.tv_menu_add_taobao).isShown());
        user.findViewById(R.id.iv_goods_share_collect).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        tap(share.getContentView(), ctx.getString(R.string.share_wechat_friends));
        assertFalse(share.isShowing());
    }

    @Test
    public void collectingAddsTheGoodsToTheCollectionListAndUncollectingRemovesThem() throws Exception {
        sendsGuestsToLogin(R.id.tv_menu_collect);

        login();
        MallGoodsDetailActivity detail = detail("1000");
        TextView collect = detail.findViewById(R.id.tv_menu_collect);
        assertEquals(ctx.getString(R.string.goods_collect), collect.getText().toString());
        // Each click flips the collect state; the button is disabled during the request, so the
        // test waits for it to be enabled again before reading the label.
        collect.performClick();
        await(() -> collect.isEnabled());
        assertEquals(ctx.getString(R.string.goods_cancel_collect), collect.getText().toString());
        // Exactly one collect record for goods 1000 exists after collecting, and none after
        // uncollecting.
        assertEquals(1, count("goodsCollects", "goodsID", "1000"));

        UserCollectionActivity collection = open(UserCollectionActivity.class, new Intent(ctx, UserCollectionActivity.class));
        RadioGroup tabs = collection.findViewById(R.id.rg_content);
        // The second tab of the collection screen lists collected goods, including goods collected
        // before this test.
        tabs.check(tabs.getChildAt(1).getId());
        await(() -> shows(collection, "Pelvic floor trainer pro"));
        assertTrue(shows(collection, "Kegel trainer"));

        collect.performClick();
        await(() -> collect.isEnabled());
        assertEquals(ctx.getString(R.string.goods_collect), collect.getText().toString());
        assertEquals(0, count("goodsCollects", "goodsID", "1000"));
    }

    private int count(String array, String key, String value) {
        int n = 0;
        // Counts every matching record rather than finding one, so a duplicate collect would show
        // as 2.
        for (JsonElement e : server.array(array)) {
            n += value.equals(e.getAsJsonObject().get(key).getAsString()) ? 1 : 0;
        }
        return n;
    }

    @Test
    public void reviewsOfTheGoodsAreListedLatestFirst() throws Exception {
        MallGoodsDetailActivity detail = detail("1000");
        detail.findViewById(R.id.tv_goods_comment_more).performClick();
        Intent intent = next(detail, MallGoodsCommentListActivity.class);
        MallGoodsCommentListActivity reviews = open(MallGoodsCommentListActivity.class, intent);
        await(() -> shows(reviews, "Small probe fits fine.") && shows(reviews, "Lin"));
        // Two reviews. The second entry's nickname is checked to confirm the order, latest first.
        assertEquals(2, reviews.getPageDataList().size());
        assertEquals("Chen", reviews.getPageDataList().get(1).getNickName());
    }

    private static View specPopup(MallGoodsDetailActivity detail) {
        // Adding to the cart opens the specification popup, whose content view the tests tap in.
        detail.findViewById(R.id.tv_menu_add_car).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    private JsonObject cart(String goodsID) {
        JsonObject found = null;
        // The loop keeps scanning after a match, so the last matching cart record is returned; it
        // returns null when there is none.
        for (JsonElement e : server.array("carts")) {
            found = goodsID.equals(e.getAsJsonObject().get("goodsID").getAsString()) ? e.getAsJsonObject() : found;
        }
        return found;
    }

    @Test
    public void aChosenSpecificationIsAddedToTheCart() throws Exception {
        login();
        MallGoodsDetailActivity detail = detail("1000");
        View panel = specPopup(detail);
        // Confirming with nothing chosen asks for the first specification, "Colour".
        tap(panel, ctx.getString(R.string.determine));
        assertEquals("Please select Colour", ShadowToast.getTextOfLatestToast());
        // Pink with Medium brings up the shang_pin_bu_ke_gou toast, and confirming then asks for
        // "Probe".
        tap(panel, "Pink");
        tap(panel, "Medium");
        assertEquals(ctx.getString(R.string.shang_pin_bu_ke_gou), ShadowToast.getTextOfLatestToast());
        tap(panel, ctx.getString(R.string.determine));
        assertEquals("Please select Probe", ShadowToast.getTextOfLatestToast());
        // Pink with Small shows a stock of 5, and one press of plus raises the count from 1 to 2.
        tap(panel, "Small");
        assertEquals("Stock: 5", ((TextView) panel.findViewById(R.id.tv_stock)).getText().toString());
        panel.findViewById(R.id.tv_add_num).performClick();
        tap(panel, ctx.getString(R.string.determine));
        await(() -> !panel.isShown());
        // The cart record holds both chosen value IDs and a buyNum of 2.
        JsonObject cart = cart("1000");
        assertEquals("1", cart.get("userID").getAsString());
        assertEquals("1000", cart.get("firstSpecificationValueID").getAsString());
        assertEquals("1002", cart.get("secondSpecificationValueID").getAsString());
        assertEquals("2", cart.get("buyNum").getAsString());

        // from the specification row, which offers both buttons, the choice kept
        detail.findViewById(R.id.tv_goods_comment).performClick();
        View both = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(both, ctx.getString(R.string.add_shopping_cart));
        await(() -> !both.isShown());
        assertEquals("3", cart("1000").get("buyNum").getAsString());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void addingToTheCartIsRefusedToGuestsAndBeyondTheStock() throws Exception {
        sendsGuestsToLogin(R.id.tv_menu_add_car);
        login();
        // Goods "2" has no stock, so the button shows the no_stock toast and starts nothing.
        MallGoodsDetailActivity soldOut = detail("2");
        soldOut.findViewById(R.id.tv_menu_add_car).performClick();
        assertEquals(ctx.getString(R.string.no_stock), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(soldOut).getNextStartedActivity());

        MallGoodsDetailActivity detail = detail("1000");
        View panel = specPopup(detail);
        // Blue with Medium is chosen, and plus is pressed twice, giving a count of 2.
        tap(panel, "Blue");
        tap(panel, "Medium");
        panel.findViewById(R.id.tv_add_num).performClick();
        panel.findViewById(R.id.tv_add_num).performClick();
        assertEquals("2", ((TextView) panel.findViewById(R.id.et_num)).getText().toString());
        tap(panel, ctx.getString(R.string.determine));
        await(() -> !panel.isShown());
        // the popup keeps the choice; the cart already holds all the stock of it
        View again = specPopup(detail);
        tap(again, ctx.getString(R.string.determine));
        await(() -> "Not enough stock".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(again.isShown());
        assertEquals("2", cart("1000").get("buyNum").getAsString());
    }
}

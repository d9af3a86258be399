/*
 * Robolectric tests drive the delivery-address screens against the backend that the inherited
 * server field exposes, then check both the views and the records the server holds. Before each
 * test a stored user is logged in through UserPrefs, and every test enters through the settings
 * screen's address entry. Robolectric does not start or return to activities on its own, so the
 * helpers build each started screen from its pending intent and hand each finished screen's result
 * back with callOnActivityResult. This must happen in the order the app would do it, or the
 * screens never see their results.
 */
package com.sysalio.indong.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.RegionInfo;
import com.sysalio.indong.model.UserInfo;

import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses from the settings page: list, add with a region, edit, delete, the default address. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest extends WithBackend {
    /**
     * The application context that UserPrefs writes the logged-in user into.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // The server's JSON record for this phone number is parsed into a UserInfo and saved, so
        // every screen built afterwards runs as that user.
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    /** Taps "manage addresses" on the settings page; returns the loaded list. */
    private UserChooseAddressActivity openList() throws Exception {
        // Building with setup() takes the settings screen through create, start and resume, so its
        // click listeners are bound before the tap.
        UserSetActivity set = Robolectric.buildActivity(UserSetActivity.class).setup().get();
        set.findViewById(R.id.ll_address).performClick();
        // getNextStartedActivity removes the intent from the queue, so a later call sees only
        // screens started after this one.
        UserChooseAddressActivity list = Robolectric.buildActivity(UserChooseAddressActivity.class,
                shadowOf(set).getNextStartedActivity()).setup().get();
        // The list loads from the backend asynchronously; "Lin" is the consignee of the address
        // that already exists, so seeing it means the first load has finished.
        await(() -> shows(list, "Lin"));
        return list;
    }

    private static ArrayList<View> find(Activity a, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches any view whose text contains the string, ignoring case, across
        // the whole window, including rows inside lists.
        a.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    private static boolean shows(Activity a, String text) {
        return !find(a, text).isEmpty();
    }

    /** Starts the screen that a started (the last one), as the app starts it. */
    private static <T extends Activity> T next(Activity a, Class<T> type) {
        // Consumes the pending intent, so calling this twice for one tap fails on the second call.
        return Robolectric.buildActivity(type, shadowOf(a).getNextStartedActivity()).setup().get();
    }

    /** In the region picker, taps the region named name; returns the picker it opens for the next level, if any. */
    private static UserChooseCityActivity pick(UserChooseCityActivity picker, String name) throws Exception {
        // The picker fetches its level from the backend, so the row must be on screen before the
        // adapter is scanned.
        await(() -> shows(picker, name));
        ListView list = picker.getPageListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object region = list.getAdapter().getItem(i);
            // Null adapter items are skipped before the cast. The loop does not stop at a match,
            // so a name listed twice would be clicked twice.
            if (region != null && name.equals(((RegionInfo) region).getRegionName())) {
                list.performItemClick(null, i, 0);
            }
        }
        // peek leaves the intent queued for next() to consume. No pending intent means the tapped
        // region had no lower level and the picker finished instead; Tianhe is such a case.
        return shadowOf(picker).peekNextStartedActivity() == null ? null : next(picker, UserChooseCityActivity.class);
    }

    /** Hands the result that the finished screen set back to the screen that started it with requestCode. */
    private static void returnResult(Activity from, Activity to, int requestCode) {
        // Checks that the screen really finished before its result is forwarded.
        assertTrue(from.isFinishing());
        // Replays what the system would deliver: the finished screen's result code and data go to
        // the caller's onActivityResult under the request code it started with.
        shadowOf(to).callOnActivityResult(requestCode, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
    }

    /** On the address form, picks Guangdong / Guangzhou / Tianhe through the region picker. */
    private void chooseRegion(UserEditAddressActivity form) throws Exception {
        // Tapping the region row opens the top-level picker; each pick then opens one picker per
        // level: province, city, district.
        form.findViewById(R.id.ll_city_area).performClick();
        UserChooseCityActivity province = next(form, UserChooseCityActivity.class);
        UserChooseCityActivity city = pick(province, "Guangdong");
        UserChooseCityActivity district = pick(city, "Guangzhou");
        // Tianhe is the last level, so picking it opens no further picker and returns null.
        assertNull(pick(district, "Tianhe"));
        // Results travel back in the reverse order the pickers opened. The district answers the
        // city and the city answers the province under request code 11, and the province answers
        // the form under 1. Each picker finishes only after its child's result arrives, so
        // skipping a step leaves the form without the region.
        returnResult(district, city, 11);
        returnResult(city, province, 11);
        returnResult(province, form, 1);
        // The form shows the three names joined with no separator.
        assertEquals("GuangdongGuangzhouTianhe", ((TextView) form.findViewById(R.id.tv_city_area)).getText().toString());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Returns null when no address has this ID, which the delete and validation checks rely on.
     */
    private JsonObject address(String id) {
        return server.find("userAddresses", "userAddressID", id);
    }

    @Test
    public void addWithRegionAsDefaultEditAndDelete() throws Exception {
        UserChooseAddressActivity list = openList();
        // The "more" text in the top bar of the address list opens an empty address form.
        list.topViewManager().moreTextView().performClick();
        UserEditAddressActivity form = next(list, UserEditAddressActivity.class);
        type(form, R.id.et_consignee, "Wang");
        type(form, R.id.et_telephone, "13900000003");
        type(form, R.id.et_detail_address, "5 Lake Street");
        chooseRegion(form);
        form.findViewById(R.id.cb_default_address).performClick();
        form.findViewById(R.id.tv_save).performClick();
        // Saving posts to the backend and the form finishes only after the reply, so the record is
        // read only once the form is finishing.
        await(form::isFinishing);
        JsonObject added = address("1602");
        assertEquals("1", added.get("userID").getAsString());
        assertEquals("GuangdongGuangzhouTianhe", added.get("cityName").getAsString());
        // The picked levels are stored as IDs 1, 11 and 111, and the ticked box as isDefault 1.
        assertEquals("1/11/111/1", added.get("provinceID").getAsString() + "/" + added.get("cityID").getAsString() + "/"
                + added.get("districtID").getAsString() + "/" + added.get("isDefault").getAsString());
        // Making the new address the default clears the flag on the earlier default, 1601.
        assertEquals("0", address("1601").get("isDefault").getAsString());

        // Request code 1 is the add result; the list reloads on it and shows the new row.
        returnResult(form, list, 1);
        await(() -> shows(list, "Wang"));
        // findViewById returns the first edit button in the list, which belongs to Wang's default
        // row, as the prefilled consignee awaited below confirms.
        list.findViewById(R.id.tv_user_address_edit).performClick();
        UserEditAddressActivity edit = next(list, UserEditAddressActivity.class);
        // The edit form fetches the address before filling its fields, so typing before this would
        // be overwritten.
        await(() -> "Wang".equals(((EditText) edit.findViewById(R.id.et_consignee)).getText().toString()));
        type(edit, R.id.et_detail_address, "6 Lake Street");
        edit.findViewById(R.id.tv_save).performClick();
        await(edit::isFinishing);
        assertEquals("6 Lake Street", address("1602").get("addressDetail").getAsString());
        // Saving an edit without touching the checkbox keeps the default flag.
        assertEquals("1", address("1602").get("isDefault").getAsString());
        // Request code 2 is the edit result.
        returnResult(edit, list, 2);

        // the second row (Lin's, no longer the default) is deleted from its swipe menu
        await(() -> shows(list, "6 Lake Street") && find(list, "Delete").size() == 2);
        find(list, "Delete").get(1).performClick();
        // button1 is the dialog's positive button; the delete request is sent only after this
        // confirmation.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        await(() -> address("1601") == null);
        await(() -> !shows(list, "8 Park Road"));
        assertNotNull(address("1602"));
    }

    @Test
    public void aLevelOfFifteenRegionsIsListedOnce() throws Exception {
        // Adds 13 top-level provinces (IDs 3 to 15, parent 0, layer 1), after which the test
        // expects exactly 15 regions on the first level.
        for (int i = 3; i <= 15; i++) {
            JsonObject region = new JsonObject();
            region.addProperty("regionID", String.valueOf(i));
            region.addProperty("parentID", "0");
            region.addProperty("layerID", "1");
            region.addProperty("regionName", "Province " + i);
            server.array("regions").add(region);
        }
        UserChooseAddressActivity list = openList();
        list.topViewManager().moreTextView().performClick();
        UserEditAddressActivity form = next(list, UserEditAddressActivity.class);
        form.findViewById(R.id.ll_city_area).performClick();
        UserChooseCityActivity province = next(form, UserChooseCityActivity.class);
        await(() -> province.getPageDataList().size() == 15);
        // Reaching the end of the list makes the picker ask for another page.
        RecordTest.scrollToEnd(province.getPageListView());
        // Waits for either outcome, a "No more data" toast or a grown list, so the assertion below
        // sees whichever one the picker produced.
        await(() -> "No more data".equals(ShadowToast.getTextOfLatestToast()) || province.getPageDataList().size() > 15);
        // Still 15 means the second request added no copies of rows already shown.
        assertEquals(15, province.getPageDataList().size());
    }

    @Test
    public void regionIsNeededAndTheDefaultAddressStays() throws Exception {
        UserChooseAddressActivity list = openList();
        list.topViewManager().moreTextView().performClick();
        UserEditAddressActivity form = next(list, UserEditAddressActivity.class);
        // With every field empty, the consignee is the first check that fails.
        form.findViewById(R.id.tv_save).performClick();
        assertEquals("Enter the consignee name", ShadowToast.getTextOfLatestToast());
        type(form, R.id.et_consignee, "Wang");
        type(form, R.id.et_telephone, "13900000003");
        type(form, R.id.et_detail_address, "5 Lake Street");
        form.findViewById(R.id.tv_save).performClick();
        // With the text fields filled, a missing region is refused before anything is sent: the
        // form stays open and no 1602 record appears.
        assertEquals("Please choose a region", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        assertNull(address("1602"));

        // The list stays alive under the form; its first Delete belongs to the default address
        // 1601, which is refused with a toast and no dialog.
        find(list, "Delete").get(0).performClick();
        assertEquals("The default address cannot be deleted", ShadowToast.getTextOfLatestToast());
        assertNotNull(address("1601"));
    }
}

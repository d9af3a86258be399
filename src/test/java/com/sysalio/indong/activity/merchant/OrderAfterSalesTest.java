/*
 * Drives the after-sales paths of one order end to end against the test backend: applying for a
 * return with a reason and a gallery photo, filling in the return waybill, and rating and
 * reviewing the goods bought. Each test seeds one order for the logged-in user with the shared
 * helpers, then reaches the screen through the user centre's order row using act. It then feeds
 * input into the screen's views, including dialogs and the results of started activities, and
 * submits. Finally it reads the order or comment back from the backend and checks the screens that
 * show it.
 */
package com.sysalio.indong.activity.merchant;

import static com.sysalio.indong.activity.merchant.OrderTest.listed;
import static com.sysalio.indong.activity.merchant.OrderTest.openOrders;
import static com.sysalio.indong.activity.merchant.OrderTest.order;
import static com.sysalio.indong.activity.merchant.OrderTest.row;
import static com.sysalio.indong.activity.merchant.OrderTest.shows;
import static com.sysalio.indong.activity.merchant.OrderTest.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.gson.JsonObject;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.community.CommunityReportTypeListActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A return with a photo, the return waybill, and reviewing the goods bought, each from its order row. */
@RunWith(RobolectricTestRunner.class)
public class OrderAfterSalesTest extends WithBackend {
    @Before
    public void setUp() {
        // Every test needs a logged-in user 1, because each seeded order is for user 1 and only
        // that user's orders are listed.
        OrderTest.logIn(server);
    }

    /**
     * Replaces the whole text of the EditText with this id; a view of another class fails the
     * cast.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Reads the order state the backend currently stores, so a test can check what a submit did on
     * the server rather than on screen.
     */
    private String state(String orderID) {
        return server.find("orders", "orderID", orderID).get("orderState").getAsString();
    }

    /** Opens the order tab at position from the user centre's row rowId, where order id is alone, taps button on it; returns what starts. */
    private static Intent act(int rowId, int position, String id, String stateName, String button) throws Exception {
        // The tab is reached the way a user reaches it, and openOrders has already checked that
        // the row asks for this position.
        MallOrderActivity orders = openOrders(rowId, position);
        // Waits for the tab to list exactly this one order, with the state name it shows. For id
        // 1101 in state To be reviewed the string is "20260101101 To be reviewed;", so row 0 is
        // surely that order.
        await(() -> listed(orders, position).equals("2026010" + id + " " + stateName + ";"));
        tap(row(orders, position, 0), button);
        // Returns the intent the row's button started, which callers use to build the next screen
        // themselves.
        return shadowOf(orders).getNextStartedActivity();
    }

    @Test
    public void returnAsksForItsTypeThenSendsTheReasonAndThePhotoPicked() throws Exception {
        // State 4 is the state the To be reviewed tab at position 4 lists, which is where the
        // After-sales button is offered.
        order(server, "1101", "1", "4");
        // The intent carries refundType "2" when After-sales starts from a To be reviewed row.
        Intent intent = act(R.id.fl_uncommented, 4, "1101", "To be reviewed", "After-sales");
        assertEquals("2", intent.getStringExtra("refundType"));
        MallOrderApplyRefundActivity apply = Robolectric.buildActivity(MallOrderApplyRefundActivity.class, intent).setup().get();
        type(apply, R.id.et_applyrefund_reason, "The strap broke");
        type(apply, R.id.et_applyrefund_mobile, "13800000001");
        apply.findViewById(R.id.tv_applyrefund_submit).performClick();
        // Submitting with a reason and phone but no type is refused with a toast, before any photo
        // is involved.
        assertEquals("Choose a refund type", ShadowToast.getTextOfLatestToast());

        // the type: "Return goods" from the picker
        apply.findViewById(R.id.tv_applyrefund_type).performClick();
        // The type picker is the latest dialog shown, so its views are searched from its window's
        // decor view.
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ArrayList<View> wheels = new ArrayList<>();
        // Collects the views whose text contains "Choose"; the first of these is clicked to
        // confirm the picker's value.
        picker.findViewsWithText(wheels, "Choose", View.FIND_VIEWS_WITH_TEXT);
        // Value 0 on the dialog's first NumberPicker is the entry shown as "Return goods".
        find(picker, NumberPicker.class).setValue(0);
        wheels.get(0).performClick();
        assertTrue(shows(apply.getWindow().getDecorView(), "Return goods"));

        // a photo from the gallery
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The photo grid is driven through its adapter, because the tap must reach cell 0's own
        // view.
        GridView gallery = apply.findViewById(R.id.giv_applyrefund_image);
        // Cell 0 opens the picker; getView with a null convertView builds that cell fresh, so its
        // click handler is the adapter's.
        gallery.getAdapter().getView(0, null, gallery).performClick();
        // The pick must go out as ACTION_GET_CONTENT, and this same intent is the one answered
        // with the photo below.
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        // A real temporary file is used so that its bytes can be compared with what the backend
        // stores after the upload.
        File photo = File.createTempFile("strap", ".jpg");
        Files.write(photo.toPath(), "broken strap".getBytes(StandardCharsets.UTF_8));
        // Answers the pick as the gallery would, with a file URI for the photo.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // A count of 2 shows that the picked photo was added to the grid.
        assertEquals(2, gallery.getAdapter().getCount());

        apply.findViewById(R.id.tv_applyrefund_submit).performClick();
        // The screen finishes only once the submit has gone through, so waiting on isFinishing
        // waits for the backend.
        await(apply::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(apply).getResultCode());
        JsonObject o = server.find("orders", "orderID", "1101");
        // Applying for the refund moves the order from state 4 to state 7.
        assertEquals("7", state("1101"));
        assertEquals("2", o.get("refundType").getAsString());
        assertEquals("The strap broke", o.get("applyReason").getAsString());
        // The backend keeps the uploaded photo under bigImage as a URL; its bytes must equal the
        // temporary file's bytes.
        String image = o.getAsJsonArray("refundGalleryList").get(0).getAsJsonObject().get("bigImage").getAsString();
        assertArrayEquals(Files.readAllBytes(photo.toPath()), read(image));

        // the order's detail shows the application with its photo
        MallOrderDetailActivity detail = Robolectric.buildActivity(MallOrderDetailActivity.class,
                new Intent().putExtra("orderID", "1101")).setup().get();
        // The reason shows up only after the detail has loaded the order, so the checks below wait
        // for it first.
        await(() -> shows(detail.getWindow().getDecorView(), "The strap broke"));
        assertTrue(shows(detail.getWindow().getDecorView(), "Refund applied") && shows(detail.getWindow().getDecorView(), "Return goods"));
        // The detail's grid holds exactly the one uploaded photo.
        assertEquals(1, ((GridView) detail.findViewById(R.id.ghgv_order_pay_list)).getAdapter().getCount());
    }

    /** The first view of class c in v's tree. */
    private static <T extends View> T find(View v, Class<T> c) {
        // Searches depth first in child order and returns the first match, which may be v itself.
        // It returns null if nothing in the tree matches.
        if (c.isInstance(v)) {
            return c.cast(v);
        }
        // The instanceof test in the loop condition skips the loop for leaf views, so the cast is
        // only reached on groups.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), c);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Downloads the whole body at url into memory, in chunks of 4096 bytes.
     */
    private static byte[] read(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] b = new byte[4096];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(b)) > 0; ) {
                out.write(b, 0, n);
            }
        }
        return out.toByteArray();
    }

    @Test
    public void returnWaybillNeedsTheNumberAndSendsTheGoodsBack() throws Exception {
        // State 8 with refundType 2 is an agreed return; the refund row at position 5 lists it as
        // Return agreed.
        order(server, "1102", "1", "8").addProperty("refundType", "2");
        MallBackFillNoActivity fill = Robolectric.buildActivity(MallBackFillNoActivity.class,
                act(R.id.fl_refund, 5, "1102", "Return agreed", "Fill in the return waybill")).setup().get();
        type(fill, R.id.et_logistics_company, "SF Express");
        fill.findViewById(R.id.tv_fill_the_logistics_number_submit).performClick();
        // A company without a tracking number is refused with a toast, and the state below proves
        // nothing was sent.
        assertEquals("Enter the tracking number", ShadowToast.getTextOfLatestToast());
        assertEquals("8", state("1102"));

        // The surrounding spaces check that the number is trimmed before it is stored, as shown by
        // "SF2002" below.
        type(fill, R.id.et_tracking_no, " SF2002 ");
        fill.findViewById(R.id.tv_fill_the_logistics_number_submit).performClick();
        await(fill::isFinishing);
        // Sending the waybill moves the order from 8 to 9 and stores both the company and the
        // number.
        assertEquals("9", state("1102"));
        assertEquals("SF2002", server.find("orders", "orderID", "1102").get("logisticsNumber").getAsString());
        assertEquals("SF Express", server.find("orders", "orderID", "1102").get("logisticsCompany").getAsString());
    }

    @Test
    public void reviewRatesEachGoodsWithThePickerAndNeedsAComment() throws Exception {
        order(server, "1103", "1", "4");
        MallEvaluateActivity review = Robolectric.buildActivity(MallEvaluateActivity.class,
                act(R.id.fl_uncommented, 4, "1103", "To be reviewed", "Review")).setup().get();

        // Tapping the quality row starts a list of ratings as a separate activity.
        review.findViewById(R.id.ll_goods_quality).performClick();
        Intent pick = shadowOf(review).getNextStartedActivity();
        // The rating list is built from the very intent the review screen started, so it gets the
        // same extras.
        CommunityReportTypeListActivity ratings = Robolectric.buildActivity(CommunityReportTypeListActivity.class, pick).setup().get();
        // The rating labels arrive asynchronously, so the test waits for the first one before
        // clicking.
        await(() -> shows(ratings.getWindow().getDecorView(), "优秀"));
        ListView list = find(ratings.getWindow().getDecorView(), ListView.class);
        // Clicks the first rating, offset past any header views; choosing an item finishes the
        // list.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        assertTrue(ratings.isFinishing());
        // Robolectric does not pass a finished activity's result back on its own, so the list's
        // code and intent are handed to the review screen by hand.
        shadowOf(review).receiveResult(pick, shadowOf(ratings).getResultCode(), shadowOf(ratings).getResultIntent());
        assertTrue(shows(review.getWindow().getDecorView(), "优秀"));

        review.findViewById(R.id.tv_evaluate_submit).performClick();
        // With a rating but no comment, the submit is refused with this toast.
        assertEquals("Share your experience with this item", ShadowToast.getTextOfLatestToast());
        type(review, R.id.et_goods_evaluate_content, "Works well");
        review.findViewById(R.id.tv_evaluate_submit).performClick();
        await(review::isFinishing);
        // Reviewing moves the order from 4 to 5 and stores one comment for goods 1.
        assertEquals("5", state("1103"));
        JsonObject c = server.find("goodsComments", "goodsID", "1");
        assertEquals("Works well", c.get("comment").getAsString());
        // The first rating picked is stored as goodsQuality "1", and the nickname comes from the
        // logged-in user.
        assertEquals("1", c.get("goodsQuality").getAsString());
        assertEquals("Lin", c.get("nickName").getAsString());
        // and the goods' reviews show it
        MallGoodsCommentListActivity reviews = Robolectric.buildActivity(MallGoodsCommentListActivity.class,
                new Intent().putExtra("goodsID", "1")).setup().get();
        // The goods' comment list loads the new review from the backend.
        await(() -> shows(reviews.getWindow().getDecorView(), "Works well"));
    }
}

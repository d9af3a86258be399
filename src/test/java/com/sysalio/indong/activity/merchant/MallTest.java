package com.sysalio.indong.activity.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sysalio.indong.MainActivity;
import com.sysalio.indong.R;
import com.sysalio.indong.WithBackend;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.activity.community.CommunitySearchActivity;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.base.WebViewHelperActivity;
import com.sysalio.indong.config.StoragePaths;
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
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Issue 10 (jobs 36-44): the mall from its tab to the goods detail, on the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MallTest extends WithBackend {
    private final Context ctx = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        PreferenceUtils.saveString(ctx, "is_agree_privacy_protect", "1");
        PreferenceUtils.saveString(ctx, "user_sex", "0");
    }

    private void login() {
        UserPrefs.saveUserInfo(ctx, new Gson().fromJson(server.user("13800000001"), UserInfo.class));
    }

    private MainActivity mallTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.tv_tab_index_service).performClick();
        await(() -> shows(main, "Kegel trainer"));
        return main;
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The shown view whose text is text, or null. */
    private static TextView find(View root, String text) {
        Deque<View> todo = new ArrayDeque<>();
        todo.push(root);
        while (!todo.isEmpty()) {
            View v = todo.pop();
            if (v.getVisibility() != View.VISIBLE) {
                continue;
            }
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                return (TextView) v;
            }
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
        View v = find(root, text);
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.hasOnClickListeners()) {
            v.performClick();
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int position = list.getPositionForView(v);
            list.performItemClick(v, position, list.getItemIdAtPosition(position));
        }
    }

    private static Intent next(Activity from, Class<?> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void mallHomeOpensAdvertClassGoodsAndLists() throws Exception {
        MainActivity main = mallTab();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.my_bv_mall_list_header)).getChildAt(0);
        assertEquals(3, banner.getAdapter().getCount());
        banner.getChildAt(0).performClick();
        Intent advert = next(main, WebViewHelperActivity.class);
        assertEquals("Trainer week", advert.getStringExtra("title"));
        assertEquals(server.baseUrl() + "goodsdetailpage?goodsID=1000", advert.getStringExtra("url"));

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
        main.findViewById(R.id.iv_service_code).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_dialog_image_show).performLongClick();
        String saved = ctx.getString(R.string.save_success);
        await(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(saved));
        File file = new File(ShadowToast.getTextOfLatestToast().substring(saved.length()));
        assertEquals(new File(StoragePaths.saveImageDir), file.getParentFile());
        assertTrue(file.getName().endsWith(".jpg") && file.length() > 100);
    }

    @Test
    public void searchesAreKeptPerTypeShownAndClearedAfterConfirming() throws Exception {
        MainActivity main = mallTab();
        main.findViewById(R.id.txv_fragment_mall_search_search).performClick();
        Intent mall = next(main, SearchActivity.class);
        SearchActivity search = open(SearchActivity.class, mall);
        EditText input = search.findViewById(R.id.et_search_element_input);
        input.setText(" care ");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent list = next(search, MallGoodsListActivity.class);
        assertEquals("care", list.getStringExtra("keyWords"));
        MallGoodsListActivity goods = open(MallGoodsListActivity.class, list);
        await(() -> shows(goods, "Pelvic care gel"));
        assertFalse(shows(goods, "Kegel trainer"));

        // the community's history is kept apart from the mall's
        SearchActivity topics = open(SearchActivity.class, new Intent(ctx, SearchActivity.class).putExtra("type", "1"));
        EditText topicInput = topics.findViewById(R.id.et_search_element_input);
        topicInput.setText("first week");
        topicInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("1", next(topics, CommunitySearchActivity.class).getStringExtra("mark"));

        SearchActivity again = open(SearchActivity.class, mall);
        await(() -> shows(again, "care"));
        assertFalse(shows(again, "first week"));
        tap(again.getWindow().getDecorView(), "care");
        assertEquals("care", next(again, MallGoodsListActivity.class).getStringExtra("keyWords"));
        again.findViewById(R.id.iv_search_element_history_clear).performClick();
        View history = again.findViewById(R.id.ll_search_element_history_container);
        assertTrue(history.isShown());
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ctx.getString(R.string.determine));
        await(() -> !history.isShown());
        assertTrue(LocalDbManager.getInstance(ctx).getSearchHistory("0", "6").isEmpty());
        assertEquals(1, LocalDbManager.getInstance(ctx).getSearchHistory("0", "1").size());
    }
}

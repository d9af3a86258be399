/*
 * Shows the current user's search history as tappable chips under a search box, and sends the
 * submitted keywords to a result screen chosen by the "type" extra. History is read and cleared on
 * worker threads, which post message code 0 or 2 through the inherited handler; handleMessage then
 * updates the views. initViews must run before bindListeners and loadHistory, because both use the
 * views it finds. History loads in onCreate and again in onResume, so an entry saved just before
 * leaving appears on return.
 */
package com.sysalio.indong.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityGoodsSearchActivity;
import com.sysalio.indong.activity.community.CommunitySearchActivity;
import com.sysalio.indong.activity.merchant.MallGoodsListActivity;
import com.sysalio.indong.db.LocalDbManager;
import com.sysalio.indong.helper.UserPrefs;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private EditText searchInput;
    private ImageView clearButton;
    private LinearLayout historyContainer;
    /**
     * Holds one TextView chip per history entry; showHistory removes and rebuilds all of them on
     * every refresh.
     */
    private FlexboxLayout historyList;

    /**
     * The search target comes from the "type" extra. In startSearch, "1", "2", "3" and "5" open
     * topic search, "6" opens mall goods, "7" opens community goods search with mark "1", and "8"
     * hands the keywords back to the goods chooser. Any other value opens nothing. History is stored per user id and type.
     */
    private String type;
    /**
     * Read again from UserPrefs on each load and each save, so history follows whichever user is
     * logged in at that moment.
     */
    private String userId;

    /**
     * Null until the first loadHistory thread finishes, which is why showHistory checks for null;
     * case 2 of handleMessage empties it in place.
     */
    private List<String> historyData;

    private void sendMessage(Message message) {
        handler.sendMessage(message);
    }

    /**
     * Rebuilds the chip list from historyData and hides the history block when there is nothing to
     * show.
     */
    private void showHistory() {

        this.historyList.removeAllViews();

        // Every spacing is a multiple of this 3dp pixel value: chips get a 15dp right and 12dp
        // bottom margin and 18dp by 9dp padding.
        int dp3 = DensityUtils.dip2px(getPageContext(), 3);

        if (historyData != null && historyData.size() > 0) {

            this.historyContainer.setVisibility(View.VISIBLE);

            // One LayoutParams instance is shared by every chip, so all chips get the same
            // margins.
            FlexboxLayout.LayoutParams lp = new FlexboxLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, dp3 * 5, dp3 * 4);

            for (int i = 0, size = historyData.size(); i < size; i++) {

                // Trimmed before use, so the chip text and the search it starts carry no
                // surrounding spaces.
                final String item = historyData.get(i).trim();

                TextView tv = new TextView(getPageContext());
                tv.setTextSize(12);
                tv.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_shape_hint));
                tv.setPadding(dp3 * 6, dp3 * 3, dp3 * 6, dp3 * 3);
                tv.setGravity(Gravity.CENTER);
                tv.setBackgroundResource(R.drawable.selector_black5_shape);
                // Tapping a chip searches directly; unlike the keyboard search, it does not save
                // the keywords to history again.
                tv.setOnClickListener((v) -> startSearch(item));
                tv.setText(item);

                this.historyList.addView(tv, lp);
            }
        } else {
            this.historyContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Deletes the rows for the current userId and type off the main thread, then posts code 2 so
     * handleMessage clears the views.
     */
    private void clearHistory() {
        new Thread(() -> {
            LocalDbManager.getInstance(getPageContext()).deleteSearchHistory(userId, type);
            sendMessageWhat(2);
        }).start();
    }

    private Message obtainMessage() {
        return handler.obtainMessage();
    }

    /**
     * userId is assigned here as well as on save, so the query uses the user who is logged in now;
     * posting 0 hands the result to showHistory.
     */
    private void loadHistory() {
        new Thread(() -> {

            userId = UserPrefs.getUserId(getPageContext());
            historyData = LocalDbManager.getInstance(getPageContext()).getSearchHistory(userId, type);

            sendMessageWhat(0);
        }).start();
    }

    private void bindListeners() {

        this.clearButton.setOnClickListener(this);

        // Only the keyboard's search action is consumed; for any other action this returns false
        // and the default handling continues.
        this.searchInput.setOnEditorActionListener((v, actionId, event) -> {

            if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                String keywords = this.searchInput.getText().toString().trim();

                if (TextUtils.isEmpty(keywords)) keywords = "";

                // Read again here because a keyboard search can come before loadHistory's thread
                // has set userId.
                userId = UserPrefs.getUserId(getPageContext());

                // keywords is reassigned above, so it is not effectively final; the lambda needs
                // this final copy.
                final String finalKeywords = keywords;

                // The save is started and not awaited, and an empty string is saved too; the new
                // chip appears when onResume reloads history.
                new Thread(() -> LocalDbManager.getInstance(getPageContext()).saveSearchHistory(userId, finalKeywords, type)).start();

                startSearch(keywords);

                return true;
            }

            return false;

        });
    }

    private void initViews() {

        final View view = View.inflate(getPageContext(), R.layout.layout_search_header_input, null);

        this.searchInput = view.findViewById(R.id.et_search_element_input);
        this.historyContainer = view.findViewById(R.id.ll_search_element_history_container);
        this.clearButton = view.findViewById(R.id.iv_search_element_history_clear);
        this.historyList = view.findViewById(R.id.fl_search_element_history_list);

        containerView().addView(view);
    }

    /**
     * Puts the chosen keywords into the box with the cursor at the end, then picks the target by
     * type. For example, type "7" with "milk" starts CommunityGoodsSearchActivity with mark "1"
     * and keyWords "milk".
     */
    private void startSearch(String keywords) {

        // This must happen before the switch, because case "6" reads the keywords back from the
        // box instead of using the parameter.
        this.searchInput.setText(keywords);
        this.searchInput.setSelection(keywords.length());

        // 搜索
        switch (type) {
            // =====话题
            case "1":
            case "2":
            case "3":
            case "5":
                final Intent topicIntent = new Intent(getPageContext(), CommunitySearchActivity.class);
                // The type itself is passed on as the mark, so topic search receives "1", "2", "3"
                // or "5".
                topicIntent.putExtra("mark", type);
                topicIntent.putExtra("keyWords", keywords);
                startActivity(topicIntent);
                break;
            // =====商品
            case "6":// 商城
                final Intent mallIntent = new Intent(getPageContext(), MallGoodsListActivity.class);
                mallIntent.putExtra("keyWords", this.searchInput.getText().toString());
                startActivity(mallIntent);
                break;
            // =====商品
            case "7":// 社区选购搜索
                final Intent goodsIntent = new Intent(getPageContext(), CommunityGoodsSearchActivity.class);
                goodsIntent.putExtra("mark", "1");
                goodsIntent.putExtra("keyWords", keywords);
                startActivity(goodsIntent);
                break;

            case "8":// 社区选购搜索
                // This intent is never started here; it only carries mark and keyWords back to the
                // caller through setResult.
                final Intent chooseGoodsIntent = new Intent(getPageContext(), CommunityGoodsSearchActivity.class);
                chooseGoodsIntent.putExtra("mark", "2");
                chooseGoodsIntent.putExtra("keyWords", keywords);
                // The goods chooser, the only caller of type 8, filters its own list by the keywords handed back.
                setResult(RESULT_OK, chooseGoodsIntent);
                // Finishing returns the result to the caller; CommunityGoodsChooseActivity waits
                // for it under request code 10.
                finish();
                break;
        }
    }

    private void sendMessageWhat(int what) {
        final Message message = obtainMessage();
        message.what = what;
        sendMessage(message);
    }

    /**
     * Code 0 redraws the chips from historyData; code 2 empties the list and hides the block
     * directly, without reading the database again.
     */
    @Override
    public void handleMessage(Message msg) {
        ToastUtils.getInstance().dismissProgressDialog();

        switch (msg.what) {
            case 0:
                showHistory();
                break;

            case 2:

                this.historyData.clear();
                this.historyList.removeAllViews();
                this.historyContainer.setVisibility(View.GONE);

                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_search_element_history_clear:

                // The dialog is dismissed on every action, and the history is deleted only on the
                // positive one.
                DialogUtil.showConfirmDialog(getPageContext(), getResources().getString(R.string.search_content_history_clear_all), (dialog, which) -> {
                    dialog.dismiss();

                    if (HHSoftDialogActionEnum.POSITIVE == which) {
                        clearHistory();
                    }
                });

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing or empty extra falls back to "1", so the switch in startSearch never receives
        // null.
        this.type = TextUtils.isEmpty(getIntent().getStringExtra("type")) ? "1" : getIntent().getStringExtra("type");

        initViews();
        bindListeners();

        loadHistory();

        topViewManager().setLineVisibility(View.GONE);


        // Only type "1" gets the keyword title; "2" and every other type show the same search_btn
        // text.
        if ("1".equals(type)) {
            topViewManager().titleTextView().setText(R.string.text_combox_keyword);
        } else if ("2".equals(type)) {
            topViewManager().titleTextView().setText(R.string.search_btn);
        } else {
            topViewManager().titleTextView().setText(R.string.search_btn);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first start too, right after the load in onCreate, so history is read twice
        // when the screen opens.
        loadHistory();
    }
}

/*
 * Lets the user rate and comment on each goods item of an order, then submits everything in one
 * request. The "goods_list" extra is the shared model: each item row writes its comment into its
 * ShopCartInfo as the user types, and the three rating rows open CommunityReportTypeListActivity
 * with request code 10, the row position and a fixed option list. Because all rating picks share
 * that request code, reportMark records which rating is pending, and onActivityResult uses it to
 * store the chosen ID on the item and show its name. submitComments then requires a comment on
 * every item and posts the JSON from buildGoodsJson with the "orderID" extra.
 */
package com.sysalio.indong.activity.merchant;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityReportTypeListActivity;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.ReportClassInfo;
import com.sysalio.indong.model.ShopCartInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * 评论
 */
public class MallEvaluateActivity extends HHSoftBaseActivity implements View.OnClickListener {
    private List<ShopCartInfo> goodsList;
    private String reportMark;
    private TextView tvEvaluateSubmit;
    private LinearLayout llEvaluate;
    private TextView tvGoodsEvaluateExpressSpeed;
    private EditText etGoodsEvaluateContent;
    private TextView tvGoodsEvaluateExpressGoodsQuality;
    private TextView tvGoodsEvaluateExpressPackComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // reportMark is restored from saved state so that a picker result arriving after the
        // activity was recreated still goes to the right rating.
        if (savedInstanceState != null) {
            reportMark = savedInstanceState.getString("reportMark");
        }
        // The list must be read before createHeaderView, which builds one row per entry from it.
        goodsList = (List<ShopCartInfo>) getIntent().getSerializableExtra("goods_list");
        topViewManager().titleTextView().setText(R.string.evaluation);
        containerView().addView(createHeaderView());
        // Runs after createHeaderView, which looks up the submit view this listener is attached
        // to.
        bindSubmitClick();
    }

    private void bindSubmitClick() {
        tvEvaluateSubmit.setOnClickListener(this);
    }

    private View createHeaderView() {
        View headerView = View.inflate(getPageContext(), R.layout.activity_mall_evaluate_header, null);
        llEvaluate = getViewByID(headerView, R.id.ll_evaluate);
        tvEvaluateSubmit = getViewByID(headerView, R.id.tv_evaluate_submit);
        createItemGoodsEvaluateView();
        return headerView;
    }

    private void createItemGoodsEvaluateView() {
        // Clearing old rows first keeps the child index of each row in llEvaluate equal to its
        // index in goodsList; onActivityResult relies on this to find a row from its position.
        llEvaluate.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            //获得商品的布局
            LinearLayout llGoodsEvaluate = (LinearLayout) View.inflate(getPageContext(), R.layout.item_goods_evaluate, null);
            //评分项的父布局，点击评分项时从它的 tag 取商品位置
            LinearLayout llGoodsRating = getViewByID(llGoodsEvaluate, R.id.ll_goods_rating);
            llGoodsRating.setTag(i);
            LinearLayout llGoodsQuality = getViewByID(llGoodsEvaluate, R.id.ll_goods_quality);
            llGoodsQuality.setTag(i);
            LinearLayout llFitComplete = getViewByID(llGoodsEvaluate, R.id.ll_fit_complete);
            llFitComplete.setTag(i);
            LinearLayout llExpressSpeed = getViewByID(llGoodsEvaluate, R.id.ll_express_speed);
            llExpressSpeed.setTag(i);
            tvGoodsEvaluateExpressGoodsQuality = getViewByID(llGoodsEvaluate, R.id.tv_goods_evaluate_express_goods_quality);//商品质量
            tvGoodsEvaluateExpressPackComplete = getViewByID(llGoodsEvaluate, R.id.tv_goods_evaluate_express_pack_complate);//包装完整度
            tvGoodsEvaluateExpressSpeed = getViewByID(llGoodsEvaluate, R.id.tv_goods_evaluate_express_speed);//发货速度
            // Copied into a final local because the anonymous watcher captures it; each watcher
            // then updates only its own item.
            final int position = i;
            etGoodsEvaluateContent = getViewByID(llGoodsEvaluate, R.id.et_goods_evaluate_content);
            etGoodsEvaluateContent.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // The comment is stored trimmed on every change, so goodsList always holds the
                    // current text and submitComments needs no view lookups.
                    goodsList.get(position).setComment(s.toString().trim());
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            llEvaluate.addView(llGoodsEvaluate);
            // In this loop only these three rows get the click listener; onClick maps each row ID
            // to one rating kind.
            llGoodsQuality.setOnClickListener(this);
            llFitComplete.setOnClickListener(this);
            llExpressSpeed.setOnClickListener(this);
        }
    }

    /**
     * Builds three options with IDs "1" to "3", named from 十分完整 down to 不完整; onClick sends this
     * list for the ll_fit_complete row.
     */
    private ArrayList<ReportClassInfo> getGoodsQuantityList() {
        ArrayList<ReportClassInfo> list = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            ReportClassInfo info = new ReportClassInfo();
            info.setReportClassID("" + (i));
            if (i == 1) {
                info.setClassName("十分完整");
            } else if (2 == i) {
                info.setClassName("一般完整");
            } else {
                info.setClassName("不完整");
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Builds four options with IDs "1" to "4", from 优秀 down to 差; onClick sends this list for the
     * ll_goods_quality row.
     */
    private ArrayList<ReportClassInfo> getDeliverySpeedList() {
        ArrayList<ReportClassInfo> list = new ArrayList<>();
        for (int i = 1; i < 5; i++) {
            ReportClassInfo info = new ReportClassInfo();
            info.setReportClassID("" + (i));
            if (i == 1) {
                info.setClassName("优秀");
            } else if (2 == i) {
                info.setClassName("良好");
            } else if (3 == i) {
                info.setClassName("一般");
            } else {
                info.setClassName("差");
            }
            list.add(info);
        }
        return list;
    }

    /**
     * Builds three options with IDs "1" to "3", from 非常快 down to 很慢; onClick sends this list for
     * the ll_express_speed row.
     */
    private ArrayList<ReportClassInfo> getPackageIntegrityList() {
        ArrayList<ReportClassInfo> list = new ArrayList<>();
        for (int i = 1; i < 4; i++) {
            ReportClassInfo info = new ReportClassInfo();
            info.setReportClassID("" + (i));
            if (i == 1) {
                info.setClassName("非常快");
            } else if (2 == i) {
                info.setClassName("一般");
            } else {
                info.setClassName("很慢");
            }
            list.add(info);
        }
        return list;
    }

    private void submitComments() {
        boolean isOK = true;
        // Only the comment text is required here: the loop stops at the first item whose comment
        // is empty, and the whole submit is then blocked with one toast.
        for (int j = 0; j < goodsList.size(); j++) {
            if (TextUtils.isEmpty(goodsList.get(j).getComment())) {
                isOK = false;
                break;
            }
        }
        if (!isOK) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.mall_evaluate_input);
            return;
        }
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        final String orderId = getIntent().getStringExtra("orderID");
        // Concatenating with "" turns the StringBuilder from buildGoodsJson into a String. On code
        // 100 the caller receives RESULT_OK and the screen closes; other codes only show the
        // message.
        Call<String> call = ShopApi.addGoodsComment(UserPrefs.getUserIdOrZero(getPageContext()), orderId, "" + buildGoodsJson(),
                (call1, info) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), info.msg);
                    if (info.code == 100) {
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call12, t) -> RequestErrorHandler.handleFailure(getPageContext(), call12));
        addRequestCallToMap("goodsCommentAdd", call);
    }

    private StringBuilder buildGoodsJson() {
        // Builds a JSON array by hand, one object per item with goods_id, order_goods_id,
        // goods_quality, pack_complete, express_speed and comment. The ID and rating values are
        // wrapped in quotes as they are; only the comment goes through JSONObject.quote, which
        // adds the quotes and escapes characters such as quotes and newlines. Two items give
        // [{...},{...}], and a null or empty list gives [].
        StringBuilder builder = new StringBuilder("[");
        if (null != goodsList && goodsList.size() > 0) {
            for (int i = 0; i < goodsList.size(); i++) {
                builder.append("{");
                builder.append("\"goods_id\"");
                builder.append(":");
                builder.append("\"");
                builder.append(goodsList.get(i).getGoodsID());
                builder.append("\"");
                builder.append(",");
                builder.append("\"order_goods_id\"");
                builder.append(":");
                builder.append("\"");
                builder.append(goodsList.get(i).getOrderGoodsID());
                builder.append("\"");
                builder.append(",")
                ;//评价质量
                builder.append("\"goods_quality\"");
                builder.append(":");
                builder.append("\"");
                builder.append(goodsList.get(i).getGoodsQuality());
                builder.append("\"");
                builder.append(",");
                //包装完整度
                builder.append("\"pack_complete\"");
                builder.append(":");
                builder.append("\"");
                builder.append(goodsList.get(i).getPackComplete());
                builder.append("\"");
                builder.append(",");
                //发货速度
                builder.append("\"express_speed\"");
                builder.append(":");
                builder.append("\"");
                builder.append(goodsList.get(i).getExpressSpeed());
                builder.append("\"");
                builder.append(",");
                //评价内容
                builder.append("\"comment\"");
                builder.append(":");
                builder.append(JSONObject.quote(goodsList.get(i).getComment()));

                builder.append("}").append(",");
            }
            // Removes the comma after the last object, e.g. "[{a},{b}," becomes "[{a},{b}"; it
            // runs only in the non-empty branch, so the opening bracket is never removed.
            builder.deleteCharAt(builder.length() - 1);
        }
        builder.append("]");
        return builder;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // All three rating pickers use request code 10, so reportMark, set in onClick, tells which
        // rating this result belongs to; any mark other than "1" or "2", null included, goes to
        // the delivery speed branch.
        if (resultCode == Activity.RESULT_OK && requestCode == 10) {
            if (data != null) {
                if ("1".equals(reportMark)) {//商品质量
                    // The row position comes back as "parentI"; when it is absent it defaults to
                    // 0, the first item.
                    int goodsPosition = data.getIntExtra("parentI", 0);
                    View wantToReportLayout = llEvaluate.getChildAt(goodsPosition);
                    // The rating row is found by a fixed child index (2 here, 3 and 4 in the other
                    // branches) and its label is that row's second child, so these casts depend on
                    // the child order in item_goods_evaluate.
                    LinearLayout quality = (LinearLayout) ((LinearLayout) (wantToReportLayout)).getChildAt(2);
                    TextView tvEvaluateGoodsQuality = (TextView) (quality.getChildAt(1));
                    String reportName = data.getStringExtra("reportName");
                    String reportID = data.getStringExtra("reportID");
                    tvEvaluateGoodsQuality.setText(reportName);
                    // The option ID, not its display name, is stored on the item and later sent as
                    // goods_quality.
                    goodsList.get(goodsPosition).setGoodsQuality(reportID);
                } else if ("2".equals(reportMark)) {//包装完整度
                    int goodsPosition = data.getIntExtra("parentI", 0);
                    View wantToReportLayout = llEvaluate.getChildAt(goodsPosition);
                    LinearLayout fitComplete = (LinearLayout) ((LinearLayout) (wantToReportLayout)).getChildAt(3);
                    TextView tvEvaluateFitComplete = (TextView) (fitComplete.getChildAt(1));
                    String reportName = data.getStringExtra("reportName");
                    String reportID = data.getStringExtra("reportID");
                    tvEvaluateFitComplete.setText(reportName);
                    // Stored on the item and later sent as pack_complete.
                    goodsList.get(goodsPosition).setPackComplete(reportID);
                } else {//发货速度
                    int goodsPosition = data.getIntExtra("parentI", 0);
                    View wantToReportLayout = llEvaluate.getChildAt(goodsPosition);
                    LinearLayout expressSpeed = (LinearLayout) ((LinearLayout) (wantToReportLayout)).getChildAt(4);
                    TextView tvEvaluateExpressSpeed = (TextView) (expressSpeed.getChildAt(1));
                    String reportName = data.getStringExtra("reportName");
                    String reportID = data.getStringExtra("reportID");
                    tvEvaluateExpressSpeed.setText(reportName);
                    // Stored on the item and later sent as express_speed.
                    goodsList.get(goodsPosition).setExpressSpeed(reportID);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_evaluate_submit://点击评价
                submitComments();
                break;
            //点击商品质量
            case R.id.ll_goods_quality:
                // The mark is set before the picker starts, so it is in place when the result
                // returns and is saved by onSaveInstanceState if the activity is recreated in
                // between.
                reportMark = "1";
                LinearLayout llQuality = (LinearLayout) (v.getParent());
                // The position comes from the tag on the clicked row's parent and is passed as
                // "parentI", so the result can be routed back to this item.
                int position = (int) llQuality.getTag();

                Intent intentQuality = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
                // All three rating pickers send mark "2" and differ only in the option list and
                // the reportMark set here.
                intentQuality.putExtra("mark", "2");
                intentQuality.putExtra("typeList", getDeliverySpeedList());
                intentQuality.putExtra("parentI", position);
                startActivityForResult(intentQuality, 10);
                break;
            //点击商品发货速度
            case R.id.ll_express_speed:
                reportMark = "3";
                LinearLayout llSpeed = (LinearLayout) (v.getParent());
                position = (int) llSpeed.getTag();
                Intent intentSpeed = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
                intentSpeed.putExtra("mark", "2");
                intentSpeed.putExtra("typeList", getPackageIntegrityList());
                intentSpeed.putExtra("parentI", position);
                startActivityForResult(intentSpeed, 10);
                break;
            //点击包装完整度
            case R.id.ll_fit_complete:
                reportMark = "2";
                LinearLayout llFitComplete = (LinearLayout) (v.getParent());
                position = (int) llFitComplete.getTag();
                Intent intentComplete = new Intent(getPageContext(), CommunityReportTypeListActivity.class);
                intentComplete.putExtra("mark", "2");
                intentComplete.putExtra("typeList", getGoodsQuantityList());
                intentComplete.putExtra("parentI", position);
                startActivityForResult(intentComplete, 10);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate so the pending rating kind survives recreation.
        outState.putString("reportMark", reportMark);
    }
}

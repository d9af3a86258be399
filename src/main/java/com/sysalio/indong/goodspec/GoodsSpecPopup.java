/*
 * Shows a full-screen product specification picker where the user chooses up to two specification
 * values and a quantity, then confirms add-to-cart or buy-now. bindData stores the GoodsDetailInfo
 * and sets up the buttons, then refreshSpecViews rebuilds the spec chips. The same refresh works
 * out the image, price, stock and selection summary from the isSelect flags kept on the model's
 * SpecificationValueInfo objects. Each chip click runs SpecSelectListener, which changes a flag
 * after a stock check and then calls refreshSpecViews again. mMaxStock, rewritten by every
 * refresh, caps the quantity in both the plus button and the text watcher. submitAction reports
 * the flag, quantity and chosen value IDs through the CartCallback given to setCartCallback.
 */
package com.sysalio.indong.goodspec;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.flexbox.FlexboxLayout;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.CartCallback;
import com.sysalio.indong.model.GoodsDetailInfo;
import com.sysalio.indong.model.GoodsStockPriceInfo;
import com.sysalio.indong.model.SpecificationInfo;
import com.sysalio.indong.model.SpecificationValueInfo;

/**
 * 商品规格弹窗
 */
public class GoodsSpecPopup extends PopupWindow implements View.OnClickListener, TextWatcher {

    private ImageView mIvClose, mIvImg;
    private TextView mTvPrice;//商品价格
    private TextView mTvStock;//商品库存
    private TextView mTvSelect;//已选
    private LinearLayout mLlSpecCon;//多规格布局
    private TextView mTvAddNum, mTvCutNum;//增加数量，减少数量
    private EditText mEtNum;//商品个数
    private TextView mTvAddCart, mTvBuy;//加入购物车，立即购买/确定按钮

    private Context mContext;
    /**
     * Receiver for submitAction's result; it is only assigned through setCartCallback, so that
     * call must happen before a confirm button is tapped.
     */
    private CartCallback mCartCallback;

    /**
     * Shared by the refresh, the chip listeners and submitAction; the current selection is not
     * kept in this class but in the isSelect flags of the model's SpecificationValueInfo entries.
     */
    private GoodsDetailInfo mGoodsDetail;//商品详情信息
    /**
     * Stock cap as text, starting empty and rewritten by every refreshSpecViews run; onClick and
     * onTextChanged parse it again on each use rather than caching a number.
     */
    private String mMaxStock = "";//能够买到的最大商品数量

    /**
     * Inflates the popup layout and routes the close, plus, minus and both action controls to this
     * class's onClick, and edits of the quantity field to onTextChanged, before configuring the
     * window.
     */
    public GoodsSpecPopup(Context context) {
        super(context);
        this.mContext = context;
        View view = View.inflate(context, R.layout.pw_goods_list_spec, null);
        // 内容区域
        final LinearLayout llOutside = view.findViewById(R.id.ll_outside);
        // 商品图片
        mIvImg = view.findViewById(R.id.iv_img);
        // 关闭
        mIvClose = view.findViewById(R.id.iv_close);
        // 货品现价
        mTvPrice = view.findViewById(R.id.tv_price);
        // 货品存量
        mTvStock = view.findViewById(R.id.tv_stock);
        // 已选
        mTvSelect = view.findViewById(R.id.tv_select);
        // 多款式条目布局
        mLlSpecCon = view.findViewById(R.id.ll_spec_con);
        // 增数
        mTvAddNum = view.findViewById(R.id.tv_add_num);
        // 削减量
        mTvCutNum = view.findViewById(R.id.tv_cut_num);
        // 货品数量
        mEtNum = view.findViewById(R.id.et_num);
        // 加入购物车
        mTvAddCart = view.findViewById(R.id.tv_add_cart);
        // 立即购买
        mTvBuy = view.findViewById(R.id.tv_buy);

        // 关闭
        mIvClose.setOnClickListener(this);
        // 增数
        mTvAddNum.setOnClickListener(this);
        // 商品数量
        mEtNum.addTextChangedListener(this);
        // 设置光标位置
        mEtNum.setSelection(1);
        // 减少数量
        mTvCutNum.setOnClickListener(this);
        // 立即购买
        mTvBuy.setOnClickListener(this);
        // 加入购物车
        mTvAddCart.setOnClickListener(this);

        this.setContentView(view);
        // Filling the whole window makes the inflated root act as a dimmed backdrop, so a tap
        // outside the content panel lands on the root view and closes the popup.
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        // The window must be focusable for the quantity EditText to receive keyboard input inside
        // the popup.
        this.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(ContextCompat.getColor(mContext, R.color.black_three_forty_transparency));
        this.setBackgroundDrawable(dw);
        // ADJUST_RESIZE lets the window shrink while the keyboard is open, so the quantity field
        // and the buttons stay reachable.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // 点击内容区域不关闭弹窗
        llOutside.setOnClickListener(new View.OnClickListener() {
            // This empty handler consumes clicks on the content panel, so they never reach the
            // root view's listener below, which dismisses the popup.
            @Override
            public void onClick(View v) {

            }
        });
        // Any click that reaches the root, meaning a tap on the translucent area around the
        // content panel, closes the popup.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * 设置商品信息并刷新弹窗
     *
     * @param info        商品信息
     * @param shopDataID  按钮显示类型
     */
    public void bindData(GoodsDetailInfo info, String shopDataID) {
        // The model must be stored before refreshSpecViews runs, because the refresh and every
        // listener it creates read mGoodsDetail; the reference is kept as given, so selection
        // flags set later are written into the caller's object.
        this.mGoodsDetail = info;
        // 按钮
        updateButtons(shopDataID);
        // 商品信息和规格
        refreshSpecViews();
    }

    /**
     * 根据规格组合查找库存价格信息
     */
    private GoodsStockPriceInfo findStockPrice(String firstValue, String secondValue) {
        // Linear scan for the stock-price entry whose first and second value IDs both equal the
        // arguments; if several match, the last one wins, and no match returns null. Callers pass
        // "0" for a side that is unchosen or absent, so a single spec with value "5" chosen is
        // looked up as ("5", "0").
        int selectedIndex = -1;
        for (int i = 0; i < mGoodsDetail.getStockPriceList().size(); i++) {
            GoodsStockPriceInfo stockPriceInfo = mGoodsDetail.getStockPriceList().get(i);
            if (firstValue.equals(stockPriceInfo.getFirstSpecificationValueID())&&
                secondValue.equals(stockPriceInfo.getSecondSpecificationValueID())) {
                selectedIndex = i;
            }
        }
        if (selectedIndex == -1) {
            return null;
        }
        return mGoodsDetail.getStockPriceList().get(selectedIndex);
    }

    /**
     * 根据规格组合查找库存数量
     */
    private int getStockCount(String firstSelectedID, String secondSelectedID) {
        // Uses the same matching rule as findStockPrice but returns the matched entry's stock
        // through stringToInt with fallback 0, and 0 when nothing matches; polygamousCategory
        // treats any result of 0 or less as not purchasable.
        int stockCount = 0;
        for (int i = 0; i < mGoodsDetail.getStockPriceList().size(); i++) {
            GoodsStockPriceInfo stockPriceInfo = mGoodsDetail.getStockPriceList().get(i);
            if (firstSelectedID.equals(stockPriceInfo.getFirstSpecificationValueID())&&
                secondSelectedID.equals(stockPriceInfo.getSecondSpecificationValueID())) {
                stockCount = VersionCompare.stringToInt(stockPriceInfo.getGoodsStock(), 0);
            }
        }
        return stockCount;
    }

    /**
     * 刷新商品信息和规格布局
     */
    private void refreshSpecViews() {
        // 清空规格布局
        mLlSpecCon.removeAllViews();
        ImageLoaderUtils.loadImage(mContext, R.drawable.ic_default_bg_square, mGoodsDetail.getGoodsImg(), mIvImg);

        // 最终显示的图片、价格、已选明细
        String finalImg;
        String finalPrice;
        String finalSelect;

        // 两种规格
        if (mGoodsDetail.getSpecificationList().size() == 2) {
            // The selection is read back from the isSelect flags, where the last flagged value
            // wins and -1 means none is chosen; the same scan is repeated for the second spec
            // below.
            int firstSelectedIndex = -1;
            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    firstSelectedIndex = i;
                }
            }
            int secondSelectedIndex = -1;
            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                if (mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                    secondSelectedIndex = i;
                }
            }
            // An unchosen side is passed as "0", so a stock-price entry only matches when it
            // carries that same ID on that side.
            GoodsStockPriceInfo stockPriceInfo = findStockPrice(firstSelectedIndex != -1 ? mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(firstSelectedIndex).getSpecificationValueID() : "0",
                secondSelectedIndex != -1 ? mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(secondSelectedIndex).getSpecificationValueID() : "0");
            // 未找到对应规格组合
            if (stockPriceInfo == null) {
                // 图，价格，库存，选取明细
                finalImg = mGoodsDetail.getGoodsImg();
                // With no matching combination, the product-level image and member price are
                // shown, and the stock cap and summary depend on which sides are chosen.
                finalPrice = mGoodsDetail.getMemberPrice();
                mMaxStock = mGoodsDetail.getStockNum();
                // Neither side chosen: the product stock is the cap and the summary asks for both
                // spec names.
                if (firstSelectedIndex == -1 && secondSelectedIndex == -1) {
                    finalSelect = mContext.getString(R.string.xuan_ze) + mContext.getString(R.string.mao) +
                            mGoodsDetail.getSpecificationList().get(0).getSpecificationName() +
                            mContext.getString(R.string.mao) + mGoodsDetail.getSpecificationList().get(1).getSpecificationName();
                    mMaxStock = mGoodsDetail.getStockNum();
                } else if (firstSelectedIndex == -1) {
                    // Only the second spec is chosen, so that value's total stock caps the
                    // quantity and the summary asks for the first spec while showing the chosen
                    // second value.
                    mMaxStock = mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(secondSelectedIndex).getTotalStock();
                    finalSelect = mContext.getString(R.string.xuan_ze) + mContext.getString(R.string.mao) +
                            mGoodsDetail.getSpecificationList().get(0).getSpecificationName() +
                            mContext.getString(R.string.mao) + mContext.getString(R.string.yi_xuan) +
                            mContext.getString(R.string.mao) + mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(secondSelectedIndex).getSpecificationValueName();
                } else {
                    // Reached whenever the first spec is chosen, including when both are chosen
                    // but no entry matched; the first value's total stock is the cap and the
                    // summary asks for the second spec.
                    mMaxStock = mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(firstSelectedIndex).getTotalStock();
                    finalSelect = mContext.getString(R.string.yi_xuan) + mContext.getString(R.string.mao) +
                            mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(firstSelectedIndex).getSpecificationValueName() +
                            mContext.getString(R.string.mao) + mContext.getString(R.string.xuan_ze) +
                            mContext.getString(R.string.mao) + mGoodsDetail.getSpecificationList().get(1).getSpecificationName();
                }
            } else {
                // A matched combination takes its image from the first spec's chosen value, and
                // its price and stock from the matched entry.
                finalImg = mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(firstSelectedIndex).getThumbImg();
                finalPrice = stockPriceInfo.getGoodsPrice();
                mMaxStock = stockPriceInfo.getGoodsStock();
                //如果已选数量大于库存，重置为库存数量
                if (VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0) > VersionCompare.stringToInt(mMaxStock, 0)) {
                    mEtNum.setText(mMaxStock);
                }
                finalSelect = mContext.getString(R.string.yi_xuan) + mContext.getString(R.string.mao) +
                        mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(firstSelectedIndex).getSpecificationValueName() +
                        mContext.getString(R.string.mao) + mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(secondSelectedIndex).getSpecificationValueName();
            }
        } else if (mGoodsDetail.getSpecificationList().size() == 1) {
            // 一种规格
            int selectedIndex = -1;
            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    selectedIndex = i;
                }
            }
            // With one spec, the chosen value's ID is looked up together with "0" for the second
            // side.
            GoodsStockPriceInfo stockPriceInfo = findStockPrice(selectedIndex != -1 ? mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(selectedIndex).getSpecificationValueID() : "0", "0");
            if (stockPriceInfo == null) {
                // 图，价格，库存，选取明细
                finalImg = mGoodsDetail.getGoodsImg();
                finalPrice = mGoodsDetail.getMemberPrice();
                // No matching entry for the single spec: the product-level image, price and stock
                // are used, and the quantity is still clamped to that stock.
                mMaxStock = mGoodsDetail.getStockNum();
                //如果已选数量大于库存，重置为库存数量
                if (VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0) > VersionCompare.stringToInt(mMaxStock, 0)) {
                    mEtNum.setText(mMaxStock);
                }
                finalSelect = mContext.getString(R.string.xuan_ze) + mContext.getString(R.string.mao) +
                        mGoodsDetail.getSpecificationList().get(0).getSpecificationName();
            } else {
                finalImg = mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(selectedIndex).getThumbImg();
                finalPrice = stockPriceInfo.getGoodsPrice();
                // A matched single-spec entry supplies the price and the stock cap, while the
                // image comes from the chosen value's thumbnail.
                mMaxStock = stockPriceInfo.getGoodsStock();
                //如果已选数量大于库存，重置为库存数量
                if (VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0) > VersionCompare.stringToInt(mMaxStock, 0)) {
                    mEtNum.setText(mMaxStock);
                }
                finalSelect = mContext.getString(R.string.yi_xuan) + mContext.getString(R.string.mao) +
                        mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(selectedIndex).getSpecificationValueName();
            }
        } else {
            // 图，价格，库存，选取明细
            finalImg = mGoodsDetail.getGoodsImg();
            // No specifications: product-level image, price and stock, and an empty selection
            // summary.
            finalPrice = mGoodsDetail.getMemberPrice();
            mMaxStock = mGoodsDetail.getStockNum();
            //如果已选数量大于库存，重置为库存数量
            if (VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0) > VersionCompare.stringToInt(mMaxStock, 0)) {
                mEtNum.setText(mMaxStock);
            }
            finalSelect = "";
        }

        // 把货品的信息显示出来
        ImageLoaderUtils.loadImage(mContext, R.drawable.ic_default_bg_square, finalImg, mIvImg);
        // The price is prefixed with the currency string, and the stock text fills the placeholder
        // in the stock format string.
        mTvPrice.setText(mContext.getString(R.string.rmb) + finalPrice);
        mTvStock.setText(String.format(mContext.getString(R.string.stock), mMaxStock));
        mTvSelect.setText(finalSelect);
        // 规格列表
        if (mGoodsDetail.getSpecificationList().size() > 0) {
            mLlSpecCon.setVisibility(View.VISIBLE);
            // Every refresh inflates each group row again, since the area was emptied at the top,
            // so chip styles always follow the current flags and each chip gets a listener bound
            // to its own indexes.
            LinearLayout.LayoutParams paramsAll = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            for (int i = 0; i < mGoodsDetail.getSpecificationList().size(); i++) {
                View view = View.inflate(mContext, R.layout.item_recycler_goods_specification, null);
                // 规格名称
                TextView tvCategory = view.findViewById(R.id.tv_category);
                // 规格值布局
                FlexboxLayout flSpec = view.findViewById(R.id.fl_spec);
                tvCategory.setText(mGoodsDetail.getSpecificationList().get(i).getSpecificationName());
                // 间距
                int space = DensityUtils.dip2px(mContext, 10);
                // 条目参数
                FlexboxLayout.LayoutParams paramsSpec = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                paramsSpec.setMargins(space, space, space, space);
                // 规格值条目
                for (int j = 0; j < mGoodsDetail.getSpecificationList().get(i).getSpecificationValueList().size(); j++) {
                    final SpecificationValueInfo specValueInfo = mGoodsDetail.getSpecificationList().get(i).getSpecificationValueList().get(j);
                    // 规格值
                    final TextView tvSpecItem = new TextView(mContext);
                    // These params are replaced by paramsSpec passed to addView below, and only
                    // paramsSpec carries the margins.
                    FlexboxLayout.LayoutParams params = new FlexboxLayout.LayoutParams(FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
                    tvSpecItem.setLayoutParams(params);
                    tvSpecItem.setTextSize(12);
                    // The chip is colored from its value's isSelect flag, so a rebuild after a tap
                    // shows the new selection.
                    applySpecStyle(specValueInfo, tvSpecItem);
                    tvSpecItem.setPadding(space,space/2,space,space/2);
                    tvSpecItem.setGravity(Gravity.CENTER);
                    // 规格值名称
                    tvSpecItem.setText(mGoodsDetail.getSpecificationList().get(i).getSpecificationValueList().get(j).getSpecificationValueName());
                    tvSpecItem.setTag(j);
                    flSpec.addView(tvSpecItem, paramsSpec);
                    // 点击选择规格
                    tvSpecItem.setOnClickListener(new SpecSelectListener(i, j));
                }
                mLlSpecCon.addView(view, paramsAll);
            }
        } else {
            // With no specifications the whole spec area is hidden.
            mLlSpecCon.setVisibility(View.GONE);
        }
    }

    /**
     * Click handler for one chip, holding the group index and value index it was created with;
     * those indexes match the model only as long as the spec lists are not changed between
     * refreshes.
     */
    private class SpecSelectListener implements View.OnClickListener {
        private int categoryIndex = 0;
        private int specIndex = 0;

        public SpecSelectListener(int categoryIndex, int specIndex) {
            this.categoryIndex = categoryIndex;
            this.specIndex = specIndex;
        }

        /**
         * The rebuild runs even when the stock check refused the tap; no flag moved in that case,
         * so the rebuilt chips look the same.
         */
        @Override
        public void onClick(View v) {
            // 切换选中状态
            polygamousCategory();
            // 刷新条目
            refreshSpecViews();
        }

        /**
         * 切换规格值的选中状态，无库存时提示
         */
        private void polygamousCategory() {
            // Tapping a value that is already selected clears it with no stock check, leaving that
            // spec unchosen.
            if (mGoodsDetail.getSpecificationList().get(categoryIndex).getSpecificationValueList().get(specIndex).isSelect()) {
                mGoodsDetail.getSpecificationList().get(categoryIndex).getSpecificationValueList().get(specIndex).setSelect(false);
            } else {
                // Selecting is single-choice within a spec: the tapped value is set and its
                // siblings cleared, but only after a stock check whose source depends on the other
                // spec.
                if (mGoodsDetail.getSpecificationList().size() == 2) {
                    if (categoryIndex == 0) {
                        // 查找规格2的选中项
                        int selectedIndex2 = -1;
                        // The other spec's current choice decides which stock figure the check
                        // uses; the last flagged value wins here as in the refresh.
                        for (int i = 0; i < mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                            if (mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                                selectedIndex2 = i;
                            }
                        }
                        //规格2未选中
                        if (selectedIndex2 == -1) {
                            // 库存不足时提示
                            if (VersionCompare.stringToInt(mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(specIndex).getTotalStock(),0)<=0){
                                // Reached when the second spec has no choice and the tapped first
                                // value's total stock is 0 or less, which shows a not-purchasable
                                // toast and leaves all flags unchanged.
                                ToastUtils.getInstance().showToast(mContext,mContext.getString(R.string.shang_pin_bu_ke_gou));
                                return;
                            }
                            // 规格1单选
                            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                                if (i == specIndex) {
                                    mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                                } else {
                                    mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                                }
                            }
                        } else {
                            // 按规格组合的库存判断
                            if (getStockCount(mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(specIndex).getSpecificationValueID(),
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(selectedIndex2).getSpecificationValueID())<=0){
                                // Both sides chosen: the combination's stock from getStockCount
                                // must be above 0, e.g. first value "5" with second value "9" and
                                // an entry stock of "0" shows the toast and keeps the previous
                                // choice.
                                ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.shang_pin_bu_ke_gou));
                                return;
                            }
                            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                                if (i == specIndex) {
                                    mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                                } else {
                                    mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                                }
                            }
                        }
                    } else if (categoryIndex == 1) {
                        // 查找规格1的选中项
                        int selectedIndex1 = -1;
                        // Mirrors the branch above for a tap in the second spec, checking against
                        // the first spec's choice.
                        for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                            if (mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                                selectedIndex1 = i;
                            }
                        }
                        if (selectedIndex1 == -1) {
                            // 库存不足时提示
                            if (VersionCompare.stringToInt(mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(specIndex).getTotalStock(),0)<=0){
                                ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.shang_pin_bu_ke_gou));
                                return;
                            }
                            // 规格2单选
                            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                                if (i == specIndex) {
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(true);
                                } else {
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(false);
                                }
                            }
                        } else {
                            // 按规格组合的库存判断
                            if (getStockCount(mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(selectedIndex1).getSpecificationValueID(),
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(specIndex).getSpecificationValueID())<=0){
                                ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.shang_pin_bu_ke_gou));
                                return;
                            }

                            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                                if (i == specIndex) {
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(true);
                                } else {
                                    mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).setSelect(false);
                                }
                            }
                        }
                    }
                } else {
                    // 库存不足时提示
                    if (VersionCompare.stringToInt(mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(specIndex).getTotalStock(),0)<=0){
                        // Reached for any spec count other than two; this branch always works on
                        // group 0, which is the only group when there is one spec, and refuses
                        // values whose total stock is 0 or less.
                        ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.shang_pin_bu_ke_gou));
                        return;
                    }
                    for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                        if (i == specIndex) {
                            mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(true);
                        } else {
                            mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).setSelect(false);
                        }
                    }
                }
            }
        }
    }

    /**
     * 设置规格值的选中样式
     *
     * @param valueInfo 数据
     * @param tvSpecItem 规格值控件
     */
    private void applySpecStyle(SpecificationValueInfo valueInfo, TextView tvSpecItem) {
        // Selected values get white text on the selected background, others grey text on the
        // rounded background; both branches set color and background so a reused style never keeps
        // stale values.
        if (valueInfo.isSelect()) {
            tvSpecItem.setTextColor(ContextCompat.getColor(mContext, R.color.white));
            tvSpecItem.setBackgroundResource(R.drawable.bg_goods_spec_select);
        } else {
            tvSpecItem.setTextColor(ContextCompat.getColor(mContext, R.color.gray_eight));
            tvSpecItem.setBackgroundResource(R.drawable.bg_goods_spec_bottom_round);
        }
    }

    /**
     * 处理按钮
     *
     * @param shopDataID 按钮显示类型
     */
    private void updateButtons(String shopDataID) {
        // Every call first resets both buttons to their defaults so an earlier mode does not carry
        // over. "1" shows only the cart button labelled as confirm, "2" shows only the buy button
        // labelled as confirm, and any other value shows both. A null shopDataID throws in the
        // String switch.
        mTvBuy.setText(mContext.getString(R.string.buy_now));
        mTvBuy.setVisibility(View.VISIBLE);
        mTvBuy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_selector));
        mTvAddCart.setText(mContext.getString(R.string.add_shopping_cart));
        mTvAddCart.setVisibility(View.VISIBLE);
        mTvAddCart.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_selector));
        switch (shopDataID) {
            case "2":
                mTvBuy.setText(mContext.getString(R.string.determine));
                mTvBuy.setVisibility(View.VISIBLE);
                mTvAddCart.setVisibility(View.GONE);
                mTvBuy.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_selector));
                break;
            case "1":
                mTvAddCart.setText(mContext.getString(R.string.determine));
                mTvAddCart.setVisibility(View.VISIBLE);
                mTvBuy.setVisibility(View.GONE);
                mTvAddCart.setBackground(ContextCompat.getDrawable(mContext, R.drawable.bg_btn_selector));
                break;
        }
    }

    /**
     * 校验数量和规格后回调
     *
     */
    private void submitAction(String flag){
        // 数量
        int number = VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0);
        // A quantity that reads as 0 or less stops here with a prompt, before any spec is checked
        // or the callback is reached.
        if (number <= 0) {
            ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.lease_Input_the_amount));
            return;
        }
        // No specifications: both IDs are reported as "0", the same placeholder used for stock
        // lookups.
        if (mGoodsDetail.getSpecificationList().size() == 0) {
            // 无规格
            mCartCallback.onResult(flag, number, "0", "0");
        } else if (mGoodsDetail.getSpecificationList().size() == 1) {
            // The last flagged value wins; with none flagged, a prompt naming the spec is shown
            // instead of the callback.
            int specValueCategoryIndex = -1;
            for (int j = 0; j < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); j++) {
                if (mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(j).isSelect()) {
                    specValueCategoryIndex = j;
                }
            }
            // 未选提示
            if (specValueCategoryIndex == -1) {
                String itemMessage = String.format(mContext.getString(R.string.please_select_state), mGoodsDetail.getSpecificationList().get(0).getSpecificationName());
                ToastUtils.getInstance().showToast(mContext, itemMessage);
            } else {
                // 回调
                mCartCallback.onResult(flag, number, mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(specValueCategoryIndex).getSpecificationValueID(), "0");
            }
        } else if (mGoodsDetail.getSpecificationList().size() == 2) {
            // 规格1
            int specValueCategoryIndex1 = -1;
            // Both specs must be chosen; the first spec is checked before the second, so only the
            // first missing one is named in the prompt.
            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().size(); i++) {
                if (mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(i).isSelect()) {
                    specValueCategoryIndex1 = i;
                }
            }
            // 规格2
            int specValueCategoryIndex2 = -1;
            for (int i = 0; i < mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().size(); i++) {
                if (mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(i).isSelect()) {
                    specValueCategoryIndex2 = i;
                }
            }
            // 未选
            if (specValueCategoryIndex1 == -1) {
                String itemMessage = String.format(mContext.getString(R.string.please_select_state), mGoodsDetail.getSpecificationList().get(0).getSpecificationName());
                ToastUtils.getInstance().showToast(mContext, itemMessage);
            } else if (specValueCategoryIndex2 == -1) {
                String itemMessage = String.format(mContext.getString(R.string.please_select_state), mGoodsDetail.getSpecificationList().get(1).getSpecificationName());
                ToastUtils.getInstance().showToast(mContext, itemMessage);
            } else {// 回调
                String specValueID1 = mGoodsDetail.getSpecificationList().get(0).getSpecificationValueList().get(specValueCategoryIndex1).getSpecificationValueID();
                String specValueID2 = mGoodsDetail.getSpecificationList().get(1).getSpecificationValueList().get(specValueCategoryIndex2).getSpecificationValueID();
                // Flag, quantity and both value IDs go to the callback, e.g. buy-now with quantity
                // 3 and values "5" and "9" gives onResult("2", 3, "5", "9").
                mCartCallback.onResult(flag, number, specValueID1, specValueID2);
            }
        }
    }

    /**
     * Stores the receiver that submitAction calls once quantity and specs pass their checks.
     */
    public void setCartCallback(CartCallback mCartCallback){
        this.mCartCallback=mCartCallback;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // The current quantity is parsed once up front with fallback 0 and used by the plus and
        // minus cases.
        int num = VersionCompare.stringToInt(mEtNum.getText().toString().trim(), 0);
        switch (v.getId()) {
            case R.id.iv_close:
                // 关闭
                dismiss();
                break;
            // Both action buttons need a logged-in user; otherwise LoginActivity is started and
            // the popup stays open with its selection intact.
            case R.id.tv_add_cart:
                // 加入购物车，未登录时跳转登录
                if(UserPrefs.isLoggedIn(mContext)){
                    submitAction("1");
                }else{
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
            case R.id.tv_buy:
                // 立即购买，未登录时跳转登录
                if(UserPrefs.isLoggedIn(mContext)){
                    // The flag "1" marks add-to-cart and "2" marks buy-now in submitAction and the
                    // callback.
                    submitAction("2");
                }else{
                    mContext.startActivity(new Intent(mContext,LoginActivity.class));
                }
                break;
            case R.id.tv_add_num:
                // 数量累加
                num += 1;
                // Plus stops at the cap, e.g. with stock "5" and quantity 5 the tap computes 6 and
                // returns with no change.
                if (num > VersionCompare.stringToInt(mMaxStock, 0)) {
                    return;
                } else {
                    mEtNum.setText(String.valueOf(num));
                    // The cursor is moved to the end after each programmatic change so further
                    // typing appends.
                    mEtNum.setSelection(mEtNum.length());
                }
                break;
            // Minus stops at 1, since anything below 2 returns early, e.g. 1 stays 1 while 3
            // becomes 2.
            case R.id.tv_cut_num:
                // 数量消减
                if (num < 2 || num <= 0) {
                    return;
                } else {
                    num -= 1;
                    mEtNum.setText(String.valueOf(num));
                    mEtNum.setSelection(mEtNum.length());
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输入数量超过库存时重置为库存数量
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs on every edit, including the setText calls made by refreshSpecViews, onClick and
        // this method; a value above the cap is replaced by the stock text, e.g. stock "5" with
        // typed "12" becomes "5" with the cursor after it. Here mMaxStock is parsed with fallback
        // 1 instead of the 0 used elsewhere.
        int integrationNum = VersionCompare.stringToInt(s.toString().trim(), 0);
        if (integrationNum > VersionCompare.stringToInt(mMaxStock, 1)) {
            mEtNum.setText(mMaxStock);
            // The cursor is moved only when the stock text is not empty, so setSelection gets the
            // length of the text that was just set.
            if (!TextUtils.isEmpty(mMaxStock)) {
                mEtNum.setSelection(mMaxStock.length());
            }
        }
    }

    /**
     * The other TextWatcher callbacks are left empty because all clamping happens in
     * onTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}

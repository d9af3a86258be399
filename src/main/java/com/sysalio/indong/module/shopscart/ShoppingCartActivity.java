/*
 * Shows the shopping cart as the view side of ShoppingCartPresenter. onPageLoad asks the presenter
 * to load the cart, and the presenter answers through the ShoppingCartCallback methods, which fill
 * the goods and invalid-goods lists, the select-all mark, the total price and the edit mode.
 * Clicks on items, on the bottom bars and on the title's edit button become presenter calls
 * carrying the logged-in user id. hasCartItems, set whenever a goods list arrives, gates item
 * checking and the edit toggle. Returning from checkout with RESULT_OK reloads the cart.
 */
package com.sysalio.indong.module.shopscart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.module.shopscart.cart.ShoppingCartCallback;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartInfo;
import com.sysalio.indong.module.shopscart.presenter.ShoppingCartPresenter;

import java.util.ArrayList;

public class ShoppingCartActivity extends HHSoftBaseActivity implements ShoppingCartCallback, AdapterViewClickListener, View.OnClickListener {

    private TextView countText;
    private HHAtMostListView cartListView;
    private LinearLayout listContainer;
    private TextView deleteButton;
    private TextView totalPriceText;
    private TextView extraText;
    private ShoppingCartGoodsAdapter cartAdapter;
    private HHAtMostListView invalidListView;
    /**
     * Same view as the title bar's more button; its label is the edit-mode state read by the click
     * handler set in onCreate.
     */
    private TextView editButtonText;
    private LinearLayout normalBottomLayout;
    private LinearLayout editBottomLayout;
    /**
     * Its tag holds the select-all status (1 means all checked), and the select-all click reads it
     * to decide which way to flip.
     */
    private ImageView selectAllImage;
    private TextView collectButton;
    private TextView settleButton;
    private ShoppingCartPresenter presenter;
    /**
     * True only after appendCartList receives a non-empty list; while false, item checking and the
     * edit toggle are ignored.
     */
    private boolean hasCartItems;

    /**
     * Swaps the bottom bars by mode: 1 is editing (the button reads complete and the edit bar
     * shows), 0 is normal. Any other value changes nothing.
     */
    @Override
    public void onSelectAllChanged(int editMode) {
        if (editMode == 1) {
            editButtonText.setText(R.string.complete);
            normalBottomLayout.setVisibility(View.GONE);
            editBottomLayout.setVisibility(View.VISIBLE);
        } else if (editMode == 0) {
            editButtonText.setText(R.string.edit);
            normalBottomLayout.setVisibility(View.VISIBLE);
            editBottomLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdapterViewClick(int groupPosition, View view) {
        switch (view.getId()) {
            case R.id.item_shop_cart_check:
                // Checking an item is ignored while the cart is empty or not yet loaded; quantity
                // changes are not gated this way.
                if (hasCartItems) {
                    presenter.toggleGoodsCheck(groupPosition);
                }
                break;
            case R.id.item_shop_cart_buy_add:
                presenter.increaseBuyNum(UserPrefs.getUserIdOrZero(getPageContext()), groupPosition);
                break;
            case R.id.item_shop_cart_buy_reduce:
                presenter.decreaseBuyNum(UserPrefs.getUserIdOrZero(getPageContext()), groupPosition);
                break;
            default:
                break;
        }
    }

    @Override
    public void showToast(String cartIds) {
        // Opens the cart checkout screen with the chosen cart ids under request code 1;
        // onActivityResult reloads the cart when that screen returns RESULT_OK.
        Intent intent = new Intent(getPageContext(), MallOrderCommitByCarActivity.class);
        intent.putExtra("cartIds", cartIds);
        startActivityForResult(intent, 1);
    }

    @Override
    public void setTotalCount(int status) {
        // The status is stored as an Integer tag so onClick can flip it; only 0 and 1 change the
        // image.
        selectAllImage.setTag(status);
        if (status == 0) {
            selectAllImage.setImageResource(R.drawable.hollow_sign);
        } else if (status == 1) {
            selectAllImage.setImageResource(R.drawable.true_sign);
        }
    }

    @Override
    public void hideLoading() {
        // Redraws the list after a change; an emptied cart clears hasCartItems and resets the
        // title button to edit.
        if (cartAdapter != null) {
            cartAdapter.notifyDataSetChanged();
            if (cartAdapter == null || cartAdapter.getCount() == 0) {
                hasCartItems = false;
                editButtonText.setText(R.string.edit);
            }
        }
    }

    @Override
    public void removeItem(int msgRes) {
        ToastUtils.getInstance().showToast(getPageContext(), msgRes);
    }

    @Override
    public void showCartList(ArrayList<GoodsShoppingCartInfo> list) {
        // Fills the invalid-goods section, putting a count such as 3 into the shopping_pieces
        // format; a null or empty list hides the section.
        if (list != null && list.size() > 0) {
            listContainer.setVisibility(View.VISIBLE);
            countText.setText(String.format(getString(R.string.shopping_pieces), list.size()));
            ShoppingCartImageAdapter adapter = new ShoppingCartImageAdapter(getPageContext(), list);
            invalidListView.setAdapter(adapter);
        } else {
            listContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Code 0 has the presenter remove the checked goods; code 1 is the checkout screen,
            // after which entering LOADING refreshes the cart.
            if (requestCode == 0) {
                presenter.removeCheckedGoods();
            }
            if (requestCode == 1) {
                loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Set before super.onBackPressed so the starting screen receives RESULT_OK however the
        // cart was left.
        setResult(Activity.RESULT_OK);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cart_collect:
                // The collect button passes the user id and context to the presenter's
                // deleteSelectedGoods.
                presenter.deleteSelectedGoods(UserPrefs.getUserIdOrZero(getPageContext()), getPageContext());
                break;
            case R.id.tv_cart_submit:
                presenter.checkout();
                break;
            case R.id.tv_cart_delete:
                // Invalid goods are cleared only after the user confirms in the dialog; any other
                // action leaves them in place.
                DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.affirm_to_delete), (dialog, action) -> {
                    if (HHSoftDialogActionEnum.POSITIVE == action) {
                        presenter.clearInvalidGoods(UserPrefs.getUserIdOrZero(getPageContext()));
                    }
                });
                break;
            case R.id.iv_cart_select_all:
                // Flips the stored status: 1 (all checked) asks the presenter to uncheck
                // everything with 0, and any other value checks everything with 1.
                int totalCount = (int) selectAllImage.getTag();
                if (totalCount == 1) {
                    presenter.toggleAllCheck(0);
                } else {
                    presenter.toggleAllCheck(1);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topViewManager().titleTextView().setTextSize(20);
        topViewManager().titleTextView().setText(R.string.shopping_c);
        topViewManager().moreTextView().setText(R.string.edit);
        editButtonText = topViewManager().moreTextView();
        editButtonText.setTextColor(ContextCompat.getColor(getPageContext(), R.color.goldenrod));
        topViewManager().moreTextView().setOnClickListener(view -> {
            // 有数据的时候可以点击
            if (hasCartItems) {
                // Compares the shown label with the localized strings: edit asks for mode 1 and
                // complete for mode 0, and onSelectAllChanged later updates the label.
                String editMode = editButtonText.getText().toString().trim();
                if (getString(R.string.edit).equals(editMode)) {
                    presenter.refreshItem(1);
                } else if (getString(R.string.complete).equals(editMode)) {
                    presenter.refreshItem(0);
                }
            }
        });
        initViews();
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        // The presenter is attached only after initViews, because its callbacks write to these
        // views; detachView in onDestroy pairs with this.
        presenter = new ShoppingCartPresenter();
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.detachView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen enters LOADING again, but only for a logged-in user.
        if (UserPrefs.isLoggedIn(getPageContext())) {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        }
    }

    @Override
    public void showLoadStatus(HHSoftLoadStatus loadStatus) {
        loadViewManager().changeLoadState(loadStatus);
    }

    @Override
    public void onPageLoad() {
        presenter.loadCart(UserPrefs.getUserIdOrZero(getPageContext()));
        // Binding again on each load replaces the earlier listeners, since setOnClickListener
        // keeps only the latest one.
        bindClickListeners();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.getInstance().showToast(getPageContext(), msg);
    }

    /**
     * 给控件添加点击监听
     **/
    public void bindClickListeners() {
        deleteButton.setOnClickListener(this);
        selectAllImage.setOnClickListener(this);
        collectButton.setOnClickListener(this);
        settleButton.setOnClickListener(this);
    }

    @Override
    public void appendCartList(ArrayList<GoodsShoppingCartInfo> list) {
        // Every new goods list resets the screen: the total goes to zero, the mode to normal,
        // select-all to checked with tag 1, and a fresh adapter wraps the list.
        if (list != null && list.size() > 0) {
            hasCartItems = true;
        } else {
            hasCartItems = false;
            editButtonText.setText(R.string.edit);
        }
        // onIdsDeleted displays only the first element, so this shows a total of "0.00".
        onIdsDeleted(new String[]{"0.00", "0.00", "0"});
        onSelectAllChanged(0);
        selectAllImage.setTag(1);
        selectAllImage.setImageResource(R.drawable.true_sign);
        cartAdapter = new ShoppingCartGoodsAdapter(getPageContext(), list, this);
        cartListView.setAdapter(cartAdapter);
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_shopping_c, null);
        containerView().addView(view);
        cartListView = getViewByID(view, R.id.lv_cart_goods);
        listContainer = getViewByID(view, R.id.ll_invalid_cart_goods_container);
        countText = getViewByID(view, R.id.tv_invalid_count);
        deleteButton = getViewByID(view, R.id.tv_cart_delete);
        invalidListView = getViewByID(view, R.id.lv_invalid_cart_goods);
        normalBottomLayout = getViewByID(view, R.id.ll_cart_buy_bottom);
        editBottomLayout = getViewByID(view, R.id.ll_cart_edit_bottom);
        selectAllImage = getViewByID(view, R.id.iv_cart_select_all);
        collectButton = getViewByID(view, R.id.tv_cart_collect);
        settleButton = getViewByID(view, R.id.tv_cart_submit);
        totalPriceText = view.findViewById(R.id.tv_cart_price);
        extraText = view.findViewById(R.id.tv_cart_express_fee_bottom);
    }

    @Override
    public void onAdapterChildViewClick(int groupPostion, int childPostion, View v) {

    }

    @Override
    public void showLoading() {
        ToastUtils.getInstance().dismissProgressDialog();
    }

    @Override
    public void onIdsDeleted(String[] totalPrice) {
        // The 10dp span covers only the money-unit prefix, from 0 to its length; the amount in
        // totalPrice[0], for example "0.00", keeps the view's own size.
        SpannableStringBuilder style = new SpannableStringBuilder();
        style.append(getString(R.string.money_unit));
        int end = style.length();
        style.append(totalPrice[0]);
        style.length();
        style.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(getPageContext(), 10)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        totalPriceText.setText(style);
        String deliverFee = "";
        if (!TextUtils.isEmpty(deliverFee)) {
            extraText.setVisibility(View.VISIBLE);
            extraText.setText(deliverFee);
        } else {
            extraText.setVisibility(View.GONE);
        }
    }

    @Override
    public void showPageNumber(int currentPageNumber) {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), currentPageNumber, false);
    }
}

/*
 * Shows one goods item whose ID comes from the launching intent's "goodsID" extra. onPageLoad
 * requests the detail; on code 100 it stores the result in goodsDetail, and fillData paints the
 * banner, prices, collect state, comments, web description and the external-link button. Most
 * click handlers, and requestCollect, read goodsDetail, so they rely on a successful load having
 * set it first. The cart, buy and tv_goods_comment taps open a GoodsSpecPopup. Its choice comes
 * back through onResult, which either posts an add-to-cart request or opens the order-commit
 * screen with request code 10; a RESULT_OK return on that code drops the popup and reloads.
 * Scrolling fades the transparent title bar in over the first 375 dp.
 */
package com.sysalio.indong.activity.merchant;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.customview.HHAtMostListView;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.customview.pulltorefresh.ObservableScrollView;
import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.third.HHSoftShareInfo;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.view.X5WebView;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.adapter.goods.GoodsCommentAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.goodspec.GoodsSpecPopup;
import com.sysalio.indong.helper.GoodsPhotoBannerListener;
import com.sysalio.indong.helper.ImageBrowserViewHolder;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.ShareDialogHelper;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.CartCallback;
import com.sysalio.indong.model.GoodsDetailInfo;
import com.sysalio.indong.model.GoodsPhoto;
import com.sysalio.indong.module.shopscart.MallOrderCommitByDetailsActivity;

import app.data.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class MallGoodsDetailActivity extends HHSoftBaseActivity implements View.OnClickListener, ObservableScrollView.ScrollViewListener, CartCallback {
    /**
     * Title row laid over the banner; onScrollChanged drives its background alpha from 0 to 255.
     */
    private RelativeLayout titlelin;
    private ImageView btnback, sharecollect;
    private TextView tvtitle, pagesize;
    private X5WebView detailWebView;
    private ObservableScrollView scrollView;
    private BannerView bannerView;
    /**
     * Latest photo list shown in the banner, read by the single page-change listener to build the
     * "n/total" counter.
     */
    private List<GoodsPhoto> bannerPhotos;
    /**
     * Set on the first setBannerPhotos call and never cleared, so the page listener is registered
     * once per activity.
     */
    private boolean bannerPageListenerAdded;

    private TextView tvGoodsName, tvOldPrice, tvNewPrice, collectbutton;
    private TextView saleNum;
    private TextView commentButton, tvmorecomment;
    private TextView goodServiceTv;//优品服务
    private TextView addCartButton;//加入购物车
    private TextView taobaoButton;//淘宝
    private TextView purchaseTv;//去购买

    private HHAtMostListView commentList;
    private LinearLayout commentContainer;
    /**
     * Replaced by each cart, buy or tv_goods_comment tap. A successful add-to-cart dismisses it,
     * and a RESULT_OK return from the order screen dismisses it and sets it to null.
     */
    private GoodsSpecPopup specPopup;

    /**
     * Empty until onPageLoad reads the "goodsID" extra; addToCart reads the extra again before
     * each request.
     */
    private String goodsId = "";

    private String userId = "";
    /**
     * Null until the first code-100 detail response, and replaced on every reload.
     */
    private GoodsDetailInfo goodsDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the base class's top bar, because this screen draws its own title row inside the
        // inflated layout.
        topViewManager().topView().removeAllViews();
        initViews();
        initBannerSize();
        // Starts in the loading state; onPageLoad later switches it to SUCCESS, NODATA or FAILED
        // depending on the response.
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    /**
     * Sets the hardware-accelerated window flag before web content loads; any exception is caught
     * and ignored, so a failure simply leaves the window as it was.
     */
    private void enableHardwareAcceleration() {
        try {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        } catch (Exception e) {
        }
    }

    /**
     * Inflates the detail layout into the base container, binds every view, and routes clicks to
     * onClick and scrolling to onScrollChanged.
     */
    private void initViews() {
        View view = View.inflate(getPageContext(), R.layout.activity_goods_detail, null);
        containerView().addView(view);
        scrollView = findViewById(R.id.sv_goods);
        commentList = (HHAtMostListView) view.findViewById(R.id.lv_goods_comment);


        titlelin = findViewById(R.id.titlelin);
        // A colour of 0 has alpha 0, so the bar starts fully transparent and the banner shows
        // through until the user scrolls.
        titlelin.setBackgroundColor(0);
        bannerView = (BannerView) findViewById(R.id.mallbanner);
        btnback = (ImageView) findViewById(R.id.iv_goods_detail_back);
        tvtitle = (TextView) findViewById(R.id.tv_top_title);
        sharecollect = (ImageView) findViewById(R.id.iv_goods_share_collect);
        pagesize = (TextView) findViewById(R.id.tv_banner_index);

        tvNewPrice = (TextView) findViewById(R.id.tv_menu2_price2);
        tvOldPrice = (TextView) findViewById(R.id.tv_menu2_price1);
        collectbutton = (TextView) findViewById(R.id.tv_menu_collect);

        tvGoodsName = (TextView) findViewById(R.id.tv_goods_detail_title);
        saleNum = (TextView) findViewById(R.id.tv_goods_detail_volume);
        commentButton = (TextView) findViewById(R.id.tv_goods_comment);
        commentContainer = (LinearLayout) findViewById(R.id.ll_goods_comment_content);
        tvmorecomment = findViewById(R.id.tv_goods_comment_more);

        detailWebView = (X5WebView) findViewById(R.id.web_detail_content);


        goodServiceTv = (TextView) findViewById(R.id.tv_good_service);
        addCartButton = (TextView) findViewById(R.id.tv_menu_add_car);
        taobaoButton = (TextView) findViewById(R.id.tv_menu_add_taobao);
        purchaseTv = (TextView) findViewById(R.id.tv_menu_add_buy);

        scrollView.setScrollViewListener(this);
        btnback.setOnClickListener(this);

        sharecollect.setOnClickListener(this);
        collectbutton.setOnClickListener(this);
        commentButton.setOnClickListener(this);
        tvmorecomment.setOnClickListener(this);

        goodServiceTv.setOnClickListener(this);
        addCartButton.setOnClickListener(this);
        taobaoButton.setOnClickListener(this);
        purchaseTv.setOnClickListener(this);
    }


    private void fillData() {
        // The banner is set up first, and it also handles a null or empty gallery list.
        setBannerPhotos(goodsDetail.getGoodsGalleryList());
        //销售价
        if (goodsDetail.getMemberPrice() != null && !goodsDetail.getMemberPrice().equals("")) {
            SpannableStringBuilder priceBuilder = new SpannableStringBuilder();
            priceBuilder.append(getPageContext().getString(R.string.yuan));
            int length = priceBuilder.length();
            String productPrice = goodsDetail.getMemberPrice();
            // Splits on a literal dot. For "12.50" the parts are "12" and "50". The 25sp span runs
            // from just after the currency sign to just after the dot, so "12." is large and "50"
            // keeps the view's size.
            String[] split = productPrice.split("\\.");
            if (split.length == 2) {
                priceBuilder.append(split[0]);
                priceBuilder.append(".");
                int end = priceBuilder.length();
                priceBuilder.append(split[1]);
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils
                        .sp2px(getPageContext(), 25)), length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                priceBuilder.append(productPrice);
                int end = priceBuilder.length();
                priceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils
                        .sp2px(getPageContext(), 25)), length, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            tvNewPrice.setText(priceBuilder);

            //设置原价
            SpannableStringBuilder originalPriceBuilder = new SpannableStringBuilder(getPageContext().getString(R.string.yuan));
            String originalPrice = goodsDetail.getMarketPrice();
            SpannableStringBuilder originalPriceValues = new SpannableStringBuilder(originalPrice);
            originalPriceBuilder.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 13)), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPriceValues.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(getPageContext(), 13)), 0, originalPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            originalPriceBuilder.append(originalPriceValues);
            tvOldPrice.setText(originalPriceBuilder);
            tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }

        // The model marks a collected item as "1"; any other value, including null, shows the
        // add-collect label and icon.
        if ("1".equals(goodsDetail.getIsCollect())) {
            collectbutton.setText(R.string.goods_cancel_collect);//取消
            collectbutton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.v_goods_collect_tap, 0, 0);
        } else {
            collectbutton.setText(R.string.goods_collect);
            collectbutton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.v_goods_collect_nor, 0, 0);
        }
        tvGoodsName.setText(goodsDetail.getGoodsName());
        // The sale count is formatted into the shou_something string resource.
        String shouString = String.format(getString(R.string.shou_something), goodsDetail.getSaleNum());
        saleNum.setText(shouString);

        // The divider is set whether or not comments exist.
        commentList.setDivider(new ColorDrawable(ContextCompat.getColor(getPageContext(),
                R.color.common_gray6)));
        commentList.setDividerHeight(DensityUtils.dip2px(getPageContext(), 0.5f));
        // With no comments, every child of the comment section is removed, which empties that
        // area; otherwise the list gets a fresh adapter on each fill.
        if (goodsDetail.getGoodsCommentList() == null
                || goodsDetail.getGoodsCommentList().size() == 0) {

            commentContainer.removeAllViews();

        } else {
            GoodsCommentAdapter goodsCommentAdapter = new GoodsCommentAdapter(getPageContext(), goodsDetail.getGoodsCommentList());
            commentList.setAdapter(goodsCommentAdapter);
        }

        //web
        loadDetailWeb(detailWebView, goodsDetail.getGoodsDetailUrl());


        // The external-link button is shown only when the model supplies a non-empty link; onClick
        // opens that link.
        if (TextUtils.isEmpty(goodsDetail.getTaoBaoFile())) {
            taobaoButton.setVisibility(View.GONE);
        } else {
            taobaoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 添加或取消收藏
     */
    private void toggleCollect() {
        // Sends "2" to remove the item when it is currently collected, and "1" to add it
        // otherwise; requestCollect then sets local state from that same flag.
        if ("1".equals(goodsDetail.getIsCollect())) {
            requestCollect("2");
        } else {
            requestCollect("1");
        }
    }

    private void loadDetailWeb(X5WebView web, String url) {
        // The window flag is set on every call, just before the URL loads.
        enableHardwareAcceleration();
        web.loadUrl(url);
        // The chrome client is attached after loadUrl and only forwards progress to the default
        // handling.
        web.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView webView, int i) {
                super.onProgressChanged(webView, i);
            }
        });
    }

    /**
     * Shows a dialog with the service image loaded from the model's service-code URL, using a
     * placeholder while it loads. A long press saves that image.
     */
    private void showServiceQrDialog() {
        Dialog dialog = new Dialog(getPageContext(), R.style.pop_dialog_style);
        View entryView = View.inflate(getPageContext(), R.layout.dialog_conversion, null);
        ImageView ivQrCode = (ImageView) entryView.findViewById(R.id.iv_qr_code);
        ImageLoaderUtils.loadImage(getPageContext(), R.mipmap.v_default_lin, goodsDetail.getServiceCode(), ivQrCode);
        dialog.setContentView(entryView);
        dialog.show();
        //长按保存二维码图片
        ivQrCode.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Makes sure the save folder exists before the download writes into it.
                HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
                // Each file is named by the current time in milliseconds, so repeated saves give
                // distinct files unless two fall in the same millisecond.
                String imagePath = StoragePaths.saveImageDir + System.currentTimeMillis() + ".jpg";
                // The download result goes to MallGoodsDetailCallback along with the target path.
                DownloadManager.downloadImage(goodsDetail.getServiceCode(), imagePath, new MallGoodsDetailCallback(MallGoodsDetailActivity.this, imagePath));
                // Returning false leaves the long press unconsumed, as far as the view system is
                // concerned.
                return false;
            }
        });

    }

    /**
     * 添加或取消收藏
     */
    private void requestCollect(final String flag) {
        // onClick disabled the collect button before calling this; both callbacks re-enable it so
        // that another tap is accepted.
        String userID = UserPrefs.getUserId(getPageContext());
        String goodsID = goodsDetail.getGoodsID();
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("putCollectGoods",
                ShopApi.addOrDelGoodsCollect(goodsID, userID, flag, (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    collectbutton.setEnabled(true);
                    // Code 100 means success. Any other code shows the server message and leaves
                    // the collect state and label unchanged.
                    if (response.code != 100) {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                        return;
                    }
                    // After a success, local state follows the flag that was sent, so the next
                    // toggleCollect choice stays in step with the label.
                    if (flag.equals("2")) {
                        goodsDetail.setIsCollect("0");
                        collectbutton.setText(getString(R.string.goods_collect));//收藏
                        collectbutton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.v_goods_collect_nor, 0, 0);
                    } else {
                        goodsDetail.setIsCollect("1");
                        collectbutton.setText(getString(R.string.goods_cancel_collect));//取消
                        collectbutton.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.v_goods_collect_tap, 0, 0);
                    }
                }, (call, e) -> {
                    collectbutton.setEnabled(true);
                    RequestErrorHandler.handleFailure(getPageContext(), call);
                }));
    }

    /**
     * 添加到购物车
     */
    private void addToCart(String buyNum, String specId1, String specId2) {
        // The goods ID and user ID are read again at request time, rather than taken from
        // goodsDetail.
        goodsId = getIntent().getExtras().getString("goodsID");
        userId = UserPrefs.getUserId(getPageContext());

        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("addshopcart",
                ShopApi.addToCart(buyNum, userId, goodsId, specId1, specId2, (c, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);

                    // The popup is dismissed only on code 100, so after a rejected request the
                    // user can adjust the choice and try again; the server message is toasted
                    // either way.
                    if (response.code == 100) {
                        specPopup.dismiss();
                    }
                }, (c, e) -> RequestErrorHandler.handleFailure(getPageContext(), c)));
    }

    /**
     * 直接购买，进入提交订单界面
     */
    private void goToOrderCommit(String special1, String special2, String buyNum) {
        // Passes the buy count and the two chosen specification value IDs as extras. Request code
        // 10 is the one onActivityResult checks before reloading.
        Intent intent = new Intent(getPageContext(), MallOrderCommitByDetailsActivity.class);
        intent.putExtra("buyNum", buyNum + "");
        intent.putExtra("firstSpecificationValueID", special1);
        intent.putExtra("secondSpecificationValueID", special2);
        intent.putExtra("goodsID", goodsDetail.getGoodsID());
        startActivityForResult(intent, 10);
    }

    @Override
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        //滑动距离决定标题栏的渐变程度
        int baseSlideDis = DensityUtils.dip2px(getPageContext(), 375);
        int bgc = ContextCompat.getColor(getPageContext(), R.color.common_main_color);
        int titleColor = ContextCompat.getColor(getPageContext(), R.color.common_white);
        // Only the RGB channels are taken from the resource colours; Color.argb rebuilds each
        // colour with the alpha computed below. The bar uses the main colour and the title uses
        // white.
        int r = (titleColor & 0x00ff0000) >> 16;
        int g = (titleColor & 0x0000ff00) >> 8;
        int b = (titleColor & 0x000000ff);

        int r1 = (bgc & 0x00ff0000) >> 16;
        int g1 = (bgc & 0x0000ff00) >> 8;
        int b1 = (bgc & 0x000000ff);

        if (y <= 0) {
            titlelin.setBackgroundColor(Color.argb(0, r1, g1, b1));
            tvtitle.setTextColor(Color.argb(0, r, g, b));
        } else if (y <= baseSlideDis) {
            float scale = y;
            //算出一个比例
            float progress = scale / DensityUtils.dip2px(getPageContext(), 375);
            //得到透明度
            int alp = (int) (255 * progress);

            titlelin.setBackgroundColor(Color.argb(alp, r1, g1, b1));
            tvtitle.setTextColor(Color.argb(alp, r, g, b));
        } else {
            titlelin.setBackgroundColor(Color.argb(255, r1, g1, b1));
            tvtitle.setTextColor(Color.argb(255, r, g, b));
        }

        // Within the first 50 dp the back and share icons are white, to stand out against the
        // banner; after that they switch to the normal icons over the tinted bar.
        if (y <= DensityUtils.dip2px(getPageContext(), 50)) {
            btnback.setImageDrawable(getDrawable(R.mipmap.v_common_back_white));
            sharecollect.setImageDrawable(getDrawable(R.mipmap.v_goods_share_white));
        } else {
            btnback.setImageDrawable(getDrawable(R.mipmap.v_common_back_nor));
            sharecollect.setImageDrawable(getDrawable(R.mipmap.v_goods_share_nor));
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //从订单界面返回到此界面
        if (Activity.RESULT_OK == resultCode && 10 == requestCode) {
            // Runs only for RESULT_OK from the order-commit screen (request code 10). The old
            // popup is dismissed and dropped so that a stale one is not reused, and the whole
            // detail is requested again.
            if (specPopup != null) {
                specPopup.dismiss();
                specPopup = null;
            }
            onPageLoad();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case that requires login opens LoginActivity and returns without doing anything
        // else when the user is not logged in.
        switch (v.getId()) {

            case R.id.iv_goods_detail_back:
                finish();
                break;
            case R.id.iv_goods_share_collect:
                //分享
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                HHSoftShareInfo shareInfo = new HHSoftShareInfo();
                shareInfo.setActivity(this);
                shareInfo.setLocalImagePath(PictureUtils.newPhotoPath());
                shareInfo.setShareTitle(goodsDetail.getShareTitle());
                shareInfo.setShareDesc(goodsDetail.getShareContent());
                shareInfo.setLinkUrl(goodsDetail.getGoodsShareUrl());
                ShareDialogHelper.showShareDialog(getPageContext(), getRootLayout(), shareInfo);
                break;
            case R.id.tv_menu_collect://收藏
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    getPageContext().startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // Disabled until requestCollect's success or failure callback re-enables it, so
                // repeated taps cannot send overlapping requests.
                collectbutton.setEnabled(false);
                toggleCollect();
                break;
            case R.id.tv_goods_comment_more:
                Intent commentIntent = new Intent(getPageContext(), MallGoodsCommentListActivity.class);
                commentIntent.putExtra("goodsID", goodsDetail.getGoodsID());
                getPageContext().startActivity(commentIntent);
                break;
            case R.id.tv_good_service://商品服务
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    getPageContext().startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                showServiceQrDialog();
                break;
            case R.id.tv_menu_add_car://加入购物车
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    getPageContext().startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                // A stock value of "0" or "" blocks opening the popup and shows a no-stock toast.
                if (goodsDetail.getStockNum().equals("0") || goodsDetail.getStockNum().equals("")) {
                    ToastUtils.getInstance().showToast(getPageContext(), getString(R.string.no_stock));
                    return;
                }
                specPopup = new GoodsSpecPopup(getPageContext());
                specPopup.setCartCallback(this);
                // Mode "1" is passed here, and the buy tap passes "2". The popup reports its
                // choice through onResult, where type "1" adds to the cart and "2" goes to order
                // commit.
                specPopup.bindData(goodsDetail, "1");
                specPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            case R.id.tv_menu_add_taobao://淘宝
                // There is no login check on this case; the stored link is handed to whatever app
                // handles ACTION_VIEW for that URI.
                Uri uri = Uri.parse(goodsDetail.getTaoBaoFile());
                Intent taobaoIntent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(taobaoIntent);
                break;
            case R.id.tv_menu_add_buy://去购买
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    startActivity(new Intent(getPageContext(), LoginActivity.class));
                    return;
                }
                if (goodsDetail.getStockNum().equals("0") || goodsDetail.getStockNum().equals("")) {
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.no_stock);
                    return;
                }
                specPopup = new GoodsSpecPopup(getPageContext());
                specPopup.setCartCallback(this);
                specPopup.bindData(goodsDetail, "2");
                specPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;

            // Despite its ID, this view opens the spec popup in mode "0"; the comment list is
            // opened by tv_goods_comment_more.
            case R.id.tv_goods_comment:
                //弹出规格选择
                specPopup = new GoodsSpecPopup(getPageContext());
                specPopup.setCartCallback(this);
                specPopup.bindData(goodsDetail, "0");
                specPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
                break;
            default:
                break;

        }
    }

    @Override
    protected void onPageLoad() {
        // The ID and user are read on every load, so a reload after an order picks up the current
        // login.
        goodsId = getIntent().getExtras().getString("goodsID");
        userId = UserPrefs.getUserId(getPageContext());

        addRequestCallToMap("getGoodsDetail",
                ShopApi.getGoodsDetail(goodsId, userId, (call, response) -> {
                    int code = response.code;
                    // Code 100 fills the page before switching to SUCCESS, code 101 shows the
                    // no-data state, and every other code or a transport failure shows the failed
                    // state.
                    if (code == 100) {
                        goodsDetail = (GoodsDetailInfo) response.object;
                        fillData();
                        loadViewManager().changeLoadState(HHSoftLoadStatus.SUCCESS);
                    } else if (code == 101) {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.NODATA);
                    } else {
                        loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED);
                    }
                }, (call, e) -> loadViewManager().changeLoadState(HHSoftLoadStatus.FAILED)));
    }


    /**
     * Makes the banner square and as wide as the screen, so a 1080 px wide screen gives a
     * 1080×1080 banner.
     */
    private void initBannerSize() {
        //设置Banner的宽高
        int width = ScreenUtils.getScreenWidth(getPageContext());
        int height = width;
        ViewGroup.LayoutParams lp = bannerView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        //Banner自带的顺序指示器
        bannerView.setIndicatorVisible(false);
    }

    private void setBannerPhotos(List<GoodsPhoto> list) {

        List<GoodsPhoto> photos = list;
        // A null gallery becomes a new list. An empty list from the model has a placeholder photo
        // (ID "-1", empty image strings) appended in place, so the banner always has one page and
        // the counter reads "1/1".
        if (photos == null) {
            photos = new ArrayList<>();
        }
        if (photos.size() == 0) {
            GoodsPhoto goodsPhoto = new GoodsPhoto();
            goodsPhoto.setPhotoID("-1");
            goodsPhoto.setBigImg("");
            goodsPhoto.setSourceImg("");
            photos.add(goodsPhoto);
        }
        // The counter is reset to the first page on every fill.
        pagesize.setText("1/" + photos.size());

        // The one page listener reads the latest photos from this field, so a reload neither
        // adds another listener nor leaves the total stale.
        bannerPhotos = photos;
        if (!bannerPageListenerAdded) {
            bannerPageListenerAdded = true;
            bannerView.addPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    pagesize.setText((position + 1) + "/" + bannerPhotos.size());
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // The click listener is replaced on every call, so it always sees the current photo list.
        bannerView.setBannerPageClickListener(new GoodsPhotoBannerListener(getPageContext(), photos));
        bannerView.setPages(photos, () -> new ImageBrowserViewHolder());

        // Auto-scroll runs only when there are at least two pages; a single photo or the
        // placeholder is paused.
        if (photos.size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }


    }

    @Override
    public void onResult(String type, int buyNum, String click_Special1, String click_Special2) {
        //type 1加入购物车,2直接购买
        if ("1".equals(type)) {
            addToCart(buyNum + "", click_Special1, click_Special2);
        }
        if ("2".equals(type)) {
            goToOrderCommit(click_Special1, click_Special2, buyNum + "");
        }
    }
}

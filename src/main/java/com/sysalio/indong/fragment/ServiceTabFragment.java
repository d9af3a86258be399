/*
 * Builds the mall home tab, made of several parts. The header holds search and a category entry,
 * and the list header holds a banner and a paged category grid. Below them is a goods list, with a
 * floating cart and service-code button on top. Each page load fetches the mall index first, which
 * fills the banners, category pages and service-code URL. It then loads the goods page. After each
 * index result the cart button is re-attached and the cart badge refreshed, and every resume after
 * the first refreshes the badge again. Long-pressing the service-code image saves it through
 * SaveImageCallback.
 */
package com.sysalio.indong.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.zenvirix.customview.banner.view.BannerView;
import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftFileUtils;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.SearchActivity;
import com.sysalio.indong.activity.login.LoginActivity;
import com.sysalio.indong.activity.merchant.MallGoodsClassListActivity;
import com.sysalio.indong.activity.merchant.MallGoodsDetailActivity;
import com.sysalio.indong.activity.merchant.MallGoodsListActivity;
import com.sysalio.indong.adapter.HHMultiItemRowListAdapter;
import com.sysalio.indong.adapter.goods.GoodsInfoAdapter;
import com.sysalio.indong.api.ShopApi;
import com.sysalio.indong.config.StoragePaths;
import com.sysalio.indong.helper.AdvertBannerListener;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.AdvertInfo;
import com.sysalio.indong.model.GoodsClassInfo;
import com.sysalio.indong.model.GoodsInfo;
import com.sysalio.indong.model.viewmodel.MallIndexInfo;
import com.sysalio.indong.module.shopscart.ShoppingCartActivity;
import com.sysalio.indong.module.shopscart.ShoppingCartApi;
import com.sysalio.indong.module.shopscart.model.bean.GoodsShoppingCartAllInfo;

import app.ui.adapter.TitledFragmentAdapter;
import app.data.download.DownloadManager;

import java.util.ArrayList;
import java.util.List;

public class ServiceTabFragment extends BaseListFragment<GoodsInfo> {
    private TextView searchView;//搜索框
    private ViewPager classPager;//商品分类viewpager
    private ImageView classEntry;//点击查看所有分类入口
    private BannerView bannerView;

    /**
     * Last successful cart result. Only the size of its non-invalid list is used, for the badge.
     */
    private GoodsShoppingCartAllInfo cartInfo;

    private TextView cartBadge;//购物车角标
    private ImageView goodsListEntry;//商品列表入口
    private View cartButtonView;//购物车按钮布局

    /**
     * Service-code image URL from the mall index, shown in the dialog and saved on long press. It
     * is null until an index load succeeds.
     */
    private String selfbuyServiceCode;


    @Override
    protected void initView() {
        // The order matters. setupHeader creates classEntry, which setupListHeader wires up.
        // setupListHeader creates bannerView, which adjustBannerSize resizes.
        super.initView();
        //设置头部
        setupHeader();
        //设置广告头
        setupListHeader();
        //调整banner尺寸
        adjustBannerSize();
        // 空状态
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA,
                v -> loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING));
        getPageListView().setPadding(0, 0, 0, DensityUtils.dip2px(getPageContext(), 10.0f));
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }

    //第一次加载
    private boolean firstResume = true;

    @Override
    public void onResume() {
        super.onResume();
        // The first resume follows initView, whose load already refreshes the badge. Later
        // resumes, such as coming back from the cart, refresh it here.
        if(firstResume){//第一次不刷新
            firstResume = false;
        }else{//刷新购物车数量
            refreshCartBadge();
        }

    }

    @Override
    protected void getListData(LoadCallback callback) {
        ShopApi.getMallIndex(UserPrefs.getUserIdOrZero(getPageContext()),
                (call1, response) -> {
                    // Code 100 carries index data. Code 101 hands an empty list to the callback,
                    // and any other code hands it null.
                    switch (response.code){
                        case 100:
                            // On success the callback is not called here. loadGoods calls it once
                            // the goods page arrives.
                            indexInfo = (MallIndexInfo) response.object;
                            com.zenvirix.hhsoftsdkkit.utils.LogUtils.log("mallIndexInfo", "mallIndexInfo:" + new Gson().toJson(indexInfo));
                            //获取服务码图片
                            selfbuyServiceCode = indexInfo.getServiceCode();
                            //设置广告和分类
                            setupBannersAndClasses();
                            //获取商品列表
                            loadGoods(callback);
                            break;
                        case 101:
                            callback.onLoaded(new ArrayList<>());
                            break;
                        default:
                            callback.onLoaded(null);
                            break;
                    }
                    // Runs for every code and after failures as well. It comes before
                    // refreshCartBadge so the cart view, and with it cartBadge, exists by the time
                    // the badge is written.
                    updateCartButton();
                    refreshCartBadge();
                }, (call1, error) -> {
                    callback.onLoaded(null);
                    updateCartButton();
                    refreshCartBadge();
                });
    }

    private void loadGoods(LoadCallback callback) {
        // The page index and the page size of 15 are sent as strings, and the fixed filter values
        // are passed unchanged.
        ShopApi.getGoodsList(getPageIndex()+"", getPageSize()+"", "0", "1", "0","0",
                "",
                (call1, response) -> {
                    callback.onLoaded(response.object);
                    // The cart button is re-attached after the goods load as well as after the
                    // index load.
                    updateCartButton();
                }, (call1, error) -> {
                    callback.onLoaded(null);
                    updateCartButton();
                });
    }

    //查询购物车情况
    private void refreshCartBadge() {
        ShoppingCartApi.getCartList(UserPrefs.getUserIdOrZero(getPageContext()), (call1, response) -> {
            // Only code 100 updates the badge. Other codes and failures leave it as it was.
            if (response.code == 100) {
                cartInfo = (GoodsShoppingCartAllInfo) response.object;
                // The badge shows the number of entries in the non-invalid list, so 3 entries show
                // "3". A null or empty list hides the badge.
                if (cartInfo.getNoInvalidList() != null
                        && cartInfo.getNoInvalidList().size() > 0) {
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.setText("" + cartInfo.getNoInvalidList().size());
                } else {
                    cartBadge.setVisibility(View.GONE);
                }
            }
        }, (call1, error) -> {

        });
    }

    //计算轮播高度
    private void adjustBannerSize() {
        // The width is the screen width less 26dp, and the height is a third of that width. On a
        // 1080px screen where 26dp is 78px, the banner is 1002 by 334.
        int containerWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 26f);
        ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
        layoutParams.width = containerWidth;
        layoutParams.height = containerWidth / 3;
        bannerView.setIndicatorVisible(false);
    }

    /**
     * 设置购物车按钮
     */
    private void updateCartButton() {
        // The view is inflated once and reused, and its listeners are attached only at that time.
        if (cartButtonView == null) {
            cartButtonView =
                    View.inflate(getPageContext(), R.layout.fragment_common_list_cart, null);
            cartBadge = cartButtonView.findViewById(R.id.tv_service_cart_badge);
            ImageView iv_service_code = cartButtonView.findViewById(R.id.iv_service_code);
            FrameLayout fl_cart = cartButtonView.findViewById(R.id.fl_service_cart);
            // 服务码图片点击事件
            iv_service_code.setOnClickListener(v -> {
                showServiceCodeDialog();
            });
            fl_cart.setOnClickListener(v -> {
                // 去登录
                if (!UserPrefs.isLoggedIn(getPageContext())) {
                    Intent intent = new Intent(getPageContext(), LoginActivity.class);
                    startActivity(intent);
                    return;
                }
                Intent intent1 = new Intent(getPageContext(), ShoppingCartActivity.class);
                // When this fragment comes back from the cart, the badge is refreshed by onResume.
                startActivityForResult(intent1, 11);
            });
        }

        // updateCartButton runs after every load, so the view is first removed if it is already
        // attached. Android throws when adding a view that already has a parent.
        if (containerView().indexOfChild(cartButtonView) != -1) {
            containerView().removeView(cartButtonView);
        }
        FrameLayout.LayoutParams loadingLayoutParams =
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
        // Anchored bottom-right, 53dp up from the bottom and 15dp (3 × 5dp) in from the right
        // edge.
        loadingLayoutParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        int loadBtnWh = DensityUtils.dip2px(getPageContext(), 5f);
        loadingLayoutParams.bottomMargin = DensityUtils.dip2px(getPageContext(), 53f);
        loadingLayoutParams.rightMargin = loadBtnWh * 3;
        containerView().addView(cartButtonView, loadingLayoutParams);
    }
    /*设置头部*/
    private void setupHeader() {
        // The top bar is 170dp tall. Its background follows the stored sex value: "1" picks the
        // male image and any other value the female one.
        topViewManager().topView().getLayoutParams().height = DensityUtils.dip2px(getPageContext(), 170);
        if (UserPrefs.getSex(getPageContext()).equals("1")) {
            topViewManager().topView().setBackground(androidx.core.content.ContextCompat.getDrawable(getPageContext(), R.mipmap.bg_personal_male));
        } else {
            topViewManager().topView().setBackground(androidx.core.content.ContextCompat.getDrawable(getPageContext(), R.mipmap.bg_personal_female));
        }

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) containerView().getLayoutParams();
        // The -122dp top margin pulls the content up over the 170dp header, leaving 48dp of header
        // visible. The height is set to the screen height less the same 48dp, and the transparent
        // background lets the header show through.
        layoutParams.topMargin = DensityUtils.dip2px(getPageContext(), -122);
        layoutParams.height = ScreenUtils.getScreenHeight(getPageContext())- DensityUtils.dip2px(getPageContext(), 48f);
        containerView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.transparent));

        topViewManager().topView().removeAllViews();
        View headerView =
                View.inflate(getPageContext(), R.layout.fragment_mall_search_header, null);
        topViewManager().topView().addView(headerView);
        searchView = (TextView) getViewByID(headerView, R.id.txv_fragment_mall_search_search);
        classEntry = (ImageView) getViewByID(headerView, R.id.iv_fragment_mall_search_class);
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), SearchActivity.class);
                // Search type "6" is passed to SearchActivity unchanged.
                intent.putExtra("type", "6");
                startActivity(intent);
            }
        });
    }

    /*设置广告栏头部*/
    private void setupListHeader() {
        View headerView =
                View.inflate(getPageContext(), R.layout.fragment_mall_listview_header, null);
        bannerView = headerView.findViewById(R.id.my_bv_mall_list_header);
        classPager = headerView.findViewById(R.id.vp_fragment_mall_list_header);
        goodsListEntry =  headerView.findViewById(R.id.iv_fragment_mall_list_header_goods_list);
        // 全部商品列表
        goodsListEntry.setOnClickListener(v -> {
            Intent intent = new Intent(getPageContext(), MallGoodsListActivity.class);
            // Opens the all-goods screen with pID and classID "0" and no keywords.
            intent.putExtra("pID", "0");
            intent.putExtra("classID", "0");
            intent.putExtra("keyWords", "");
            startActivity(intent);
        });

        // The banner, category pager and goods-list entry scroll with the list as its header view.
        getPageListView().addHeaderView(headerView);
        getPageListView().setBackgroundColor(androidx.core.content.ContextCompat.getColor(getPageContext(), R.color.mall_list_background));
        classEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getPageContext(), MallGoodsClassListActivity.class);
                // An empty firstClassID is passed here, whereas GoodsClassFragment passes the ID
                // of the tapped category.
                intent.putExtra("firstClassID", "");// 一级分类ID
                startActivity(intent);
            }
        });
    }

    /**
     * 首页数据
     */
    private MallIndexInfo indexInfo;
    /**
     * 分类页面
     */
    private List<Fragment> classPages;
    /**
     * 每页展示8个分类
     */
    private void setupBannersAndClasses() {
        // An empty advert list gets one placeholder with an empty image so the banner still has a
        // page. This adds to the list held by indexInfo.
        if (indexInfo.getAdvertList().size() == 0) {
            AdvertInfo info = new AdvertInfo();
            info.setSourceImg("");
            indexInfo.getAdvertList().add(info);
        }
        // 设置广告图
        bannerView.setBannerPageClickListener(new AdvertBannerListener(getPageContext(), indexInfo.getAdvertList()));
        bannerView.setPages(indexInfo.getAdvertList(),
                () -> new com.sysalio.indong.helper.ThumbnailHolder(2));
        // Autoplay starts only with more than one advert. A single page, including the
        // placeholder, stays paused.
        if (indexInfo.getAdvertList().size() > 1) {
            bannerView.start();
        } else {
            bannerView.pause();
        }
        classPages = new ArrayList<>();
        // 设置分类的viewpager
        if (indexInfo.getClassList().size() % 8 == 0) {
            for (int i = 0; i < indexInfo.getClassList().size() / 8; i++) {
                ArrayList<GoodsClassInfo> list = new ArrayList<>();
                for (int j = i * 8; j < (i + 1) * 8; j++) {
                    // The bound check only matters for the last, partial page.
                    if (j < indexInfo.getClassList().size()) {
                        list.add((GoodsClassInfo) indexInfo.getClassList().get(j));
                    }
                }
                classPages.add(GoodsClassFragment.newInstance(list));
            }
        } else {
            for (int i = 0; i < (indexInfo.getClassList().size() / 8 + 1); i++) {
                ArrayList<GoodsClassInfo> list = new ArrayList<>();
                for (int j = i * 8; j < (i + 1) * 8; j++) {
                    if (j < indexInfo.getClassList().size()) {
                        list.add((GoodsClassInfo) indexInfo.getClassList().get(j));
                    }
                }
                classPages.add(GoodsClassFragment.newInstance(list));
            }
        }
        //当所有分类少于5个时调整分类视图大小
        if(indexInfo.getClassList().size()<5){
            classPager.getLayoutParams().height = DensityUtils.dip2px(getPageContext(), 100f);
        }
        // Each index load sets a new adapter over newly built pages.
        classPager.setAdapter(new TitledFragmentAdapter(getFragmentManager(), getPageContext(), classPages));
    }


    /**
     * 显示服务码图片
     */
    private void showServiceCodeDialog() {
        final Dialog dialog = new Dialog(getPageContext(), R.style.MyDialog);
        View contentView = View.inflate(getPageContext(), R.layout.dialog_image_view, null);
        ImageView imageView = contentView.findViewById(R.id.iv_dialog_image_show);
        com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils.loadImage(getPageContext(),R.mipmap.bg_service_selfbuy,selfbuyServiceCode,imageView);
        dialog.setContentView(contentView);
        dialog.show();
        //设置长按保存图片
        imageView.setOnLongClickListener(v -> {
            HHSoftFileUtils.createDirectory(StoragePaths.saveImageDir);
            // Each save gets a new file in saveImageDir, named by the current time in milliseconds
            // plus ".jpg".
            String savePath =
                    StoragePaths.saveImageDir + System.currentTimeMillis()
                            + ".jpg";
            DownloadManager.downloadImage(selfbuyServiceCode, savePath, new SaveImageCallback(this, savePath));
            // Returning false reports the long press as not consumed.
            return false;
        });
    }

    @Override
    protected BaseAdapter instanceAdapter(final List<GoodsInfo> list) {
        GoodsInfoAdapter goodsInfoAdapter = new GoodsInfoAdapter(getPageContext(),list);
        // The goods adapter is wrapped with 2 and a 10dp value as layout arguments. The wrapper's
        // click position indexes list directly to open the goods detail.
        return new HHMultiItemRowListAdapter(getPageContext(), goodsInfoAdapter, 2, DensityUtils.dip2px(getPageContext(), 10), (parent, v, position, id) -> {
            Intent intent = new Intent(getContext(), MallGoodsDetailActivity.class);
            intent.putExtra("goodsID", list.get(position).getGoodsID());
            startActivity(intent);
        });
    }

    /**
     * Row taps are handled by the wrapper's listener in instanceAdapter, so this method stays
     * empty.
     */
    @Override
    protected void onItemClick(int childPosition) {

    }
    @Override
    protected int getPageSize() {
        // Also sent as the page size string in loadGoods.
        return 15;
    }

}

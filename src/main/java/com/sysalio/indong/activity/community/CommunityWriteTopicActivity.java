/*
 * Lets a user write a community topic with a title, a body, up to nine images and, for some topic
 * kinds, a chosen goods item, and then posts it. onCreate reads the launch extras before building
 * the view, because view setup depends on them. Submitting first validates the inputs into the
 * title and content fields and may show an explanation popup. submitTopic then uploads any images
 * and hands the returned image info to postTopic, which sends the topic and closes the screen on
 * success. The goods choice and picked images come back through onActivityResult, which fills
 * goodsId and the gallery that submission later reads.
 */
package com.sysalio.indong.activity.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.PreferenceUtils;
import com.zenvirix.utils.countdown.CountDownUtil;
import com.zenvirix.utils.dialog.DialogUtil;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.zenvirix.view.image.GalleryUploadImageView;
import com.sysalio.indong.R;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.api.JsonUtils;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.config.Permissions;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.goodspec.ExplainPopupWindow;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.model.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 写主题
 */
public class CommunityWriteTopicActivity extends HHSoftBaseActivity implements View.OnClickListener {

    private EditText titleInput, contentInput;
    private LinearLayout goodsChooseLayout, goodsInfoLayout;
    private ImageView goodsImageView;
    private TextView goodsNameView, memberPriceView, marketPriceView;
    private GalleryUploadImageView imageUploadView;
    private TextView submitView;

    private String title;
    private String content;
    /**
     * "0" means no goods has been chosen; a goods chooser result replaces it. A topic with mark
     * "3" cannot be submitted while it stays "0".
     */
    private String goodsId = "0";

    /**
     * Image info list returned by the upload call, turned into the picture string sent with the
     * topic.
     */
    private List<GalleryUploadImageInfo> imageList;

    /**
     * topicMark comes from the "mark" extra and controls the goods section and the goods
     * requirement. markType comes from "markForType" and is sent as the topic type.
     */
    private String topicMark;
    private String markType;
    private boolean isFromEnd=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        topicMark = getIntent().getStringExtra("mark");
        markType = getIntent().getStringExtra("markForType");
        // These extras are read before createContentView runs, because that method uses isFromEnd
        // and topicMark to set up the view.
        isFromEnd = getIntent().getBooleanExtra("isFromEnd",false);//为true时用传入的endContent填充内容

        Log.i("trace", "markType==" + markType);
        topViewManager().titleTextView().setText(R.string.write_topic);
        containerView().addView(createContentView());
        bindClickListeners();
    }

    public void bindClickListeners() {

        submitView.setOnClickListener(this);

        goodsChooseLayout.setOnClickListener(this);
    }


    public View createContentView() {
        View view = View.inflate(getPageContext(), R.layout.activity_write_topic, null);
        contentInput = getViewByID(view, R.id.et_write_topic_content);
        // When isFromEnd is true, the endContent extra must be present, because its length is read
        // to place the cursor after the prefilled text.
        if(isFromEnd){
            contentInput.setText(getIntent().getStringExtra("endContent"));
            contentInput.setSelection(getIntent().getStringExtra("endContent").length());
        }
        submitView = getViewByID(view, R.id.tv_write_topic_submit);
        titleInput = getViewByID(view, R.id.et_write_topic_title);
        imageUploadView = getViewByID(view, R.id.topic_gallery);
        goodsChooseLayout = getViewByID(view, R.id.ll_write_topic_choose_goods);
        goodsInfoLayout = getViewByID(view, R.id.ll_write_topic_goods_info);
        goodsImageView = getViewByID(view, R.id.iv_write_topic_goods_image);
        goodsNameView = getViewByID(view, R.id.tv_write_topic_goods_name);
        memberPriceView = getViewByID(view, R.id.tv_write_topic_member_price);
        marketPriceView = getViewByID(view, R.id.tv_write_topic_market_price);

        // Mark "1" hides both goods rows. Any other mark shows the chooser, and the goods info row
        // stays as the layout defines it until a goods is picked.
        if ("1".equals(topicMark)) {
            goodsChooseLayout.setVisibility(View.GONE);
            goodsInfoLayout.setVisibility(View.GONE);
        } else {
            goodsChooseLayout.setVisibility(View.VISIBLE);
        }

        GalleryUploadImageView.Config build = new GalleryUploadImageView.Config(getPageContext());//图片选择配置
        build.setMaxCount(9);
        build.setItemSpacing(DensityUtils.dip2px(getPageContext(), 10));
        // The gallery fills the screen width minus 40dp, with 10dp between items.
        build.setTotalWidth(ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 40));
        build.setImageListener(new GalleryUploadImageView.ImageListener() {

            @Override
            public void onAddImageClick(int count) {
                if (hasPermissions(Permissions.requiredPermissions)) {
                    // Only the remaining slots are requested. For example, with 4 images already
                    // chosen, the picker may add 9 - 4 = 5 more.
                    PictureUtils.openPicker(getPageContext(), 1, 9 - imageUploadView.getChooseImageSize(), true);
                } else {
                    // Without the required permissions, a confirm dialog appears, and only its
                    // positive action starts the permission request; the picker does not open on
                    // this tap.
                    DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.no_permissions_to_use_camera), (dialog, action) -> {
                        if (action == HHSoftDialogActionEnum.POSITIVE) {
                            requestPermissionsWithTip(getString(R.string.will_use_camera), Permissions.requiredPermissions);
                        }
                    });
                }
            }

            @Override
            public void onImageDeleted(int count, String tempPath) {

            }

            @Override
            public void onLoadImage(String ImageName, ImageView img) {

            }

            @Override
            public void onImagesChanged(int oldWidth, List<GalleryUploadImageInfo> values) {
                // Each image's thumbnail path is copied into its big-image field before the list
                // goes to the image browser, together with the callback's first argument.
                for (int i = 0; i < values.size(); i++) {
                    values.get(i).setBigImage(values.get(i).thumbImage());
                }
                PictureUtils.openBrowser(getPageContext(), oldWidth, (ArrayList) values);
            }
        });

        imageUploadView.init(build);
        return view;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so goodsId and the gallery keep their
        // previous values.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 10 is the goods chooser started from onClick; its result carries
                // the chosen GoodsInfo under "goodsModel".
                case 10:
                    if (data != null) {
                        goodsInfoLayout.setVisibility(View.VISIBLE);

                        GoodsInfo bean = (GoodsInfo) data.getSerializableExtra("goodsModel");
                        goodsId = bean.getGoodsID();
                        ImageLoaderUtils.loadImage(getPageContext(), R.drawable.default_img, bean.getGoodsImg(), goodsImageView);
                        goodsNameView.setText(bean.getGoodsName());
                        memberPriceView.setText("¥" + bean.getMemberPrice());
                        marketPriceView.setText("¥" + bean.getMarketPrice());
                        // The strike-through and anti-alias flags are set on the market price
                        // paint, replacing its other flags.
                        marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//设置删除线
                    }
                    break;
                // Each picked image contributes its compressed path when it was compressed and its
                // original path otherwise, and the paths are appended to the gallery.
                case 188://图片选择返回
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    List<String> images = new ArrayList<>();
                    for (int i = 0; i < selectList.size(); i++) {
                        images.add(selectList.get(i).isCompressed() ? selectList.get(i).getCompressPath() : selectList.get(i).getPath());
                    }
                    imageUploadView.addImages(images);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ll_write_topic_choose_goods:
                intent = new Intent(getPageContext(), CommunityGoodsChooseActivity.class);
                startActivityForResult(intent, 10);
                break;
            case R.id.tv_write_topic_submit://立即提交
                // isFirst is read before validation. When it is "1", the explanation popup must be
                // confirmed before the topic is sent, and a successful post stores "0" so later
                // submissions skip the popup.
                String firstFlag = UserPrefs.getString(getPageContext(), PreferenceKeys.isFirst);//第一次说明
                Log.i("trace", "isFirst" + firstFlag);
                if (validateInput()) {
                    if ("1".equals(firstFlag)) {//是1才弹出说明，否则直接上传
                        showExplainDialog();//弹出说明的弹框，弹框里点击按钮才上传
                    } else {
                        submitTopic();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Besides checking, this stores the trimmed title and content in the fields that submitTopic
     * and postTopic send, so it must run before either of them. The title must be 3 to 20
     * characters (for example, "ab" fails) and the content at least 20; mark "3" also needs a
     * chosen goods.
     */
    private boolean validateInput(){//验证内容
        title = titleInput.getText().toString().trim();
        if (TextUtils.isEmpty(title) || title.length() < 3 || title.length() > 20) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.title_hint);
            return false;
        };
        content = contentInput.getText().toString().trim();
        if (TextUtils.isEmpty(content) || content.length() < 20) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.content_hint);
            return false;
        };
        if ("3".equals(topicMark)) {
            if("0".equals(goodsId)){
                ToastUtils.getInstance().showToast(getPageContext(), R.string.share_goods_hint);
                return false;
            }

        }
        return true;
    }

    private void showExplainDialog() {
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
        // Fetches the explanation text with setting id "25". Response code 100 means success; any
        // other code shows the server message instead of the popup.
        addRequestCallToMap("getExplainSettingContent", ApiRequests.getExplainSettingContent("25",
                (call, response) -> {
                    ToastUtils.getInstance().dismissProgressDialog();
                    if (response.code == 100) {
                        String explainContent = JsonUtils.getStringValue(response.result,"explainContent");
                        final ExplainPopupWindow popupWindow = new ExplainPopupWindow(getPageContext(),explainContent);//从设置中获取的说明内容
                        if (!popupWindow.isShowing()) {
                            popupWindow.showAtLocation(containerView(), Gravity.CENTER, 0, 0);
                        }
                        // The confirm button gets a 5-second countdown. Its click listener
                        // dismisses the popup and then submits, so when isFirst is "1" the topic
                        // is sent only from here.
                        CountDownUtil.getInstance().startCountDownWithBackground(popupWindow.getConfirmButton(), 5, getPageContext());//确认按钮倒计时5秒
                        //-----------------------确认按钮
                        popupWindow.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                popupWindow.dismiss();
                                submitTopic();
                            }
                        });
                    } else {
                        ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void submitTopic() {
        // The goods check is repeated in both branches because this method is also reached from
        // the popup's confirm button, not only after validateInput.
        if (imageUploadView.getChooseImageSize() > 0) {//有图的
            if ("3".equals(topicMark)) {
                if("0".equals(goodsId)){
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.share_goods_hint);
                    return;
                }
            }
            // This loading indicator stays up until the addTopic response in postTopic, or an
            // unsuccessful upload response, dismisses it.
            ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.loading);
            // Images are uploaded first in a separate request with type "5". Only a code-100
            // response goes on to postTopic, carrying the returned image info.
            addRequestCallToMap("userUploadImgMultipleSheets", TopicApi.uploadImages("5", imageUploadView.getChooseImageList(),//先单独一个接口，上传图片
                    (call, response) -> {
                        if (response.code == 100) {
                            imageList = (List<GalleryUploadImageInfo>) response.object;
                            String picInfoList;
                            // A null or empty returned list is sent as an empty picture string,
                            // the same as a topic without images.
                            if (imageList != null&&imageList.size()>0) {//传过来的图片对象的list不为空
                                picInfoList = GalleryUploadImageInfo.getGalleryUploadImageString(imageList);//整个图片列表对象的字符串
                            } else {
                                picInfoList = "";
                            }
                            postTopic(title, content, picInfoList);//发布话题
                        } else {
                            ToastUtils.getInstance().dismissProgressDialog();
                            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                        }
                    }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
        } else {//没图的

            if ("3".equals(topicMark)) {
                if("0".equals(goodsId)){
                    ToastUtils.getInstance().showToast(getPageContext(), R.string.share_goods_hint);
                    return;
                }
            }
            // Without images, the topic goes straight to postTopic with an empty picture string
            // and no upload step.
            postTopic(title, content, "");//调社区帖子投稿接口
        }
    }

    private void postTopic(String title, String content, String picInfoList){

        final String uid = UserPrefs.getUserIdOrZero(getPageContext());

        addRequestCallToMap("addTopicInfo", TopicApi.addTopic(title, content, markType, uid, goodsId, picInfoList,//标题，内容，发布类型，用户ID，商品ID，图片信息
                (call, response) -> {
                    // The loading indicator is dismissed and the server message is shown on every
                    // response, whether or not it succeeded.
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                    if (response.code == 100) {
                        // On success, isFirst is set to "0", a ToggleHolder(true) event is posted
                        // on the default EventBus, and RESULT_OK is returned to the caller before
                        // the screen closes.
                        PreferenceUtils.saveString(getPageContext(), PreferenceKeys.isFirst, "0");
                        EventBus.getDefault().post(new ToggleHolder(true));//发布成功后发送事件
                        setResult(Activity.RESULT_OK);
                        finish();
                    }
                }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }
}

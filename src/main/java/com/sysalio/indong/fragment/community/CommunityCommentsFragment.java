/*
 * Builds a reply panel where a user writes a comment on a topic, attaches picked images and, for
 * post type "3", must pick a goods item. The caller sets the topic with setTopicId and then calls
 * showWithType, which inflates the panel, decides whether the goods row shows and wires the
 * clicks. initView must already have run, because it creates the image list. Picker and
 * goods-chooser results come back through onActivityResult, which appends images or records
 * goodsId. submit validates the input, uploads any images first and then sends the comment with
 * the returned image string. On success the form is reset and a ToggleHolder(true) event is
 * posted, which the list fragments in this package handle by reloading from page 1.
 */
package com.sysalio.indong.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.picture.PictureSelector;
import com.zenvirix.hhsoftsdkkit.picture.entity.LocalMedia;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.community.CommunityGoodsChooseActivity;
import com.sysalio.indong.adapter.community.GalleryUploadAdapter;
import com.sysalio.indong.api.TopicApi;
import com.sysalio.indong.holder.ToggleHolder;
import com.sysalio.indong.helper.ImagePickerUtils;
import com.sysalio.indong.helper.PictureUtils;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.GoodsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/***
 * 回复评论弹出的字界面
 * */
public class CommunityCommentsFragment extends BaseLoadFragment implements View.OnClickListener {
    private EditText et_input;
    private TextView btn_submit;
    private LinearLayout ll_goods,ll_goods_container;
    private String topicId;
    private String postType;
    private TextView tv_goods_name,tv_add_images_other;
    private ImageView imageView_goods,imgViewAddImages;
    private RecyclerView rvImages;
    /**
     * Images picked so far, in display order. onActivityResult appends to it, and the adapter and
     * the upload request both read it.
     */
    private List<GalleryUploadImageInfo> imageInfos;
    private Map<String, String> uploadImageParams;
    /**
     * "0" means no goods item has been chosen. submit rejects "0" for post type "3", and a
     * successful send sets the value back to "0".
     */
    private String goodsId = "0";

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    /**
     * Creates the image list and the parameter map. Later calls such as submit, onClick and
     * onActivityResult dereference imageInfos, so this must run before the panel is used.
     */
    @Override
    protected void initView() {
        topViewManager().topView().removeAllViews();
        imageInfos=new ArrayList<>();
        uploadImageParams = new HashMap<>();
    }

    /**
     * Sends the comment with the current topicId, the user id from UserPrefs, the trimmed text,
     * the uploaded-image string (possibly empty) and goodsId. On the upload path this is reached
     * from inside the upload callback.
     */
    private void sendComment(final String input,String imageStr){
        Log.i("trace", "goodsID==" + goodsId);
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.accreditation_submiting);
        // The response message is shown for every reply, whether or not it succeeded. Code 100 is
        // the only case treated as success.
        addRequestCallToMap("pushComment", TopicApi.addTopicComment(topicId, UserPrefs.getUserIdOrZero(getPageContext()), "0", "0", input, imageStr,goodsId, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            // 成功
            if (response.code == 100) {
                // Clears the form after success: the text, the image list (a new list, with the
                // strip hidden) and the goods choice with its label.
                et_input.setText("");
                imageInfos = new ArrayList<>();
                rvImages.setVisibility(View.GONE);
                goodsId = "0";
                tv_goods_name.setText(R.string.community_post_select_goods);
                // Listeners in CommunityMemberEvaluationFragment and CommunityTopicListFragment
                // react to this flag by resetting to page 1 and reloading.
                EventBus.getDefault().post(new ToggleHolder(true));
            }
        }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }

    private void submit() {
        final String input = et_input.getText().toString().trim();
        // Blocks a send that has neither text nor images. For example, blank text with zero images
        // shows the content tip and returns.
        if (imageInfos != null && imageInfos.size() == 0 && TextUtils.isEmpty(input)) {
            ToastUtils.getInstance().showToast(getPageContext(), R.string.enter_comment_content_tips);
            return;
        }
        if (TextUtils.isEmpty(input)) {
            if (imageInfos != null && imageInfos.size() == 0) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.enter_comment_image_tips);
                return;
            }
        }
        // Type-"3" posts need a goods item. With postType "3" and goodsId still "0", the goods
        // prompt is shown and nothing is sent.
        if("3".equals(postType)){// 此类帖子必须选择商品
            if ("0".equals(goodsId)) {
                ToastUtils.getInstance().showToast(getPageContext(), R.string.community_post_select_goods);
                return;
            }
        }
        // Keys each image's source path by position, so two images give pic_0 and pic_1.
        for (int i = 0; i < imageInfos.size(); i++) {
            uploadImageParams.put("pic_" + i, imageInfos.get(i).sourceImage());
        }
        // When images exist, they are uploaded before the comment is sent. The comment is only
        // sent after the upload returns code 100.
        if (imageInfos.size()>0) {
            ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.accreditation_submiting);
            addRequestCallToMap("userUploadImgMultipleSheets", TopicApi.uploadImages("8", imageInfos, (call, response) -> {
                if (response.code == 100) {
                    // The uploaded entries are joined by getGalleryUploadImageString. A null or
                    // empty result list leaves imageStr as "", and the comment is still sent.
                    List<GalleryUploadImageInfo> uploadImageInfos=(List<GalleryUploadImageInfo>)response.object;
                    String imageStr="";
                    if (uploadImageInfos!=null&&uploadImageInfos.size()>0) {
                        Log.i("trace", "uploadImageInfos.size() ==" + uploadImageInfos.size());
                        imageStr = GalleryUploadImageInfo.getGalleryUploadImageString(uploadImageInfos);
                    }
                    sendComment(input,imageStr);
                } else {
                    // On a failed upload the dialog is closed and the server message is shown. The
                    // comment is not sent.
                    ToastUtils.getInstance().dismissProgressDialog();
                    ToastUtils.getInstance().showToast(getPageContext(), response.msg);
                }
            }, (call, e) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
        }else{
            // With no images, the upload step is skipped and the comment goes out with an empty
            // image string.
            sendComment(input,"");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. A cancelled picker or chooser changes nothing.
        if (resultCode==Activity.RESULT_OK) {
            switch (requestCode) {
                // Request code 188 carries the picker result. Each chosen item's cropped path is
                // used when it was cropped, otherwise its original path, and that one path fills
                // the thumb, source and big fields.
                case 188://获取图片
                    if (data !=null) {
                        List<LocalMedia> localMedias= PictureSelector.obtainMultipleResult(data);
                        List<String>  paths= new ArrayList<>();
                        if (localMedias!=null&&localMedias.size()>0) {
                            for (int i = 0; i < localMedias.size(); i++) {
                                GalleryUploadImageInfo info=new GalleryUploadImageInfo();
                                String path="";
                                if (localMedias.get(i).isCut()) {
                                    path=localMedias.get(i).getCutPath();
                                }else{
                                    path=localMedias.get(i).getPath();
                                }
                                paths.add(path);
                                info.setThumbImage(path);
                                info.setSourceImage(path);
                                info.setBigImage(path);
                                // New images are appended to the existing list rather than
                                // replacing it. initImageList then rebuilds the strip over the
                                // whole list.
                                imageInfos.add(info);
                            }
                        }
                        initImageList();
                    }
                    break;
                // Request code 10 matches the goods-chooser launch in onClick. The chosen item is
                // read from the serializable "goodsModel" extra, and its name and id replace the
                // current choice.
                case 10://选择商品
                    if (data!=null) {
                        GoodsInfo goodsInfo= (GoodsInfo)data.getSerializableExtra("goodsModel");
                        tv_goods_name.setText(goodsInfo.getGoodsName());
                        goodsId = goodsInfo.getGoodsID();
                        Log.i("trace", "goodsID===" + goodsId);
                    }
                    break;
            }

        }
    }

    /**
     * Inflates the panel and focuses the input. postType must already be set, because it decides
     * the layout: "3" shows the goods container and hides the extra add-images text, and any other
     * value does the reverse.
     */
    private View createView(){
        View view=View.inflate(getPageContext(), R.layout.view_comments, null);
        et_input=getViewByID(view, R.id.et_input);
        et_input.setFocusable(true);
        et_input.setFocusableInTouchMode(true);
        et_input.requestFocus();
        ll_goods=getViewByID(view, R.id.ll_goods);
        btn_submit=getViewByID(view, R.id.btn_submit);
        tv_goods_name = getViewByID(view,R.id.tv_goods_name);
        rvImages=getViewByID(view, R.id.rv_images);
        imgViewAddImages=getViewByID(view, R.id.imgv_add_images);
        tv_add_images_other=getViewByID(view, R.id.tv_add_images_other);
        imageView_goods=getViewByID(view, R.id.imgv_goods);
        ll_goods_container=getViewByID(view, R.id.ll_goods_container);
        if("3".equals(postType)){
            ll_goods_container.setVisibility(View.VISIBLE);
            tv_add_images_other.setVisibility(View.GONE);
        }else{
            ll_goods_container.setVisibility(View.GONE);
            tv_add_images_other.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**展示view*/
    public void showWithType(String type) {
        // postType is stored before createView runs, because createView reads it. Listeners are
        // bound only after the views exist.
        postType = type;
        containerView().addView(createView());
        bindViewsListener();
    }

    private void bindViewsListener() {
        ll_goods.setOnClickListener(this);
        btn_submit.setOnClickListener(this);
        imgViewAddImages.setOnClickListener(this);
        imageView_goods.setOnClickListener(this);
        tv_add_images_other.setOnClickListener(this);
    }

    /**
     * Each call builds a new horizontal layout manager and adapter over the shared imageInfos
     * list.
     */
    private void initImageList() {
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getPageContext(), RecyclerView.HORIZONTAL, false);
        rvImages.setLayoutManager(linearLayoutManager);
        Log.i("trace", "size=="+imageInfos.size());
        GalleryUploadAdapter adapter=new GalleryUploadAdapter(imageInfos, getPageContext());
        rvImages.setAdapter(adapter);
        adapter.setListener(new GalleryUploadAdapter.OnImageActionListener() {
            @Override
            public void onItemClick(View v, int pos) {
                // Drops the image at the tapped position from the shared list.
                imageInfos.remove(pos);
            }

            @Override
            public void onRemoveClick(int pos) {
                // Builds a new info object for each picked image with the same big, source and
                // thumb paths. PictureUtils.openBrowser then opens on that list, starting at pos.
                ArrayList<GalleryUploadImageInfo> selectedInfos=new ArrayList<>();
                for (int i = 0; i < imageInfos.size(); i++) {
                    GalleryUploadImageInfo galleryUploadImageInfo=new GalleryUploadImageInfo();
                    galleryUploadImageInfo.setBigImage(imageInfos.get(i).getBigImage());
                    galleryUploadImageInfo.setSourceImage(imageInfos.get(i).sourceImage());
                    galleryUploadImageInfo.setThumbImage(imageInfos.get(i).thumbImage());
                    selectedInfos.add(galleryUploadImageInfo);
                }

                PictureUtils.openBrowser(getPageContext(), pos, selectedInfos);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both the goods row and the goods image launch the same chooser with request code 10,
        // which onActivityResult reads back.
        switch (v.getId()) {
            case R.id.btn_submit:// 提交评论
                submit();
                break;
            case R.id.ll_goods:// 选择商品
                // 选择商品
                startActivityForResult(new Intent(getPageContext(), CommunityGoodsChooseActivity.class), 10);
                break;
            case R.id.imgv_goods:// 选择商品
                // 选择商品
                startActivityForResult(new Intent(getPageContext(), CommunityGoodsChooseActivity.class), 10);
                break;
            case R.id.imgv_add_images://添加图片
                // Asks the picker for at most 4 minus the images already held. With one image
                // already picked, up to 3 more can be chosen.
                ImagePickerUtils.openPickerFromFragment(CommunityCommentsFragment.this, 1, 4-imageInfos.size(), false);
                break;
            case  R.id.tv_add_images_other:
                ImagePickerUtils.openPickerFromFragment(CommunityCommentsFragment.this, 1, 4-imageInfos.size(), false);
                break;
            default:
                break;
        }
    }
}

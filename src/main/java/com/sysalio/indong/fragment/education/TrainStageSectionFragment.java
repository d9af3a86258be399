/*
 * Shows one training section of a stage (its image, name, duration for the chosen time of day,
 * suggested day range and lock state) and starts training from it. newInstance packs the section
 * into the fragment arguments. onPageLoad clears the top bar, reads the section back, builds the
 * views in initViews and then fills them in bindData, so the views and the section must exist
 * before bindData runs. Tapping the start area or any time-of-day button calls startTrain. It
 * sends the section ID and a slot number taken from the checked radio button, then opens the
 * training tip screen, opens a membership screen or shows a toast, depending on the response code.
 */
package com.sysalio.indong.fragment.education;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.fragment.BaseLoadFragment;
import com.zenvirix.hhsoftsdkkit.utils.DensityUtils;
import com.zenvirix.hhsoftsdkkit.utils.ImageLoaderUtils;
import com.zenvirix.hhsoftsdkkit.utils.ScreenUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.VersionCompare;
import com.sysalio.indong.R;
import com.sysalio.indong.activity.user.UserFemaleMemberActivity;
import com.sysalio.indong.activity.user.UserMemberActivity;
import com.sysalio.indong.activity.user.UserTrainTipActivity;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.model.TrainStageSectionInfo;

public class TrainStageSectionFragment extends BaseLoadFragment {
    /**
     * Section shown by this page. It is restored from the arguments in onPageLoad and read by
     * bindData, by every click listener and by each startTrain call.
     */
    private TrainStageSectionInfo sectionInfo;
    private LinearLayout experienceLayout;
    private FrameLayout startButton;
    private ImageView sectionImage;
    private FrameLayout lockedLayout,unlockedLayout;
    private TextView nameText,durationText,suggestedDaysText,trainDaysText;
    /**
     * Time-of-day choice. startTrain turns the index of its checked child into the timeType sent
     * to the server, so the child order in the layout sets the slot numbers.
     */
    private RadioGroup timeGroup;
    private RadioButton morningRadio,middayRadio,eveningRadio;
    /**
     * Stores the section as a Serializable under "TrainStageSectionInfo", together with a stage ID
     * and a position. onPageLoad reads the section back under the same key, so the two key strings
     * must stay identical.
     */
    public static TrainStageSectionFragment newInstance(TrainStageSectionInfo sectionInfo, String trainStageID, int position) {
        TrainStageSectionFragment fragment = new TrainStageSectionFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TrainStageSectionInfo", sectionInfo);
        bundle.putString("trainStageID",trainStageID);
        bundle.putInt("position",position);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    protected void onPageLoad() {
        // The section is restored before initViews and bindData run, because bindData dereferences
        // both the section and the widgets that initViews looks up.
        topViewManager().topView().removeAllViews();
        sectionInfo = (TrainStageSectionInfo) getArguments().getSerializable("TrainStageSectionInfo");
        getArguments().getString("trainStageID");
        getArguments().getInt("position",0);
        initViews();
        bindData();
    }
    private void startTrain(String sectionID) {

        // The checked ID is looked up inside the group, and that child's index plus one becomes
        // timeType. With the first child checked, as initViews sets it, timeType is 1; the third
        // child gives 3.
        View rb = timeGroup.findViewById(timeGroup.getCheckedRadioButtonId());
        int indexOfChild = timeGroup.indexOfChild(rb);
        int timeType = indexOfChild + 1;
        addRequestCallToMap("trainState",ApiRequests.getTrainState(UserPrefs.getUserIdOrZero(getPageContext()),sectionID, timeType + "", (call, response) -> {
            int responseCode = response.code;
            // Code 100 opens the training tip screen with the section ID, the slot and a source of
            // "0". Code 106 opens a membership screen. Any other code shows the response message,
            // and transport failures go to RequestErrorHandler.
            if (100 == responseCode){
                Intent intent=new Intent(getPageContext(), UserTrainTipActivity.class);
                intent.putExtra("sectionID",sectionID);
                // timeType is passed as a string, the same form in which the request above sends
                // it.
                intent.putExtra("timeType",timeType+"");
                intent.putExtra("source","0");
                startActivity(intent);
            } else if (106 == responseCode) {
                // A stored user_sex of exactly "0" picks UserMemberActivity. Any other value, null
                // included, picks UserFemaleMemberActivity.
                if ("0".equals(UserPrefs.getString(getPageContext(),"user_sex"))){
                    startActivity(new Intent(getPageContext(),UserMemberActivity.class));
                }else {
                    startActivity(new Intent(getPageContext(), UserFemaleMemberActivity.class));
                }
            } else {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, error) -> {
            RequestErrorHandler.handleFailure(getPageContext(),call);
        }));
    }
    private void initViews() {
        // Inflates the section layout without a parent, adds it to the base class's container
        // view, and caches its widgets in the fields below.
        View view = View.inflate(getPageContext(), R.layout.layout_train_stage_section, null);
        containerView().addView(view);
        experienceLayout = (LinearLayout) view.findViewById(R.id.ll_experience);
        startButton = (FrameLayout) view.findViewById(R.id.fl_start);
        sectionImage = (ImageView)view.findViewById(R.id.iv_photo);
        sectionImage.getLayoutParams();
        lockedLayout = (FrameLayout) view.findViewById(R.id.fl_locked);
        unlockedLayout = (FrameLayout) view.findViewById(R.id.fl_unlocked);
        nameText = (TextView) view.findViewById(R.id.tv_name);
        durationText = (TextView) view.findViewById(R.id.tv_duration);
        suggestedDaysText = (TextView) view.findViewById(R.id.tv_Suggested_days);
        trainDaysText = (TextView) view.findViewById(R.id.tv_train_days);
        timeGroup = (RadioGroup) view.findViewById(R.id.rg_time);
        morningRadio = (RadioButton) view.findViewById(R.id.rb_morning);
        middayRadio = (RadioButton) view.findViewById(R.id.rb_midday);
        eveningRadio = (RadioButton) view.findViewById(R.id.rb_evening);
        LinearLayout beforeLayout = (LinearLayout) view.findViewById(R.id.fl_before);

        //图片布局宽高比2:3
        int screenWidth = ScreenUtils.getScreenWidth(getPageContext()) - DensityUtils.dip2px(getPageContext(), 80f);
        // Height is 3/2 of the width, using integer division. A 1080 px screen where the 80 dp
        // margin comes to 240 px gives 840 × 1260. A width of 841 gives 2523 / 2 = 1261.
        int imageHeight = screenWidth * 3 / 2;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, imageHeight);
        // The start area gets the fixed width and height. The surrounding layout gets the same
        // width, the full parent height and centered gravity.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
        params2.gravity = Gravity.CENTER;
        beforeLayout.setLayoutParams(params2);
        startButton.setLayoutParams(params);
        // Checks the first child so a slot is selected before any tap. startTrain needs a checked
        // button to work out timeType, and this default makes it 1.
        timeGroup.check(timeGroup.getChildAt(0).getId());
    }
    private void bindData() {
        // Loads the section image with section_default as the placeholder, passing the
        // four-element array of 20s for the rounded corners.
        ImageLoaderUtils.loadRoundImage(getContext(),R.drawable.section_default,sectionInfo.getSectionImg(),sectionImage,new int[]{20, 20, 20, 20});
        nameText.setText(sectionInfo.getSectionName());
        //默认显示早晨的训练时长
        if ("0".equals(sectionInfo.getMorningDuration())){
            durationText.setText(getPageContext().getString(R.string.train_time)+ sectionInfo.getMorningDuration()+getPageContext().getString(R.string.fen));
        }else if (0 < VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 < 60) {
            String morningDuration = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000);
            String s = morningDuration.substring(0, morningDuration.lastIndexOf("."));
            durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.miao));
        }else if (59 < VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 < 3600){
            String minute =  String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000/60);
            String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000%60);
            String s = minute.substring(0, minute.lastIndexOf("."));
            String s1 = second.substring(0, second.lastIndexOf("."));
            durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
        }else if (VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 >= 3600){
            String hour = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 / 3600);
            String minute = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 % 3600 / 60);
            String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 % 60);
            String s = hour.substring(0, hour.lastIndexOf("."));
            String m = minute.substring(0, minute.lastIndexOf("."));
            String s1 = second.substring(0, second.lastIndexOf("."));
            durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.shi)+m+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
        }else {
            durationText.setText(getPageContext().getString(R.string.train_time)+ "0" +getPageContext().getString(R.string.fen));
        }
        // Each time-of-day listener rebuilds the label from its own duration field, using the same
        // branches as above, and then starts training straight away. A RadioButton updates its
        // checked state before its click listener runs, so startTrain reads the slot that was just
        // tapped.
        morningRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(sectionInfo.getMorningDuration())){
                    durationText.setText(getPageContext().getString(R.string.train_time)+ sectionInfo.getMorningDuration()+getPageContext().getString(R.string.fen));
                }else if (0 < VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 < 60) {
                    String sumSecond = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000);
                    String s = sumSecond.substring(0, sumSecond.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.miao));
                }else if (59 < VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 < 3600){
                    String minute =  String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000/60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000%60);
                    String s = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else if (VersionCompare.stringToFloat(sectionInfo.getMorningDuration(),0.0F)/1000 >= 3600){
                    String hour = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 / 3600);
                    String minute = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 % 3600 / 60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMorningDuration(), 0.0F) / 1000 % 60);
                    String s = hour.substring(0, hour.lastIndexOf("."));
                    String m = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.shi)+m+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else {
                    durationText.setText(getPageContext().getString(R.string.train_time)+ "0" +getPageContext().getString(R.string.fen));
                }
                //开始训练接口
                startTrain(sectionInfo.getSectionID());
            }
        });
        // Same steps as the morning listener, using the middle duration field.
        middayRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(sectionInfo.getMiddleDuration())){
                    durationText.setText(getPageContext().getString(R.string.train_time)+ sectionInfo.getMiddleDuration()+getPageContext().getString(R.string.fen));
                }else if (0 < VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000 < 60) {
                    String sumSecond = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(), 0.0F) / 1000);
                    String s = sumSecond.substring(0, sumSecond.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.miao));
                }else if (59 < VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000 < 3600){
                    String minute =  String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000/60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000%60);
                    String s = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else if (VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(),0.0F)/1000 >= 3600){
                    String hour = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(), 0.0F) / 1000 / 3600);
                    String minute = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(), 0.0F) / 1000 % 3600 / 60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getMiddleDuration(), 0.0F) / 1000 % 60);
                    String s = hour.substring(0, hour.lastIndexOf("."));
                    String m = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.shi)+m+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else {
                    durationText.setText(getPageContext().getString(R.string.train_time)+ "0" +getPageContext().getString(R.string.fen));
                }
                //开始训练接口
                startTrain(sectionInfo.getSectionID());
            }
        });
        // Same steps again, using the evening duration field.
        eveningRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ("0".equals(sectionInfo.getEveningDuration())){
                    durationText.setText(getPageContext().getString(R.string.train_time)+ sectionInfo.getEveningDuration()+getPageContext().getString(R.string.fen));
                }else if (0 < VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000 < 60) {
                    String sumSecond = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(), 0.0F) / 1000);
                    String s = sumSecond.substring(0, sumSecond.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.miao));
                }else if (59 < VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000 && VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000 < 3600){
                    String minute =  String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000/60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000%60);
                    String s = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else if (VersionCompare.stringToFloat(sectionInfo.getEveningDuration(),0.0F)/1000 >= 3600){
                    String hour = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(), 0.0F) / 1000 / 3600);
                    String minute = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(), 0.0F) / 1000 % 3600 / 60);
                    String second = String.valueOf(VersionCompare.stringToFloat(sectionInfo.getEveningDuration(), 0.0F) / 1000 % 60);
                    String s = hour.substring(0, hour.lastIndexOf("."));
                    String m = minute.substring(0, minute.lastIndexOf("."));
                    String s1 = second.substring(0, second.lastIndexOf("."));
                    durationText.setText(getPageContext().getString(R.string.train_time)+ s+getPageContext().getString(R.string.shi)+m+getPageContext().getString(R.string.fen)+s1+getPageContext().getString(R.string.miao));
                }else {
                    durationText.setText(getPageContext().getString(R.string.train_time)+ "0" +getPageContext().getString(R.string.fen));
                }
                //开始训练接口
                startTrain(sectionInfo.getSectionID());
            }
        });
        // Joins the two bounds with a dash, so a minimum of 3 and a maximum of 7 read "3-7".
        suggestedDaysText.setText(sectionInfo.getMinSuggestedTrainDays()+"-"+sectionInfo.getMaxSuggestedTrainDays());
        // An isExperienceStage of "0" reveals the experience row with the train-day count; any
        // other value hides that row.
        if ("0".equals(sectionInfo.getIsExperienceStage())){
            experienceLayout.setVisibility(View.VISIBLE);
            trainDaysText.setText(sectionInfo.getTrainDays());
        }else {
            experienceLayout.setVisibility(View.GONE);
        }
        // Uses whichever slot is checked at the moment of the tap, which is the first child unless
        // the user picked another.
        startButton.setOnClickListener(view -> {
            //开始训练接口
            startTrain(sectionInfo.getSectionID());
        });
        // An isUnLock of "0" shows only the locked overlay, and any other value shows only the
        // unlocked one. This flag does not change the click listeners set above.
        if (sectionInfo.getIsUnLock().equals("0")){
            lockedLayout.setVisibility(View.VISIBLE);
            unlockedLayout.setVisibility(View.GONE);
        }else {
            lockedLayout.setVisibility(View.GONE);
            unlockedLayout.setVisibility(View.VISIBLE);
        }
    }
}

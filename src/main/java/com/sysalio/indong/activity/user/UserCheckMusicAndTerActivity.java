/*
 * Hosts two swipeable pages, a background-music list and a section-voice list, under a two-tab
 * RadioGroup, and returns the user's choices to the caller. The incoming extras seed the
 * background-music state, and the MusicChangeListener callbacks overwrite the matching fields
 * whenever they are called, so the fields hold the latest report. Tabs and pager stay in step both
 * ways: checking a tab moves the pager, and selecting a page checks its tab and bolds its label.
 * The confirm button packs the fields into the result intent and finishes.
 */
package com.sysalio.indong.activity.user;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zenvirix.hhsoftsdkkit.base.HHSoftBaseActivity;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.fragment.education.BackMusicFragment;
import com.sysalio.indong.fragment.education.SectionVoiceFragment;
import com.sysalio.indong.imp.MusicChangeListener;
import com.sysalio.indong.model.TrainBeginInfo;
import app.ui.adapter.TitledFragmentAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserCheckMusicAndTerActivity extends HHSoftBaseActivity implements MusicChangeListener {

    /**
     * Used as an index into both the RadioGroup children and the fragment list, so it must be 0 or
     * 1. Outside that range getChildAt returns null and the tab setup in initView throws
     * NullPointerException.
     */
    private int initialPageIndex;
    private ViewPager contentPager;
    private RadioGroup tabRadioGroup;
    private List<Fragment> pageFragments;
    private boolean openBgMusic;
    private String usedBgMusicId;
    private String usedMusicUrl;
    private String timeType;
    private String sectionId;
    private ImageView confirmButton;
    private String usedTeacherVoiceUrl;
    private String usedTeacherVoiceId;
    private List<TrainBeginInfo.CycleListBean> cycleList;
    /**
     * Stays false until onCyclesLoaded reports otherwise; while it is false the teacher-voice
     * fields are left out of the result.
     */
    private boolean fromTrainerVoice = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is emptied entirely; the page's only action is the confirm button inside
        // the inflated layout.
        topViewManager().topView().removeAllViews();

        initialPageIndex = getIntent().getIntExtra("pageIndex", 0);
        sectionId = getIntent().getStringExtra("sectionID");
        openBgMusic = getIntent().getBooleanExtra("isOpenBgMusic", false);
        usedBgMusicId = getIntent().getStringExtra("isUsedBgMusicID");
        usedMusicUrl = getIntent().getStringExtra("usedMusicUrl");

        timeType = getIntent().getStringExtra("timeType");
        LogUtils.log("TAG==beMusicID--activity", "isUsedBgMusicID===" + usedBgMusicId);
        initView();
    }

    private void initView() {
        RadioButton tvLeft;

        //实例化布局
        View rootView = View.inflate(getPageContext(), R.layout.activity_music_and_terlist, null);
        containerView().addView(rootView);

        confirmButton = rootView.findViewById(R.id.iv_music_confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                intent.putExtra("usedMusicUrl", usedMusicUrl);
                intent.putExtra("isOpenBgMusic", openBgMusic);
                intent.putExtra("isUsedBgMusicID", usedBgMusicId);

                // The fromTrainerVoice extra is the string "YES" and is absent otherwise, so the
                // receiver must test for that value or its presence. The cast needs the list
                // handed to onCyclesLoaded to be Serializable, or it throws ClassCastException.
                if (fromTrainerVoice) {
                    intent.putExtra("usedTeacherVoiceUrl", usedTeacherVoiceUrl);
                    intent.putExtra("isUsedTeacherVoiceID", usedTeacherVoiceId);
                    intent.putExtra("cycleList", (Serializable) cycleList);
                    intent.putExtra("fromTrainerVoice", "YES");

                    LogUtils.log("UserCheckMusicAndTerActivity", "onClick===fromTrainerVoice====" + fromTrainerVoice+"==usedTeacherVoiceUrl=="+usedTeacherVoiceUrl+"==isUsedTeacherVoiceID=="+usedTeacherVoiceId+"==cycleList=="+String.valueOf(cycleList));
                }

                setResult(RESULT_OK, intent);
                LogUtils.log("UserCheckMusicAndTerActivity", "onClick===isOpenBgMusic====" + openBgMusic + ",isUsedBgMusicID===" + usedBgMusicId + ",usedMusicUrl====" + usedMusicUrl);
                finish();
            }
        });

        tabRadioGroup = rootView.findViewById(R.id.rg_music_name_tab);
        // The tab is checked before the change listener is attached and before contentPager is
        // assigned. Attaching the listener first would make this check call setCurrentItem on a
        // null pager.
        tabRadioGroup.check(tabRadioGroup.getChildAt(initialPageIndex).getId()); // 设置当前标签
        tvLeft = (RadioButton) tabRadioGroup.getChildAt(initialPageIndex);
        tvLeft.setTypeface(Typeface.DEFAULT_BOLD);
        tabRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Turns the checked ID into a child index, which equals the page index because the
                // tabs are in the same order as pageFragments.
                int currentItem = group.indexOfChild(group.findViewById(checkedId));
                contentPager.setCurrentItem(currentItem);
            }
        });

        contentPager = rootView.findViewById(R.id.vp_music_and_terlist);
        pageFragments = new ArrayList<>();

        // The add order fixes the page indexes: 0 is BackMusicFragment, seeded with the incoming
        // music state, and 1 is SectionVoiceFragment.
        pageFragments.add(BackMusicFragment.newInstance(sectionId, openBgMusic, usedBgMusicId, usedMusicUrl));
        pageFragments.add(SectionVoiceFragment.newInstance(sectionId, timeType));

        TitledFragmentAdapter adapter = new TitledFragmentAdapter(getSupportFragmentManager(), getPageContext(), pageFragments);
        contentPager.setAdapter(adapter);
        // Set before the page-change listener exists, so the first tab's bold label comes from the
        // code above, not from onPageSelected.
        contentPager.setCurrentItem(initialPageIndex);
        // The limit equals the page count, 2, so neither fragment is destroyed while the other is
        // shown and their selections survive switching.
        contentPager.setOffscreenPageLimit(pageFragments.size());
        contentPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                RadioButton radioButton;
                for (int i = 0; i < tabRadioGroup.getChildCount(); i++) {
                    radioButton = (RadioButton) tabRadioGroup.getChildAt(i);
                    if (i == position) {
                        radioButton.setTypeface(Typeface.DEFAULT_BOLD);
                        // Checking the tab fires onCheckedChanged, which asks for the page already
                        // shown. RadioGroup ignores a check of the already-checked ID, so the two
                        // listeners do not loop.
                        tabRadioGroup.check(tabRadioGroup.getChildAt(position).getId());
                    } else {
                        radioButton.setTypeface(Typeface.DEFAULT);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Only stores what is reported; nothing reaches the caller until the confirm button is tapped,
     * so repeated calls keep the last values.
     */
    @Override
    public void onCyclesLoaded(String usedTeacherVoiceUrl, String usedTeacherVoiceId, List<TrainBeginInfo.CycleListBean> cycleList, boolean fromTrainerVoice) {
        this.usedTeacherVoiceUrl = usedTeacherVoiceUrl;
        this.usedTeacherVoiceId = usedTeacherVoiceId;
        this.cycleList = cycleList;
        this.fromTrainerVoice = fromTrainerVoice;
        LogUtils.log("UserCheckMusicAndTerActivity", "changedTrainer===usedTeacherVoiceUrl====" + usedTeacherVoiceUrl + ",isUsedTeacherVoiceID===" + usedTeacherVoiceId+",fromTrainerVoice===="+fromTrainerVoice+",cycleList=="+cycleList);
    }

    /**
     * The sectionId argument is not stored; the field keeps the value from the launching intent.
     */
    @Override
    public void onBeginStatus(String sectionId, boolean isOpenBgMusic, String usedBgMusicId, String usedMusicUrl) {
        this.openBgMusic = isOpenBgMusic;
        this.usedBgMusicId = usedBgMusicId;
        this.usedMusicUrl = usedMusicUrl;

        LogUtils.log("UserCheckMusicAndTerActivity", "changedValue===isOpenBgMusic====" + isOpenBgMusic + ",isUsedBgMusicID===" + usedBgMusicId + ",usedMusicUrl====" + usedMusicUrl);
    }

}

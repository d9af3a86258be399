/*
 * Lists the voice options for a section and time type passed as arguments, and marks the voice
 * that the host activity's intent says is in use. Tapping a row asks for confirmation and then
 * sends updateTrainTeach with that row's trainer id. Only when that request returns code 100 does
 * the adapter highlight move and the host receive onCyclesLoaded with the row's music url, voice
 * id and cycle list. The in-use voice id comes from the activity intent, while the section and
 * time type come from fragment arguments.
 */
package com.sysalio.indong.fragment.education;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.core.content.ContextCompat;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.hhsoftsdkkit.utils.ToastUtils;
import com.zenvirix.hhsoftsdkkit.utils.dialog.HHSoftDialogActionEnum;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.RequestErrorHandler;
import com.zenvirix.utils.dialog.DialogUtil;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.VoiceListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.MusicChangeListener;
import com.sysalio.indong.model.SectionVoiceInfo;

import java.util.ArrayList;
import java.util.List;

public class SectionVoiceFragment extends BaseListFragment<SectionVoiceInfo> implements AdapterViewClickListener {
    private VoiceListAdapter adapter;
    MusicChangeListener listener;
    private String usedTeacherVoiceId;
    private String usedTeacherVoiceUrl;
    /**
     * The same list object the adapter was built with. updateTrainer reads the trainer id from it,
     * while the response handler reads the row through getPageDataList.
     */
    List<SectionVoiceInfo> sectionVoices;


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SectionVoiceInfo> dataList) {
        sectionVoices = dataList;
        // The adapter is kept so a confirmed selection can move its highlight. It starts with
        // whatever usedTeacherVoiceId holds when it is created.
        adapter = new VoiceListAdapter(getPageContext(), dataList, this, usedTeacherVoiceId);
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MusicChangeListener, otherwise attaching throws
        // ClassCastException.
        listener = (MusicChangeListener) getActivity();
    }

    @Override
    public void onAdapterChildViewClick(int position, int flag, View view) {

    }

    @Override
    public void onAdapterViewClick(int position, View view) {
        // The dialog is dismissed first, and only the POSITIVE action sends the trainer update.
        DialogUtil.showConfirmDialog(getPageContext(), getString(R.string.meditation_voice_sure_str), (dialog, action) -> {
            dialog.dismiss();
            if (HHSoftDialogActionEnum.POSITIVE == action) {
                updateTrainer(position);

            }
        });
    }

    private void updateTrainer(int position) {
        String userId = UserPrefs.getUserIdOrZero(getPageContext());
        // The trainer id comes from the row at the position captured when the row was tapped.
        String trainerId = sectionVoices.get(position).getTrainerID();
        ToastUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait);
        addRequestCallToMap("updatetrainteach", ApiRequests.updateTrainTeach(userId, trainerId, (call, response) -> {
            ToastUtils.getInstance().dismissProgressDialog();
            // On code 100 the highlight and the host are updated; any other code only shows the
            // response message and leaves the selection unchanged.
            if (100 == response.code) {
                    adapter.setSelectedId(getPageDataList().get(position).getSectionVoiceID());
                    // The host receives the row's music url, voice id and cycle list, plus the
                    // flag true.
                    listener.onCyclesLoaded(getPageDataList().get(position).getMusicUrl(), getPageDataList().get(position).getSectionVoiceID(), getPageDataList().get(position).getCycleList(), true);
                LogUtils.log("UserCheckMusicAndTerActivity", "userCheckTrain===usedTeacherVoiceUrl====" + usedTeacherVoiceUrl
                        + ",isUsedTeacherVoiceID===" + usedTeacherVoiceId + ",cycleList==" + getPageDataList().get(position).getCycleList());
            } else {
                ToastUtils.getInstance().showToast(getPageContext(), response.msg);
            }
        }, (call, exception) -> RequestErrorHandler.handleFailure(getPageContext(), call)));
    }


    @Override
    protected void onPageLoad() {
        super.onPageLoad();
        topViewManager().topView().removeAllViews();
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.text_black));
        // The in-use voice id is read from the host activity's intent, not from this fragment's
        // arguments.
        usedTeacherVoiceId = getActivity().getIntent().getStringExtra("isUsedTeacherVoiceID");
        getActivity().getIntent().getBooleanExtra("isOpenBgMusic", false);
        getActivity().getIntent().getStringExtra("isUsedBgMusicID");
        getActivity().getIntent().getStringExtra("usedMusicUrl");
        usedTeacherVoiceUrl = getActivity().getIntent().getStringExtra("usedTeacherVoiceUrl");
        // A null or empty id becomes "", so the adapter is never given null for it.
        if (TextUtils.isEmpty(usedTeacherVoiceId)) {
            usedTeacherVoiceId = "";
        }
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void getListData(LoadCallback callBack) {
        // Section and time type are read from the arguments on every page request, so the fragment
        // must be created through newInstance.
        String sectionID = getArguments().getString("sectionID");
        String timeType = getArguments().getString("timeType");
        String userID = UserPrefs.getUserIdOrZero(getPageContext());
        addRequestCallToMap("sectionVoiceList", ApiRequests.getSectionVoiceList(getPageIndex() + "", getPageSize() + "", sectionID, timeType, userID, (call, response) -> {
            // Any code other than 100 passes an empty list, while a failed request passes null.
            if (response.code == 100) {
                callBack.onLoaded(response.object);
            } else {
                callBack.onLoaded(new ArrayList<>());
            }
        }, (call, exception) -> {
            callBack.onLoaded(null);
        }));
    }


    /**
     * Stores the section id and time type under the keys that getListData reads.
     */
    public static SectionVoiceFragment newInstance(String sectionId, String timeType) {
        SectionVoiceFragment listFragment = new SectionVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionID", sectionId);
        bundle.putString("timeType", timeType);
        listFragment.setArguments(bundle);
        return listFragment;
    }

}

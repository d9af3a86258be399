/*
 * Lets the user pick a background music track from a paged list and switch background music on or
 * off, and reports every change to the host activity. onPageLoad reads the section id, the switch
 * state, the chosen track id and its url from the arguments that newInstance stores, then builds
 * the footer switch. Tapping a row, tapping the switch and releasing the back key each call
 * onBeginStatus on the host with the same four fields. This keeps the host in step with whatever
 * the fragment currently holds. The switch state is also written to preferences each time it
 * changes.
 */
package com.sysalio.indong.fragment.education;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenvirix.hhsoftsdkkit.fragment.BaseListFragment;
import com.zenvirix.hhsoftsdkkit.proxy.HHSoftLoadStatus;
import com.zenvirix.hhsoftsdkkit.proxy.LoadCallback;
import com.zenvirix.hhsoftsdkkit.utils.LogUtils;
import com.zenvirix.imp.AdapterViewClickListener;
import com.zenvirix.utils.PreferenceUtils;
import com.sysalio.indong.R;
import com.sysalio.indong.adapter.item.MusicListAdapter;
import com.sysalio.indong.api.ApiRequests;
import com.sysalio.indong.config.PreferenceKeys;
import com.sysalio.indong.helper.UserPrefs;
import com.sysalio.indong.imp.MusicChangeListener;
import com.sysalio.indong.model.BackMusicInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackMusicFragment extends BaseListFragment<BackMusicInfo> implements AdapterViewClickListener {
    private MusicListAdapter adapter;
    private String sectionId;
    /**
     * Current on/off state of background music, seeded from arguments and flipped by the footer
     * switch.
     */
    private boolean openBgMusic;
    /**
     * Host activity cast in onAttach. It receives every state report from this fragment.
     */
    MusicChangeListener listener;
    /**
     * Id of the selected track. It starts as "" instead of null when the argument is missing and
     * is replaced on each row tap.
     */
    private String usedMusicId;
    private String usedMusicUrl;


    @Override
    protected int getPageSize() {
        return 15;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<BackMusicInfo> dataList) {
        // The adapter is kept in a field so row taps can move its highlight, and it is given
        // whatever usedMusicId holds at creation time as the initially marked track.
        adapter = new MusicListAdapter(getPageContext(), dataList, this, usedMusicId);
        return adapter;
    }

    @Override
    protected void onItemClick(int position) {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement MusicChangeListener, otherwise this cast throws
        // ClassCastException as soon as the fragment attaches.
        listener = (MusicChangeListener) getActivity();
    }

    @Override
    public void onAdapterChildViewClick(int position, int flag, View view) {

    }

    @Override
    public void onAdapterViewClick(int position, View view) {

        // Move the adapter highlight first, then remember the row's id and url so later switch
        // taps and the back key report this same track.
        adapter.setSelectedId(getPageDataList().get(position).getMusicID());
        usedMusicId = getPageDataList().get(position).getMusicID();
        usedMusicUrl = getPageDataList().get(position).getMusicURL();
        listener.onBeginStatus(sectionId, openBgMusic, usedMusicId, usedMusicUrl);

    }


    @Override
    protected void onPageLoad() {
        super.onPageLoad();
        topViewManager().topView().removeAllViews();
        View moreView = View.inflate(getPageContext(), R.layout.music_footer, null);
        TextView musicSwitchTV = moreView.findViewById(R.id.tv_check);
        // These keys must match the ones written in newInstance; a fragment created without
        // arguments fails here on getArguments().
        sectionId = getArguments().getString("sectionID");
        openBgMusic = getArguments().getBoolean("isOpenBgMusic");
        usedMusicId = getArguments().getString("isUsedBgMusicID");
        usedMusicUrl = getArguments().getString("usedMusicUrl");
        LogUtils.log("TAG==beMusicID--fragment", "isUsedBgMusicID===" + usedMusicId);
        // TextUtils.isEmpty covers both null and "", so a missing id becomes "" and the adapter
        // and host never see null for it.
        if (TextUtils.isEmpty(usedMusicId)) {
            usedMusicId = "";
        }
        // The drawable on the right side of the switch shows the starting state before any tap.
        if (openBgMusic) {
            musicSwitchTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_button_select, 0);
        } else {
            musicSwitchTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_button_no_select, 0);

        }
        // Each tap flips the flag and the icon, saves the new state, then notifies the host.
        musicSwitchTV.setOnClickListener(v -> {
            if (openBgMusic) {
                openBgMusic = false;
                musicSwitchTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_button_no_select, 0);
            } else {
                openBgMusic = true;
                musicSwitchTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.check_button_select, 0);
            }
            HashMap<String, String> map = new HashMap<>();
            // Concatenating with "" stores the boolean as the text "true" or "false".
            map.put(PreferenceKeys.isOpenBgMusic, openBgMusic + "");
            PreferenceUtils.saveMap(getPageContext(), map);
            listener.onBeginStatus(sectionId, openBgMusic, usedMusicId, usedMusicUrl);
        });
        // The footer is inserted as child index 1 of the container rather than appended.
        containerView().addView(moreView, 1);
        getPageListView().setBackgroundColor(Color.parseColor("#22212F"));
        bindBackKey();
        // Tapping the no-data view retries by switching the load view back to LOADING.
        loadViewManager().setOnStatusClickListener(HHSoftLoadStatus.NODATA, view -> {
            loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
        });
        loadViewManager().changeLoadState(HHSoftLoadStatus.LOADING);
    }


    @Override
    protected void getListData(LoadCallback callBack) {
        // Page index and size are sent as strings, for example page 2 with size 15 becomes "2" and
        // "15".
        addRequestCallToMap("backMusicList", ApiRequests.getBackMusicList(UserPrefs.getUserIdOrZero(getPageContext()), getPageIndex() + "", getPageSize() + "", (call, response) -> {
            // Any code other than 100 hands an empty list to the callback, while a failed request
            // hands null, so the two outcomes stay distinct.
            if (response.code == 100) {
                callBack.onLoaded(response.object);
            } else {
                callBack.onLoaded(new ArrayList<>());
            }
        }, (call, exception) -> {
            callBack.onLoaded(null);
        }));
    }

    private void bindBackKey() {
        l_bindRoot();
    }

    // the back key reports the current selection to the host activity
    private void l_bindRoot() {
        // The root must be focusable in touch mode and hold focus, or it never receives the back
        // key event.
        getRootLayout().setFocusableInTouchMode(true);
        getRootLayout().requestFocus();
        getRootLayout().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled; the press returns false. On release, back is
                // consumed after reporting, and other keys return false.
                if (event.getAction() == KeyEvent.ACTION_UP) {

                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        listener.onBeginStatus(sectionId, openBgMusic, usedMusicId, usedMusicUrl);
                        return true;
                    } else {
                        return false;
                    }
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * Builds the fragment with its four starting values stored under the keys that onPageLoad
     * reads back.
     */
    public static BackMusicFragment newInstance(String sectionId, boolean isOpenBgMusic, String usedMusicId, String usedMusicUrl) {
        BackMusicFragment musicFragment = new BackMusicFragment();
        Bundle bundle = new Bundle();
        bundle.putString("sectionID", sectionId);
        bundle.putBoolean("isOpenBgMusic", isOpenBgMusic);
        bundle.putString("isUsedBgMusicID", usedMusicId);
        bundle.putString("usedMusicUrl", usedMusicUrl);
        musicFragment.setArguments(bundle);
        return musicFragment;
    }

}

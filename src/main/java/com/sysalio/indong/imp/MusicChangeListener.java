/*
 * Two callbacks: one for begin status with a music URL, one delivering loaded cycle lists with an
 * autoplay flag.
 */
package com.sysalio.indong.imp;

import com.sysalio.indong.model.TrainBeginInfo;

import java.util.List;

public interface MusicChangeListener {
    void onBeginStatus(String current, boolean isBegin, String id, String musicUrl);

    void onCyclesLoaded(String title, String id, List<TrainBeginInfo.CycleListBean> cycles, boolean autoPlay);
}

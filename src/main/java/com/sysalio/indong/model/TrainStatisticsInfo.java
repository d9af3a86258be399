/*
 * Holds attendance statistics as four Strings: absent count, attendance rate, number of counted
 * sessions and number of trainings, each with a plain getter and setter. The class computes
 * nothing, so attendance is stored as given and is never derived from the counts here.
 */
package com.sysalio.indong.model;

/**
* 旷课率统计
*/
public class TrainStatisticsInfo {

    /**
     * 缺勤次数
     */
    private String absentTimes;
    /**
     * 出勤率
     */
    private String attendance;
    /**
     * 统计次数
     */
    private String statisticsTimes;
    /**
     * 训练次数
     */
    private String trainTimes;

    public String getAbsentTimes() {
        return absentTimes;
    }

    /**
     * Text in whatever form it was set; a rate a caller works out from trainTimes and
     * statisticsTimes, such as 8 of 10 giving 0.8, may differ from this stored value.
     */
    public String getAttendance() {
        return attendance;
    }

    public String getStatisticsTimes() {
        return statisticsTimes;
    }

    public String getTrainTimes() {
        return trainTimes;
    }

    public void setAbsentTimes(String absentTimes) {
        this.absentTimes = absentTimes;
    }

    public void setAttendance(String attendance) {
        this.attendance = attendance;
    }

    public void setStatisticsTimes(String statisticsTimes) {
        this.statisticsTimes = statisticsTimes;
    }

    public void setTrainTimes(String trainTimes) {
        this.trainTimes = trainTimes;
    }
}

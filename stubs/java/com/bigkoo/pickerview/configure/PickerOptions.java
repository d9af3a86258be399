// Stand-in for Android-PickerView's PickerOptions (library not served): what the builders collect for the picker views.
package com.bigkoo.pickerview.configure;

import android.content.Context;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public String textContentConfirm = "确定", textContentCancel = "取消", textContentTitle = "";
    public int textColorConfirm = 0xff057dff, textColorCancel = 0xff057dff, bgColorWheel = 0xffffffff;
    public int textSizeSubmitCancel = 17, textSizeContent = 18;
    public String[] labels = {"", "", ""};
    public boolean[] cyclic = {false, false, false};
    public int[] selectOptions = {0, 0, 0};
    public boolean isDialog;
    public Calendar date, startDate, endDate;
}

// Stand-in for Android-PickerView's OptionsPickerView (library not served): up to three independent option wheels.
package com.bigkoo.pickerview.view;

import android.widget.NumberPicker;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final NumberPicker[] pickers = new NumberPicker[3];

    public OptionsPickerView(PickerOptions o) {
        super(o);
    }

    public void setPicker(List<T> options1) {
        setNPicker(options1, null, null);
    }

    public void setNPicker(List<T> options1, List<T> options2, List<T> options3) {
        wheels.removeAllViews();
        List<?>[] lists = new List<?>[]{options1, options2, options3};
        for (int i = 0; i < 3; i++) {
            pickers[i] = null;
            if (lists[i] == null || lists[i].isEmpty()) continue;
            String[] shown = new String[lists[i].size()];
            // Each item shows through its toString with the wheel's label appended, and a null
            // item shows as "null"; the library's wheels use getPickerViewText for items that
            // implement its IPickerViewData.
            for (int j = 0; j < shown.length; j++) shown[j] = lists[i].get(j) + mPickerOptions.labels[i];
            pickers[i] = addWheel(0, shown.length - 1, mPickerOptions.selectOptions[i], mPickerOptions.cyclic[i], shown);
        }
    }

    @Override
    protected void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(value(0), value(1), value(2), btnSubmit);
        }
    }

    private int value(int i) {
        return pickers[i] == null ? 0 : pickers[i].getValue();
    }
}

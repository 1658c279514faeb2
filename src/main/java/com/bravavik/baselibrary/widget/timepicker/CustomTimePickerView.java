/*
 * Wraps a configured library TimePickerView handed in by its builder and exposes only show, which
 * passes straight to it.
 */
package com.bravavik.baselibrary.widget.timepicker;

import com.bigkoo.pickerview.view.TimePickerView;

/**
 * 时间选择器，由 CustomTimePickerBuilder 创建
 */
public class CustomTimePickerView {
    private final TimePickerView pickerView;

    public CustomTimePickerView(TimePickerView pickerView) {
        this.pickerView = pickerView;
    }

    public void show() {
        pickerView.show();
    }
}

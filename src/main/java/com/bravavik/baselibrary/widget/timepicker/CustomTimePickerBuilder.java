/*
 * Wraps a TimePickerBuilder, created with the context and selection listener, and forwards each
 * setter to it. Every setter returns this, so calls can be chained in any order before build().
 * build() builds the library picker and hands it to CustomTimePickerView, so settings made after
 * build() do not reach that picker.
 */
package com.bravavik.baselibrary.widget.timepicker;

import android.content.Context;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/**
 * 时间选择器构建器，设置项交给 TimePickerBuilder，build() 得到 CustomTimePickerView
 */
public class CustomTimePickerBuilder {
    private final TimePickerBuilder builder;

    public CustomTimePickerBuilder(Context context, OnTimeSelectListener listener) {
        builder = new TimePickerBuilder(context, listener);
    }

    public CustomTimePickerBuilder setSubmitColor(int textColorConfirm) {
        builder.setSubmitColor(textColorConfirm);
        return this;
    }

    public CustomTimePickerBuilder setCancelColor(int textColorCancel) {
        builder.setCancelColor(textColorCancel);
        return this;
    }

    /**
     * Each flag shows or hides one column, in the same order as setLabel's labels: year, month,
     * day, hours, minutes, seconds.
     */
    public CustomTimePickerBuilder setType(boolean[] type) {
        builder.setType(type);
        return this;
    }

    /**
     * Limits which dates can be selected; setDate below sets the date selected when the picker
     * opens.
     */
    public CustomTimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        builder.setRangDate(startDate, endDate);
        return this;
    }

    public CustomTimePickerBuilder setContentTextSize(int textSizeContent) {
        builder.setContentTextSize(textSizeContent);
        return this;
    }

    public CustomTimePickerBuilder setDate(Calendar date) {
        builder.setDate(date);
        return this;
    }

    public CustomTimePickerBuilder setLineSpacingMultiplier(float lineSpacingMultiplier) {
        builder.setLineSpacingMultiplier(lineSpacingMultiplier);
        return this;
    }

    /**
     * Unit texts shown after the values of each column, in column order.
     */
    public CustomTimePickerBuilder setLabel(String label_year, String label_month, String label_day,
                                            String label_hours, String label_mins, String label_seconds) {
        builder.setLabel(label_year, label_month, label_day, label_hours, label_mins, label_seconds);
        return this;
    }

    public CustomTimePickerView build() {
        // Settings already passed to the wrapped builder are fixed into the built picker here.
        return new CustomTimePickerView(builder.build());
    }
}

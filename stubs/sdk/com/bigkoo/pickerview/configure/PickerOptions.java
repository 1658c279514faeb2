// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView) PickerOptions: the
// settings a builder collects and hands to the picker view it builds.
package com.bigkoo.pickerview.configure;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class PickerOptions {
    public Context context;
    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public ViewGroup decorView;

    public String textContentConfirm = "确定";
    public String textContentCancel = "取消";
    public String textContentTitle = "";
    public int textColorConfirm = 0xFF057DFF;
    public int textColorCancel = 0xFF057DFF;
    public int textColorCenter = 0xFF2A2A2A;
    public int textColorOut = 0xFFA8A8A8;
    public int dividerColor = 0xFFD5D5D5;
    public int outSideColor = 0xFFFFFFFF;
    public int textSizeContent = 18;
    public float lineSpacingMultiplier = 1.6f;

    // Time picker: which of year, month, day, hours, minutes, seconds show; their labels; range.
    public boolean[] type = {true, true, true, true, true, true};
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public String label_year = "", label_month = "", label_day = "";
    public String label_hours = "", label_minutes = "", label_seconds = "";
}

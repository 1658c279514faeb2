// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView) OnTimeSelectListener:
// the callback of a time picker's confirm button.
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}

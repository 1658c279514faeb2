// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView) TimePickerView: a plain
// date/time picker (see BasePickerView) with one list per shown field (year, month, day, hours,
// minutes, seconds; a hidden field keeps its preset value); the picked time is kept within the
// range and handed to the listener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class TimePickerView extends BasePickerView {
    private final Calendar start;
    private final Calendar end;
    private final Column[] columns = new Column[6];
    private final String[] labels;

    public TimePickerView(PickerOptions pickerOptions) {
        super(pickerOptions.context, pickerOptions);
        start = copy(pickerOptions.startDate, 1900);
        end = copy(pickerOptions.endDate, 2100);
        labels = new String[]{pickerOptions.label_year, pickerOptions.label_month, pickerOptions.label_day,
                pickerOptions.label_hours, pickerOptions.label_minutes, pickerOptions.label_seconds};
        Calendar date = pickerOptions.date != null ? (Calendar) pickerOptions.date.clone() : Calendar.getInstance();
        clamp(date);
        for (int i = 0; i < 6; i++) {
            columns[i] = addColumn();
            columns[i].setVisible(pickerOptions.type == null || pickerOptions.type.length <= i || pickerOptions.type[i]);
        }
        fill(columns[0], start.get(Calendar.YEAR), end.get(Calendar.YEAR), labels[0], date.get(Calendar.YEAR));
        fill(columns[1], 1, 12, labels[1], date.get(Calendar.MONTH) + 1);
        fill(columns[3], 0, 23, labels[3], date.get(Calendar.HOUR_OF_DAY));
        fill(columns[4], 0, 59, labels[4], date.get(Calendar.MINUTE));
        fill(columns[5], 0, 59, labels[5], date.get(Calendar.SECOND));
        fillDays(date.get(Calendar.DAY_OF_MONTH));
        columns[0].onChange = () -> fillDays(columns[2].selected + 1);
        columns[1].onChange = () -> fillDays(columns[2].selected + 1);
    }

    private static Calendar copy(Calendar calendar, int defaultYear) {
        if (calendar != null) {
            return (Calendar) calendar.clone();
        }
        Calendar c = Calendar.getInstance();
        c.set(defaultYear, defaultYear == 1900 ? Calendar.JANUARY : Calendar.DECEMBER, defaultYear == 1900 ? 1 : 31);
        return c;
    }

    private void clamp(Calendar date) {
        if (date.before(start)) {
            date.setTimeInMillis(start.getTimeInMillis());
        } else if (date.after(end)) {
            date.setTimeInMillis(end.getTimeInMillis());
        }
    }

    private void fill(Column column, int from, int to, String label, int value) {
        List<String> items = new ArrayList<>();
        for (int v = from; v <= to; v++) {
            items.add(v + (label == null ? "" : label));
        }
        column.setItems(items, value - from);
    }

    /**
     * The day list follows the chosen year and month.
     */
    private void fillDays(int day) {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(start.get(Calendar.YEAR) + columns[0].selected, columns[1].selected, 1);
        int max = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        fill(columns[2], 1, max, labels[2], Math.min(day, max));
    }

    @Override
    protected void returnData() {
        Calendar picked = Calendar.getInstance();
        picked.clear();
        picked.set(start.get(Calendar.YEAR) + columns[0].selected, columns[1].selected, columns[2].selected + 1,
                columns[3].selected, columns[4].selected, columns[5].selected);
        // The time is only kept within the range here, on confirm. Before that, the lists offer
        // every month, day and hour of the start and end years. The library's lists leave out the
        // values that fall outside the range.
        clamp(picked);
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(picked.getTime(), clickView);
        }
    }
}

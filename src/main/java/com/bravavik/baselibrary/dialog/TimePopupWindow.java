/*
 * A date-range filter popup: a row of preset tabs, a start field and an end field that open a
 * year-month-day wheel picker, and reset, confirm and close controls. The constructor sets the
 * picker range from now to twenty years ahead and then builds the views, the window, the tabs and
 * the picker. Preset tabs and confirm both report through TipSureListener.onItemClick, and reset
 * reports through onReset. Clicking a field records it in whichField, so onTimeSelect knows
 * whether the chosen day goes to startTime or to endTime.
 */
package com.bravavik.baselibrary.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.bean.PopBean;
import com.bravavik.baselibrary.utils.DateUtils;
import com.bravavik.baselibrary.utils.ToastUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;

public class TimePopupWindow extends PopupWindow implements View.OnClickListener {
    private final Context context;
    private LinearLayout tab_container, picker_container;
    private TextView tv_start_time, tv_end_time, tv_reset;
    private TipSureListener tipSureListener;

    private String startTime = "", endTime = "";
    private final ArrayList<PopBean> popBeans = new ArrayList<>();
    private TimePickerView pvTime;
    /**
     * startCal and endCal bound the picker; selectDate is the day shown first, and at construction
     * it is the same Calendar object as startCal.
     */
    private Calendar startCal, endCal, selectDate;
    /**
     * Only the date part is kept, so formatting and parsing back removes the time of day and
     * comparisons work on whole days.
     */
    private final DateFormat TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Flags for year, month, day, hour, minute and second: only the date wheels are shown.
     */
    private final boolean[] typePicker = {true, true, true, false, false, false};

    public TimePopupWindow(Context context) {
        super(context);
        this.context = context;
        startCal = DateUtils.getDateTimeCalendar();
        endCal = DateUtils.getDateTimeCalendar();
        endCal.add(Calendar.YEAR, 20);
        selectDate = startCal;
        // initView must run before initData and initTimePicker, because they fill tab_container
        // and draw into picker_container, which it finds.
        initView();
        initPopWindow();
        initData();
        initTimePicker();
    }

    private void initView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.j, null);
        tab_container = contentView.findViewById(R.id.h);
        tv_start_time = contentView.findViewById(R.id.D);
        tv_end_time = contentView.findViewById(R.id.C);
        tv_reset = contentView.findViewById(R.id.p);
        TextView tvSure = contentView.findViewById(R.id.q);
        View close = contentView.findViewById(R.id.G);
        picker_container = contentView.findViewById(R.id.g);
        setContentView(contentView);
        tv_start_time.setOnClickListener(this);
        tv_end_time.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tvSure.setOnClickListener(this);
        close.setOnClickListener(this);
    }

    private void initData() {
        popBeans.clear();
        popBeans.add(new PopBean("1", "一天"));
        popBeans.add(new PopBean("2", "一周"));
        popBeans.add(new PopBean("3", "一月"));
        popBeans.add(new PopBean("4", "全部"));
        tab_container.removeAllViews();
        // The cast means the context passed in must be an Activity, or this step throws.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each tab gets an equal share of the screen width, e.g. 1080 px / 4 tabs = 270 px.
        layoutParams.width = dm.widthPixels / popBeans.size();
        for (PopBean itemData : popBeans) {
            View tabView = LayoutInflater.from(context).inflate(R.layout.e, tab_container, false);
            TextView tv_txt = tabView.findViewById(R.id.r);
            tabView.setLayoutParams(layoutParams);
            tv_txt.setText(itemData.getName());
            // The tag carries the PopBean so onItemClick can read its id and name from the clicked
            // view.
            tabView.setTag(itemData);
            tabView.setOnClickListener(this::onItemClick);
            tab_container.addView(tabView);
        }
    }

    private void onItemClick(View v) {
        PopBean curPopItem = (PopBean) v.getTag();
        String title = curPopItem.getName();
        // Presets send empty start and end strings with ids "1" to "4"; an empty name or "全部"
        // sends "时间" as the display text instead of the tab name. The listener must already be
        // set.
        if (TextUtils.isEmpty(title) || TextUtils.equals("全部", title)) {
            tipSureListener.onItemClick(curPopItem.getId(), "", "", "时间");
        } else {
            tipSureListener.onItemClick(curPopItem.getId(), "", "", curPopItem.getName());
        }
        tv_reset.performLongClick();
    }

    private void initTimePicker() {
        // The picker draws inside picker_container, not in its own window, and the date range is
        // fixed when it is built, so a new range needs a rebuild.
        pvTime = new TimePickerBuilder(context, (date, v) -> onTimeSelect(date, v))
                .setDecorView(picker_container)
                .setOutSideColor(context.getResources().getColor(R.color.o))
                .setSubmitColor(context.getResources().getColor(R.color.n))
                .setCancelColor(context.getResources().getColor(R.color.e))
                .setType(typePicker)
                .setDate(selectDate)
                .setRangDate(startCal, endCal)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(2.5f)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .build();
    }

    /**
     * 0 means no field yet, 1 the start field and 2 the end field; onClick sets it just before
     * showing the picker.
     */
    private int whichField = 0;

    private void onTimeSelect(Date date, View v) {
        String currentTime = TIME_FORMAT.format(date);
        if (whichField == 1) {
            // 开始时间
            if (!TextUtils.isEmpty(endTime)) {
                try {
                    // The start is rejected only when it is a later day than the saved end. The
                    // same day passes, e.g. end on the 10th accepts a start on the 10th and
                    // refuses the 11th.
                    if (Objects.requireNonNull(TIME_FORMAT.parse(endTime)).getTime() < Objects.requireNonNull(TIME_FORMAT.parse(currentTime)).getTime()) {
                        ToastUtil.showShortToast("开始时间应在终止时间之前");
                        return;
                    }
                } catch (ParseException e) {
                    // If parsing fails, the error is logged and the new value is still stored
                    // below.
                    e.printStackTrace();
                }
            }
            // A rejected pick returns early and keeps both the previous value and its text.
            startTime = currentTime;
            tv_start_time.setText(currentTime);
        } else if (whichField == 2) {
            // 结束时间
            if (!TextUtils.isEmpty(startTime)) {
                try {
                    // The start is parsed to midnight and compared with the picked timestamp,
                    // which on the same day is not earlier, so an end on the start day is
                    // accepted.
                    if (Objects.requireNonNull(TIME_FORMAT.parse(startTime)).getTime() > date.getTime()) {
                        ToastUtil.showShortToast("终止时间应在开始时间之后");
                        return;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            endTime = currentTime;
            tv_end_time.setText(currentTime);
        }
    }

    /**
     * 设置弹窗尺寸、动画和背景
     */
    private void initPopWindow() {
        // Full width and content height. It takes focus, and touches outside do not dismiss it.
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.a);
        this.setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.o)));
        this.setOutsideTouchable(false);
        this.setTouchable(true);
        this.setClippingEnabled(true);
    }

    /**
     * Replaces the bounds, preselects the end day and rebuilds pvTime, because the builder reads
     * these values only at build time.
     */
    public void setDateRange(Calendar start, Calendar end) {
        startCal = start;
        endCal = end;
        selectDate = endCal;
        initTimePicker();
    }

    /**
     * Returns this so it can be chained after the constructor.
     */
    public TimePopupWindow setTipSureListener(TipSureListener tipSureListener) {
        this.tipSureListener = tipSureListener;
        return this;
    }

    public interface TipSureListener {
        void onReset();

        void onItemClick(String id, String start_time, String end_time, String content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.D) {
            whichField = 1;
            pvTime.show();
        } else if (v.getId() == R.id.C) {
            whichField = 2;
            pvTime.show();
        } else if (v.getId() == R.id.p) {
            // Clearing both strings also turns off the cross-check in onTimeSelect until a field
            // is set again.
            startTime = "";
            endTime = "";
            tv_start_time.setText("");
            tv_end_time.setText("");
            tipSureListener.onReset();
        } else if (v.getId() == R.id.q) {
            // Confirm checks the shown texts, then sends the stored strings with id "5" and "自定义".
            if (TextUtils.isEmpty(tv_start_time.getText())) {
                ToastUtil.showShortToast("请选择开始时间");
                return;
            }
            if (TextUtils.isEmpty(tv_end_time.getText())) {
                ToastUtil.showShortToast("请选择终止时间");
                return;
            }
            tipSureListener.onItemClick("5", startTime, endTime, "自定义");
        } else if (v.getId() == R.id.G) {
            // When the picker is open, the first close only hides it, and a second close dismisses
            // the popup.
            if (pvTime.isShowing()) {
                pvTime.dismiss();
                return;
            }
            if (isShowing()) {
                dismiss();
            }
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Any picker left open from an earlier showing is hidden. The popup then opens 3 px below
        // the anchor.
        if (pvTime.isShowing()) {
            pvTime.dismiss();
        }
        super.showAsDropDown(anchor, 0, 3);
    }
}

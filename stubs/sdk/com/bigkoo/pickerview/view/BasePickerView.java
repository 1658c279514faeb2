// Stand-in for Android-PickerView (com.contrarywind:Android-PickerView) BasePickerView: a plain
// picker in place of the wheels. show() adds a bar (cancel, title, confirm) and one scrolling list
// per column to the decor view (the builder's, else the activity's content); tapping an entry
// selects it; confirm hands the selection to the subclass's listener and closes the picker.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.List;

public abstract class BasePickerView {
    protected final Context context;
    protected final PickerOptions mPickerOptions;
    protected final LinearLayout contentContainer;
    private final LinearLayout columns;
    private ViewGroup decorView;
    protected View clickView;

    public BasePickerView(Context context, PickerOptions pickerOptions) {
        this.context = context;
        this.mPickerOptions = pickerOptions;
        contentContainer = new LinearLayout(context);
        contentContainer.setOrientation(LinearLayout.VERTICAL);
        // Here outSideColor only colours the picker panel itself, and nothing covers the rest of
        // the screen, so a tap outside the panel does not close the picker. In the library, this
        // colour fills the area around the panel.
        contentContainer.setBackgroundColor(pickerOptions.outSideColor);
        contentContainer.setClickable(true);

        LinearLayout bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView cancel = barText(pickerOptions.textContentCancel, pickerOptions.textColorCancel, 0);
        cancel.setOnClickListener(v -> dismiss());
        TextView title = barText(pickerOptions.textContentTitle, Color.BLACK, 1);
        TextView submit = barText(pickerOptions.textContentConfirm, pickerOptions.textColorConfirm, 0);
        submit.setOnClickListener(v -> {
            returnData();
            dismiss();
        });
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(submit);
        contentContainer.addView(bar);

        View divider = new View(context);
        divider.setBackgroundColor(pickerOptions.dividerColor);
        contentContainer.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        columns = new LinearLayout(context);
        contentContainer.addView(columns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(200)));
    }

    /**
     * Called by confirm with the current selection.
     */
    protected abstract void returnData();

    public void show() {
        if (isShowing()) {
            return;
        }
        decorView = mPickerOptions.decorView != null ? mPickerOptions.decorView
                : ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
        ViewGroup.LayoutParams params = decorView instanceof FrameLayout
                ? new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
                : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        decorView.addView(contentContainer, params);
    }

    /**
     * v is handed to the select listener; the stand-in has no animation.
     */
    public void show(View v, boolean withAnim) {
        clickView = v;
        show();
    }

    public boolean isShowing() {
        return contentContainer.getParent() != null;
    }

    public void dismiss() {
        if (contentContainer.getParent() != null) {
            ((ViewGroup) contentContainer.getParent()).removeView(contentContainer);
        }
    }

    private TextView barText(String text, int color, float weight) {
        TextView tv = new TextView(context);
        tv.setText(text);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        tv.setGravity(Gravity.CENTER);
        tv.setPadding(dp(16), dp(10), dp(16), dp(10));
        tv.setLayoutParams(new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return tv;
    }

    protected int dp(int value) {
        return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    protected Column addColumn() {
        Column column = new Column();
        columns.addView(column.scroll, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return column;
    }

    /**
     * One list of entries; the selected one is drawn in the centre colour.
     */
    protected final class Column {
        final ScrollView scroll = new ScrollView(context);
        final LinearLayout list = new LinearLayout(context);
        int selected;
        Runnable onChange;

        Column() {
            list.setOrientation(LinearLayout.VERTICAL);
            scroll.addView(list);
        }

        void setItems(List<String> items, int select) {
            list.removeAllViews();
            int pad = (int) (mPickerOptions.textSizeContent * (mPickerOptions.lineSpacingMultiplier - 1) / 2
                    * context.getResources().getDisplayMetrics().scaledDensity);
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                TextView tv = new TextView(context);
                tv.setText(items.get(i));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, mPickerOptions.textSizeContent);
                tv.setGravity(Gravity.CENTER);
                tv.setPadding(0, pad, 0, pad);
                tv.setOnClickListener(v -> select(index, true));
                list.addView(tv, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            select(Math.max(0, Math.min(select, items.size() - 1)), false);
        }

        void select(int index, boolean notify) {
            selected = index;
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = (TextView) list.getChildAt(i);
                tv.setTextColor(i == index ? mPickerOptions.textColorCenter : mPickerOptions.textColorOut);
                tv.setTypeface(null, i == index ? Typeface.BOLD : Typeface.NORMAL);
            }
            if (index < list.getChildCount()) {
                View chosen = list.getChildAt(index);
                scroll.post(() -> scroll.scrollTo(0, Math.max(0, chosen.getTop() - scroll.getHeight() / 2)));
            }
            if (notify && onChange != null) {
                onChange.run();
            }
        }

        void setVisible(boolean visible) {
            scroll.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}

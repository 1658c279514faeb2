/*
 * Shows a full-width popup where the user picks a departure and a destination province/city pair
 * and then confirms both to a TipSureListener. Province data is read by GetJsonDataUtil from
 * "province.json", parsed with Gson into provinceList, and flattened into cityLists, a parallel
 * list of city names. Tapping either text field sets location and opens one shared two-level
 * OptionsPickerView. The picker's selection callback writes the chosen pair into the departure
 * fields or the destination fields. The constructor must run initContentView before
 * initPickerView, because the picker is built on rootView.
 */
package com.bravavik.baselibrary.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.bravavik.baselibrary.R;
import com.bravavik.baselibrary.utils.GetJsonDataUtil;
import com.bravavik.baselibrary.utils.JsonBean;
import com.bravavik.baselibrary.utils.ToastUtil;

import java.util.ArrayList;

import org.json.JSONArray;

public class AddressPopupWindow extends PopupWindow implements View.OnClickListener {
    private ArrayList<JsonBean> provinceList = new ArrayList<>();
    /**
     * cityLists.get(i) holds the city names of provinceList.get(i). The picker indexes both lists
     * with the same province position, so they must keep the same order and length.
     */
    private final ArrayList<ArrayList<String>> cityLists = new ArrayList<>();

    private final Context context;
    private OptionsPickerView pickerView;
    private LinearLayout rootView;
    private TextView tv_departure, tv_destination;
    private TipSureListener tipSureListener;

    private String departure_pro = "", departure_city = "";
    private String destination_pro = "", destination_city = "";
    /**
     * The value stays 0 until a field is tapped. While it is 0, onPickerOptionSelected discards
     * any selection.
     */
    private int location = 0;//0:初始化   1：出发地    2：目的地

    public AddressPopupWindow(Context context) {
        super(context);
        this.context = context;
        initContentView(R.layout.h);
        initPopWindow();
        initProvinceData();
        // Runs last because it needs rootView, which initContentView sets. The lists filled by
        // initProvinceData are handed to the picker later, in onClick.
        initPickerView();
    }

    //初始化View
    private void initContentView(int resLayout) {
        View contentView = LayoutInflater.from(context).inflate(resLayout, null);
        tv_departure = contentView.findViewById(R.id.s);
        tv_destination = contentView.findViewById(R.id.b);

        TextView tv_reset = contentView.findViewById(R.id.y);
        TextView tv_ok = contentView.findViewById(R.id.B);
        rootView = contentView.findViewById(R.id.g);
        setContentView(contentView);
        contentView.setOnClickListener(this::onContainerClick);

        tv_departure.setOnClickListener(this);
        tv_destination.setOnClickListener(this);
        tv_reset.setOnClickListener(this);
        tv_ok.setOnClickListener(this);
    }

    private void initProvinceData() {
        String json = new GetJsonDataUtil().getJson(context, "province.json");
        ArrayList<JsonBean> data = parseData(json);
        // If parsing fails, parseData returns an empty or partial list, and both lists are built
        // from whatever it returned.
        this.provinceList = data;
        for (int i = 0; i < data.size(); i++) {
            ArrayList<String> city = new ArrayList<>();
            for (int j = 0; j < data.get(i).getCityList().size(); j++) {
                city.add(data.get(i).getCityList().get(j).getName());
            }
            // A list is added once per province, even when the province has no cities, so index i
            // in cityLists always matches index i in provinceList.
            cityLists.add(city);
        }
    }

    private void initPickerView() {
        // setDecorView(rootView) attaches the picker inside this popup's own layout. For that
        // reason, container clicks close the picker before they close the popup.
        pickerView = new OptionsPickerBuilder(context, this::onPickerOptionSelected)
                .setTitleText("选择地区")
                .setDecorView(rootView)
                .setOutSideColor(context.getResources().getColor(R.color.o))
                .setDividerColor(Color.BLACK)
                .setTextColorCenter(Color.BLACK)
                .setContentTextSize(16)
                .setLineSpacingMultiplier(1.5f)
                .setSubmitColor(context.getResources().getColor(R.color.n))
                .setCancelColor(context.getResources().getColor(R.color.e))
                .build();
    }

    /**
     * A background click closes an open picker first. Only a click made while no picker is open
     * dismisses the whole popup.
     */
    private void onContainerClick(View view) {
        if (pickerView.isShowing()) {
            pickerView.dismiss();
        } else if (isShowing()) {
            dismiss();
        }
    }

    public AddressPopupWindow setTipSureListener(TipSureListener tipSureListener) {
        this.tipSureListener = tipSureListener;
        return this;
    }

    private void onPickerOptionSelected(int options1, int options2, int options3, View v) {
        //返回的分别是三个级别的选中位置
        String province = provinceList.get(options1).getPickerViewText();
        String city = cityLists.get(options1).get(options2);

        // The province is stored, but only the city name is shown in the tapped field.
        if (location == 1) {
            departure_pro = province;
            departure_city = city;
            tv_departure.setText(city);
        } else if (location == 2) {
            destination_pro = province;
            destination_city = city;
            tv_destination.setText(city);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.s) {//出发地
            location = 1;
            // Both fields reuse the same picker, and setPicker reloads the lists before each show.
            pickerView.setPicker(provinceList, cityLists);
            pickerView.show();
        } else if (v.getId() == R.id.b) {//目的地
            location = 2;
            pickerView.setPicker(provinceList, cityLists);
            pickerView.show();
        } else if (v.getId() == R.id.y) {//重置
            this.departure_pro = "";
            this.departure_city = "";
            this.destination_pro = "";
            this.destination_city = "";
            tv_departure.setText("");
            tv_destination.setText("");
            // Reset clears both pairs and both fields, then calls onReset. The listener is called
            // without a null check, so it must be set first.
            tipSureListener.onReset();
        } else if (v.getId() == R.id.B) {//确定
            // The check uses the visible field text, which only the picker or reset changes. The
            // listener receives both pairs only when both fields show a city.
            if (TextUtils.isEmpty(tv_departure.getText())){
                ToastUtil.showShortToast("请选择出发地");
            }else if (TextUtils.isEmpty(tv_destination.getText())){
                ToastUtil.showShortToast("请选择目的地");
            }else {
                tipSureListener.onItemClick(departure_pro, departure_city, destination_pro, destination_city);
            }
        }
    }

    //解析省份数据
    private ArrayList<JsonBean> parseData(String result) {
        // Any exception, such as invalid JSON, is printed and swallowed. The entries parsed before
        // the error are still returned.
        ArrayList<JsonBean> provinces = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each array element is serialized back to a string and mapped onto JsonBean by
                // Gson.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                provinces.add(entity);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        return provinces;
    }

    private void initPopWindow() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setAnimationStyle(R.style.a);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.o)));
        // Outside touches do not close the popup. Inside this class, onContainerClick is the only
        // place that calls dismiss.
        setOutsideTouchable(false);
        setTouchable(true);
        setClippingEnabled(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Closes a picker left open from an earlier showing.
        if (pickerView.isShowing()) {
            pickerView.dismiss();
        }

        // Places the popup 3 pixels below the anchor, with no horizontal shift.
        super.showAsDropDown(anchor, 0, 3);
    }

    public interface TipSureListener {
        void onItemClick(String departure_pro, String departure_city, String destination_pro, String destination_city);//点击确定

        void onReset();
    }
}

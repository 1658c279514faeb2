/*
 * Holds one parsed province, whose fields are filled from the JSON keys of the same names. The
 * picker shows getPickerViewText, the province name, as the row label, and getCityList feeds the
 * next column; each CityBean here keeps only its name.
 */
package com.bravavik.baselibrary.utils;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * One province of assets/province.json:
 * {"name":"广东省","city":[{"name":"广州市","area":["天河区"]}]}.
 */
public class JsonBean implements IPickerViewData {
    private String name;
    private List<CityBean> city;

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

/*
 * Reply envelope listing vehicle type classes. Each entry implements the picker library's
 * IPickerViewData, so it can be shown directly in a picker.
 */
package com.bravavik.baselibrary.bean.register;

import com.bravavik.baselibrary.base.Base;
import com.contrarywind.interfaces.IPickerViewData;
import java.util.ArrayList;

public class CarTypeBean extends Base {
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public static class DataBean implements IPickerViewData {
        private int vehicleTypeClassId;
        private String vehicleTypeClassName;

        public int getVehicleTypeClassId() {
            return vehicleTypeClassId;
        }

        /**
         * Returns the class name as the picker label, while the id stays available through
         * getVehicleTypeClassId.
         */
        public String getPickerViewText() {
            return vehicleTypeClassName;
        }
    }
}

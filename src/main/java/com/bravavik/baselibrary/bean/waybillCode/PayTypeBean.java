/*
 * Returned by queryPayType for a waybill; each entry carries only a name.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Kinds of extra fee.
 */
public class PayTypeBean extends Base {
    /**
     * Null when the response has no data list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}

/*
 * Holds the status timeline that lookFrightInfo and garbOrderTimerShaft both return; title,
 * describe and time come read only, while icon, first and last start at 0 and false and change
 * only through their setters.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Status timeline of a waybill or grab order, newest first; icon, first and last are set by the screen.
 */
public class TimeZhouBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String describe;
        /**
         * A string, unlike the long times in YunDanBean.
         */
        private String time;
        private int icon;
        private boolean first;
        private boolean last;

        public String getTitle() {
            return title;
        }

        public String getDescribe() {
            return describe;
        }

        public String getTime() {
            return time;
        }

        public int getIcon() {
            return icon;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        /**
         * isFirst and getFirst return the same field, so either name reads it.
         */
        public boolean isFirst() {
            return first;
        }

        public boolean getFirst() {
            return first;
        }

        public void setFirst(boolean first) {
            this.first = first;
        }

        /**
         * Likewise isLast and getLast both return last.
         */
        public boolean isLast() {
            return last;
        }

        public boolean getLast() {
            return last;
        }

        public void setLast(boolean last) {
            this.last = last;
        }
    }
}

/*
 * Holds the single rejection record that lookRefuseFreight returns: reason, time, description and
 * resolution.
 */
package com.bravavik.baselibrary.bean.waybillCode;

import com.bravavik.baselibrary.base.Base;

public class RefuseDetailBean extends Base {
    /**
     * One object, not a list; null when the response has no data.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String antiReason;
        /**
         * A number rather than a string like the other fields; 0 when absent.
         */
        private long antiTime;
        private String antiDescription;
        private String antiSolve;

        public String getAntiReason() {
            return antiReason;
        }

        public long getAntiTime() {
            return antiTime;
        }

        public String getAntiDescription() {
            return antiDescription;
        }

        public String getAntiSolve() {
            return antiSolve;
        }
    }
}

/*
 * Reply envelope whose data is a list of token and flag pairs rather than a single object, so a
 * caller must check that the list is not empty before picking an entry.
 */
package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

public class LoginBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        /**
         * flag is an int code and reads 0 when absent.
         */
        private int flag;

        public String getToken() {
            return token;
        }

        public int getFlag() {
            return flag;
        }
    }
}

package com.bravavik.baselibrary.bean.register;

import com.bravavik.baselibrary.base.Base;

/**
 * An uploaded picture: type is the photo type it was sent with, paths its stored address.
 */
public class PicLoadBean extends Base {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int type;
        private String paths;

        public int getType() {
            return type;
        }

        public String getPaths() {
            return paths;
        }
    }
}

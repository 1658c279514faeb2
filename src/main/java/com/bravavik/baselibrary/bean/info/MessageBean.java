/*
 * Reply envelope holding a list of messages, each with a title, content, a creation time as text
 * and a field combining type and waybill.
 */
package com.bravavik.baselibrary.bean.info;

import com.bravavik.baselibrary.base.Base;
import java.util.List;

/**
 * Messages; yunDanNumber reads "type@waybill number".
 */
public class MessageBean extends Base {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String title;
        private String content;
        private String createTime;
        /**
         * Splitting on the first '@' gives the parts: "2@WB001" yields type "2" and waybill
         * "WB001", and a value without '@' has no waybill part.
         */
        private String yunDanNumber;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getYunDanNumber() {
            return yunDanNumber;
        }
    }
}

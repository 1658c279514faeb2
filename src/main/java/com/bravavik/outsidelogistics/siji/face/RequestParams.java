package com.bravavik.outsidelogistics.siji.face;

import java.io.File;
import java.util.Map;

/**
 * 用户请求参数
 */
public interface RequestParams {
    /**
     * 获取 文件参数
     */
    Map<String, File> getFileParams();

    /**
     * 获取 String 参数
     */
    Map<String, Object> getStringParams();

    /**
     * 获取请求连接
     */
    String getUrl();
}

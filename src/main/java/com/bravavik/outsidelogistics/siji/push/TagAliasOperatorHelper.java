/*
 * Logs the outcome of each JPush tag, tag check, alias and mobile number operation as one info
 * line holding the value and its error code. Each method only reads the JPushMessage it is given,
 * and one lazily made instance serves every caller.
 */
package com.bravavik.outsidelogistics.siji.push;

import android.content.Context;

import com.bravavik.baselibrary.utils.LogUtils;

import cn.jpush.android.api.JPushMessage;

/**
 * Receives the results of JPush tag, alias and mobile number operations from MyReceiver and logs
 * them; error code 0 means the operation succeeded.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "TagAliasOperatorHelper";

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * Makes the instance on the first call and hands back the same one afterwards; the tests drop
     * it by setting this field to null.
     */
    public static TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.i(TAG, "tags " + jPushMessage.getTags() + " errorCode " + jPushMessage.getErrorCode());
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.i(TAG, "check tag " + jPushMessage.getCheckTag() + " errorCode " + jPushMessage.getErrorCode());
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.i(TAG, "alias " + jPushMessage.getAlias() + " errorCode " + jPushMessage.getErrorCode());
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        LogUtils.i(TAG, "mobile number " + jPushMessage.getMobileNumber() + " errorCode " + jPushMessage.getErrorCode());
    }
}

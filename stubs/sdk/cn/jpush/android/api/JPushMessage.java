/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.JPushMessage: the result of a tag, alias or
 * mobile number operation (error code 0: done).
 */
package cn.jpush.android.api;

import java.util.Set;

public class JPushMessage {
    String alias;
    Set<String> tags;
    String checkTag;
    String mobileNumber;
    int sequence;
    int errorCode;

    public String getAlias() {
        return alias;
    }

    public Set<String> getTags() {
        return tags;
    }

    public String getCheckTag() {
        return checkTag;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

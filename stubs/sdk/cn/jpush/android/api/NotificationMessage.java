/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.NotificationMessage: a notification's title,
 * text and extras (JSON), as JPushMessageReceiver's notification callbacks get them.
 */
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;

    @Override
    public String toString() {
        return "NotificationMessage{notificationTitle='" + notificationTitle
                + "', notificationContent='" + notificationContent
                + "', notificationExtras='" + notificationExtras + "'}";
    }
}

/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CustomMessage (a custom, non-notification
 * message handed to JPushMessageReceiver.onMessage).
 */
package cn.jpush.android.api;

public class CustomMessage {
}

/*
 * Stand-in for the JPush SDK's cn.jpush.android.api.CmdMessage (a command result handed to
 * JPushMessageReceiver.onCommandResult).
 */
package cn.jpush.android.api;

public class CmdMessage {
}

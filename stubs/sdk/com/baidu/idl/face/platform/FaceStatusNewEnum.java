/*
 * Stand-in for the Baidu face liveness SDK's com.baidu.idl.face.platform.FaceStatusNewEnum: how a
 * liveness check ended (the states the app tells apart).
 */
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}

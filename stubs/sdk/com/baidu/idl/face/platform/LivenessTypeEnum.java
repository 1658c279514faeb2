/*
 * Stand-in for the Baidu face liveness SDK's com.baidu.idl.face.platform.LivenessTypeEnum: the
 * liveness actions (the ones the app asks for).
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth
}

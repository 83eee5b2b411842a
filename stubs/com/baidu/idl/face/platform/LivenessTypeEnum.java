/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served), written from the calls in the project:
 * LivenessTypeEnum, the actions a liveness run may ask for.
 */
package com.baidu.idl.face.platform;

public enum LivenessTypeEnum {
    Eye,
    Mouth,
    HeadUp
}

/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served), written from the calls in the project:
 * FaceStatusEnum, how a liveness run ended.
 */
package com.baidu.idl.face.platform;

public enum FaceStatusEnum {
    OK,
    Error_DetectTimeout,
    Error_LivenessTimeout,
    Error_Timeout
}

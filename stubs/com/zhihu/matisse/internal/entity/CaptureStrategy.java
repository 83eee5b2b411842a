/*
 * Stand-in for Matisse (not served): internal.entity.CaptureStrategy, written from the calls in
 * the project. Where a photo taken from the picker would be stored (kept; the stand-in hands
 * capture to the system picker).
 */
package com.zhihu.matisse.internal.entity;

public class CaptureStrategy {
    public final boolean isPublic;
    public final String authority;

    public CaptureStrategy(boolean isPublic, String authority) {
        this.isPublic = isPublic;
        this.authority = authority;
    }
}

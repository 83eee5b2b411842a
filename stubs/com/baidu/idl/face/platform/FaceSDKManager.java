/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served), written from the calls in the project:
 * FaceSDKManager, holds the licence names given to initialize and the FaceConfig. The licence is
 * Baidu's to grant; there is no licence server here, so it is refused, always, as that server
 * refuses one it doesn't know (FaceLicenseConfig's placeholder included).
 */
package com.baidu.idl.face.platform;

import android.content.Context;

public class FaceSDKManager {
    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();
    private String licenseId;
    private String licenseFileName;

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName) {
        this.licenseId = licenseId;
        this.licenseFileName = licenseFileName;
    }

    /** Whether initialize's licence was granted: never (see the top of the file). */
    public boolean isLicensed() {
        return false;
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        this.faceConfig = config;
    }
}

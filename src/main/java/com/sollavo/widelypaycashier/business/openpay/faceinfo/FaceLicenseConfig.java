/*
 * Holds static face-SDK license settings; the liveness activity passes licenseId and
 * licenseFileName to FaceSDKManager.initialize.
 */
package com.sollavo.widelypaycashier.business.openpay.faceinfo;

public class FaceLicenseConfig {

    public static String apiKey = "YOUR_API_KEY";
    public static String secretKey = "YOUR_SECRET_KEY";
    public static String licenseId = "YOUR_LICENSE_ID";
    public static String licenseFileName = "idl-license.face-android";
}

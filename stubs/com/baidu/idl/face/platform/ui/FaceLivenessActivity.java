/*
 * Stand-in for the Baidu face liveness SDK (com.baidu.idl.face.platform, not served), written from the calls in the project:
 * ui.FaceLivenessActivity. Its detector runs only under a granted licence, and FaceSDKManager
 * refuses every licence: once the subclass's onCreate has initialised the SDK, the run ends as the
 * SDK's does when no face is ever found, onLivenessCompletion(Error_DetectTimeout, ..., empty map).
 * Behind the licence, the camera is a device: this screen asks for one picture with the system
 * picker and treats it as the best frame of each liveness action in the FaceConfig (the app asks
 * for three), calling onLivenessCompletion(OK, ..., {"bestImage0".."bestImageN-1": picture as Base64
 * (NO_WRAP)}) with mIsCompletion true; when nothing is picked it calls
 * onLivenessCompletion(Error_DetectTimeout, ..., empty map). The picture is whatever the user
 * picked, never a built-in face.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;

import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.HashMap;

public class FaceLivenessActivity extends Activity {
    private static final int REQUEST_CODE_PICK_FACE = 200;

    protected boolean mIsCompletion = false;

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (savedInstanceState == null && !FaceSDKManager.getInstance().isLicensed()) {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "授权校验失败", new HashMap<String, String>());
        } else if (savedInstanceState == null) {
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            pick.setType("image/*");
            startActivityForResult(pick, REQUEST_CODE_PICK_FACE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_PICK_FACE) {
            return;
        }
        HashMap<String, String> images = new HashMap<>();
        byte[] picture = resultCode == RESULT_OK && data != null && data.getData() != null ? read(data) : null;
        if (picture != null && picture.length > 0) {
            for (int i = 0; i < FaceSDKManager.getInstance().getFaceConfig().getLivenessTypeList().size(); i++) {
                images.put("bestImage" + i, Base64.encodeToString(picture, Base64.NO_WRAP));
            }
            mIsCompletion = true;
            onLivenessCompletion(FaceStatusEnum.OK, "活体检测完成", images);
        } else {
            onLivenessCompletion(FaceStatusEnum.Error_DetectTimeout, "未采集到人脸", images);
        }
    }

    private byte[] read(Intent data) {
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            if (in == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        }
    }

    public void onLivenessCompletion(FaceStatusEnum status, String message, HashMap<String, String> base64ImageMap) {
    }
}

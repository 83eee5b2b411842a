/*
 * Runs the face-SDK liveness check and hands its best face crops back to the caller as image
 * files. onCreate lets the SDK activity set up, then initializes the SDK with the license from
 * FaceLicenseConfig and adjusts its config with random mouth, eye and head-up actions and quality
 * thresholds. When the SDK reports a finished check, each Base64 crop is decoded, written as a
 * JPEG temp file, and its path collected. returnResult then sends the paths back under
 * "bestimage_path" with RESULT_OK. Timeouts show a toast and finish without a result.
 */
package com.sollavo.widelypaycashier.business.openpay.faceinfo;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Base64;
import android.widget.ImageView;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.FaceStatusEnum;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.ui.FaceLivenessActivity;
import com.baidu.idl.face.platform.utils.Base64Utils;
import com.baidu.ocr.ui.camera.PermissionCallback;
import com.raldelor.android.pos.util.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class OfflineFaceLivenessActivity extends FaceLivenessActivity {

    private android.app.ProgressDialog progressDialog;

    private PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public boolean onRequestPermission() {
            // Asks for the camera permission with request code 800 and returns false.
            ActivityCompat.requestPermissions(OfflineFaceLivenessActivity.this,
                    new String[]{Manifest.permission.CAMERA}, 800);
            return false;
        }
    };

    /**
     * Declared as List but always an ArrayList, which the cast in returnResult relies on; it is
     * cleared before each save.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initFaceSdk();
        progressDialog = new android.app.ProgressDialog(this);
    }

    /**
     * 初始化百度人脸SDK
     */
    private void initFaceSdk() {
        // 应用上下文
        // 申请License取得的APPID
        // assets目录下License文件名
        FaceSDKManager.getInstance().initialize(this, FaceLicenseConfig.licenseId, FaceLicenseConfig.licenseFileName);
        // Configuration is applied right after initialization, against the same FaceSDKManager
        // singleton.
        configureFaceSdk();
    }

    /**
     * 配置人脸SDK
     */
    private void configureFaceSdk() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();
        // 设置活体动作
        List<LivenessTypeEnum> livenessList = new ArrayList<>();
        livenessList.add(LivenessTypeEnum.Mouth);
        livenessList.add(LivenessTypeEnum.Eye);
        livenessList.add(LivenessTypeEnum.HeadUp);
        config.setLivenessTypeList(livenessList);
        // 设置活体动作是否随机
        config.setLivenessRandom(true);

        // 设置模糊度阈值
        config.setBlurnessValue(0.5F);
        // 设置光照阈值
        config.setBrightnessValue(40);
        // 设置图片裁剪大小值
        config.setCropFaceValue(400);
        // 设置头部偏转角度
        config.setHeadPitchValue(10);
        config.setHeadRollValue(10);
        config.setHeadYawValue(10);
        // 设置人脸检测大小
        config.setMinFaceSize(200);
        // 设置非人脸值
        config.setNotFaceValue(0.6F);
        // 设置遮挡阻值
        config.setOcclusionValue(0.5F);
        // 设置开启人脸质量检测，true为开启
        config.setCheckFaceQuality(true);
        // 设置声音提示是否播放，true为播放
        config.setSound(true);
        // The edited config is written back to the manager so the actions and thresholds above
        // take effect.
        FaceSDKManager.getInstance().setFaceConfig(config);
    }


    // 活体检测完成后，获取最优图片
    @Override
    public void onLivenessCompletion(FaceStatusEnum status, String message,
                                     HashMap<String, String> base64ImageCropMap) {
        super.onLivenessCompletion(status, message, base64ImageCropMap);
        // Images are taken only when the status is OK and the inherited mIsCompletion flag is set.
        // Clearing first keeps paths from an earlier completion out of the new result.
        if (status == FaceStatusEnum.OK && mIsCompletion) {
            imagePaths.clear();
            saveBestImages(base64ImageCropMap);
            returnResult("检测结果", "活体检测成功");
        } else if (status == FaceStatusEnum.Error_DetectTimeout ||
                status == FaceStatusEnum.Error_LivenessTimeout ||
                status == FaceStatusEnum.Error_Timeout) {
            // Any of the three timeout statuses finishes without setResult, so the fragment
            // receives no Intent and does nothing. Other failure statuses leave the activity open.
            ToastUtil.showToast("活体检测采集超时");
            finish();
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    // 保存人脸检测最优图到本地
    private void saveBestImages(HashMap<String, String> base64ImageCropMap) {
        // Writes one file per map entry. The fragment uses the first three paths and ignores the
        // result if fewer than three were saved.
        for (Map.Entry<String, String> entry : base64ImageCropMap.entrySet()) {
            Bitmap bitmap = decodeBase64(entry.getValue());
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(bitmap);
            try {
                // A random UUID prefix keeps file names unique in the default temp directory, and
                // JPEG quality 100 keeps the crop at full quality.
                File tempFile = File.createTempFile(UUID.randomUUID().toString(), ".jpg");
                FileOutputStream fos = new FileOutputStream(tempFile);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
                imagePaths.add(tempFile.getAbsolutePath());
            } catch (IOException e) {
                // An I/O failure skips only that image, so the path list can end up shorter than
                // the map.
                e.printStackTrace();
            }
        }
    }

    /**
     * 提示检测结果，并返回保存的图片路径
     */
    private void returnResult(String title, final String content) {
        // The toast, setResult and finish are wrapped in runOnUiThread, so they run on the main
        // thread whichever thread delivered the completion.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showToast(content);
                Intent intent = new Intent();
                // The key matches what FaceRecognitionFragment reads in onActivityResult, and the
                // ArrayList is passed as a Serializable extra.
                intent.putExtra("bestimage_path", (ArrayList<String>)imagePaths);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    // Base64转位图
    private static Bitmap decodeBase64(String base64Str) {
        // NO_WRAP decoding expects Base64 text without line breaks, and BitmapFactory then turns
        // the decoded bytes into a Bitmap.
        byte[] decode = Base64Utils.decode(base64Str, Base64.NO_WRAP);
        return BitmapFactory.decodeByteArray(decode, 0, decode.length);
    }
}

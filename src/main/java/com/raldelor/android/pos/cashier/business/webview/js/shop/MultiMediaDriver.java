/*
 * Handles the h5_multimedia bus paths. The photo handler registers a file chooser callback on the
 * bridge's activity and then starts the image picker. A chosen image is compressed on a TaskRunner
 * task, Base64-encoded and returned in an imgs list under the request key. If the pick is
 * cancelled, the callback is removed and bridge.notifyCanceled answers the page.
 */
package com.raldelor.android.pos.cashier.business.webview.js.shop;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.drivenbus.DrivenModule;
import com.raldelor.android.pos.cashier.business.webview.FileChooseCallback;
import com.raldelor.android.pos.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventSubscribe;
import unnamed.ImagePickerHelper;
import unnamed.Logger;
import unnamed.TaskRunner;

/**
 * 多媒体管理器实现类
 */
public class MultiMediaDriver implements DrivenModule {
    @Override
    public String getModuleName() {
        return "h5_multimedia";
    }

    /**
     * 扫码
     */
    @EventSubscribe(path = "h5_multimedia/scanning")
    public void scanCode(ShopJsBridge bridge, JSDriverRequest params) {

    }

    /**
     * 获取本地画面
     */
    @EventSubscribe(path = "h5_multimedia/photo", mainThread = true)
    public void takePhoto(final ShopJsBridge bridge, final JSDriverRequest params) {
        // The callback is registered before the picker starts so the result has a listener; both
        // outcomes remove it again, so it serves one pick.
        bridge.getActivity().addFileChooserCallback(new FileChooseCallback() {
            @Override
            public void onCancelled() {
                // Removed before notifying, so a later pick does not reach this stale callback.
                bridge.getActivity().removeFileChooserCallback(this);
                bridge.notifyCanceled(params);
            }

            @Override
            public void onChosen(final Uri filePath) {
                // Compression and encoding run on a TaskRunner task, so the callback removal and
                // sendResponse also happen on that task's thread.
                TaskRunner.execute(() -> {
                    // this refers to the anonymous FileChooseCallback, since the lambda does not
                    // rebind it.
                    bridge.getActivity().removeFileChooserCallback(this);
                    JSDriverResponse response = new JSDriverResponse(params.requestKey);
                    JSONObject data = new JSONObject();
                    List<String> imgs = new ArrayList<>();
                    // Quality stays 60 unless params holds a readable integer quality; e.g.
                    // {quality: 80} gives 80, and a value that can't be read as an integer is
                    // logged and 60 is kept.
                    int quality = 60;
                    if (params.params != null) {
                        try {
                            Integer qulValue = params.params.getInteger("quality");
                            if (qulValue != null) {
                                quality = qulValue;
                            }
                        } catch (Exception ex) {
                            Logger.error(ex);
                        }
                    }
                    // Only one image goes into the list; Base64.DEFAULT inserts line breaks into
                    // the encoded text.
                    imgs.add(Base64.encodeToString(ImageUtil.compressToBytes(filePath.toString(), quality), Base64.DEFAULT));
                    data.put("imgs", imgs);
                    response.data = data;
                    bridge.sendResponse(response);
                    return null;
                });
            }
        });
        // The activity is cast to Fragment, so getActivity must return a Fragment subclass here or
        // a ClassCastException is thrown.
        ImagePickerHelper.pickImages((Fragment) bridge.getActivity(), 2);
    }

    /**
     * 保存截图
     */
    @EventSubscribe(path = "h5_multimedia/save_image")
    public void saveImage(ShopJsBridge bridge, JSDriverRequest params) {

    }
}

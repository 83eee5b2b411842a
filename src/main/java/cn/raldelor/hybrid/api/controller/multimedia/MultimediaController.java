/*
 * Maps the page's camera, gallery, scan, OCR, video, image-saving, preview and speech-recognition
 * actions to native clients obtained from the container's bridge. Most actions parse their params,
 * look up their client and reply code 103 when the bridge has none. Client callbacks become
 * responses tied to the original request: data on success, 105 on the path whose message reports a
 * user cancel, 101 on errors and 102 for missing params. Speech recognition replies 108 on its
 * authorization-failure path. Saving an image runs its own background task, and starting speech
 * recognition also hooks application lifecycle events so that recognition is cancelled when the
 * activity is destroyed.
 */
package cn.raldelor.hybrid.api.controller.multimedia;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import cn.raldelor.hybrid.api.utils.ActivityTask;
import cn.raldelor.hybrid.api.utils.BitmapUtils;
import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;
import cn.raldelor.hybrid.lib.dragphoto.ImageShowActivity;
import cn.raldelor.hybrid.lib.dragphoto.ImageShownBean;

import java.util.ArrayList;
import java.util.List;

import unnamed.AsyncLoader;
import unnamed.DataSource;
import unnamed.DataTask;
import unnamed.EmptyUtils;
import unnamed.EventCallback;
import unnamed.HybridPage;
import unnamed.MessageCallback;
import unnamed.ScanClient;
import unnamed.SimpleCallback;

/**
 * 多媒体调相机等
 */
public class MultimediaController extends Controller<HybridPage> {

    @ActionKey("photo")
    public void photo() {
        PhotoParams photoParams = getParams(PhotoParams.class);
        // The client is looked up per call for the current activity; a null result means the
        // bridge has none.
        DataSource photoClient = getContainer().getBridge().getPhotoClient(getActivity());
        if (photoClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // useCamera selects loadFromCache, and false selects load. Both paths send the same
        // response shapes and differ only in message text, for example in the code 105 text for a
        // cancelled photo versus a cancelled image pick.
        if (photoParams.isUseCamera()) {
            photoClient.loadFromCache(photoParams, new DataSource.DataCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> value) {
                    // The client's list of image strings is wrapped in PhotoResult and sent as
                    // data with no code.
                    PhotoResult photoResult = new PhotoResult();
                    photoResult.setImgs(value);
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .data(photoResult)
                            .send();
                }

                @Override
                public void onStart() {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(105)
                            .text("用户取消了拍照的操作")
                            .send();
                }

                @Override
                public void onError(Exception ex) {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(101)
                            .text("拍照发生错误")
                            .send();
                }

            });
        } else {
            photoClient.load(photoParams, new DataSource.DataCallback<List<String>>() {
                @Override
                public void onSuccess(List<String> value) {
                    PhotoResult photoResult = new PhotoResult();
                    photoResult.setImgs(value);
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .data(photoResult)
                            .send();
                }

                @Override
                public void onStart() {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(105)
                            .text("用户取消了获取图片的操作")
                            .send();
                }

                @Override
                public void onError(Exception ex) {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(101)
                            .text("获取图片发生错误")
                            .send();
                }

            });
        }
    }

    @ActionKey("scanning")
    public void scanning() {
        ScanClient scanClient = getContainer().getBridge().getScanClient(getActivity());
        if (scanClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // A scanned code arrives through onSuccess and is wrapped in ScanningResult. onComplete
        // replies 105 with the scan-cancelled message.
        scanClient.scan(new SimpleCallback() {
            @Override
            public void onSuccess(String code) {
                ScanningResult result = new ScanningResult();
                result.setCode(code);
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .data(result)
                        .send();
            }

            @Override
            public void onComplete() {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(105)
                        .text("用户取消了扫描")
                        .send();
            }
        });
    }

    @ActionKey("ocr")
    public void ocr() {
        // Only the type from OcrParams is passed to the client.
        final OcrParams params = getParams(OcrParams.class);
        EventCallback eventCallback = getContainer().getBridge().getOcrClient(getActivity());
        if (eventCallback == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // onFinish answers 105, and onFailure forwards the client's string as the text of a 101
        // reply. onFailureDetail is the only path here that sends data.
        eventCallback.onEvent(params.getType(), new MessageCallback() {
            @Override
            public void onFinish() {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(105)
                        .text("用户取消了")
                        .send();
            }

            @Override
            public void onFailure(String error) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(101)
                        .text(error)
                        .send();
            }

            @Override
            public void onFailureDetail(String error, String detail) {
                // The first argument is stored as the image and the second as the result. For
                // example, onFailureDetail(a, b) sends an OcrResult with img a and result b.
                OcrResult ocrResult = new OcrResult();
                ocrResult.setImg(error);
                ocrResult.setResult(detail);
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .data(ocrResult)
                        .send();
            }

        });
    }

    /**
     * 保存图片到相册
     */
    @ActionKey("save_image")
    public void saveImage() {
        SaveImageParams params = getParams(SaveImageParams.class);
        // TextUtils.isEmpty treats null and the empty string alike, so either one replies 102
        // before any work starts.
        if (TextUtils.isEmpty(params.getImageData())) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(102)
                    .text("imageData不能为空")
                    .send();
            return;
        }

        // The task shows a loading indicator before the background work and dismisses it after
        // replying, on success and failure alike.
        new ActivityTask() {
            @Override
            protected void onPreExecute() {
                showLoading(getActivity());
            }

            @Override
            protected Bundle doInBackground(String... params) {
                Bundle bundle = new Bundle();
                try {
                    Bitmap bitmap = BitmapUtils.decodeBase64(params[0]);
                    // The save runs on the worker thread with the controller's activity. A true
                    // result returns the success bundle at once.
                    if (BitmapUtils.saveImageToGallery(getActivity(), bitmap)) {
                        bundle.putBoolean("success", true);
                        bundle.putString("msg", "图片成功保存到相册");
                        return bundle;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                bundle.putBoolean("success", false);
                bundle.putString("msg", "图片保存到相册操作失败");
                return bundle;
            }

            @Override
            protected void onPostExecute(Bundle result) {
                showResult(result);
            }

            protected void showResult(Bundle result) {
                // doInBackground puts msg on both of its paths, so the empty default is only a
                // fallback.
                String msg = result.getString("msg", "");
                // getBoolean defaults to false, so a bundle without the key counts as a failure. A
                // success reply carries no code, only the message text.
                if (result.getBoolean("success")) {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .text(msg)
                            .send();
                } else {
                    Hybrid.createResponse(getWebView())
                            .request(getRequest())
                            .code(101)
                            .text(msg)
                            .send();
                }
                // The indicator is dismissed after the response has been sent, in both branches.
                dismissLoading(getActivity());
            }

            @Override
            public boolean isTargetActivity(Activity activity) {
                return getActivity() == activity;
            }

        }.execute(params.getImageData());
    }

    @ActionKey("image_preview")
    public void imagePreview() {
        ImagePreviewParams params = getParams(ImagePreviewParams.class);
        // An empty image list replies 102 and opens nothing.
        if (EmptyUtils.isEmpty(params.getImgs())) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(102)
                    .text("imgs不能为空")
                    .send();
            return;
        }
        ArrayList<ImageShownBean> imageShownBeans = new ArrayList<>();
        // Each entry's URL and name are copied into an ImageShownBean in the page's order, so
        // params.getIndex() picks the same position in the viewer's list.
        for (ImagePreviewParams.ImageBean imageBean : params.getImgs()) {
            ImageShownBean bean = new ImageShownBean();
            bean.imgUrl = imageBean.getImgUrl();
            bean.imgName = imageBean.getName();
            imageShownBeans.add(bean);
        }
        ImageShowActivity.start(getActivity(),imageShownBeans,params.getIndex());
    }

    @ActionKey("video")
    public void video() {
        VideoParams photoParams = getParams(VideoParams.class);
        DataTask videoClient = getContainer().getBridge().getVideoClient(getActivity());
        if (videoClient == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // The client's VideoResult is sent unchanged as response data.
        videoClient.execute(photoParams, new DataSource.DataCallback<VideoResult>() {
            @Override
            public void onSuccess(VideoResult value) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .data(value)
                        .send();
            }

            @Override
            public void onStart() {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(105)
                        .text("用户取消了选取视频的操作")
                        .send();
            }

            @Override
            public void onError(Exception ex) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(101)
                        .text("选取视频发生错误")
                        .send();
            }
        });
    }


    @ActionKey("asr_start")
    public void onStartAsr() {
        AsrParams asrParams = getParams(AsrParams.class);
        // A null parse result replies 102 before the client is looked up.
        if (asrParams == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(102)
                    .text("参数解析失败")
                    .send();
            return;
        }
        AsyncLoader loader = getContainer().getBridge().getAsrClient(getActivity());
        if (loader == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // onFailure passes the client's own code and text straight through. For example,
        // onFailure(7, "x") replies with code 7 and text x, so codes beyond the fixed ones can
        // reach the page.
        loader.load(asrParams, new AsyncLoader.LoadCallback() {
            @Override
            public void onSuccess(String result) {
                AsrResult asrResult = new AsrResult();
                asrResult.setResult(result);
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .data(asrResult)
                        .send();
            }

            @Override
            public void onStart() {
                // onStart replies 108 with the authorization-failed message. asr_stop and
                // asr_cancel repeat the same mapping.
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(108)
                        .text("授权失败")
                        .send();
            }

            @Override
            public void onFailure(int recode, String error) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(recode)
                        .text(error)
                        .send();
            }
        });

        // Each asr_start call registers a new callback on the application. The callback ignores
        // every other activity; when this controller's activity is destroyed, it unregisters
        // itself and cancels the speech-recognition client.
        getActivity().getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (getActivity() == activity) {
                    getActivity().getApplication().unregisterActivityLifecycleCallbacks(this);
                    // The client is looked up again at destroy time, not captured from the start
                    // call.
                    getContainer().getBridge().getAsrClient(getActivity()).cancel();
                }
            }

            // The remaining lifecycle events are left empty, and only destruction triggers any
            // work.
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

            @Override
            public void onActivityStarted(Activity activity) { }

            @Override
            public void onActivityResumed(Activity activity) { }

            @Override
            public void onActivityPaused(Activity activity) { }

            @Override
            public void onActivityStopped(Activity activity) { }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

        });


    }

    @ActionKey("asr_stop")
    public void onStopAsr() {
        AsyncLoader loader = getContainer().getBridge().getAsrClient(getActivity());
        if (loader == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // Installs a callback with the same mapping as asr_start: a text result becomes AsrResult
        // data, onStart gives 108, and onFailure sends the client's code and text.
        loader.setCallback(new AsyncLoader.LoadCallback() {
            @Override
            public void onSuccess(String result) {
                AsrResult asrResult = new AsrResult();
                asrResult.setResult(result);
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .data(asrResult)
                        .send();
            }

            @Override
            public void onStart() {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(108)
                        .text("授权失败")
                        .send();
            }

            @Override
            public void onFailure(int recode, String error) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(recode)
                        .text(error)
                        .send();
            }
        });
    }

    @ActionKey("asr_cancel")
    public void onCancelAsr() {
        AsyncLoader loader = getContainer().getBridge().getAsrClient(getActivity());
        if (loader == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native没有实现此方法")
                    .send();
            return;
        }
        // Unlike start and stop, a successful outcome here sends a plain success with no result
        // data.
        loader.removeCallback(new AsyncLoader.LoadCallback() {
            @Override
            public void onSuccess(String result) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .sendSuccess();
            }

            @Override
            public void onStart() {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(108)
                        .text("授权失败")
                        .send();
            }

            @Override
            public void onFailure(int recode, String error) {
                Hybrid.createResponse(getWebView())
                        .request(getRequest())
                        .code(recode)
                        .text(error)
                        .send();
            }
        });
    }
}

/*
 * Gets pictures for a web page by opening the camera (loadFromCache) or a picker (load). Both go
 * through request, which finds or adds one headless RequestFragment under a fixed tag. The
 * fragment stores the params and callback and starts the activity for a result. When the result
 * comes back, it decodes and encodes the pictures on a new thread and posts the callback to the
 * main looper. A host that is not a FragmentActivity, or an intent that nothing can handle, fails
 * at once with onError.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import cn.raldelor.hybrid.api.controller.multimedia.PhotoParams;

/**
 * H5 页面取图片：loadFromCache 拍照，load 从相册选择。结果为 "data:image/jpeg;base64,..." 形式的
 * 图片列表；用户取消时回调 onStart，出错时回调 onError。
 * 通过一个无界面的 Fragment 接收拍照/选图结果，宿主页面必须是 FragmentActivity。
 */
public class HybridDataSource implements DataSource<List<String>, PhotoParams> {

    /**
     * The fixed tag lets later requests reuse the fragment that is already attached instead of
     * adding another one.
     */
    private static final String FRAGMENT_TAG = "hybrid_photo_request";
    /**
     * The two request codes let onActivityResult ignore results that belong to other requests.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;
    /**
     * 选图时解码的最大边长，避免大图占满内存。
     */
    private static final int MAX_EDGE = 1280;

    private final Activity activity;

    public HybridDataSource(Activity activity) {
        this.activity = activity;
    }

    /**
     * 拍照（相机返回的预览图）。
     */
    @Override
    public void loadFromCache(PhotoParams params, DataCallback<List<String>> callback) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (params != null && params.isUseFrontCamera()) {
            intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        }
        request(intent, REQUEST_CAMERA, params, callback);
    }

    /**
     * 从相册选择，maxNum 大于 1 时允许多选。
     */
    @Override
    public void load(PhotoParams params, DataCallback<List<String>> callback) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        // A maxNum of 1 or less keeps single selection. Even with multiple selection, extra picks
        // are cut to maxNum after the result comes back.
        if (params != null && params.getMaxNum() > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        request(intent, REQUEST_ALBUM, params, callback);
    }

    private void request(Intent intent, int requestCode, PhotoParams params, DataCallback<List<String>> callback) {
        // Both failure checks run before any fragment is added, so nothing is left attached when
        // the request fails.
        if (!(activity instanceof FragmentActivity) || intent.resolveActivity(activity.getPackageManager()) == null) {
            callback.onError(new IllegalStateException("无法打开相机或相册"));
            return;
        }
        FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            // commitNow attaches the fragment at once, which start needs before it can call
            // startActivityForResult. AllowingStateLoss lets the commit go ahead even after the
            // activity has saved its state.
            manager.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
        }
        // A second request made before the first result arrives replaces the stored callback, so
        // only the latest caller hears back.
        fragment.start(intent, requestCode, params, callback);
    }

    /**
     * 接收拍照/选图结果，在后台线程编码后回到主线程回调。
     */
    public static class RequestFragment extends Fragment {

        /**
         * The handler is bound to the main looper, so callbacks posted from the worker thread run
         * on the UI thread.
         */
        private final Handler mainHandler = new Handler(Looper.getMainLooper());
        private PhotoParams params;
        private DataCallback<List<String>> callback;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A retained instance keeps the stored params and callback when the activity is
            // recreated, for example on a rotation while the camera is open.
            setRetainInstance(true);
        }

        void start(Intent intent, int requestCode, PhotoParams params, DataCallback<List<String>> callback) {
            this.params = params;
            this.callback = callback;
            startActivityForResult(intent, requestCode);
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, final Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            // The callback is read and cleared before anything else, so each request is answered
            // at most once.
            final DataCallback<List<String>> cb = callback;
            final PhotoParams photoParams = params;
            callback = null;
            if (cb == null || (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM)) {
                return;
            }
            // A cancelled activity and a missing result intent are treated the same way.
            if (resultCode != Activity.RESULT_OK || data == null) {
                cb.onStart();
                return;
            }
            final boolean camera = requestCode == REQUEST_CAMERA;
            // The application context is taken here on the main thread. The worker uses it to open
            // content streams without holding the activity.
            final android.content.Context context = getActivity().getApplicationContext();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        final List<String> images = new ArrayList<>();
                        if (camera) {
                            // Without an output uri, the camera app returns a small preview bitmap
                            // under the "data" extra.
                            Object picture = data.getExtras() == null ? null : data.getExtras().get("data");
                            if (picture instanceof Bitmap) {
                                images.add(encode((Bitmap) picture, photoParams));
                            }
                        } else {
                            // maxNum is at least 1, and 1 when params is null. For example, with
                            // maxNum 3 and five pictures picked, decoding stops once three are
                            // added. Pictures that fail to decode are skipped and do not count
                            // toward the limit.
                            int maxNum = photoParams == null ? 1 : Math.max(1, photoParams.getMaxNum());
                            for (Uri uri : readUris(data)) {
                                if (images.size() >= maxNum) {
                                    break;
                                }
                                Bitmap bitmap = decode(context, uri);
                                if (bitmap != null) {
                                    images.add(encode(bitmap, photoParams));
                                }
                            }
                        }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // An empty list, such as when no picture could be decoded, is
                                // reported through onStart, just like a cancel.
                                if (images.isEmpty()) {
                                    cb.onStart();
                                } else {
                                    cb.onSuccess(images);
                                }
                            }
                        });
                    } catch (final Exception e) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                cb.onError(e);
                            }
                        });
                    }
                }
            }).start();
        }

        private static List<Uri> readUris(Intent data) {
            List<Uri> uris = new ArrayList<>();
            // Multiple selection returns ClipData, and single selection returns one data uri. When
            // both are present, ClipData wins.
            if (data.getClipData() != null) {
                for (int i = 0; i < data.getClipData().getItemCount(); i++) {
                    uris.add(data.getClipData().getItemAt(i).getUri());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
            return uris;
        }

        /**
         * The picture is decoded in two passes: the first reads only the size, and the second
         * decodes at a reduced scale. The stream is opened again for the second pass because the
         * first pass has used it up.
         */
        private static Bitmap decode(android.content.Context context, Uri uri) throws Exception {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            int sample = 1;
            // The scale doubles until the longer side fits. For example, 4000x3000 gives 4000,
            // then 2000, then 1000, so the sample is 4 and the result is about 1000x750. If the
            // first pass could not read a size, the sample stays 1.
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_EDGE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            in = context.getContentResolver().openInputStream(uri);
            try {
                // This returns null when the data cannot be decoded. The caller then skips that
                // uri.
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                if (in != null) {
                    in.close();
                }
            }
        }

        /**
         * 按 quality 压缩为 JPEG；maxSize（KB）大于 0 时逐步降低质量直到不超过该大小。
         */
        private static String encode(Bitmap bitmap, PhotoParams params) {
            // Quality is clamped to the range 10..100. For example, 0 becomes 10 and 150 becomes
            // 100. It is 100 when params is null.
            int quality = params == null ? 100 : Math.min(100, Math.max(10, params.getQuality()));
            // maxSize is in kilobytes. A value of 0 or less turns off the size loop.
            int maxBytes = params == null ? 0 : params.getMaxSize() * 1024;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // The loop lowers quality in steps of 10 and compresses again. For example, 100 then
            // 90 then 80, while the output is still larger than maxBytes. It stops at 10 even if
            // the picture is still too large.
            while (maxBytes > 0 && out.size() > maxBytes && quality > 10) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // NO_WRAP keeps line breaks out of the Base64 text, so the data URI stays on one line.
            return "data:image/jpeg;base64," + Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        }
    }
}

/*
 * Stand-in for the terminal's camera (a device): the scan screen's camera driver. What stands in
 * front of the lens is a picture file, pictureFile(context); each frame taken while the camera is
 * open is that picture, read as a Bitmap (null while there is none). The torch is kept as state.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.IOException;

public class CameraManager {

    private final Context context;
    private int cameraId;
    private boolean open;
    private boolean torch;

    public CameraManager(Context context) {
        this.context = context.getApplicationContext();
    }

    /** The picture held before the lens of camera 0 (the back camera); camera 1 looks at pictureFile-1. */
    public static File pictureFile(Context context, int cameraId) {
        return new File(context.getApplicationContext().getCacheDir(), "camera-" + cameraId + ".png");
    }

    public void setCameraId(int cameraId) {
        this.cameraId = cameraId;
    }

    public void openDriver(SurfaceHolder holder) throws IOException {
        if (holder == null) {
            throw new IOException("no preview surface");
        }
        open = true;
    }

    public boolean isOpen() {
        return open;
    }

    public void close() {
        open = false;
        torch = false;
    }

    public void setTorch(boolean on) {
        torch = open && on;
    }

    public boolean isTorchOn() {
        return torch;
    }

    /** One preview frame: the picture before the lens, or null while the camera is closed or sees none. */
    public Bitmap takeFrame() {
        File file = pictureFile(context, cameraId);
        if (!open || !file.isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(file.getPath());
    }
}

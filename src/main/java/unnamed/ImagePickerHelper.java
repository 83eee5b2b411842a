/*
 * Opens the Matisse media picker from a Fragment or a FragmentActivity once RxPermissions grants
 * storage and camera access. Each requestPickImages overload requests the same three permissions
 * and hands the result to a private handler. That handler either starts Matisse or shows the
 * shared denied dialog. Picked items come back to the caller's onActivityResult under requestCode.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.raldelor.myd.cashier.R;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

public class ImagePickerHelper {

    /**
     * Single-selection shortcut: maxImageSelected is 1.
     */
    public static void pickImages(Fragment fragment, int requestCode) {
        requestPickImages(fragment, requestCode, 1);
    }

    public static void pickImages(FragmentActivity context, int requestCode) {
        requestPickImages(context, requestCode, 1);
    }

    /*
     * 选取照片（可以多选）
     */
    public static void requestPickImages(Fragment context, int requestCode, int maxImageSelected) {
        RxPermissions rxPermissions = new RxPermissions(context);
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        // When several permissions are requested, RxPermissions emits one Boolean, and it is true
        // only when every permission was granted.
        rxPermissions.request(permissions)
                .subscribe(hasPermission -> onFragmentPermissionResult(context, requestCode, maxImageSelected, hasPermission));
    }

    private static void onFragmentPermissionResult(Fragment context, int requestCode, int maxImageSelected, Boolean hasPermission) throws Exception {
        if (hasPermission) {
            startMatisse(context, requestCode, maxImageSelected);
        } else {
            // The denied dialog needs the host Activity, so it is taken from the fragment.
            PermissionHelper.showPermissionDeniedDialog(context.getActivity());
        }
    }

    public static void requestPickImages(FragmentActivity context, int requestCode, int maxImageSelected) {
        RxPermissions rxPermissions = new RxPermissions(context);
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };
        rxPermissions.request(permissions)
                .subscribe(hasPermission -> onActivityPermissionResult(context, requestCode, maxImageSelected, hasPermission));
    }

    private static void onActivityPermissionResult(FragmentActivity context, int requestCode, int maxImageSelected, Boolean hasPermission) throws Exception {
        if (hasPermission) {
            startMatisse((Activity) context, requestCode, maxImageSelected);
        } else {
            PermissionHelper.showPermissionDeniedDialog(context);
        }
    }

    /**
     * Offers every MIME type and allows up to maxImageSelected items without numbered badges. It
     * adds a camera entry whose photos are stored through the configured FileProvider authority,
     * and the true flag in CaptureStrategy marks that storage as public. Thumbnails and previews
     * load through GlideImageLoader.
     */
    public static void startMatisse(Activity context, int requestCode, int maxImageSelected) {
        Matisse.from(context)
                .choose(MimeType.ofAll())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(maxImageSelected)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.sollavo.widelypaycashier.fileprovider"))
                .imageEngine(new GlideImageLoader())
                .forResult(requestCode);
    }

    /**
     * Same configuration as the Activity version; starting from the Fragment delivers the result
     * to that fragment's onActivityResult.
     */
    public static void startMatisse(Fragment context, int requestCode, int maxImageSelected) {
        Matisse.from(context)
                .choose(MimeType.ofAll())
                .theme(R.style.Matisse_Dracula)
                .countable(false)
                .maxSelectable(maxImageSelected)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.sollavo.widelypaycashier.fileprovider"))
                .imageEngine(new GlideImageLoader())
                .forResult(requestCode);
    }
}

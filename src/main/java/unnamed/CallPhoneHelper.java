/*
 * Places a direct phone call once the CALL_PHONE permission is granted. callPhone requests the
 * permission through RxPermissions, and onCallPermissionResult then starts an ACTION_CALL intent
 * for a tel: URI built from phone, or shows the shared permission-denied dialog when the request
 * is refused.
 */
package unnamed;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

public class CallPhoneHelper {
    public static void callPhone(FragmentActivity context, String phone) {
        new RxPermissions(context).request(Manifest.permission.CALL_PHONE).subscribe(hasPermission -> onCallPermissionResult(phone, context, hasPermission));
    }

    private static void onCallPermissionResult(String phone, FragmentActivity context, Boolean hasPermission) throws Exception {
        if (hasPermission) {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phone));
            context.startActivity(intent);
        } else {
            PermissionHelper.showPermissionDeniedDialog(context);
        }
    }
}

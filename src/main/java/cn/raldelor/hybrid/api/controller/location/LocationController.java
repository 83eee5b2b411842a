/*
 * Answers the page's get_location action. It parses GetLocationParams and passes the coordinate
 * type and the local-use flag to the bridge's location client; when the bridge has no client, it
 * replies code 103 to the request.
 */
package cn.raldelor.hybrid.api.controller.location;

import cn.raldelor.hybrid.core.protocol.Controller;
import cn.raldelor.hybrid.core.protocol.Hybrid;
import cn.raldelor.hybrid.core.protocol.annotation.ActionKey;

import unnamed.HybridPage;
import unnamed.LocationListener;
import unnamed.StatusCallback;

public class LocationController extends Controller<HybridPage> {

    @ActionKey("get_location")
    public void getLoaction() {
        GetLocationParams params = getParams(GetLocationParams.class);
        StatusCallback statusCallback = getContainer().getBridge().getLocationClient(getActivity());
        if (statusCallback == null) {
            Hybrid.createResponse(getWebView())
                    .request(getRequest())
                    .code(103)
                    .text("native未实现此方法")
                    .send();
            return;
        }
        // Only the coordinate type and the useLocal flag from the params reach the client.
        statusCallback.onStatus(params.getCoordType(), params.isUseLocal(), new LocationListener() {

        });
    }
}

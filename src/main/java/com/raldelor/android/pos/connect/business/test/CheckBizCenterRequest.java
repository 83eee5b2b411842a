/*
 * Body-less request whose route annotation alone supplies its path, its response class
 * CheckBizCenterResponse and mode 3.
 */
package com.raldelor.android.pos.connect.business.test;

import com.raldelor.android.pos.connect.bean.BaseSocketRequest;
import com.raldelor.android.pos.connect.framework.SocketRoute;

@SocketRoute(path = "bizsync/checkMainPointConnected",response = CheckBizCenterResponse.class,mode = 3)
public class CheckBizCenterRequest extends BaseSocketRequest {
}

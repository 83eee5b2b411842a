/*
 * Base for member-service requests. Each subclass passes its method name to the constructor, and
 * the version, app id, device uuid, platform and timestamp fields are filled in when the object is
 * built. That is why subclasses need not set platform or _timestamp. Requests go to
 * ServerUrl.getMemberUrl().
 */
package com.raldelor.android.pos.component.member.net;

import com.raldelor.android.pos.component.datasync.net.BasePosRequest;
import com.raldelor.android.pos.util.DeviceUtil;

import unnamed.DateFormatUtil;
import unnamed.ServerUrl;

/**
 * 马上会员各个接口的基类
 *   platform, _timestamp不需要设置
 *
 */
public class BaseMemberRequest extends BasePosRequest
{
    public String v = "1.0";

    public String appid = String.valueOf(1010);

    //接口method
    public String method = "";

    public String uuid = DeviceUtil.getUuid();

    public String platform = "android";

    /**
     * The timestamp is in seconds, not milliseconds: the millisecond clock divided by 1000, so
     * 5123 ms gives "5". It is fixed at construction.
     */
    public String _timestamp = String.valueOf(DateFormatUtil.currentTimeMillis() / 1000L);

    public BaseMemberRequest(String method)
    {
        this.method = method;
    }

    @Override
    public String optBaseUrl()
    {
        return ServerUrl.getMemberUrl();
    }
}

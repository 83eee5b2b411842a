/*
 * Plain data bean holding one help entry's title, description and content.
 */
package com.raldelor.android.pos.cashier.business.data.model.helpcenter;

import com.raldelor.android.base.net.BaseBean;

public class HelpList extends BaseBean {
    public String title;//标题
    public String desc;//描述
    public String content;//内容
}

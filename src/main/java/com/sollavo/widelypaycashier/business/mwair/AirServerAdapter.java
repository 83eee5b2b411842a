/*
 * Binds a sectioned list of AirServerEntity rows to two layouts. BaseSectionQuickAdapter checks
 * each entity's header flag and calls convertHead for header rows, which show only the title, or
 * convert for item rows, which show the wrapped AirServerInfo's name and an icon.
 */
package com.sollavo.widelypaycashier.business.mwair;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerEntity;
import com.sollavo.widelypaycashier.business.mwair.model.AirServerInfo;

import java.util.List;

public class AirServerAdapter extends BaseSectionQuickAdapter<AirServerEntity, BaseViewHolder> {
  public AirServerAdapter(List<AirServerEntity> data) {
    // The first layout id is used for item rows and the second for header rows, matching the order
    // BaseSectionQuickAdapter expects.
    super(R.layout.ncashier_item_air_server, R.layout.ncashier_item_air_head_server, data);
  }
  @Override protected void convertHead(BaseViewHolder helper, AirServerEntity item) {
    helper.setText(R.id.tv_server_title, item.header);
  }
  @Override
  protected void convert(BaseViewHolder helper, AirServerEntity item) {
    AirServerInfo serverInfo = item.t;
    helper.setText(R.id.tv_server, serverInfo.getName());
    ImageView imageView = (ImageView) helper.getView(R.id.iv_server);
    // 有本地图片资源时直接使用，否则通过 Glide 加载
    if (serverInfo.getType() > 0) {
      imageView.setImageResource(serverInfo.getType());
    } else {
      Glide.with(mContext).load(item.t.getServerCode()).into(imageView);
    }
  }
}

/*
 * Recycler adapter for a fixed-size picture grid that appends one placeholder tile while there is
 * room for more pictures. addPics and remove keep that placeholder at the end and re-add it as
 * pictures are removed. After each change they report the picture count to the listener, with the
 * placeholder excluded.
 */
package com.sollavo.widelypaycashier.business.set.feedback;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.tools.DensityUtil;
import com.raldelor.myd.cashier.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片适配器
 */
public class PicAdapter extends BaseQuickAdapter<PicItem, BaseViewHolder> {
    private int maxCount;
    protected PicGridController.PicCountListener picCountListener;

    public PicAdapter(@Nullable List<PicItem> data, int maxCount) {
        super(R.layout.ncashier_view_addfile, data);
        this.maxCount = maxCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicItem item) {
        // Pictures are told apart from the placeholder only by a non-null uri.
        boolean hasPic = item.uri != null;
        // The add label and the picture container are toggled opposite to each other from hasPic.
        helper.setGone(R.id.tv_add_file, !hasPic);
        ImageView iv = (ImageView) helper.getView(R.id.iv_select_file);
        helper.setGone(R.id.cl_select_file, hasPic);
        // Taps on the remove icon go to the item child click listener installed by the controller.
        helper.addOnClickListener(R.id.iv_remove);
        if (hasPic) {
            Glide.with(mContext)
                    .load(item.uri)
                    .apply(RequestOptions.bitmapTransform(new RoundedCorners(
                                                                  DensityUtil.dpToPx(mContext, 4)
                                                          )))
                    .into(iv);
        }
    }

    public void addPics(List<Uri> uris, List<String> fileNames) {
        List<PicItem> items = new ArrayList<>();
        for (int i = 0; i < uris.size(); i++) {
            // Pairs uris and fileNames by index, so fileNames needs at least as many entries as
            // uris.
            items.add(new PicItem(uris.get(i), fileNames.get(i)));
        }
        // Taking the placeholder out first lets the cap count only pictures; matching is by
        // identity since PicItem does not override equals.
        mData.remove(PicItem.ADD_PLACEHOLDER);
        // Extra pictures are dropped from the end, e.g. maxCount 6 with 4 held and 3 added keeps
        // only the first 2 new ones.
        if (mData.size() + items.size() > maxCount) {
            mData.addAll(items.subList(0, maxCount - mData.size()));
        } else {
            mData.addAll(items);
        }

        // A full grid gets no placeholder, so nothing more can be added until one is removed.
        if (mData.size() < maxCount) {
            mData.add(PicItem.ADD_PLACEHOLDER);
        }
        notifyDataSetChanged();
        if (picCountListener != null) {
            // Reports pictures only, subtracting one when the placeholder is in the list.
            picCountListener.picCountChange(mData.contains(PicItem.ADD_PLACEHOLDER) ?
                                                    mData.size() - 1 : mData.size());
        }
    }

    @Override
    public void remove(int position) {
        // A present placeholder means spare room, so a plain removal suffices; otherwise the grid
        // was full and the placeholder must come back after the removal.
        if (mData.contains(PicItem.ADD_PLACEHOLDER)) {
            super.remove(position);
        } else {
            mData.remove(position);
            mData.add(PicItem.ADD_PLACEHOLDER);
            notifyDataSetChanged();
        }
        if (picCountListener != null) {
            picCountListener.picCountChange(mData.contains(PicItem.ADD_PLACEHOLDER) ?
                                                    mData.size() - 1 : mData.size());
        }
    }

    public void setPicCountListener(PicGridController.PicCountListener listener) {
        this.picCountListener = listener;
    }
}

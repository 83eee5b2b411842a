/*
 * Turns a RecyclerView into a one-row picture picker backed by PicAdapter. setup builds the grid
 * and seeds the adapter with the placeholder tile. Tapping the placeholder opens an image picker,
 * and tapping a remove icon drops that picture. The host passes picker results back through
 * addUris or addPics. setup must run before addPics, addUris, getSelectedItems or
 * setPicCountListener, since each uses the adapter it creates.
 */
package com.sollavo.widelypaycashier.business.set.feedback;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ImagePickerHelper;
import unnamed.UriUtils;

public class PicGridController {
    public interface PicCountListener {
        void picCountChange(int picCount);
    }

    /**
     * 最多添加的附件数目
     */
    private int maxCount = 6;
    /**
     * Weak references let the host screens be collected while this controller still exists;
     * openPicker checks fragmentRef before activityRef.
     */
    private WeakReference<Fragment> fragmentRef;
    private WeakReference<Activity> activityRef;

    private RecyclerView recyclerView;
    private PicAdapter picAdapter;

    public PicGridController(Activity activity, RecyclerView recyclerView) {
        this.activityRef = new WeakReference<>(activity);
        this.recyclerView = recyclerView;
    }

    /**
     * 初始化表格
     *
     * @param requestCode 选择图片的请求码
     * @param maxCount    最多添加的附件数目
     */
    public void setup(final int requestCode, int maxCount) {
        this.maxCount = maxCount;
        // One column per allowed picture keeps every tile in a single row, and vertical scrolling
        // is disabled.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(recyclerView.getContext(), maxCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        picAdapter = new PicAdapter(new ArrayList<>(), maxCount);
        recyclerView.setAdapter(picAdapter);
        // Seeds the empty grid with the add tile so there is something to tap.
        picAdapter.addData(PicItem.ADD_PLACEHOLDER);
        picAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PicItem item = (PicItem) adapter.getItem(position);
                // Only the placeholder, which has no uri, opens the picker; taps on pictures do
                // nothing here.
                if (item.uri == null) {
                    openPicker(requestCode);
                }
            }
        });
        // Child clicks come from the iv_remove view registered in PicAdapter.convert.
        picAdapter.setOnItemChildClickListener(this::onItemDelete);
    }

    private void onItemDelete(BaseQuickAdapter adapter, View view, int position) {
        PicItem item = (PicItem) adapter.getItem(position);
        // Ignores child clicks that land on the placeholder.
        if (item.uri != null) {
            picAdapter.remove(position);
        }
    }

    private void openPicker(int requestCode) {
        // Uses the fragment when one is held and still alive, otherwise the activity, which must
        // be a FragmentActivity or the cast throws.
        if (fragmentRef != null && fragmentRef.get() != null) {
            ImagePickerHelper.requestPickImages(fragmentRef.get(), requestCode, maxCount);
        } else {
            ImagePickerHelper.requestPickImages((FragmentActivity) activityRef.get(), requestCode, maxCount);
        }
    }

    public void addPics(List<Uri> uris, List<String> fileNames) {
        picAdapter.addPics(uris, fileNames);
    }
    /**
     * 添加图片
     * @param uris
     */
    public void addUris(List<Uri> uris){
        List<String> fileNames = new ArrayList<>();
        for (Uri uri: uris ){
            // Each file name is the path that UriUtils resolves from its uri.
            fileNames.add(UriUtils.getPathFromUri(recyclerView.getContext(), uri));
        }
        addPics(uris, fileNames);
    }

    /**
     * Filters out the placeholder so callers get only picked pictures.
     */
    public List<PicItem> getSelectedItems() {
        List<PicItem> items = picAdapter.getData();
        List<PicItem> result = new ArrayList<>();
        for (PicItem item : items) {
            if (item.uri != null) {
                result.add(item);
            }
        }
        return result;
    }

    public void setPicCountListener(PicCountListener listener) {
        this.picAdapter.setPicCountListener(listener);
    }
}

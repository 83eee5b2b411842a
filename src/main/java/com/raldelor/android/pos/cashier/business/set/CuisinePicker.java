/*
 * Shows the cuisine entries from a category response as a single-choice dialog and reports the
 * picked entry to a listener. The constructor keeps the response's list. show builds one label per
 * entry from its name, in the same order. A tap maps back to the entry by position, and the cancel
 * button only closes the dialog.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListModel;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListReponse;
import com.raldelor.myd.cashier.R;

import java.util.List;

/**
 * 菜系选择框：列出云端给出的菜系，选中一项即回调并关闭。
 */
public class CuisinePicker {

    private final BaseActivity activity;
    private final List<GetCategorySubListModel> cuisines;
    private OnCuisineSelectedListener listener;

    public CuisinePicker(SetFragment fragment, BaseActivity activity, GetCategorySubListReponse response) {
        this.activity = activity;
        this.cuisines = response.data;
    }

    public void setOnCuisineSelectedListener(OnCuisineSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        // Labels keep the list's order, so the index the dialog reports in which is also the index
        // into cuisines.
        String[] names = new String[cuisines.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cuisines.get(i).name;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cashier_shop_cuisine)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing an item closes the dialog either way; with no listener set,
                        // nothing else happens.
                        if (listener != null) {
                            listener.onCuisineSelected(cuisines.get(which));
                        }
                    }
                })
                .setNegativeButton(R.string.cashier_picker_cancel, null)
                .show();
    }

    public interface OnCuisineSelectedListener {
        void onCuisineSelected(GetCategorySubListModel cuisineModel);
    }
}

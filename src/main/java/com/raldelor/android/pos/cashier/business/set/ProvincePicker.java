/*
 * Lets the user pick a province, city and district in three successive list dialogs, loading each
 * next level from the cloud. show lists the provinces passed in at construction, and a pick calls
 * loadCities. Its result opens the city list, and a city pick calls loadDistricts. That result
 * opens the district list, and a district pick reports all three models to the listener. Each
 * request shows a progress dialog, dismissed on success or failure. A failure shows the server's
 * error message and ends the chain.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

import com.raldelor.android.base.net.NetResponse;
import com.raldelor.android.pos.base.BaseActivity;
import com.raldelor.android.pos.cashier.business.data.model.area.CityModel;
import com.raldelor.android.pos.cashier.business.data.model.area.DistrictModel;
import com.raldelor.android.pos.cashier.business.data.model.area.GetCityListRequest;
import com.raldelor.android.pos.cashier.business.data.model.area.GetCityListResponse;
import com.raldelor.android.pos.cashier.business.data.model.area.GetDistrictListRequest;
import com.raldelor.android.pos.cashier.business.data.model.area.GetDistrictListResponse;
import com.raldelor.android.pos.cashier.business.data.model.area.GetProvinceListResponse;
import com.raldelor.android.pos.cashier.business.data.model.area.ProvinceModel;
import com.raldelor.android.pos.component.datasync.net.PosCloud;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.util.List;

import unnamed.NetCallback;

/**
 * 省市区选择：先列出省份，选中后向云端取该省的城市，再取所选城市的区县，
 * 三级都选定后回调。
 */
public class ProvincePicker {

    /**
     * Used only to anchor the progress dialogs during the two network loads.
     */
    private final SetFragment fragment;
    private final BaseActivity activity;
    /**
     * Taken from the response at construction. The dialog index maps straight back into it.
     */
    private final List<ProvinceModel> provinces;
    private OnAreaSelectedListener listener;

    public ProvincePicker(SetFragment fragment, BaseActivity activity, GetProvinceListResponse response) {
        this.fragment = fragment;
        this.activity = activity;
        this.provinces = response.data;
    }

    public void setOnAreaSelectedListener(OnAreaSelectedListener listener) {
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[provinces.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.get(i).name;
        }
        choose(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The chosen province is carried forward so it can be reported together with the
                // city and district.
                loadCities(provinces.get(which));
            }
        });
    }

    private void loadCities(final ProvinceModel province) {
        GetCityListRequest request = new GetCityListRequest();
        request.provinceId = province.id;
        // Shown before the request and dismissed first in both callbacks.
        final Progress progress = ProgressDialogs.show(fragment);
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                progress.dismissSelf();
                // Kept final so the click handler can map the chosen index back to a city. Labels
                // come from cityName here, while provinces and districts use name.
                final List<CityModel> cities = ((GetCityListResponse) response.data).data;
                String[] names = new String[cities.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = cities.get(i).cityName;
                }
                choose(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Province and city travel along as parameters, since the picker keeps no
                        // per-pick state in fields.
                        loadDistricts(province, cities.get(which));
                    }
                });
            }

            @Override
            public boolean onFailure(NetResponse response) {
                progress.dismissSelf();
                // On failure no list opens and the listener is not called, so the user must start
                // again from show.
                ToastUtil.show(response.errorMsg);
                return true;
            }
        });
    }

    private void loadDistricts(final ProvinceModel province, final CityModel city) {
        GetDistrictListRequest request = new GetDistrictListRequest();
        request.cityId = city.cityId;
        final Progress progress = ProgressDialogs.show(fragment);
        PosCloud.execute(request, new NetCallback() {
            @Override
            public void onSuccess(NetResponse response) {
                progress.dismissSelf();
                final List<DistrictModel> districts = ((GetDistrictListResponse) response.data).data;
                String[] names = new String[districts.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = districts.get(i).name;
                }
                choose(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The listener is read at tap time. If none is set, the final pick just
                        // closes the dialog.
                        if (listener != null) {
                            listener.onAreaSelected(province, city, districts.get(which));
                        }
                    }
                });
            }

            @Override
            public boolean onFailure(NetResponse response) {
                progress.dismissSelf();
                ToastUtil.show(response.errorMsg);
                return true;
            }
        });
    }

    private void choose(String[] names, DialogInterface.OnClickListener onChosen) {
        // A response can arrive after the screen has begun closing. Skipping the dialog then
        // avoids showing a window on a finishing activity, and the chain quietly ends.
        if (activity.isFinishing()) {
            return;
        }
        // All three levels share the area title. Cancel at any level closes that dialog and
        // abandons the chain.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.cashier_shop_area)
                .setItems(names, onChosen)
                .setNegativeButton(R.string.cashier_picker_cancel, null)
                .show();
    }

    public interface OnAreaSelectedListener {
        void onAreaSelected(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel);
    }
}

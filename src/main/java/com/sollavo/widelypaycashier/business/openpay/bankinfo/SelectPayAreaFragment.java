/*
 * Shows a dialog with two wheels for choosing a payment province and then one of its cities. The
 * province wheel is filled from the list handed to newInstance. Each province selection cancels
 * any pending city request, blanks the city wheel and loads that province's cities from
 * ProvinceRepository; those subscriptions are tracked so onDestroyView can dispose them. OK passes
 * the selected province and city to the listener set through setOnAreaSelectedListener, and Cancel
 * just closes the dialog.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.source.av2.province.ProvinceRepository;
import com.sollavo.widelypaycashier.source.av2.province.model.PayProvinceBean;
import com.wx.wheelview.widget.WheelView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringWheelAdapter;

/**
 * 选择省市区域
 */
public class SelectPayAreaFragment extends BaseDialogFragment {

    public static final String TAG = SelectPayAreaFragment.class.getSimpleName();
    private TextView cancelView;
    private TextView okView;
    private WheelView provinceWheel;
    private WheelView cityWheel;
    protected CompositeDisposable disposables;
    /**
     * provinceNames holds, at each index, the name of the province at the same index in provinces,
     * and the province wheel position indexes into both lists.
     */
    private List<PayProvinceBean> provinces = new ArrayList<>();
    /**
     * Filled only when a city list arrives and emptied on each province change, so it stays empty
     * while a request is in flight.
     */
    private List<PayProvinceBean> cities = new ArrayList<>();
    private List<String> provinceNames = new ArrayList<>();
    /**
     * Once a city list has loaded, this mirrors cities index for index; before that it holds a
     * single placeholder entry.
     */
    private List<String> cityNames = new ArrayList<>();
    private OnAreaSelectedListener areaCallback;
    /**
     * Holds the latest city request. It is disposed before the next province's request starts, so
     * a slow reply for an earlier province cannot fill the city wheel.
     */
    protected Disposable cityDisposable;

    /**
     * The list is kept by reference in a field, not in the arguments. A fragment rebuilt by the
     * system has lost the list and the listener, so it closes itself in onCreate. A null list
     * fails in fillWheelData.
     */
    public static SelectPayAreaFragment newInstance(final List<PayProvinceBean> provinceBeans) {
        SelectPayAreaFragment frag = new SelectPayAreaFragment();
        frag.provinces = provinceBeans;
        return frag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rebuilt by the system: no provinces and no listener to hand the choice to.
        if (savedInstanceState != null) {
            dismissDialog();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ncashier_dialog_select_area, container, false);
        // Created together with the view and disposed in onDestroyView, so pending city requests
        // end with the view.
        disposables = new CompositeDisposable();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        fillWheelData();
    }

    @Override
    public void onDestroyView() {
        disposables.dispose();
        super.onDestroyView();
    }

    private void fillWheelData() {
        provinceNames.clear();
        cityNames.clear();
        // The single placeholder keeps the city wheel non-empty until a province is selected.
        cityNames.add(" ");
        for (PayProvinceBean province : provinces) {
            provinceNames.add(province.getName());
        }
        provinceWheel.setWheelData(provinceNames);
        cityWheel.setWheelData(cityNames);
    }

    private void bindViews(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        okView = view.findViewById(R.id.tv_ok);
        provinceWheel = view.findViewById(R.id.wheel_view_province);
        cityWheel = view.findViewById(R.id.wheel_view_city);
        styleWheel(provinceWheel);
        styleWheel(cityWheel);
        bindListeners();
    }

    private void styleWheel(WheelView wheel) {
        final StringWheelAdapter adapter = new StringWheelAdapter(getContext());
        wheel.setWheelAdapter(adapter);
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setLoop(false);
        // Five rows are visible, and looping is off, so scrolling stops at the first and last
        // entries.
        wheel.setWheelSize(5);
        WheelView.WheelViewStyle drawableConfig = new WheelView.WheelViewStyle();
        drawableConfig.backgroundColor = Color.parseColor("#E9E9E9");
        drawableConfig.textColor = resources().getColor(R.color.cashier_color_999999);
        drawableConfig.textSize = 14;
        drawableConfig.selectedTextColor = Color.BLACK;
        drawableConfig.selectedTextSize = 18;
        drawableConfig.holoBorderColor = Color.parseColor("#338DED");
        wheel.setStyle(drawableConfig);
    }

    private void bindListeners() {

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissDialog();
            }
        });
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both wheel positions index straight into provinces and cities. Example:
                // provinces are loaded, cities is still empty, and the city position is 0. The
                // check 0 > 0 fails, so a placeholder bean with code 0 is passed instead of a
                // city.
                int provinceIndex = provinceWheel.getCurrentPosition();
                int cityIndex = cityWheel.getCurrentPosition();
                areaCallback.onAreaSelected(provinces.get(provinceIndex), cities.size() > cityIndex ? cities.get(cityIndex) : new PayProvinceBean(0, ""));
                dismissDialog();
            }
        });
        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Cancel the previous province's request before starting a new one.
                if (cityDisposable != null && !cityDisposable.isDisposed()) {
                    cityDisposable.dispose();
                }
                // Clearing before the request means an OK tap during loading gets the placeholder
                // city.
                cities.clear();
                cityNames.clear();
                cityNames.add("");
                cityWheel.setWheelData(cityNames);
                // The city request is keyed by the code of the province at the newly selected
                // position.
                cityDisposable = ProvinceRepository.getInstance()
                        .payCityList(provinces.get(position).getCode())
                        .subscribe(new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onSuccess((List) o);
                            }

                            public void onSuccess(List<PayProvinceBean> payProvinceBeans) throws Exception {
                                // Removes the placeholder entry, so positions in cityNames line up
                                // with cities.
                                cityNames.clear();
                                // cities was emptied when this province was selected, so appending
                                // keeps it aligned with the names rebuilt below.
                                cities.addAll(payProvinceBeans);
                                for (PayProvinceBean city : cities) {
                                    cityNames.add(city.getName());
                                }
                                cityWheel.setWheelData(cityNames);
                            }
                        }, new Consumer<Object>() {
                            @Override
                            public void accept(Object o) throws Exception {
                                onError((Throwable) o);
                            }

                            // On failure the city wheel keeps its placeholder entry and cities
                            // stays empty, so OK sends the placeholder city.
                            public void onError(Throwable throwable) {
                            }
                        });
                // Also tracked in the composite so onDestroyView cancels it even after it has been
                // replaced here.
                disposables.add(cityDisposable);
            }
        });

    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setOnAreaSelectedListener(final OnAreaSelectedListener listener) {
        this.areaCallback = listener;
    }

    public interface OnAreaSelectedListener {
        void onAreaSelected(PayProvinceBean provinceBean, PayProvinceBean cityBean);
    }
}

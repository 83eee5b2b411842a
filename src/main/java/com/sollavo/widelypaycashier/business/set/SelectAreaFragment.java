/*
 * Shows a dialog with three wheels for province, city and district, and hands the three chosen
 * beans to an AreaSelectListener when OK is tapped. The province list comes from newInstance. City
 * and district lists are fetched from ProvinceRepository when the province or city wheel reports a
 * selection, and each response replaces a bean list and its name list and then reloads the next
 * wheel. Each bean list and its name list are kept index-aligned, so a wheel position picks the
 * bean at the same index. Subscriptions go into a CompositeDisposable that is created with the
 * view and disposed with it.
 */
package com.sollavo.widelypaycashier.business.set;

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
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.wx.wheelview.widget.WheelView;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringWheelAdapter;

public class SelectAreaFragment extends BaseDialogFragment {
    public static final String TAG = SelectAreaFragment.class.getSimpleName();

    /**
     * Bean lists that line up with the name lists below; cityList and districtList start empty and
     * are filled only by successful responses.
     */
    private List<ProvinceBean> provinceList = new ArrayList<>();
    private List<CityBean> cityList = new ArrayList<>();
    private List<ProvinceBean> districtList = new ArrayList<>();

    /**
     * Name lists shown by the wheels. Apart from the single " " placeholder, entry i names bean i
     * of the matching list.
     */
    private List<String> provinceNames = new ArrayList<>();
    private List<String> cityNames = new ArrayList<>();
    private List<String> districtNames = new ArrayList<>();

    private TextView cancelView;
    private TextView okView;

    private WheelView provinceWheel;
    private WheelView cityWheel;
    private WheelView districtWheel;

    private AreaSelectListener listener; //选择最终回调
    protected CompositeDisposable compositeDisposable; //保存请求的订阅

    public static SelectAreaFragment newInstance(
            List<ProvinceBean> provinceList
    ) {
        SelectAreaFragment fragment = new SelectAreaFragment();
        // The caller's list is stored as given and is held only in this field, not in the
        // arguments Bundle, so a fragment rebuilt by the system closes itself in onCreate.
        fragment.provinceList = provinceList;
        return fragment;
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
        View view = inflater.inflate(R.layout.cashier_pop_select_area_list, container, false);
        // A new container is made for each view, because the one from a previous view has already
        // been disposed in onDestroyView.
        compositeDisposable = new CompositeDisposable();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Disposing cancels pending city and district requests, so a late response does not write
        // to wheels of a view that is gone.
        compositeDisposable.dispose();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);
        // fillWheels must run after bindViews, because it writes into the wheel fields that
        // bindViews assigns.
        fillWheels();
    }

    /**
     * Rebuilds all three name lists from scratch. Province names are added in provinceList order,
     * so wheel position i matches provinceList.get(i); an empty provinceList gives an empty
     * province wheel.
     */
    private void fillWheels() {
        provinceNames.clear();
        cityNames.clear();
        districtNames.clear();

        //市、区先填充占位数据
        cityNames.add(" ");
        districtNames.add(" ");

        for (ProvinceBean provinceBean : provinceList) {
            provinceNames.add(provinceBean.getName());
        }

        provinceWheel.setWheelData(provinceNames);
        cityWheel.setWheelData(cityNames);
        districtWheel.setWheelData(districtNames);
    }

    private void bindViews(View view) {
        cancelView = view.findViewById(R.id.tv_cancel);
        okView = view.findViewById(R.id.tv_ok);

        provinceWheel = view.findViewById(R.id.wheel_view_province);
        cityWheel = view.findViewById(R.id.wheel_view_city);
        districtWheel = view.findViewById(R.id.wheel_view_district);

        setupWheel(provinceWheel);
        setupWheel(cityWheel);
        setupWheel(districtWheel);

        // Listeners are attached last, once all five view fields are assigned, because the lambdas
        // and callbacks read them.
        setListeners();
    }

    /**
     * Gives every wheel the same look: a string adapter, no looping (so positions stay between 0
     * and size-1), five rows on screen, grey 14-size text and black 18-size text for the selected
     * row.
     */
    private void setupWheel(WheelView wheel) {
        wheel.setWheelAdapter(new StringWheelAdapter(getContext()));
        wheel.setSkin(WheelView.Skin.Holo);
        wheel.setLoop(false);
        wheel.setWheelSize(5);

        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.backgroundColor = Color.parseColor("#E9E9E9");
        style.textColor = resources().getColor(R.color.cashier_color_999999);
        style.textSize = 14;
        style.selectedTextColor = Color.BLACK;
        style.selectedTextSize = 18;
        style.holoBorderColor = Color.parseColor("#338DED");
        wheel.setStyle(style);
    }

    private void setListeners() {
        // Cancel closes the dialog without calling the listener.
        cancelView.setOnClickListener(view -> dismissDialog());

        okView.setOnClickListener(view -> {
            // Positions are read at tap time and used directly as indices into the bean lists.
            // Both error paths below disable OK, and only a successful district load turns it back
            // on.
            int provinceIndex = provinceWheel.getCurrentPosition();
            int cityIndex = cityWheel.getCurrentPosition();
            int districtIndex = districtWheel.getCurrentPosition();

            // A listener must already have been set through setListener; the three beans go to it,
            // and only then is the dialog closed.
            listener.onAreaSelected(provinceList.get(provinceIndex), cityList.get(cityIndex), districtList.get(districtIndex));
            dismissDialog();
        });

        provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // Looks up cities by the id of the province at the selected position. On success
                // the city bean list and name list are replaced together in response order, and
                // the city wheel is reloaded.
                Disposable disposable = ProvinceRepository.getInstance()
                        .cityList(provinceList.get(position).getId())
                        .subscribe(new Consumer<BaseResponse<List<CityBean>>>() {
                                       @Override
                                       public void accept(BaseResponse<List<CityBean>> response) {
                                           cityList.clear();
                                           cityNames.clear();
                                           cityList.addAll(response.data);
                                           for (CityBean cityBean : cityList) {
                                               cityNames.add(cityBean.getCityName());
                                           }
                                           cityWheel.setWheelData(cityNames);
                                       }
                                   }
                                ,
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // If the city request fails, both lower wheels fall back
                                        // to the single placeholder and OK is disabled, so no
                                        // stale city or district can be submitted with this
                                        // province.
                                        cityList.clear();
                                        cityNames.clear();
                                        cityNames.add(" ");
                                        districtList.clear();
                                        districtNames.clear();
                                        districtNames.add(" ");
                                        okView.setEnabled(false);
                                        cityWheel.setWheelData(cityNames);
                                        districtWheel.setWheelData(districtNames);
                                    }
                                }
                        );
                // Tracked so that onDestroyView cancels it if it is still running.
                compositeDisposable.add(disposable);
            }
        });

        cityWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener() {
            @Override
            public void onItemSelected(int position, Object o) {
                // An empty cityList means the wheel shows only the " " placeholder, for example
                // after a failed city request, and there is no city id to query; position 0 would
                // be out of range.
                if (cityList.size() < 1)
                    return;
                // Looks up districts by the city id at the selected position. Success replaces the
                // district lists and enables OK.
                Disposable disposable = ProvinceRepository.getInstance()
                        .districtList(cityList.get(position).getCityId())
                        .subscribe(new Consumer<BaseResponse<List<ProvinceBean>>>() {
                                       @Override
                                       public void accept(BaseResponse<List<ProvinceBean>> response) {
                                           districtList.clear();
                                           districtNames.clear();
                                           districtList.addAll(response.data);
                                           for (ProvinceBean districtBean : districtList) {
                                               districtNames.add(districtBean.getName());
                                           }
                                           districtWheel.setWheelData(districtNames);
                                           okView.setEnabled(true);
                                       }
                                   }
                                ,
                                new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) {
                                        // A failed district request leaves the city wheel alone
                                        // and resets only the district wheel and OK.
                                        districtList.clear();
                                        districtNames.clear();
                                        districtNames.add(" ");
                                        okView.setEnabled(false);
                                        districtWheel.setWheelData(districtNames);
                                    }
                                }
                        );
                compositeDisposable.add(disposable);

            }
        });
    }

    /**
     * The district is passed as a ProvinceBean because the district response is parsed into that
     * type.
     */
    public interface AreaSelectListener {
        void onAreaSelected(ProvinceBean provinceBean, CityBean cityBean, ProvinceBean districtBean);
    }


    /**
     * Held only in this field, like the province list.
     */
    public void setListener(AreaSelectListener listener) {
        this.listener = listener;
    }
}

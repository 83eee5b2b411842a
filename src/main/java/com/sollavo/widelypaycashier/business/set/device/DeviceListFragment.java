/*
 * Shows the shop's devices as one unpaged list, using the adapter created here and the data loaded
 * in loadPage. loadPage fetches the device list for the current shop id, merges POS devices and
 * cloud speakers into one list, and passes it to onDataLoaded. The fragment listens for
 * DeviceUpdateEvent only between onStart and onStop, and reloads page 1 when one arrives. Tapping
 * an inactive POS device reopens its activation page; any other device opens its detail page.
 * isAllDevicesActivated lets the hosting activity check for an inactive POS device before adding
 * another.
 */
package com.sollavo.widelypaycashier.business.set.device;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.pay.model.DeviceListData;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.event.DeviceUpdateEvent;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DeviceListFragment extends AbListFragment {

    public static final String TAG = "DeviceListFragment";

    public static DeviceListFragment newInstance() {
        return new DeviceListFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is stored in the inherited rootView field rather than a local.
        rootView = inflater.inflate(R.layout.ncashier_fragment_device_list, container, false);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced; a
        // DeviceUpdateEvent posted while the fragment is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }


    @Override
    public int getFirstPage() {
        // Pages are numbered from 1, which matches the loadPage(1) call made on device updates.
        return 1;
    }

    @Override
    protected boolean canLoadMore() {
        // The whole list arrives in one response, so no further pages are requested.
        return false;
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        DeviceListData.IDevice data = (DeviceListData.IDevice) adapter.getData().get(position);
        // Only a POS device with the inactive status goes back to activation, and its device code
        // is passed along; speakers and POS devices in any other status open the detail page with
        // the item.
        if (data.getType() == DeviceListData.POS_DEVICE && TextUtils.equals(data.getIstatus(), DeviceListData.INACTIVE_STATUS)) {
            FragmentHelper.addFragmentToFragment(this, AddPosDeviceFragment.newInstance(data.getDeviceCode()));
        } else {
            FragmentHelper.addFragmentToFragment(this, DeviceDetailFragment.newInstance(data));
        }
    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        return new DeviceListAdapter(R.layout.ncashier_item_device, new ArrayList<DeviceListData.IDevice>());
    }

    /**
     * Binds each IDevice, whether POS or speaker, to the ncashier_item_device row layout.
     */
    public static class DeviceListAdapter extends BaseQuickAdapter<DeviceListData.IDevice, BaseViewHolder> {

        public DeviceListAdapter(int layoutResId, @Nullable List<DeviceListData.IDevice> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DeviceListData.IDevice item) {
            helper.setText(R.id.tv_status, item.getIstatus());
            // The labels and icon depend only on whether the type equals POS_DEVICE; every other
            // type is shown as a speaker.
            helper.setText(R.id.tv_deviceType, item.getType() == DeviceListData.POS_DEVICE ? "pos设备" : "音箱设备");
            helper.setText(R.id.tv_deviceType2, item.getType() == DeviceListData.POS_DEVICE ? "益付小黑盒" : "益付云喇叭");
            helper.setImageResource(R.id.iv_head, item.getType() == DeviceListData.POS_DEVICE ? R.drawable.ncashier_device_pos : R.drawable.ncashier_device_voice);
            TextView tv_time = helper.getView(R.id.tv_time);
            // Removed and expired devices both show removeTime with each space turned into a line
            // break, so a date and a time joined by a space show on two lines; other statuses hide
            // the view, which also clears it on a recycled row.
            if(TextUtils.equals(item.getIstatus(), DeviceListData.REMOVE_STATUS)) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(item.removeTime().replace(" ", "\n"));
            } else if(TextUtils.equals(item.getIstatus(), DeviceListData.EXPIRE_STATUS)) {
                tv_time.setVisibility(View.VISIBLE);
                tv_time.setText(item.removeTime().replace(" ", "\n"));
            } else {
                tv_time.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void loadPage(int page) {
        autoLoadEnabled = false;
        // Loads by the current shop id; the merged list goes to onDataLoaded with the requested
        // page, and errors only show a toast.
        Disposable disposable = ShopRepository.getInstance()
                .payDeviceList(BaseDataRepository.getInstance().getShopId())
                .map(devListData -> toDeviceList(devListData))
                .subscribe(
                        devList -> onDevicesLoaded(page, devList),
                        throwable -> onLoadError(throwable)
                );
        // Kept in disposables, which onDestroy clears.
        disposables.add(disposable);
    }

    // POS devices first, then cloud speakers
    private static List toDeviceList(BaseResponse<DeviceListData> data) throws Exception {
        // The two lists are concatenated, POS first. For example, 2 POS devices and 1 speaker give
        // [pos1, pos2, speaker]. A null or empty list adds nothing, but data.data itself is read
        // without a null check.
        List resultList = new ArrayList();
        if(data.data.getPosDeviceList() != null && data.data.getPosDeviceList().size() > 0 ) {
            resultList.addAll(data.data.getPosDeviceList());
        }

        if(data.data.getYunVoiceBox() != null && data.data.getYunVoiceBox().size() > 0) {
            resultList.addAll(data.data.getYunVoiceBox());
        }
        return resultList;
    }

    private void onDevicesLoaded(int page, List devList) throws Exception {
        onDataLoaded(page, devList);
    }

    private static void onLoadError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Subscribe
    public void onMessageEvent(DeviceUpdateEvent event) {
        loadPage(1);
    }

    /**
     * Scans the adapter's current data, so it returns true for an empty list or before any data
     * has loaded.
     */
    public boolean isAllDevicesActivated() {
        List<DeviceListData.IDevice> dataList = (List<DeviceListData.IDevice>) adapter.getData();
        for (DeviceListData.IDevice data : dataList) {
            if (data.getType() == DeviceListData.POS_DEVICE && TextUtils.equals(data.getIstatus(), DeviceListData.INACTIVE_STATUS)) {
                return false;
            }
        }
        return true;
    }
}

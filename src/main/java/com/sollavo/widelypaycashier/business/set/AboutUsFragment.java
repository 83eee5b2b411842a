/*
 * Shows the About Us settings screen: a toolbar whose back button finishes the host activity, a
 * version label, and five clickable rows handled by one onClick. ButterKnife binds the views and
 * click listeners in onCreateView and releases them in onDestroyView, so onClick runs only while
 * the view exists. The rows dial a support number, open feedback, fetch and open the user
 * agreement page, request an upgrade check, or confirm and then post a logout event.
 */
package com.sollavo.widelypaycashier.business.set;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AppEvent;
import com.sollavo.widelypaycashier.base.CashierBaseFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.app.AppsRepository;
import com.sollavo.widelypaycashier.source.av2.app.model.H5UrlData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;

import unnamed.CallPhoneHelper;
import unnamed.DialogLauncher;

public class AboutUsFragment extends CashierBaseFragment {
    public static final String TAG = AboutUsFragment.class.getSimpleName();

    public static AboutUsFragment newInstance() {

        // The Bundle stays empty; no argument is read back by this fragment.
        Bundle args = new Bundle();

        AboutUsFragment fragment = new AboutUsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Holds the binding made in onCreateView so onDestroyView can release it.
     */
    Unbinder unbinder;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View layout = inflater.inflate(R.layout.ncashier_fragment_about_us, container, false);
        // Binding attaches the listeners that send the five row clicks to onClick.
        unbinder = ButterKnife.bind(this, layout);
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has inflated the layout, so the lookups by id find their views.
        setupViews(view);
    }

    private void setupViews(View view) {
        setupToolbar(view);

        TextView tvVersion = (TextView) view.findViewById(R.id.tv_version);
        tvVersion.setText("版本号1.8.7.2.161");
    }

    private void setupToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.mwToolbar);
        toolbar.setLeftIcon(R.drawable.ncashier_back);
        // The back icon finishes the whole host activity rather than popping a fragment.
        toolbar.setOnLeftClickListener(v -> finishActivity(v));
        toolbar.setTitle("关于我们");
    }

    private void finishActivity(View v) {
        getBaseActivity().finish();
    }


    @OnClick({R.id.rl_call, R.id.rl_version, R.id.rl_protocol, R.id.rl_suggest, R.id.tv_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_call:
                CallPhoneHelper.callPhone(getActivity(), "4001234567");
                break;
            case R.id.rl_suggest:
                FeedBackActivity.start(getContext());
                break;
            case R.id.rl_protocol:
                // Fetches shop details, uses them to request the app web URLs, then opens the user
                // agreement. An error in either request shows its message as a toast. The
                // subscription is passed to the base class through addDisposable.
                addDisposable(BaseDataRepository.getInstance().getShopDetailData()
                        .flatMap(new Function<ShopDetailData, ObservableSource<BaseResponse<H5UrlData>>>() {
                            @Override
                            public ObservableSource<BaseResponse<H5UrlData>> apply(ShopDetailData data) throws Exception {
                                return AppsRepository.getInstance().appWebUrl(data);
                            }
                        })
                        .subscribe(response -> openUserAgreement(response), th -> showError(th))
                );
                break;
            case R.id.rl_version:
                // The toast appears at once, before the upgrade check runs.
                ToastUtil.showToast("请求中...");
                com.sollavo.widelypaycashier.base.AppEvent.checkForUpgrade(getBaseActivity());
                break;
            case R.id.tv_logout:
                // Logout happens only when the user confirms the dialog.
                DialogHelper.showSimpleDialog(this, "确认退出？", () -> logout());
                break;
            default:
                break;
        }
    }

    private void openUserAgreement(BaseResponse response) throws Exception {
        // The cast relies on the flatMap above, whose response type carries H5UrlData.
        H5UrlData webUrlData = (H5UrlData) response.data;
        DialogLauncher.openPageWithUrl(webUrlData.getUser_agreement(), "示例产品服务协议", getContext(), false);
    }

    private static void showError(Throwable th) throws Exception {
        ToastUtil.showToast(th.getMessage());
    }

    private void logout() {
        // Only posts a LoginOutEvent on the default EventBus; this fragment clears no state
        // itself.
        EventBus.getDefault().post(new com.sollavo.widelypaycashier.base.AppEvent.LoginOutEvent(obtainContext()));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Each onCreateView makes a new binding, and each one must be unbound exactly once,
        // because a second unbind throws.
        unbinder.unbind();
    }
}

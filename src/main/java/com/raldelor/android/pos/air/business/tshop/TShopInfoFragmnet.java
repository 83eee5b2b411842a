/*
 * Shows and edits the current shop's details in a fragment. onViewCreated binds the views, wires
 * the click handlers, then fills the fields from the shop model held by AppContext. Name and
 * address are editable. The other rows are display-only. Save checks both editable values, writes
 * them into that same shared model, passes it to HostExternalRepository.updateShopInfo, and closes
 * the fragment. Cancel and the title-bar back button close it without saving.
 */
package com.raldelor.android.pos.air.business.tshop;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.raldelor.android.pos.air.base.AirBaseFragment;
import com.raldelor.android.pos.business.sync.SyncState;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.TitleBar;
import com.raldelor.myd.cashier.R;

import unnamed.ActiveHolder;

public class TShopInfoFragmnet extends AirBaseFragment implements View.OnClickListener {

    private TitleBar titleBar;
    private View editLayout;
    private EditText shopNameInput;
    private EditText shopAddressInput;
    private TextView personNameView;
    private TextView personPhoneView;
    private TextView personEmailView;
    private TextView shopTypeView;
    private TextView shopIdView;
    private TextView cancelView;
    private TextView saveView;

    /**
     * Holds the AppContext.getInstance().shopInfo object itself, so saving changes the app-wide
     * shop info in place.
     */
    private ShopDBModel shopModel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.t_shopinfo_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run first: initListeners and fillShopInfo use the view fields it assigns, and would
        // throw NullPointerException on null views otherwise.
        bindViews(view);
        initListeners();
        fillShopInfo();
    }

    private void bindViews(View view) {
        titleBar = (TitleBar) view.findViewById(R.id.tb_fragment_account_manage_title);
        editLayout = view.findViewById(R.id.layoutEdict);
        shopNameInput = (EditText) view.findViewById(R.id.etShopName);
        shopAddressInput = (EditText) view.findViewById(R.id.etShopAddress);
        personNameView = (TextView) view.findViewById(R.id.tvPersonName);
        personPhoneView = (TextView) view.findViewById(R.id.tvPersonPhone);
        personEmailView = (TextView) view.findViewById(R.id.tvPersonEmail);
        shopTypeView = (TextView) view.findViewById(R.id.tvShopType);
        shopIdView = (TextView) view.findViewById(R.id.tvShopId);
        cancelView = (TextView) view.findViewById(R.id.tvShopInfoCancel);
        saveView = (TextView) view.findViewById(R.id.tvShopInfoSave);
    }

    private void initListeners() {
        cancelView.setOnClickListener(this);
        saveView.setOnClickListener(this);
        titleBar.setOnBackClickListener(new TitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                // Only the back button clears ActiveHolder before dismissing; the Cancel button
                // only dismisses.
                ActiveHolder.set(null);
                dismissSelf();
            }
        });
    }

    private void fillShopInfo() {
        // Editing is only available when this station allows it
        if (!SyncState.isEditAllowed()) {
            // Only the layout's visibility changes; the fields below are still filled.
            editLayout.setVisibility(View.GONE);
        }

        titleBar.setTitle("店铺信息");
        // Held for the save path, which writes the edited name and address back into this object.
        shopModel = com.raldelor.android.pos.base.AppContext.getInstance().shopInfo;

        shopNameInput.setText(shopModel.fsShopName);
        shopAddressInput.setText(shopModel.fsAddr);
        personNameView.setText(shopModel.fsUpdateUserName);
        personPhoneView.setText(shopModel.fsCellphoneCt);
        personEmailView.setText(shopModel.fsEmail);
        // The shop-type row shows the licence code field, and the person-name row above shows the
        // last updater's name.
        shopTypeView.setText(shopModel.fsLicenceCode);
        shopIdView.setText(shopModel.fsShopId);
    }

    @Override
    public void onClick(View v) {
        // When ClickGuard.isClickAllowed returns false, the click does nothing, including Cancel.
        if (ClickGuard.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.tvShopInfoCancel:
                    dismissSelf();
                    break;
                case R.id.tvShopInfoSave:
                    // Input is trimmed before the check, so a whitespace-only name such as "   "
                    // counts as empty. The toast then says the shop name or address may not be
                    // empty, and the fragment stays open.
                    if (TextUtils.isEmpty(shopNameInput.getText().toString().trim())
                            || TextUtils.isEmpty(shopAddressInput.getText().toString().trim())) {
                        ToastUtil.showToast("门店名称或者门店店址不可以为空");
                    } else {
                        // The trimmed text is stored, so " Main St " is saved as "Main St".
                        shopModel.fsShopName = shopNameInput.getText().toString().trim();
                        shopModel.fsAddr = shopAddressInput.getText().toString().trim();
                        // The model is changed before this call, so the shared object keeps the
                        // new values whatever the update does. The fragment closes right after the
                        // call.
                        HostExternalRepository.updateShopInfo(shopModel);
                        dismissSelf();
                    }
                    break;
            }
        }
    }
}

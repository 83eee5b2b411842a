/*
 * Shows the current shop's details for editing and sends changes through a
 * BuildShopContract.ShopPresenter. onCreate creates the presenter, which hands itself back through
 * onValue, and then asks it for the shop detail. onShopDetailReady fills the fields and only then
 * attaches the text watcher, so the submit button and the change flag stay off until the user
 * edits text, picks an area or picks an image. Picked images go through onActivityResult to
 * presenter.uploadFile, and the presenter's onImageUploaded callback runs uploadImage before the
 * matching view shows the new picture. Leaving with pending changes offers a save dialog, and
 * onDestroy stops the presenter.
 */
package com.sollavo.widelypaycashier.business.set;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.raldelor.android.pos.base.FragmentHelper;
import com.raldelor.android.pos.component.dialog.DialogCallback;
import com.raldelor.android.pos.component.dialog.DialogHelper;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopContract;
import com.sollavo.widelypaycashier.business.buildshop.BuildShopSuccessFragment;
import com.sollavo.widelypaycashier.business.buildshop.ShopBuildPresenterImpl;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopPhotoBean;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

import unnamed.ImagePickerHelper;

/**
 * 此页面修改门店信息
 */

public class EditShopActivity extends CashierBaseActivity implements BuildShopContract.ShopView {

    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.ll_build_hint)
    LinearLayout llBuildHint;
    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.et_shop_name)
    EditText etShopName;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.et_shop_address)
    EditText etShopAddress;
    @BindView(R.id.et_shop_phone)
    EditText etShopPhone;
    @BindView(R.id.icv_shop_head)
    IDCardView icvShopHead;
    @BindView(R.id.icv_shop_photo_one)
    IDCardView icvShopPhotoOne;
    @BindView(R.id.icv_shop_photo_two)
    IDCardView icvShopPhotoTwo;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;

    /**
     * Set only by onValue; none of the calls on it in this class check for null, so it must be set
     * before loadShopDetail runs in onCreate.
     */
    private BuildShopContract.ShopPresenter presenter;
    /**
     * Set to true when a watched field changes or an image pick returns, and never set back to
     * false here; it enables submit and makes the back button ask before leaving.
     */
    private boolean shopInfoChanged;

    /**
     * Opens this screen with no extras; everything it shows is loaded through the presenter.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, EditShopActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ncashier_activity_shopinfo);
        ButterKnife.bind(this);

        // The presenter field is assigned only in onValue, so this constructor has to hand
        // itself back through onValue before loadShopDetail below calls presenter.
        new ShopBuildPresenterImpl(this);
        // initToolbar uses the views bound above, so it must follow ButterKnife.bind; it also
        // wires the three photo views.
        initToolbar();
        loadShopDetail();
    }

    private void loadShopDetail() {
        // Hides the build-hint panel, then requests the detail that arrives later in
        // onShopDetailReady.
        findViewById(R.id.ll_build_hint).setVisibility(View.GONE);
        presenter.loadShopDetail();
    }


    private void initToolbar() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(this::onLeftClick);
        // Starts disabled, because shopInfoChanged is still false at this point.
        tvSubmit.setEnabled(shopInfoChanged);
        tvSubmit.setOnClickListener(this::onSubmitClick);
        mwToolbar.setTitle("门店信息");
        initPhotoViews();
    }


    /**
     * Toolbar back button: with pending changes it asks whether to save instead of closing at
     * once.
     */
    private void onLeftClick(View v) {
        if (shopInfoChanged) {
            showSaveDialog();
        } else {
            finish();
        }
    }

    /**
     * Only the three text fields are sent here; the area reaches the presenter earlier through
     * saveArea, and images through uploadFile and uploadImage.
     */
    private void onSubmitClick(View v) {
        String shopName = etShopName.getText().toString();
        String address = etShopAddress.getText().toString();
        String shopPhone = etShopPhone.getText().toString();
        presenter.updateShop(shopName, address, shopPhone);
    }

    private void showSaveDialog() {
        // The first callback saves the current field values through updateShop, the same call the
        // submit button makes; the second closes the screen without saving.
        DialogHelper.showDialogWithTwoCallbacks(this, "门店信息有变更，是否保存", "取消", "保存", new DialogCallback() {
            @Override
            public void response() {
                String shopName = etShopName.getText().toString();
                String address = etShopAddress.getText().toString();
                String shopPhone = etShopPhone.getText().toString();
                presenter.updateShop(shopName, address, shopPhone);
            }
        }, new DialogCallback() {
            @Override
            public void response() {
                finish();
            }
        });
    }


    /**
     * Called from onShopDetailReady after the fields are filled, so loading the detail does not
     * count as a change; tvArea is watched too, so choosing an area also marks the shop as
     * changed.
     */
    private void bindTextWatchers() {
        etShopName.addTextChangedListener(textWatcher);
        tvArea.addTextChangedListener(textWatcher);
        etShopAddress.addTextChangedListener(textWatcher);
        etShopPhone.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit to a watched field sets the flag, even one that restores the loaded text;
            // nothing compares against the loaded values.
            shopInfoChanged = true;
            tvSubmit.setEnabled(true);
        }
    };

    /**
     * Each photo view gets its type value and a picker request code (head photo 200, first photo
     * 201, second photo 202), which onActivityResult and onImageUploaded use to route the result
     * back; delete clicks do nothing.
     */
    private void initPhotoViews() {
        icvShopHead.setType(4);
        icvShopPhotoOne.setType(5);
        icvShopPhotoTwo.setType(6);
        icvShopHead.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickImage(200);
            }

            @Override
            public void onDeleteClick() {

            }
        });
        icvShopPhotoOne.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickImage(201);
            }

            @Override
            public void onDeleteClick() {

            }
        });
        icvShopPhotoTwo.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickImage(202);
            }

            @Override
            public void onDeleteClick() {

            }
        });
    }

    private void pickImage(int requestCode) {
        ImagePickerHelper.pickImages(this, requestCode);
    }

    /**
     * Handles the two clicks bound in EditShopActivity_ViewBinding: the head row opens the picker
     * with request code 23, and the area text asks the presenter for provinces, which arrive in
     * showProvinces.
     */
    @OnClick({R.id.rl_head, R.id.tv_area})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                ImagePickerHelper.pickImages(this, 23);
                break;
            case R.id.tv_area:
                presenter.loadProvinces();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 200、201、202 对应三张门店照片，23 对应门店头像
        if ((requestCode == 200 || requestCode == 201
                || requestCode == 202 || requestCode == 23)
                && resultCode == RESULT_OK) {
            // Only the first picked path is used; for example, a pick made with code 201 is
            // uploaded as type 201 and later shown in icvShopPhotoOne by onImageUploaded.
            String imgPath = Matisse.obtainPathResult(data).get(0);
            presenter.uploadFile(new File(imgPath), requestCode);
            // The shop counts as changed as soon as the pick returns, before the upload finishes
            // and even if it later fails.
            shopInfoChanged = true;
            tvSubmit.setEnabled(true);
        }
    }


    @Override
    public void showLoading() {
        ProgressHelper.showProgress(getBaseActivity());
    }

    @Override
    public void hideLoading() {
        ProgressHelper.dismissProgress(getBaseActivity());
    }

    /**
     * type is the request code passed to uploadFile. The view is updated only after uploadImage
     * succeeds; on failure the old image stays and the error message is toasted.
     */
    @Override
    public void onImageUploaded(String originImageUrl, int type) {
        // Shows the loading indicator while uploadImage runs; both the success consumer and the
        // error consumer hide it again.
        showLoading();
        addDisposable(presenter.uploadImage(type, originImageUrl).subscribe(new Consumer<BaseResponse>() {
            @Override
            public void accept(BaseResponse baseResponse) throws Exception {
                hideLoading();
                switch (type) {
                    case 200:
                        icvShopHead.setIdcardImg(originImageUrl);
                        break;
                    case 201:
                        icvShopPhotoOne.setIdcardImg(originImageUrl);
                        break;
                    case 202:
                        icvShopPhotoTwo.setIdcardImg(originImageUrl);
                        break;
                    case 23:
                        showHeadImage(originImageUrl);
                        break;
                    default:
                        break;
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                hideLoading();
                ToastUtil.showToast(e.getMessage());
            }
        }));
    }

    /**
     * A null or empty URL leaves the upload placeholder showing; otherwise the placeholder text is
     * hidden and Glide loads the URL into the round head view.
     */
    private void showHeadImage(String originImageUrl) {
        if (TextUtils.isEmpty(originImageUrl)) {
            return;
        }
        findViewById(R.id.tv_uplaodhead).setVisibility(View.GONE);
        findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
        Glide.with(getBaseContext()).load(originImageUrl).into(ivHead);
    }


    @Override
    public void showProvinces(List<ProvinceBean> provinceBeans) {
        // Each selection writes the three names, separated by spaces, into tvArea, which fires the
        // text watcher if it is bound, and then stores the choice in the presenter.
        SelectAreaFragment fragment = SelectAreaFragment.newInstance(provinceBeans);
        fragment.setListener(new SelectAreaFragment.AreaSelectListener() {
            @Override
            public void onAreaSelected(ProvinceBean province, CityBean city, ProvinceBean area) {
                tvArea.setText(province.getName() + " " + city.getCityName() + " " + area.getName());
                presenter.saveArea(province, city, area);
            }
        });
        fragment.show(getSupportFragmentManager(), SelectAreaFragment.TAG);
    }

    @Override
    public void onShopRegistered(RegisterShopData data) {
        // Adds the success fragment with the registration result on top of this activity.
        FragmentHelper.addFragmentToActivity(this, BuildShopSuccessFragment.newInstance(data));
    }

    @Override
    public void onShopDetailReady(ShopDetailData data) {
        etShopName.setText(data.getShopName());
        etShopAddress.setText(data.getAddress());
        etShopPhone.setText(data.getTel());
        // Here the names are joined with no separator, unlike the space-separated text written
        // after a new selection in showProvinces.
        tvArea.setText(data.getProvinceName() + data.getCityName() + data.getCityAreaName());
        showHeadImage(data.getLogo());
        // Slots 0, 1 and 2 feed the head photo and the two shop photos, and a null slot passes
        // null to its view; slot 0 reads getHeadImg while the other two read getWave.
        ShopPhotoBean[] shopPhotoArray = data.getShopPhotos();
        icvShopHead.setIdcardImg(shopPhotoArray[0] == null ? null : shopPhotoArray[0].getHeadImg());
        icvShopPhotoOne.setIdcardImg(shopPhotoArray[1] == null ? null : shopPhotoArray[1].getWave());
        icvShopPhotoTwo.setIdcardImg(shopPhotoArray[2] == null ? null : shopPhotoArray[2].getWave());
        bindTextWatchers();
    }

    @Override
    public void onShopReset() {
        // Clears the shop detail held by the BaseDataRepository singleton before closing.
        BaseDataRepository.getInstance().resetShopDetailData();
        finish();
    }


    @Override
    public void onValue(BuildShopContract.ShopPresenter shopPresenter) {
        this.presenter = shopPresenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the presenter after the activity's own teardown has run.
        presenter.stop();
    }
}

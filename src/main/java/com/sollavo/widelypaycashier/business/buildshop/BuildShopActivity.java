/*
 * Collects a shop's name, area, address, phone, a header image and three photos, then asks a
 * presenter to register the shop. The activity is the view side of BuildShopContract. Clicks,
 * picked images and area choices go to the presenter, and results come back through the ShopView
 * callbacks, which fill image slots, open the area picker or show the success fragment. Request
 * codes 200, 201 and 202 tie each photo slot's pick to its upload and its display, and 23 does the
 * same for the header image. The presenter arrives through onValue and has to be set before any
 * click or picker result reaches it.
 */
package com.sollavo.widelypaycashier.business.buildshop;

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
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.openpay.IDCardView;
import com.sollavo.widelypaycashier.business.set.SelectAreaFragment;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.CityBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.ProvinceBean;
import com.sollavo.widelypaycashier.source.av2.shop.model.RegisterShopData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.zhihu.matisse.Matisse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import unnamed.ImagePickerHelper;

/**
 * Shop-info screen. It registers a new shop, or one more shop under the current brand when
 * started through startForResBrand with true. Submit stays disabled until all four text fields
 * are non-empty and all three photo slots hold an image.
 */
public class BuildShopActivity extends CashierBaseActivity implements BuildShopContract.ShopView {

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
     * Set only in onValue and null until that callback runs. Every click handler and
     * onActivityResult dereference it.
     */
    private BuildShopContract.ShopPresenter presenter;

    /**
     * True only when the launch intent carried resBrandId set to true. start puts no extra, so
     * this reads false after start.
     */
    protected boolean isResBrand;

    public static void start(Context context) {
        Intent intent = new Intent(context, BuildShopActivity.class);
        context.startActivity(intent);
    }

    /**
     * The flag is stored under the key resBrandId, which onCreate reads back with false as the
     * default.
     */
    public static void startForResBrand(Context context, boolean resBrandId) {
        Intent intent = new Intent(context, BuildShopActivity.class);
        intent.putExtra("resBrandId", resBrandId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra gives false, which sends a submit to registerShop.
        isResBrand = getIntent().getBooleanExtra("resBrandId", false);
        setContentView(R.layout.ncashier_activity_shopinfo);
        ButterKnife.bind(this);
        // The instance is not kept here. The field is set only through onValue, so every
        // later presenter call depends on that callback having run.
        new ShopBuildPresenterImpl(this);
        initToolbar();
        initEvents();
    }

    private void initEvents() {
        addTextWatchers();
    }

    private void initToolbar() {
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setOnLeftClickListener(this::onBackClicked);
        mwToolbar.setTitle("商户信息");
        initIdCardViews();

    }

    private void onBackClicked(View v) {
        finish();
    }

    private void addTextWatchers() {
        etShopName.addTextChangedListener(textWatcher);
        tvArea.addTextChangedListener(textWatcher);
        etShopAddress.addTextChangedListener(textWatcher);
        etShopPhone.addTextChangedListener(textWatcher);
    }

    private void initIdCardViews() {
        // Each slot gets its own type number here and its own request code below: head 200, photo
        // one 201, photo two 202. These codes must match the cases in onActivityResult and
        // onImageUploaded, or a picked photo fills no slot.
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
                // Deleting a photo can leave the form incomplete, so the submit state is
                // recomputed at once.
                updateSubmitState();
            }
        });

        icvShopPhotoOne.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickImage(201);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitState();
            }
        });

        icvShopPhotoTwo.setCallBack(new IDCardView.Callback() {
            @Override
            public void onImageClick() {
                pickImage(202);
            }

            @Override
            public void onDeleteClick() {
                updateSubmitState();
            }
        });
    }

    /**
     * The request code given here comes back in onActivityResult and decides which slot the
     * uploaded image fills.
     */
    private void pickImage(int requestCode) {
        ImagePickerHelper.pickImages(this, requestCode);
    }

    /**
     * Enables submit only when all four text fields are non-empty and each slot's hasImage flag is
     * true. For example, a filled form with photo two deleted gives false. It runs from the text
     * watcher and from the three delete callbacks.
     */
    private void updateSubmitState() {
        boolean enable = !TextUtils.isEmpty(etShopName.getText().toString()) &&
                !TextUtils.isEmpty(tvArea.getText().toString()) &&
                !TextUtils.isEmpty(etShopAddress.getText().toString()) &&
                icvShopHead.hasImage && icvShopPhotoOne.hasImage && icvShopPhotoTwo.hasImage &&
                !TextUtils.isEmpty(etShopPhone.getText().toString());
        tvSubmit.setEnabled(enable);
    }

    @OnClick({R.id.rl_head, R.id.tv_area, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_head:
                // The header image uses its own code, 23, kept apart from the slot codes 200 to
                // 202.
                ImagePickerHelper.pickImages(this, 23);
                break;
            case R.id.tv_area:
                // The area is not typed. The presenter loads provinces and answers through
                // showProvinces, which opens the picker.
                presenter.loadProvinces();
                break;
            case R.id.tv_submit:
                // Only the three typed values go with the submit. The area reaches the presenter
                // earlier through saveArea, and the images through uploadFile.
                String shopName = etShopName.getText().toString();
                String shopAddress = etShopAddress.getText().toString();
                String shopPhone = etShopPhone.getText().toString();

                // The launch flag chooses a first shop or one more shop under the current brand.
                if (!isResBrand) {
                    presenter.registerShop(shopName, shopAddress, shopPhone);
                } else {
                    presenter.registerBrandShop(shopName, shopAddress, shopPhone);
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 200 ||
                requestCode == 201 ||
                requestCode == 202)
                && resultCode == RESULT_OK) {

            // Only the first picked path is used. obtainPathResult reads the paths the picker
            // returned in data.
            String photoPath = Matisse.obtainPathResult(data).get(0);
            File file = new File(photoPath);
            // The request code goes with the file so the result can be routed back. For example,
            // 201 leads to icvShopPhotoOne in onImageUploaded.
            presenter.uploadFile(file, requestCode);

        } else if (requestCode == 23 && resultCode == RESULT_OK) {
            String photoPath = Matisse.obtainPathResult(data).get(0);
            File file = new File(photoPath);
            presenter.uploadFile(file, 23);
        }
    }

    /**
     * Shared by all four text fields. As a field initializer it is assigned during construction,
     * before onCreate calls addTextWatchers, so the listener that gets added is never null.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires for user edits and also for tvArea.setText in showProvinces, so picking an
            // area re-checks submit too.
            updateSubmitState();
        }
    };

    @Override
    public void showLoading() {
        ProgressHelper.showProgress(getBaseActivity());
    }

    @Override
    public void hideLoading() {
        ProgressHelper.dismissProgress(getBaseActivity());
    }

    @Override
    public void onImageUploaded(String url, int requestCode) {
        // Routes by code: 23 shows the header image, 200 to 202 fill their slot, and any other
        // code is dropped.
        if (requestCode == 23) {
            showHeadImage(url);
        } else {
            switch (requestCode) {
                case 200:
                    icvShopHead.setIdcardImg(url);
                    break;
                case 201:
                    icvShopPhotoOne.setIdcardImg(url);
                    break;
                case 202:
                    icvShopPhotoTwo.setIdcardImg(url);
                    break;
            }
        }
    }

    private void showHeadImage(String imageUrl) {
        // An empty url leaves the upload prompt in place.
        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        // Hides the upload prompt and shows the round image view before Glide loads into it.
        findViewById(R.id.tv_uplaodhead).setVisibility(View.GONE);
        findViewById(R.id.iv_head).setVisibility(View.VISIBLE);
        Glide.with(getBaseContext()).load(imageUrl).into(ivHead);
    }

    @Override
    public void showProvinces(List<ProvinceBean> provinces) {
        // The picker receives the whole province list that the presenter loaded.
        SelectAreaFragment areaFragment = SelectAreaFragment.newInstance(provinces);
        areaFragment.setListener(new SelectAreaFragment.AreaSelectListener() {
            @Override
            public void onAreaSelected(ProvinceBean province, CityBean city, ProvinceBean district) {
                // Shown as province, city and district joined by single spaces. This setText
                // triggers the text watcher.
                tvArea.setText(province.getName() + " " + city.getCityName() + " " + district.getName());
                // The chosen beans go to the presenter, because the submit call itself carries no
                // area.
                presenter.saveArea(province, city, district);
            }
        });
        areaFragment.show(getSupportFragmentManager(), SelectAreaFragment.TAG);
    }

    @Override
    public void onShopReset() {
        // Clears the cached shop detail in the shared repository before closing.
        BaseDataRepository.getInstance().resetShopDetailData();
        finish();
    }

    @Override
    public void onShopDetailReady(ShopDetailData shopDetail) {
    }

    @Override
    public void onShopRegistered(RegisterShopData shopData) {
        // Adds the success fragment over this activity with the registration result. That fragment
        // later finishes the activity through getBaseActivity.
        FragmentHelper.addFragmentToActivity(BuildShopActivity.this,
                BuildShopSuccessFragment.newInstance(shopData));

    }

    @Override
    public void onValue(BuildShopContract.ShopPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The presenter is stopped after the views are torn down. This assumes onValue was
        // called; otherwise presenter is null here.
        presenter.stop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}

/*
 * Shows the current shop's settings screen and lets the user edit its name, address, phone, area,
 * cuisine and logo. When the view is created it fetches the shop record, copies it into the
 * ShopInfo field and fills the text views. Each later edit changes that same ShopInfo and sends
 * the whole object through updateShop; on success that publishes the name and mobile number on the
 * bus and writes name, logo, phone and address to the local shop record. Logo edits run through
 * activity results: a picked image (request 2) is cropped to 500x500, and the crop result (request
 * 3) is compressed, previewed and uploaded, and its returned URL then goes through the same
 * update. The imagePath field and the static current path and URI in ImageUtil carry the image
 * between these steps.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.raldelor.android.base.image.ImageDownResult;
import com.raldelor.android.base.image.ImageLoadCallback;
import com.raldelor.android.base.image.ImageLoader;
import com.raldelor.android.cashier.connect.bean.http.BaseCashierPosResponse;
import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.base.FragmentNavigator;
import com.raldelor.android.pos.base.ResultCallback;
import com.raldelor.android.pos.cashier.business.data.model.area.CityModel;
import com.raldelor.android.pos.cashier.business.data.model.area.DistrictModel;
import com.raldelor.android.pos.cashier.business.data.model.area.GetProvinceListResponse;
import com.raldelor.android.pos.cashier.business.data.model.area.ProvinceModel;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListModel;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.GetCategorySubListReponse;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfo;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.ShopInfoByShopIdModel;
import com.raldelor.android.pos.cashier.business.data.model.shopinfo.UploadShopLogoResponse;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.component.dialog.Progress;
import com.raldelor.android.pos.component.dialog.ProgressDialogs;
import com.raldelor.android.pos.air.business.tshop.HostExternalRepository;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.db.business.ShopDBModel;
import com.raldelor.android.pos.util.AesUtil;
import com.raldelor.android.pos.util.HttpUtil;
import com.raldelor.android.pos.util.ImageUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.drivenbus.DrivenBus;
import com.raldelor.myd.cashier.R;

import java.io.File;
import java.util.HashMap;

import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.CashierService;
import unnamed.FileHelper;
import unnamed.ImagePickerHelper;
import unnamed.Logger;
import unnamed.ServerConfig;
import unnamed.TaskCallback;
import unnamed.TaskRunner;

public class SetFragment extends BaseFragment implements View.OnClickListener {
    public static final String TAG = SetFragment.class.getSimpleName();
    /**
     * Image file path for the logo flow; each branch of onActivityResult sets it before reading
     * it, and it is the source for the crop, compress and upload steps.
     */
    private String imagePath;
    private ImageView logoView;
    private TextView shopNameView;
    private TextView addressView;
    private TextView phoneView;
    private TextView areaView;
    private TextView cuisineView;

    /**
     * Null until loadShopInfo succeeds. After that, every editor callback writes into this one
     * object and resends it whole, so each update also carries every other field as last loaded or
     * edited.
     */
    private ShopInfo shopInfo;

    public static SetFragment newInstance() {
        Bundle bundle = new Bundle();
        // The bundle is empty, so the fragment gets all its data from the network call in
        // onViewCreated rather than from its arguments.
        SetFragment setFragment = new SetFragment();
        setFragment.setArguments(bundle);
        return setFragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return layoutInflater.inflate(R.layout.cashier_fragment_set, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        initViews(view);
        // Runs after initViews because the success callback writes straight into the text views
        // that initViews looks up.
        loadShopInfo();
    }

    private void initViews(View view) {
        initToolbar(view);
        shopNameView = ((TextView) view.findViewById(R.id.tv_shopName));
        areaView = ((TextView) view.findViewById(R.id.tv_area));
        addressView = ((TextView) view.findViewById(R.id.tv_addres));
        phoneView = ((TextView) view.findViewById(R.id.tv_phone));
        cuisineView = ((TextView) view.findViewById(R.id.tv_cuisine));
        logoView = (ImageView) view.findViewById(R.id.iv_logo);
        view.findViewById(R.id.rl_shop_name).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_addres).setOnClickListener(this);
        view.findViewById(R.id.rl_shop_phone).setOnClickListener(this);
        view.findViewById(R.id.rl_logo).setOnClickListener(this);
        view.findViewById(R.id.rl_area).setOnClickListener(this);
        view.findViewById(R.id.rl_cuisine).setOnClickListener(this);
    }

    private void initToolbar(View view) {
        // Both casts need the host to be an AppCompatActivity, and the toolbar becomes the
        // activity's action bar with an up arrow.
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle(R.string.cashier_settings);
    }

    private void showShopInfo(ShopInfoByShopIdModel shopInfoModel) {
        shopNameView.setText(shopInfoModel.shopName);
        addressView.setText(shopInfoModel.address);
        phoneView.setText(shopInfoModel.tel);
        // Names are joined with single spaces, e.g. province "P", city "C" and district "D" show
        // as "P C D"; Java string concatenation prints a null part as "null".
        areaView.setText(shopInfoModel.provinceName + " " + shopInfoModel.cityName + " " + shopInfoModel.cityAreaName);
        cuisineView.setText(shopInfoModel.styleCooking);
        loadLogo(shopInfoModel.logo);
    }

    private void loadShopInfo() {
        // The dialog is kept in a local so that both the success and the failure callback can
        // dismiss it.
        final Progress pro = ProgressDialogs.show(getProgressHost());
        // The request is keyed by the GUID of the shop that CashierService currently holds.
        String shopId = CashierService.getInstance().getCurrentShop().fsShopGUID;
        CashierService.getInstance().requestShopInfo(shopId, new ResultCallback<ShopInfoByShopIdModel>() {
            @Override
            public void onSuccess(ShopInfoByShopIdModel shopInfoModel) {
                pro.dismissSelf();
                // Area is stored as the three ids, not the names shown on screen, and cuisine is
                // copied from shopType while the view shows styleCooking; the pickers below write
                // ids back into these same fields.
                shopInfo = new ShopInfo();
                shopInfo.shopId = shopInfoModel.shopId;
                shopInfo.shopName = shopInfoModel.shopName;
                shopInfo.shopLogo = shopInfoModel.logo;
                shopInfo.shopAddr = shopInfoModel.address;
                shopInfo.shopTel = shopInfoModel.tel;
                shopInfo.shopProvinceId = shopInfoModel.provinceId;
                shopInfo.shopCityId = shopInfoModel.cityId;
                shopInfo.shopCityAreaId = shopInfoModel.cityAreaId;
                shopInfo.shopCuisine = shopInfoModel.shopType;
                shopInfo.mobileNum = shopInfoModel.mobileNum;
                showShopInfo(shopInfoModel);
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                pro.dismissSelf();
                ToastUtil.show(msg);
            }
        });
    }

    private void loadLogo(String logo) {
        // A null or empty logo URL leaves the image view as it is and starts no load.
        if (!TextUtils.isEmpty(logo)) {
            ImageLoader.load(new ImageLoadCallback() {
                @Override
                public void onLoaded(ImageDownResult imageDownResult) {
                    logoView.setImageBitmap(imageDownResult.mBitmap);
                }

                @Override
                public boolean onLoadFailed(ImageDownResult imageDownResult) {
                    return false;
                }
            }, logo);
        }
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        // Name, address and phone taps are ignored until shopInfo exists, because their editors
        // prefill from it and write back into it.
        if (shopInfo == null && (viewId == R.id.rl_shop_name || viewId == R.id.rl_shop_addres || viewId == R.id.rl_shop_phone)) {
            return;
        }
        if (viewId == R.id.rl_logo) {
            Analytics.recordAction(TAG + "点击LOGO", "60900");
            // Request code 2 is the one onActivityResult handles as a picked image, so it starts
            // the crop step.
            ImagePickerHelper.pickImages(this, 2);
        } else if (viewId == R.id.rl_shop_name) {
            Analytics.recordAction(TAG + "点击门店名称", "60900");
            // The editor opens prefilled with the current name; on confirm the listener updates
            // the view and the field first and then sends the whole ShopInfo.
            EditorInfoFragment f = EditorInfoFragment.newInstance(getString(R.string.cashier_shop_name), shopInfo.shopName);
            f.setInfoListener(new EditorInfoFragment.InfoConfirmListener() {
                @Override
                public void onInfoConfirmed(String info) {
                    shopNameView.setText(info);
                    shopInfo.shopName = info;
                    updateShop(shopInfo);
                }
            });
            FragmentNavigator.showFragment(getFragmentManager(), f, EditorInfoFragment.TAG);

        } else if (viewId == R.id.rl_shop_addres) {
            Analytics.recordAction(TAG + "点击门店地址", "60900");
            // Same flow as the name editor, writing into shopAddr.
            EditorInfoFragment f = EditorInfoFragment.newInstance(getString(R.string.cashier_shop_addres), shopInfo.shopAddr);
            f.setInfoListener(new EditorInfoFragment.InfoConfirmListener() {
                @Override
                public void onInfoConfirmed(String info) {
                    addressView.setText(info);
                    shopInfo.shopAddr = info;
                    updateShop(shopInfo);
                }
            });
            FragmentNavigator.showFragment(getFragmentManager(), f, EditorInfoFragment.TAG);
        } else if (viewId == R.id.rl_shop_phone) {
            Analytics.recordAction(TAG + "点击门店电话", "60900");
            // Same flow again, writing into shopTel; mobileNum is a separate field and stays
            // unchanged here.
            EditorInfoFragment f = EditorInfoFragment.newInstance(getString(R.string.cashier_shop_phone), shopInfo.shopTel);
            f.setInfoListener(new EditorInfoFragment.InfoConfirmListener() {
                @Override
                public void onInfoConfirmed(String info) {
                    phoneView.setText(info);
                    shopInfo.shopTel = info;
                    updateShop(shopInfo);
                }
            });
            FragmentNavigator.showFragment(getFragmentManager(), f, EditorInfoFragment.TAG);
        } else if (viewId == R.id.rl_area) {
            Analytics.recordAction(TAG + "点击选择区域", "60900");
            // The province list is fetched only when the row is tapped, and the dialog is shown
            // through the progress host and dismissed in both callbacks.
            ProgressDialogs.show(getProgressHost());
            CashierService.getInstance().requestProvinceList(new ResultCallback<GetProvinceListResponse>() {
                @Override
                public void onSuccess(GetProvinceListResponse provinceListResponse) {
                    ProgressDialogs.dismiss(getProgressHost());
                    // 显示省市区选择器
                    ProvincePicker picker = new ProvincePicker(SetFragment.this, hostActivity, provinceListResponse);
                    // A selection sets the province, city and district ids together and shows
                    // their names in the same space-joined form that showShopInfo uses.
                    picker.setOnAreaSelectedListener(new ProvincePicker.OnAreaSelectedListener() {
                        @Override
                        public void onAreaSelected(ProvinceModel provinceModel, CityModel cityModel, DistrictModel districtModel) {
                            areaView.setText(provinceModel.name + " " + cityModel.cityName + " " + districtModel.name);
                            shopInfo.shopProvinceId = provinceModel.id;
                            shopInfo.shopCityId = cityModel.cityId;
                            shopInfo.shopCityAreaId = districtModel.id;
                            updateShop(shopInfo);
                        }
                    });
                    picker.show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ProgressDialogs.dismiss(getProgressHost());
                    ToastUtil.show(msg);
                }
            });
        } else if (viewId == R.id.rl_cuisine) {
            Analytics.recordAction(TAG + "点击选择菜系", "60900");
            ProgressDialogs.show(getProgressHost());
            // The cuisine list is fetched on demand, just as the area list is above.
            CashierService.getInstance().requestCuisineList(new ResultCallback<GetCategorySubListReponse>() {
                @Override
                public void onSuccess(GetCategorySubListReponse getCategorySubListReponse) {
                    ProgressDialogs.dismiss(getProgressHost());
                    CuisinePicker picker = new CuisinePicker(SetFragment.this, hostActivity, getCategorySubListReponse);
                    picker.setOnCuisineSelectedListener(new CuisinePicker.OnCuisineSelectedListener() {
                        @Override
                        public void onCuisineSelected(GetCategorySubListModel cuisineModel) {
                            cuisineView.setText(cuisineModel.name);
                            // The chosen cuisine's id goes into shopCuisine, the same field that
                            // loadShopInfo filled from shopType.
                            shopInfo.shopCuisine = cuisineModel.id;
                            updateShop(shopInfo);
                        }
                    });
                    picker.show();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ProgressDialogs.dismiss(getProgressHost());
                    ToastUtil.show(msg);
                }
            });
        }
    }

    private void updateShop(final ShopInfo info) {
        // A null info starts no request and shows no dialog.
        if (info != null) {
            Analytics.recordAction("更新门店信息:" + info.toString(), "60900");
            ProgressDialogs.show(getProgressHost());
            CashierService.getInstance().requestUpdateShopInfo(info, new ResultCallback<BaseCashierPosResponse>() {
                @Override
                public void onSuccess(BaseCashierPosResponse baseCashierPosResponse) {
                    ProgressDialogs.dismiss(getProgressHost());
                    // The bus payload carries only the name and mobile number; its other fields
                    // stay at their defaults.
                    ShopInfoByShopIdModel shopInfoModel = new ShopInfoByShopIdModel();
                    shopInfoModel.shopName = info.shopName;
                    shopInfoModel.mobileNum = info.mobileNum;
                    DrivenBus.call("shopInfo/update", shopInfoModel);
                    // saveShopToDb reads the shopInfo field rather than info, and every caller in
                    // this class passes that same field, so the two hold the same data.
                    saveShopToDb();
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    ProgressDialogs.dismiss(getProgressHost());
                    ToastUtil.show(msg);
                }
            });
        }
    }

    private void saveShopToDb() {
        // Changes the shared AppContext shop object in place, so the rest of the app sees the new
        // name, logo URL, phone and address before and after the repository save.
        ShopDBModel db = AppContext.getInstance().shop;
        db.fsShopName = shopInfo.shopName;
        db.fslogourl = shopInfo.shopLogo;
        db.fsTel = shopInfo.shopTel;
        db.fsAddr = shopInfo.shopAddr;
        HostExternalRepository.saveShop(db);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled step clears the shared path and URI, so a later result cannot pick up a
        // stale image.
        if (resultCode == Activity.RESULT_CANCELED) {
            ImageUtil.currentImagePath = null;
            ImageUtil.currentImageUri = null;
        } else {
            // Request 1 reads the path and URI already stored in ImageUtil and crops from that URI
            // into a URI for the same path, so the cropped image replaces the file in place.
            if (requestCode == 1) {
                imagePath = ImageUtil.currentImagePath;
                if (ImageUtil.currentImageUri == null) {
                    //do nothing
                } else {
                    Uri orgUri = ImageUtil.getUriForPath(getHostActivity(), imagePath);
                    ImageUtil.startCrop(this, ImageUtil.currentImageUri, 500, 500, orgUri);
                }
            }
            // Checked after the request-1 branch because that branch needs no intent data;
            // returning here also skips the super call.
            if (data == null) {
                return;
            }
            // Request 2 creates a new file named "crop_" plus the current millis in the image dir,
            // e.g. dir "/img/" gives "/img/crop_123". It saves its path and URI in ImageUtil so
            // that request 3 can fall back to them.
            if (requestCode == 2) {
                imagePath = ImageUtil.getImageDir(getHostActivity());
                if (TextUtils.isEmpty(imagePath)) {
                    Log.e("erro", "随机生成的用于存放剪辑后的图片的地址失败");
                    return;
                }
                imagePath = imagePath + "crop_" + System.currentTimeMillis();
                FileHelper.ensureFile(getContext(), imagePath);
                Uri orgUri = ImageUtil.getUriForPath(getHostActivity(), imagePath);
                ImageUtil.currentImageUri = orgUri;
                ImageUtil.currentImagePath = imagePath;
                ImageUtil.startCrop(this, data.getData(), 500, 500, orgUri);
            }
            if (requestCode == 3) {
                // Request 3 uses the crop output. When the result has no URI, or the URI does not
                // resolve to a file path (empty or still starting with "content"), it falls back
                // to the path saved in the request-2 step.
                if (data.getData() == null) {
                    imagePath = ImageUtil.currentImagePath;
                } else {
                    imagePath = FileHelper.getPathFromUri(getContext(), data.getData());
                    if (TextUtils.isEmpty(imagePath) || imagePath.startsWith("content")) {
                        imagePath = ImageUtil.currentImagePath;
                        Logger.error("图片Uri解析失败 " + data.getData().toString());
                    }
                }
                // Compression writes to a separate new file with a limit of 720. If it fails, the
                // uncompressed crop file is used for both the preview and the upload.
                String compressedLogoPath = ImageUtil.getImageDir(getHostActivity()) + "crop_" + System.currentTimeMillis();
                FileHelper.ensureFile(getContext(), compressedLogoPath);
                boolean compressLogoResult = ImageUtil.compress(imagePath, compressedLogoPath, 720);
                if (!compressLogoResult) {
                    compressedLogoPath = imagePath;
                }
                // The preview is decoded at 500x500 and shown at once, before the upload has
                // finished; a null bitmap just leaves the old logo visible.
                Bitmap bitmap = ImageUtil.decodeBitmap(compressedLogoPath, 500, 500);
                if (bitmap != null) {
                    logoView.setImageBitmap(bitmap);
                }
                File logoFile = new File(compressedLogoPath);
                uploadLogo(logoFile);

            }
            // Reached for every non-cancelled result that carries data, whichever request code
            // matched.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void uploadLogo(File logoFile) {
        final String url = ServerConfig.getBaseUrl() + "setting/uploadMysShopImg";
        // The session token is AES-encrypted and sent as the "token" text part, and the logo goes
        // in the "file" part of the multipart upload.
        final String dataVal = AesUtil.encrypt("YOUR_AES_KEY_16B", AppContext.getInstance().token);
        final HashMap<String, String> textMap = new HashMap<String, String>();
        final HashMap<String, File> fileMap = new HashMap<String, File>();
        textMap.put("token", dataVal);
        fileMap.put("file", logoFile);
        Logger.info("uploadShopLogoUrl:" + url);
        ProgressDialogs.show(this);
        // The HTTP upload runs through TaskRunner's background task, and onFinish receives the raw
        // response string, which is then parsed as JSON.
        TaskRunner.execute(new BackgroundTask<String>() {
            @Override
            public String doInBackground() {
                return HttpUtil.upload(url, textMap, fileMap);
            }
        }, new TaskCallback<String>() {
            @Override
            public void onFinish(String response) {
                ProgressDialogs.dismiss(SetFragment.this);
                Logger.info("uploadShopLogoResponse:" + response);
                UploadShopLogoResponse tempModel = JSON.parseObject(response, UploadShopLogoResponse.class);
                // errno 0 is treated as success, and data holds the new logo URL. The URL is
                // prefetched into the image cache and stored as shopLogo, and updateShop then
                // saves it on the server and in the local shop record, but only when it is
                // non-empty.
                if (tempModel.errno == 0) {
                    ImageLoader.prefetch(new String[]{tempModel.data});
                    shopInfo.shopLogo = tempModel.data;
                    if (!TextUtils.isEmpty(shopInfo.shopLogo)) {
                        updateShop(shopInfo);
                    }
                } else {
                    ToastUtil.show(tempModel.errmsg);
                }
            }
        });
    }

}

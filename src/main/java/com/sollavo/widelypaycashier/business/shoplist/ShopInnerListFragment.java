/*
 * Lists the shops returned for the stored mobile number and a search keyword, and switches to a
 * shop when a row is tapped. Each loadPage call asks UserRepository for shops and hands them to
 * the base list through onDataLoaded, cancelling any request still pending. setKeyword stores the
 * new keyword and reloads. The adapter reads that same keyword back through KeywordProvider to
 * highlight it in shop names. A tap calls selectShop inside a progress dialog, then opens the home
 * screen on success or toasts the error message.
 */
package com.sollavo.widelypaycashier.business.shoplist;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.tools.DensityUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.AbListFragment;
import com.sollavo.widelypaycashier.business.home.HomeLauncher;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.shop.ShopRepository;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.source.av2.user.UserRepository;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopData;
import com.sollavo.widelypaycashier.source.av2.user.model.ManageShopListData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import unnamed.SpannableBuilder;
import unnamed.StaffUtils;

/**
 * 切换门店/门店选择的内部列表
 */
public class ShopInnerListFragment extends AbListFragment implements KeywordProvider {
    public static final String TAG = ShopInnerListFragment.class.getSimpleName();

    /**
     * Empty by default, so the first load is unfiltered and the adapter skips highlighting.
     */
    protected String keyword = "";
    /**
     * Number of shops asked for in each manageShopList request.
     */
    protected int pageSize = 64;

    /**
     * The latest list request, kept apart from disposables so that loadPage can cancel it when a
     * newer keyword arrives.
     */
    private Disposable shopListDisposable;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void onAfterInit() {
        super.onAfterInit();
        statusView.setEmptyIcon(R.drawable.ncashier_icon_swich_shop_default);
    }

    @Override
    protected void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter is the ShopInnerAdapter built in createAdapter, so the cast holds.
        ManageShopData manageShopData = ((ShopInnerAdapter) adapter).getItem(position);
        // The progress dialog opens on subscribe, and doFinally closes it whether the switch
        // succeeds, fails or is disposed. Success opens the home screen; failure toasts the error
        // message.
        Disposable disposable = ShopRepository.getInstance()
                .selectShop(BaseDataRepository.getInstance().getMobile(), manageShopData.getShopID())
                .doOnSubscribe(this::showLoading)
                .doFinally(this::setupAdapter)
                .subscribe(this::goHome, ShopInnerListFragment::showSelectError);
        disposables.add(disposable);
    }

    private void showLoading(Disposable disposable) throws Exception {
        ProgressHelper.showProgress(this);
    }

    private void setupAdapter() throws Exception {
        ProgressHelper.dismissProgress(this);
    }

    private void goHome(ShopDetailData shopDetailData) throws Exception {
        HomeLauncher.launch(getContext());
    }

    private static void showSelectError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    @Override
    protected BaseQuickAdapter createAdapter() {
        // Passes this fragment as the KeywordProvider, so each row highlights whatever keyword is
        // current when it binds.
        return new ShopInnerAdapter(new ArrayList(), this);
    }

    @Override
    public void loadPage(int cursor) {
        // Cancels a request still in flight, so a slow response for an older keyword cannot arrive
        // after the newer one and replace it.
        if (shopListDisposable != null) {
            shopListDisposable.dispose();
        }
        // Fetches on the IO scheduler and delivers on the main thread, because onShopsLoaded
        // updates the list views.
        Disposable disposable = UserRepository.getInstance()
                .manageShopList(BaseDataRepository.getInstance().getMobile(), keyword, cursor, pageSize, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(baseResponse -> onShopsLoaded(cursor, baseResponse), ShopInnerListFragment::showListError);
        // Remembered so the next call can cancel it, and also added to disposables.
        shopListDisposable = disposable;
        disposables.add(disposable);
    }

    private void onShopsLoaded(int cursor, BaseResponse<ManageShopListData> baseResponse) throws Exception {
        // Passes along the cursor the request was made with, so the base list knows which page
        // these shops fill.
        this.onDataLoaded(cursor, baseResponse.data.shops);
    }

    private static void showListError(Throwable throwable) throws Exception {
        ToastUtil.showToast(throwable.getMessage());
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
        // Reloads straight away with the current pageIndex. ShopSearchView's 500 ms debounce keeps
        // this from running on every keystroke.
        this.loadPage(this.pageIndex);
    }

    @Override
    public String getKeyword() {
        return keyword;
    }

    @Override
    protected boolean canLoadMore() {
        return false;
    }

    @Override
    public int getFirstPage() {
        // Cursor value used for the first page; counting starts at 1.
        return 1;
    }

    @Override
    protected String getEmptyText() {
        return "搜索不到门店";
    }

    /**
     * Binds one ManageShopData per row: the logo with 4 dp rounded corners, a role label, and the
     * shop name with the keyword highlighted.
     */
    public static class ShopInnerAdapter extends BaseQuickAdapter<ManageShopData, BaseViewHolder> {
        KeywordProvider keywordProvider;

        public ShopInnerAdapter(@Nullable List<ManageShopData> data, KeywordProvider keywordProvider) {
            super(R.layout.ncashier_item_shop_select, data);
            this.keywordProvider = keywordProvider;
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, ManageShopData manageShopData) {
            ImageView logIv = baseViewHolder.getView(R.id.iv_shop);
            Glide.with(mContext)
                    .load(manageShopData.getLogo())
                    .apply(new RequestOptions()
                            .placeholder(StaffUtils.getHeadDrawable(mContext))
                            .transform(new RoundedCorners(DensityUtil.dpToPx(mContext, 4))))
                    .into(logIv);
            baseViewHolder.setText(R.id.tv_role, "角色: " + StaffUtils.getRoleName(manageShopData.getRoleId()));
            baseViewHolder.setText(R.id.tv_shop_name, manageShopData.getShopName());

            // 高亮搜索的关键字（不区分大小写）
            String shopName = manageShopData.getShopName();
            // Read on every bind, so rows that rebind after setKeyword show the new keyword.
            String keyword = keywordProvider.getKeyword();
            // An empty keyword or shop name keeps the plain name that was set just above.
            if (TextUtils.isEmpty(keyword) || TextUtils.isEmpty(shopName)) {
                return;
            }
            keyword = keyword.toLowerCase();

            // Matching ignores case because both sides are lowercased, and only the first match is
            // highlighted. For the name "Cafe Nord" and the keyword "NORD", indexStart is 5 and
            // indexEnd is 9.
            int indexStart = shopName.toLowerCase().indexOf(keyword);
            int indexEnd = indexStart + keyword.length();

            // A miss (indexStart -1) keeps the plain name. A hit rebuilds the name as prefix,
            // coloured match and suffix; in the example above that is "Cafe " + "Nord" + "".
            if (indexStart >= 0) {
                SpannableBuilder spannableBuilder = new SpannableBuilder(shopName.substring(0, indexStart))
                        .appendWithSpan(shopName.substring(indexStart, indexEnd), new ForegroundColorSpan(Color.parseColor("#338DED")))
                        .append(shopName.substring(indexEnd));
                baseViewHolder.setText(R.id.tv_shop_name, spannableBuilder);
            }
        }
    }
}

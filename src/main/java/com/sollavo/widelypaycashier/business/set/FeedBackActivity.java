/*
 * Collects a feedback report: the user picks one issue type loaded from the evaluation repository,
 * types a description and attaches up to four pictures, then submits it. onCreate wires the
 * toolbar, the picture grid and the type list, then starts loading the types, which fill the
 * adapter with the first entry preselected. Picked images arrive through onActivityResult and go
 * to the picture grid controller. On submit, the shop details and an upload chain that compresses
 * the pictures and joins their URLs are zipped into one request, which is then sent; on success
 * the screen toasts and closes. Both background chains are kept in disposables2 and cleared in
 * onDestroy.
 */
package com.sollavo.widelypaycashier.business.set;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.raldelor.android.pos.base.AppContextHolder;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.base.CashierBaseActivity;
import com.sollavo.widelypaycashier.business.set.feedback.FJEditTextCount;
import com.sollavo.widelypaycashier.business.set.feedback.PicGridController;
import com.sollavo.widelypaycashier.business.set.feedback.PicItem;
import com.sollavo.widelypaycashier.source.BaseDataRepository;
import com.sollavo.widelypaycashier.source.av2.evaluation.EvakuationTypeBean;
import com.sollavo.widelypaycashier.source.av2.evaluation.EvaluationData;
import com.sollavo.widelypaycashier.source.av2.evaluation.EvaluationRepository;
import com.sollavo.widelypaycashier.source.av2.evaluation.EvalutionAddRequest;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.NormalImageData;
import com.sollavo.widelypaycashier.source.av2.shop.model.ShopDetailData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;
import com.sollavo.widelypaycashier.tools.net.RequestFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.BaseDateAdapter;
import unnamed.SelectableAdapter;
import unnamed.SpannableBuilder;

public class FeedBackActivity extends CashierBaseActivity {

    /**
     * Request code passed to PicGridController.setup; onActivityResult accepts only results that
     * carry it together with RESULT_OK.
     */
    private static final int REQUEST_IMAGES_CAPTURE = 1234;

    @BindView(R.id.rv_rec_addfile)
    RecyclerView mRvRecAddfile;
    /**
     * Holds the type-list load and the submit chain; clearing it in onDestroy disposes whichever
     * of them is still running.
     */
    protected CompositeDisposable disposables2;
    @BindView(R.id.rec_feel)
    RecyclerView recFeel;
    /**
     * Shows the issue types; its selected item is what submit sends as the evaluation type.
     */
    protected FeedbackTypeAdapter typeAdapter;
    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;
    @BindView(R.id.tv_select_hint)
    TextView tvSelectHint;
    @BindView(R.id.tv_detail_hint)
    TextView tvDetailHint;
    @BindView(R.id.tv_pic_hint)
    TextView tvPicHint;
    @BindView(R.id.mwToolbar)
    MwToolbar mwToolbar;
    @BindView(R.id.fjEdit)
    FJEditTextCount mFjEdit;
    /**
     * Owns the picture grid in mRvRecAddfile, reports count changes to setPicCount and supplies
     * the chosen pictures to submit.
     */
    protected PicGridController imagePicker;
    protected Unbinder unbinder;

    public static void start(Context context) {
        Intent intent = new Intent(context, FeedBackActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        // Fills the @BindView fields; the returned Unbinder is released in onDestroy.
        unbinder = ButterKnife.bind(this);
        disposables2 = new CompositeDisposable();
        mwToolbar = (MwToolbar) findViewById(R.id.mwToolbar);
        mwToolbar.setLeftIcon(R.drawable.ncashier_back);
        mwToolbar.setTitle("意见反馈");
        mwToolbar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackClick(view);
            }
        });
        mwToolbar.setRightText("提交");
        mwToolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onSubmitClick(view);
            }
        });

        imagePicker = new PicGridController(this, mRvRecAddfile);
        // The limit of 4 here matches the fixed "/4" in setPicCount, so the two must change
        // together.
        imagePicker.setup(REQUEST_IMAGES_CAPTURE, 4);
        imagePicker.setPicCountListener(new PicGridController.PicCountListener() {
            @Override
            public void picCountChange(int count) {
                setPicCount(count);
            }
        });

        recFeel.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty; showTypes swaps in the loaded list.
        typeAdapter = new FeedbackTypeAdapter(new ArrayList<FeedbackTypeItem>());
        recFeel.setAdapter(typeAdapter);
        // Clicks on the type button, registered in FeedbackTypeAdapter.convert through
        // addOnClickListener, arrive here with the row position and mark that row selected.
        typeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                typeAdapter.selectItem(i);
            }
        });

        // The red asterisks mark the type and the description as required. submit checks both; the
        // first entry is preselected once the types load.
        ForegroundColorSpan redColor = new ForegroundColorSpan(Color.parseColor("#FA5555"));
        tvSelectHint.setText(new SpannableBuilder("* ", redColor)
                .append("请选择你想反馈的问题点"));
        tvDetailHint.setText(new SpannableBuilder("* ", redColor)
                .append("请补充详细问题和意见"));

        // Called last so the adapter already exists when the types arrive, even if the repository
        // emits them synchronously.
        loadEvaluationTypes();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSubmitClick(View v) {
        submit();
    }

    private void setPicCount(int count) {
        // The locale is pinned so the digits format the same on any device locale; for example,
        // two pictures show as 2/4.
        tvPicNum.setText(String.format(Locale.CHINESE, "%d/4", count));
    }

    private void loadEvaluationTypes() {
        // No schedulers are set here, so the threads used are those of the repository observable.
        // The progress dialog is shown on subscribe and hidden in doFinally, which runs on
        // success, on error or on dispose.
        Disposable d = EvaluationRepository.getInstance().evaluationMsgTypeList()
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showLoading(disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .map(new Function<List<EvakuationTypeBean>, ArrayList<FeedbackTypeItem>>() {
                    @Override
                    public ArrayList<FeedbackTypeItem> apply(
                            List<EvakuationTypeBean> evakuationTypeBeans) throws Exception {
                        return buildTypeItems(evakuationTypeBeans);
                    }
                })
                .subscribe(new Consumer<ArrayList<FeedbackTypeItem>>() {
                    @Override
                    public void accept(ArrayList<FeedbackTypeItem> types) throws Exception {
                        showTypes(types);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showError(throwable);
                    }
                });
        disposables2.add(d);
    }

    private void showLoading(Disposable disposable) throws Exception {
        ProgressHelper.showProgress(this);
    }

    private void hideLoading() throws Exception {
        ProgressHelper.dismissProgress(this);
    }

    /**
     * Wraps each type bean in a selectable item and selects only index 0, so the form starts with
     * the first type chosen. Example: beans A, B, C give items whose selected flags are true,
     * false, false. An empty list yields no items and no selection.
     */
    private static ArrayList<FeedbackTypeItem> buildTypeItems(List<EvakuationTypeBean> types)
            throws Exception {
        ArrayList<FeedbackTypeItem> _items = new ArrayList<>();
        for (int i = 0; i < types.size(); i++) {
            FeedbackTypeItem _type = new FeedbackTypeItem();
            _type.type = types.get(i);
            _type.setSelected(i == 0);
            _items.add(_type);
        }
        return _items;
    }

    private void showTypes(ArrayList<FeedbackTypeItem> types) throws Exception {
        typeAdapter.setNewData(types);
    }

    /**
     * Logs the error and toasts its message; the type list keeps its previous, empty content.
     */
    private static void showError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.showToast(error.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with another code, or cancelled picks, are ignored; Matisse.obtainResult reads
        // the picked image URIs from the result intent.
        if (requestCode == REQUEST_IMAGES_CAPTURE && resultCode == Activity.RESULT_OK) {
            imagePicker.addUris(com.zhihu.matisse.Matisse.obtainResult(data));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind nulls the bound view fields. Clearing disposables2 afterwards disposes any
        // running load or submit, and their doFinally then dismisses the progress dialog.
        unbinder.unbind();
        disposables2.clear();
    }

    /**
     * Validates the form, then builds and sends the feedback. The description is trimmed, so
     * whitespace-only text counts as empty. It is checked before the type, so when both are
     * missing only the description toast appears.
     */
    private void submit() {
        final String comment = mFjEdit.getText().trim();
        if (TextUtils.isEmpty(comment)) {
            ToastUtil.showToast("请添加描述内容");
            return;
        }

        // The selection comes from the adapter state set by buildTypeItems and by selectItem; its
        // evaluation_type string is what gets sent.
        final FeedbackTypeItem selectedType = typeAdapter.getSelectedItem();
        if (selectedType == null) {
            ToastUtil.showToast("请选择你想反馈的问题点");
            return;
        }
        final String feel = selectedType.type.evaluation_type;
        final List<PicItem> _pics = imagePicker.getSelectedItems();
        Observable<ShopDetailData> shopDetail = BaseDataRepository.getInstance().getShopDetailData();
        Observable<String> imgUrls = uploadImages(_pics);
        // zip waits for one value from each source: the shop details and the joined URL string.
        // Because uploadImages turns any failure into an empty string, a failed upload still
        // submits the text without images, while a failed shop-detail load fails the whole submit.
        Disposable _d = Observable.zip(shopDetail, imgUrls,
                new BiFunction<ShopDetailData, String, EvalutionAddRequest>() {
                    @Override
                    public EvalutionAddRequest apply(ShopDetailData shopDetailData, String imgUrls)
                            throws Exception {
                        return buildRequest(feel, comment, shopDetailData, imgUrls);
                    }
                })
                .flatMap(
                        new io.reactivex.functions.Function<EvalutionAddRequest, ObservableSource<EvaluationData>>() {
                            @Override
                            public ObservableSource<EvaluationData> apply(EvalutionAddRequest request)
                                    throws Exception {
                                // The request is sent only after both zip sources have produced a
                                // value.
                                return addEvaluation(request);
                            }
                        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Consumer<Disposable>() {
                    // doOnSubscribe sits below subscribeOn, so showSubmitLoading runs on the
                    // thread that calls subscribe, here the main thread, before the work moves to
                    // io.
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        showSubmitLoading(disposable);
                    }
                })
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideSubmitLoading();
                    }
                })
                .subscribe(new Consumer<EvaluationData>() {
                    @Override
                    public void accept(EvaluationData evaluation) throws Exception {
                        onSubmitSuccess(evaluation);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showSubmitError(throwable);
                    }
                });
        disposables2.add(_d);
    }

    /**
     * Fills the request. The phone comes from BaseDataRepository, the shop id and name from the
     * zipped shop details, and deviceId from the push token held by RequestFactory. imgUrls is the
     * comma-joined URL list, or an empty string when there are no URLs or the upload failed.
     */
    private static EvalutionAddRequest buildRequest(String type, String comment,
            ShopDetailData shopDetail, String imgUrls) {
        EvalutionAddRequest request = new EvalutionAddRequest();
        request.phone = BaseDataRepository.getInstance().getMobile();
        request.shopId = shopDetail.getShopId();
        request.shopName = shopDetail.getShopName();
        request.evaluationType = type;
        request.evaluationImages = imgUrls;
        request.evaluationMessage = comment;
        request.deviceId = RequestFactory.getInstance().getPushToken();
        return request;
    }

    private static ObservableSource<EvaluationData> addEvaluation(EvalutionAddRequest request) throws Exception {
        return EvaluationRepository.getInstance().addEvaluationMsg(request);
    }

    private void showSubmitLoading(Disposable disposable) throws Exception {
        ProgressHelper.showProgress(this);
    }

    private void hideSubmitLoading() throws Exception {
        ProgressHelper.dismissProgress(this);
    }

    /**
     * Toasts and closes the screen; the returned evaluation is not read.
     */
    private void onSubmitSuccess(EvaluationData evaluation) throws Exception {
        ToastUtil.showToast("反馈成功");
        finish();
    }

    /**
     * Errors from the shop-detail load or from sending reach here; image upload errors never do,
     * because uploadImages replaces them.
     */
    private static void showSubmitError(Throwable error) throws Exception {
        error.printStackTrace();
        ToastUtil.showToast(error.getMessage());
    }

//=========================================================
// helpers for compressing and uploading images
//=========================================================
    private Observable<String> uploadImages(List<PicItem> pics) {
        // Emits one string: the pictures are compressed, each compressed file is uploaded, and the
        // returned image URLs are joined with commas. onErrorReturn replaces any error in these
        // steps with an empty string, so the zip in submit still goes ahead.
        return Observable.just(pics).flatMap(new Function<List<PicItem>, ObservableSource<List<File>>>() {
            @Override
            public ObservableSource<List<File>> apply(List<PicItem> picItems) throws Exception {
                return compressImages(picItems);
            }

            // Builds a File from each item's fileName and compresses them with Luban's blocking
            // get(). That call runs on the scheduler the submit chain subscribes on, which is io.
            public ObservableSource<List<File>> compressImages(List<PicItem> src) throws Exception {
                ArrayList<File> files = new ArrayList<>();
                for (int i = 0; i < src.size(); i++) {
                    files.add(new File(src.get(i).fileName));
                }
                return Observable.just(top.zibin.luban.Luban.with(AppContextHolder.getAppContext())
                        .load(files).get());
            }
        })
                .flatMap(new io.reactivex.functions.Function<List<File>, ObservableSource<List<NormalImageData>>>() {
                    @Override
                    public ObservableSource<List<NormalImageData>> apply(List<File> files) throws Exception {
                        return uploadFiles(files);
                    }
                })
                .map(new io.reactivex.functions.Function<List<NormalImageData>, String>() {
                    @Override
                    public String apply(List<NormalImageData> normalImageDatas) throws Exception {
                        return joinImageUrls(normalImageDatas);
                    }
                })
                .onErrorReturn(new io.reactivex.functions.Function<Throwable, String>() {
                    @Override
                    public String apply(Throwable throwable) throws Exception {
                        return emptyOnError(throwable);
                    }
                });
    }

    /**
     * Uploads the files concurrently through flatMap and collects the unwrapped payloads into one
     * list with toList. flatMap merges results as the uploads finish, so the list follows
     * completion order rather than input order. An empty file list gives an empty list.
     */
    private ObservableSource<List<NormalImageData>> uploadFiles(List<File> files) throws Exception {
        return Observable.fromIterable(files)
                .flatMap(
                        new Function<File, ObservableSource<NormalImageData>>() {
                            @Override
                            public ObservableSource<NormalImageData> apply(File file) throws Exception {
                                return uploadImage(file);
                            }

                            public ObservableSource<NormalImageData> uploadImage(File file) throws Exception {
                                return FileRepository.getInstance().uploadNormalImage(file)
                                        .map(new io.reactivex.functions.Function<BaseResponse<NormalImageData>, NormalImageData>() {
                                            @Override
                                            public NormalImageData apply(
                                                    BaseResponse<NormalImageData> response)
                                                    throws Exception {
                                                return extractImage(response);
                                            }
                                        });
                            }

                            private NormalImageData extractImage(
                                    BaseResponse<NormalImageData> response) throws Exception {
                                return response.data;
                            }
                        }).toList().toObservable();
    }

    /**
     * Joins the URLs with commas and no trailing separator. Example: URLs x, y, z give "x,y,z"; a
     * single URL gives just that URL; an empty list gives an empty string.
     */
    private static String joinImageUrls(List<NormalImageData> images) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < images.size(); i++) {
            if (i == 0) {
                sb.append(images.get(i).getImage());
            } else {
                sb.append(",");
                sb.append(images.get(i).getImage());
            }
        }
        return sb.toString();
    }

    /**
     * Used by onErrorReturn: the error is dropped, and the empty string makes the request carry no
     * images.
     */
    private static String emptyOnError(Throwable error) throws Exception {
        return "";
    }

    /**
     * Pairs a loaded type bean with the selected flag inherited from SelectableAdapter.Selectable.
     */
    public static class FeedbackTypeItem extends SelectableAdapter.Selectable {

        public EvakuationTypeBean type;
    }

    /**
     * Renders one button per type. convert copies the item's selected flag onto the button's view
     * selected state and labels it with evaluation_type. addOnClickListener routes button clicks
     * to the child click listener set in onCreate.
     */
    public static class FeedbackTypeAdapter extends BaseDateAdapter<FeedbackTypeItem> {
        public FeedbackTypeAdapter(@Nullable List<FeedbackTypeItem> data) {
            super(R.layout.ncashier_item_feedback_ev_type, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FeedbackTypeItem item) {
            View btnType = helper.getView(R.id.btn_type);
            btnType.setSelected(item.isSelected());
            helper.setText(R.id.btn_type, item.type.evaluation_type);
            helper.addOnClickListener(R.id.btn_type);
        }
    }
}

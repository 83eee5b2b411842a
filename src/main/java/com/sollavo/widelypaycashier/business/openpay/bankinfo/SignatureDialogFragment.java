/*
 * Shows a dialog where the merchant signs on a SignaturePad, then uploads the drawing and passes
 * on the image value the server returns. Next saves the pad's bitmap to a temp file and uploads it
 * through FileRepository while a progress indicator shows. On success the returned image is handed
 * to the callback and the dialog closes; on failure a toast shows and the dialog stays open for
 * another attempt. Cancel clears the pad, and the close icon dismisses the dialog without
 * uploading.
 */
package com.sollavo.widelypaycashier.business.openpay.bankinfo;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.gcacace.signaturepad.views.SignaturePad;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ProgressHelper;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;
import com.sollavo.widelypaycashier.source.av2.file.FileRepository;
import com.sollavo.widelypaycashier.source.av2.file.model.EncryptImageData;
import com.sollavo.widelypaycashier.tools.net.BaseResponse;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;

import unnamed.UriUtils;

/**
 * 商家手签
 */
public class SignatureDialogFragment extends BaseDialogFragment implements View.OnClickListener {

    public static final String TAG = "SignatureDialogFragment";
    private SignaturePad signaturePad;
    /**
     * Held by reference only, so a fragment rebuilt by the system has no callback; the success
     * path checks for null before using it.
     */
    private OnSignatureListener callback;
    private TextView nextView;
    /**
     * Holds the latest upload so onDestroyView can cancel it if it is still running.
     */
    private Disposable uploadDisposable;

    public static SignatureDialogFragment newInstance(OnSignatureListener callback) {
        SignatureDialogFragment frag = new SignatureDialogFragment();
        frag.callback = callback;
        return frag;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.clickable = false;
        return inflater.inflate(R.layout.ncashier_dialog_signature, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        signaturePad = view.findViewById(R.id.signature_pad);
        view.findViewById(R.id.tv_cancel).setOnClickListener(this);
        nextView = view.findViewById(R.id.tv_next);
        nextView.setOnClickListener(this);
        view.findViewById(R.id.iv_close).setOnClickListener(this);
        // Next starts disabled. onStartSigning and onSigned enable it and onClear disables it, so it tracks
        // whether the pad has content.
        nextView.setEnabled(false);
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                nextView.setEnabled(true);
            }

            @Override
            public void onSigned() {
                nextView.setEnabled(true);
            }

            @Override
            public void onClear() {
                nextView.setEnabled(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_cancel) {
            // Clearing the pad fires onClear, which disables Next again.
            signaturePad.clear();

        } else if (i == R.id.tv_next) {
            // Next is enabled only while the pad has content, so the saved bitmap holds a drawn
            // signature.
            File file = UriUtils.saveBitmapToTempFile(signaturePad.getSignatureBitmap());
            uploadSignature(file);

        } else if (i == R.id.iv_close) {
            dismissSafely();

        }
    }

    private void uploadSignature(File file) {
        // The progress indicator is dismissed on each way out: success, error, or onDestroyView
        // while the upload is still pending.
        ProgressHelper.showProgress(getBaseActivity());
        uploadDisposable = FileRepository.getInstance().uploadEncryptImage(file)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onSuccess((BaseResponse) o);
                    }

                    public void onSuccess(BaseResponse<EncryptImageData> response) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        if (callback != null) {
                            // Only the image field of the response data is handed on.
                            callback.onSignatureUploaded(response.data.getImage());
                        }
                        dismissSafely();
                    }
                }, new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        onError((Throwable) o);
                    }

                    public void onError(Throwable e) throws Exception {
                        ProgressHelper.dismissProgress(getBaseActivity());
                        ToastUtil.showToast(e.getMessage());
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (uploadDisposable != null && !uploadDisposable.isDisposed()) {
            uploadDisposable.dispose();
            // Disposing stops either callback from running, so the progress indicator has to be
            // dismissed here instead.
            ProgressHelper.dismissProgress(getBaseActivity());
        }
        super.onDestroyView();
    }

    public interface OnSignatureListener {
        void onSignatureUploaded(String url);
    }
}

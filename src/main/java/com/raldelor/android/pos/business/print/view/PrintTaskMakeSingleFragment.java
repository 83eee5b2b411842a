package com.raldelor.android.pos.business.print.view;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.business.localpush.LocalPushHelper;
import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.component.dialog.ConfirmDialog;
import com.raldelor.android.pos.component.dialog.ConfirmListener;
import com.raldelor.android.pos.util.ClickGuard;
import com.raldelor.android.pos.util.FileUtils;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.pos.util.WindowUtils;
import com.raldelor.android.posmodel.print.PrintTaskDBModel;
import com.raldelor.myd.cashier.R;

import java.util.HashMap;

import unnamed.Analytics;
import unnamed.BackgroundTask;
import unnamed.HtmlTemplate;
import unnamed.TaskRunner;

/**
 * Dialog that previews a stored report as HTML and offers a reprint. The left button closes the
 * dialog. The right button asks for confirmation and then, on a background task, marks the task as
 * reprinted by the logged-in user and pushes a "xmpp/reprint" local message for it. setData must
 * be called before the view is created, because bindViews reads buttonText and onViewCreated
 * renders from params.
 */
public class PrintTaskMakeSingleFragment extends BaseDialogFragment {
    private WebView previewWebView;
    private JSONObject params = new JSONObject();
    public PrintTaskDBModel task = null;
    private String buttonText;

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_makesingle, container, false);
        this.bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        previewWebView = (WebView) view.findViewById(R.id.wv_report_preview);
        Button btLeft = (Button) view.findViewById(R.id.leftBtn);
        Button btRight = (Button) view.findViewById(R.id.rightBtn);

        // A weight of 1 lets the preview take the free space in its LinearLayout parent.
        previewWebView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        WindowUtils.setupWindow(requireActivity());
        final LinearLayout root = (LinearLayout) view.findViewById(R.id.fragment_root);
        // Posted so it runs after the root is attached and has layout params from its parent. The
        // cast means that parent must be a FrameLayout. It centers the dialog at a third of the
        // screen width, so 1920 pixels gives 640.
        root.post(new Runnable() {
            @Override
            public void run() {
                ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) layoutParams;
                params.width = AppConfig.screenWidth / 3;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.gravity = Gravity.CENTER;
                root.setLayoutParams(params);
            }
        });
        btLeft.setOnClickListener(buttonClickListener);
        btRight.setOnClickListener(buttonClickListener);
        btRight.setText(buttonText);
    }

    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.leftBtn:
                    dismissDialog();
                    break;
                case R.id.rightBtn:
                    // The reprint is recorded with the task's print number before ClickGuard can
                    // drop the click.
                    Analytics.record("点击重打 " + task.fiPrintNo, "1000");
                    if (!ClickGuard.canClick()) {
                        return;
                    }
                    ConfirmDialog.show(requireActivity(), getString(R.string.message_confirm_reppear), getString(R.string.shutdowm), getString(R.string.confirm), new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The text is read while still on the UI thread with the fragment
                            // attached, and only the resulting string goes into the background
                            // task.
                            final String inaccessibleText = getString(R.string.message_inaccessible);
                            TaskRunner.execute(new BackgroundTask() {
                                @Override
                                public Object call() {

                                    if (task != null) {
                                        Analytics.record(String.format("重打%s", task.fsReportName), task.fsSellNo, "", "11001", task);
                                        // The reprint title marks the copy with the logged-in
                                        // user's name before the task is pushed.
                                        task.titleRemind = "(重打-" + AppContext.getInstance().loginUser.fsUserName + ")";
                                        // The push carries the print number as a string, the
                                        // task's host id and the user name.
                                        LocalPushHelper.push("xmpp/reprint", String.valueOf(task.fiPrintNo),
                                                task.fsHostId, AppContext.getInstance().loginUser.fsUserName);
                                        // Tasks not printed at once get a message that names their
                                        // printer.
                                        if (!task.printAtOnce) {
                                            ToastUtil.show(inaccessibleText + task.fsPrinterName);
                                        }
                                    }
                                    return null;
                                }
                            });

                            // The dialog closes right after queuing the background task and does
                            // not wait for the push.
                            dismissDialog();
                        }
                    }, new ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            dismissDialog();
                        }
                    });
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Renders whatever setData supplied. If setData was not called, params stays the empty
        // object and nothing is loaded.
        this.loadPreview(params);

    }

    public void setData(String btText, PrintTaskDBModel task, JSONObject jsonObject) {
        buttonText = btText;
        this.task = task;
        params = jsonObject;
    }

    public void loadPreview(JSONObject params) {
        this.params = params;
        // An empty params object skips loading, so the web view keeps its layout visibility.
        if (!params.isEmpty()) {
            // The "uri" entry names the stored file. The text read from it is used as the
            // template.
            String fileName = (String) params.get("uri");
            String filePath = FileUtils.readFile(requireContext(), fileName);
            // A copy of params is the template data, so the template can use every key given to
            // setData.
            String reportHtml = new HtmlTemplate().setTemplate(filePath).setData(new HashMap<String, Object>(params)).build();
            // An empty render shows a toast and returns before the web view is made visible.
            if (TextUtils.isEmpty(reportHtml)) {
                ToastUtil.show(R.string.message_temp_not_look);
                return;
            }
            previewWebView.setVisibility(View.VISIBLE);
            // The charset is passed separately; the HTML is loaded as is, without base64.
            previewWebView.loadDataWithBaseURL(null, reportHtml, "text/html", "utf-8", null);
        }
    }


    //暂停预览
    @Override
    public void onPause() {
        super.onPause();
        if (previewWebView != null)
            previewWebView.onPause();
    }

    //恢复预览
    @Override
    public void onResume() {
        super.onResume();
        if (previewWebView != null)
            previewWebView.onResume();
    }

    //释放WebView
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is removed from its parent before destroy() is called, and its child views
        // are cleared first.
        if (previewWebView != null) {
            ViewGroup view = (ViewGroup) previewWebView.getParent();
            if (view != null)
                view.removeView(previewWebView);
            previewWebView.removeAllViews();
            previewWebView.destroy();
        }
    }
}

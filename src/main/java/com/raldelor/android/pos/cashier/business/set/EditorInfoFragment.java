/*
 * Edits one text value. The caller passes a title and the current value through newInstance, and
 * registers an InfoConfirmListener with setInfoListener. When the view is ready, the toolbar is
 * titled, the old value is placed in the edit box, and the right-hand "sure" button checks the
 * input. Trimmed, non-empty text goes to the listener and the fragment then calls dismissSelf.
 * Empty text only shows a toast.
 */
package com.raldelor.android.pos.cashier.business.set;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.base.BaseFragment;
import com.raldelor.android.pos.widget.MwToolbar;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

public class EditorInfoFragment extends BaseFragment implements View.OnClickListener {

    public static final String TAG = EditorInfoFragment.class.getSimpleName();

    private EditText infoEdit;
    /**
     * The click handler calls this without a null check, so setInfoListener must run before the
     * user can press the confirm button.
     */
    private InfoConfirmListener infoListener;

    public void setInfoListener(InfoConfirmListener infoListener) {
        this.infoListener = infoListener;
    }

    /**
     * The interface is package-private, so only classes in this package can implement it and
     * receive the confirmed text.
     */
    interface InfoConfirmListener {
        void onInfoConfirmed(String info);
    }

    /**
     * The keys "title" and "oldInfo" are read back in setupToolbar and fillOldInfo, so all three
     * places must use the same spelling.
     */
    public static EditorInfoFragment newInstance(String title, String oldInfo) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("oldInfo", oldInfo);
        EditorInfoFragment fragment = new EditorInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_fragment_set_editor, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews(view);
        // fillOldInfo must come after setupViews because infoEdit is only assigned there.
        fillOldInfo();
    }

    private void setupViews(View view) {
        setupToolbar(view);
        infoEdit = (EditText) view.findViewById(R.id.et_editinfo);
    }

    private void setupToolbar(View view) {
        MwToolbar toolbar = (MwToolbar) view.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // A fixed Chinese suffix is added to the passed title, e.g. "Phone" becomes "Phone修改".
        toolbar.setTitle(getArguments().getString("title") + "修改");
        toolbar.setRightText(getString(R.string.cashier_sure));
        toolbar.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty: "   " becomes "" and takes
                // the toast branch.
                String info = infoEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(info)) {
                    infoListener.onInfoConfirmed(info);
                    // The listener gets the value before the fragment dismisses itself.
                    dismissSelf();
                } else {
                    ToastUtil.show("编辑信息不能为空");
                }
            }
        });
    }


    private void fillOldInfo() {
        infoEdit.setText(getArguments().getString("oldInfo"));
    }


    @Override
    public void onClick(View v) {

    }
}

/*
 * Shows a small dialog for entering a custom note name and an optional price. Confirming builds a
 * NoteItemModel with buildNoteItem, hands it to the listener and dismisses the dialog. Cancel only
 * dismisses. Confirming does nothing, and the dialog stays open, when no listener is set, the name
 * is empty, or the price cannot be parsed.
 */
package com.raldelor.android.pos.cashier.business.dishs.remark;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;

import unnamed.DateFormatUtil;
import unnamed.IntParser;
import unnamed.Logger;

/**
 * 类描述：自定义标签
 */
public class CustomNoteDialogFragment extends BaseDialogFragment {
    public static final String TAG = CustomNoteDialogFragment.class.getSimpleName();
    /**
     * Set by the caller before showing the dialog; without it, confirming is a no-op.
     */
    private OnNoteCreatedListener onNoteCreatedListener;//创建标签回调


    public void setOnNoteCreatedListener(OnNoteCreatedListener onNoteCreatedListener) {
        this.onNoteCreatedListener = onNoteCreatedListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.cashier_dialog_custom_note, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final EditText edtNote = (EditText) view.findViewById(R.id.edt_note);
        final EditText edtPrice = (EditText) view.findViewById(R.id.edt_price);
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        view.findViewById(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = edtNote.getText().toString();
                String price = edtPrice.getText().toString();
                // Confirmation needs both a listener and a non-empty name; if either check fails,
                // the tap is ignored.
                boolean valid = true;
                //判断是否满足创建条件
                valid = valid && onNoteCreatedListener != null;
                valid = valid && !TextUtils.isEmpty(name);
                if (valid) {
                    //构造标签信息
                    NoteItemModel model = buildNoteItem(name, price);
                    // A null model means the price text failed to parse, and the dialog is left
                    // open for correction.
                    if (model == null) {
                        return;
                    }
                    model.clone().calcTotal();
                    //回调创建标签
                    onNoteCreatedListener.onNoteCreated(model);
                    // The dialog closes only after the listener has received the note.
                    dismissSelf();
                }
            }
        });
    }

    /**
     * 构造一个NoteItemModel对象，价格为空时按0.00处理
     */
    private NoteItemModel buildNoteItem(String name, String price) {
        // The new note starts selected with quantity 1, and totalPrice is set equal to the price;
        // for example, a price text of "3.5" gives price 3.5 and totalPrice 3.5.
        NoteItemModel model = new NoteItemModel();

        // The id is the negation of the value IntParser returns for the current time formatted as
        // HHmmssSSS; for example, 10:15:30.123 formats as "101530123".
        model.id = 0 - IntParser.parse(DateFormatUtil.format("HHmmssSSS"));
        model.selected = true;
        model.name = name;
        model.num = BigDecimal.ONE;
        // An empty price field is treated as "0.00".
        String priceStr = "0.00";
        if (!TextUtils.isEmpty(price)) {
            priceStr = price;
        }
        // An unparseable price is logged and no note is built; null is returned.
        try {
            model.price = new BigDecimal(priceStr);
            model.totalPrice = model.price;
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }

        return model;
    }

    public interface OnNoteCreatedListener {
        /**
         * 创建标签回调
         */
        void onNoteCreated(final NoteItemModel note);
    }
}

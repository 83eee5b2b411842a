/*
 * A three-step progress indicator for the ID card, bank card and face steps. The steps are marked
 * cumulatively: a step number selects every step text up to it and colours each connecting line
 * before a selected step. initViews runs updateSteps once with the default step, so the first step
 * is selected as soon as the view exists.
 */
package com.sollavo.widelypaycashier.business.openpay;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.raldelor.myd.cashier.R;

public class OpenProgressView extends FrameLayout {
    private TextView idcardText;
    private TextView bankcardText;
    private TextView faceText;
    private View idcardLine,bankLine;
    /**
     * Only 1, 2 and 3 change anything; other values fall to the default branch.
     */
    private int step = 1;

    /**
     * Selection is only ever added, never cleared, so setInfo(3) followed by setInfo(1) still
     * shows all three steps selected.
     */
    public void setInfo(int step) {
        this.step = step;
        updateSteps();
    }

    public OpenProgressView(@NonNull Context context) {
        this(context, null);
    }

    public OpenProgressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public OpenProgressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        View view = View.inflate(getContext(), R.layout.ncashier_view_open_progress, this);
        idcardText = view.findViewById(R.id.tv_idcard);
        bankcardText = view.findViewById(R.id.tv_bankcard);
        faceText = view.findViewById(R.id.tv_face);
        idcardLine = view.findViewById(R.id.view1);
        bankLine = view.findViewById(R.id.view2);
        updateSteps();
    }
    private void updateSteps() {
        // For example, step 2 selects the ID card and bank card texts and colours view1, the line
        // between them, while the face text and view2 stay as they were.
        switch (step) {
            case 1:
                selectIdcardStep();
                break;
            case 2:
                selectIdcardStep();
                selectBankStep();
                break;
            case 3:
                selectIdcardStep();
                selectBankStep();
                selectFaceStep();
                break;
            default:
                break;
        }
    }

    private void selectIdcardStep() {
        idcardText.setSelected(true);
    }
    private void selectBankStep() {
        bankcardText.setSelected(true);
        idcardLine.setBackgroundResource(R.color.cashier_color_333333);
    }
    private void selectFaceStep() {
        faceText.setSelected(true);
        bankLine.setBackgroundResource(R.color.cashier_color_333333);
    }
}

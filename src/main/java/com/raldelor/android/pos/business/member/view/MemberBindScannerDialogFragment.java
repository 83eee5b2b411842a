/*
 * Reuses the member-bind dialog's view and lookup unchanged. It only gives the inherited input box
 * a scanning hint and the focus, so a scanner's keystrokes land in it at once.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.view.View;

import com.raldelor.android.pos.air.business.member.dialog.MemberBindDialogFragment;
import com.raldelor.myd.cashier.R;

/**
 * 扫码绑定会员弹窗: 扫码枪把会员付款码(或手输的卡号)连同回车输入到输入框, 随即查会员并绑到订单上.
 */
public class MemberBindScannerDialogFragment extends MemberBindDialogFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        input.setHint(R.string.member_bind_scan_hint);
        input.requestFocus();
    }
}

/*
 * Shows the profile of the member bound to an order in a dialog, with a button to unbind that
 * member. newInstance puts the OrderMemberInfo into the arguments bundle under "member".
 * onViewCreated reads it back and either fills the labels and level icon or blanks the text
 * labels. A press on the unbind button calls the UnBindListener and then dismisses the dialog, so
 * setUnBindListener must be called before the user can press it.
 */
package com.raldelor.android.pos.business.member.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldelor.android.pos.component.dialog.BaseDialogFragment;
import com.raldelor.android.pos.db.business.order.OrderMemberInfo;
import com.raldelor.myd.cashier.R;

public class MemberOrderUnBindDialogFragment extends BaseDialogFragment implements View.OnClickListener {
    /**
     * Set only through setUnBindListener and held in this field, not in the arguments bundle;
     * onClick calls it without a null check.
     */
    private UnBindListener unBindListener;

    /**
     * These view references are assigned in onViewCreated and are null before it runs, so
     * showMemberInfo must not be called earlier.
     */
    private Button unBindBtn;
    private TextView nameLabel;
    private TextView sexLabel;
    private TextView birthdayLabel;
    private TextView phoneLabel;
    private TextView levelNameLabel;
    private TextView cardNumberLabel;
    private ImageView levelIcon;

    /**
     * Creating the dialog through newInstance matters because onViewCreated reads its arguments
     * without checking them for null.
     */
    public MemberOrderUnBindDialogFragment() {
    }


    public void setUnBindListener(UnBindListener unBindListener) {
        this.unBindListener = unBindListener;
    }

    /**
     * The member may be null: it is stored as is, and onViewCreated then blanks the text labels
     * instead of filling them.
     */
    public static MemberOrderUnBindDialogFragment newInstance(OrderMemberInfo orderMemberInfo) {
        MemberOrderUnBindDialogFragment fragment = new MemberOrderUnBindDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable("member", orderMemberInfo);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.member_info_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unBindBtn = (Button) view.findViewById(R.id.mMemberSelectUnBindBtn);
        nameLabel = (TextView) view.findViewById(R.id.mMemberInfoNameLabel);
        sexLabel = (TextView) view.findViewById(R.id.mMemberInfoSexLabel);
        birthdayLabel = (TextView) view.findViewById(R.id.mMemberInfoBirthdayLabel);
        phoneLabel = (TextView) view.findViewById(R.id.mMemberInfoPhoneLabel);
        levelNameLabel = (TextView) view.findViewById(R.id.mMemberInfoLevelNameLabel);
        cardNumberLabel = (TextView) view.findViewById(R.id.mMemberInfoCardNumberNameLabel);
        levelIcon = (ImageView) view.findViewById(R.id.mMemberInfoLevelIconImg);
        // Only this button is registered, so onClick only ever receives the unbind button.
        unBindBtn.setOnClickListener(this);
        // Requires arguments from newInstance; a missing "member" entry yields null and takes the
        // blanking branch.
        OrderMemberInfo memberInfo = (OrderMemberInfo) getArguments().getSerializable("member");
        if (memberInfo != null) {
            showMemberInfo(memberInfo);
        } else {
            // Only the text labels are cleared; the level icon keeps whatever the layout gives it.
            nameLabel.setText("");
            sexLabel.setText("");
            birthdayLabel.setText("");
            phoneLabel.setText("");
            levelNameLabel.setText("");
            cardNumberLabel.setText("");
        }
    }


    /**
     * Public, so a caller can refresh an already created view. Levels 1 to 5 each pick their own
     * drawable; any other value, e.g. 0 or 6, leaves the current icon unchanged.
     */
    public void showMemberInfo(OrderMemberInfo info) {
        nameLabel.setText(info.real_name);
        sexLabel.setText(info.optGender());
        birthdayLabel.setText(info.birthday);
        phoneLabel.setText(info.mobile);
        levelNameLabel.setText(info.level_name);
        cardNumberLabel.setText(info.card_no);
        switch (info.level){
            case 1:
                levelIcon.setImageResource(R.drawable.ic_member_level_1);
                break;
            case 2:
                levelIcon.setImageResource(R.drawable.ic_member_level_normal);
                break;
            case 3:
                levelIcon.setImageResource(R.drawable.ic_member_level_gold);
                break;
            case 4:
                levelIcon.setImageResource(R.drawable.ic_member_level_4);
                break;
            case 5:
                levelIcon.setImageResource(R.drawable.ic_member_level_diamonds);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // The listener runs before dismiss, so it still sees the dialog attached while it acts.
        switch (v.getId()) {
            case R.id.mMemberSelectUnBindBtn:
                unBindListener.onUnBind();
                dismiss();
                break;
        }

    }

    public interface UnBindListener {
        public void onUnBind();
    }
}

/*
 * Shows a bottom-anchored popup listing phone numbers as buttons over a dimming mask, and opens
 * the dialer for the one tapped. Callers chain create, setTitle, setPhoneNumbers and setListener,
 * then show. show adds the mask to the activity's decor view; the window's dismiss listener
 * removes it and tells the listener, through the shared dialClicked flag, whether a number button
 * caused the dismissal.
 */
package cn.raldelor.hybrid.api.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.R;

public class PhoneCallPopup {

	private View maskView;
	private CallPopupListener listener;
	private TextView titleView;
	private LinearLayout buttonContainer;
	private Button cancelButton;
	private PopupWindow popupWindow;
	private Activity activity;
	private boolean dialClicked;

	/**
	 * onDismissed is required and receives whether a number was tapped; onNumberSelected is an
	 * optional hook given the number as passed in, before cleaning, and its list index.
	 */
	public abstract static class CallPopupListener {
		protected abstract void onDismissed(boolean isDialClicked);

		protected void onNumberSelected(String phoneNumber, int index) {};
	}

	private PhoneCallPopup(Activity activity) {
		this.activity = activity;
		initViews();
	}

	public static PhoneCallPopup create(Activity activity) {
		return new PhoneCallPopup(activity);
	}

	/**
	 * 初始化视图
	 */
	private void initViews() {
		dialClicked = false;
		View parentView = LayoutInflater.from(activity).inflate(R.layout.view_call_popupwindow, null);
		titleView = (TextView) parentView.findViewById(R.id.tv_title);
		buttonContainer = (LinearLayout) parentView.findViewById(R.id.btn_container);
		cancelButton = (Button) parentView.findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		popupWindow = new PopupWindow(activity);
		popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		popupWindow.setContentView(parentView);

		// 设置弹出窗体可获取焦点，点击外部可关闭
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// The mask is dropped after removal so the next show builds a fresh one through
				// ensureMaskView.
				if (maskView != null && maskView.getParent() != null && activity != null) {
					((ViewGroup) activity.getWindow().getDecorView()).removeView(maskView);
					maskView = null;
				}
				// 窗口消失时进行回调，点击拨打电话时传true
				if (listener != null) {
					// The flag is cleared after reporting so a later dismissal without a tap
					// reports false.
					listener.onDismissed(dialClicked);
					dialClicked = false;
				}
			}
		});

		popupWindow.setAnimationStyle(R.style.CallPopupwindow);
		ensureMaskView();
	}

	private void ensureMaskView() {
		if (maskView == null) {
			maskView = new View(activity);
			maskView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			maskView.setBackgroundColor(0x55000000);
		}
	}

	/**
	 * 添加一个电话号码按钮
	 * 
	 * @param phoneNumber
	 *            电话号码
	 * @param index
	 *            号码序号
	 */
	private void addPhoneNumber(final String phoneNumber, final int index) {
		Button button = (Button) LayoutInflater.from(activity).inflate(R.layout.view_phone_number, null);
		button.setText(phoneNumber);
		button.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set before dialNumber, because dialNumber dismisses the window and the
				// dismiss callback reads this flag.
				dialClicked = true;
				dialNumber(phoneNumber, index);
			}
		});
		buttonContainer.addView(button);

		// 加一条分割线
		View divideLine = new View(activity);
		// Every button is followed by a 1px light-gray divider, including the last.
		divideLine.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
		divideLine.setBackgroundColor(0xffdcdcdc);
		buttonContainer.addView(divideLine);
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public PhoneCallPopup setTitle(String title) {
		if (!TextUtils.isEmpty(title)) {
			titleView.setText(title);
		}
		return this;
	}

	/**
	 * 设置所有电话号码 适用于所有可拨打电话号码已经确定的情况
	 * 
	 * @param phoneNumbers
	 *            电话号码列表
	 */
	public PhoneCallPopup setPhoneNumbers(List<String> phoneNumbers) {
		// A null or empty list leaves the container as it is; otherwise earlier buttons and
		// dividers are removed first, and each list position becomes the index reported to
		// onNumberSelected.
		if (phoneNumbers != null && phoneNumbers.size() > 0) {
			buttonContainer.removeAllViews();
			for (int i = 0; i < phoneNumbers.size(); i++) {
				addPhoneNumber(phoneNumbers.get(i), i);
			}
		}
		return this;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 *            监听器
	 */
	public PhoneCallPopup setListener(CallPopupListener listener) {
		this.listener = listener;
		return this;
	}

	/**
	 * 显示电话弹窗
	 * 
	 * @param parentView
	 *            用于定位窗口的view，弹窗显示在窗口底部
	 */
	public PhoneCallPopup show(View parentView) {
		// Does nothing while already showing, or once dismiss() has set the window to null; the
		// mask goes onto the decor view before the window appears at the bottom of the parent's
		// window.
		if (popupWindow != null && !popupWindow.isShowing()) {
			if (maskView == null) {
				ensureMaskView();
			}
			((ViewGroup) activity.getWindow().getDecorView()).addView(maskView);
			popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);
		}
		return this;
	}

	/**
	 * 关闭弹窗
	 */
	public void dismiss() {
		// PopupWindow.dismiss fires the dismiss listener, which removes the mask and calls
		// onDismissed; the window reference is then released.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

	/**
	 * 拨打电话
	 * 
	 * @param str
	 *            拨打的号码
	 */
	private void dialNumber(final String str, final int index) {
		String number = cleanNumber(str);
		if (!TextUtils.isEmpty(number)) {
			Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
			activity.startActivity(intent);
			if (listener != null) {
				listener.onNumberSelected(str, index);
			}
		}
		// Runs even when cleaning leaves no digits; then no dialer opens and onNumberSelected is
		// skipped, yet onDismissed still reports true.
		dismiss();

	}

	/**
	 * 清洗手机号 以过滤传过来的手机号
	 * 
	 * @param str
	 *            原始号码
	 * @return 清洗后的号码，为空或出错时返回null
	 */
	private String cleanNumber(String str) {
		// Strips every non-digit, so "+1 (555) 010-9999" becomes "15550109999"; null or empty
		// input returns null, and input with no digits returns an empty string.
		if (!TextUtils.isEmpty(str)) {
			try {
				Pattern phonePattern = Pattern.compile("[^0-9]");
				Matcher matcher = phonePattern.matcher(str);
				return matcher.replaceAll("");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		return null;
	}

}

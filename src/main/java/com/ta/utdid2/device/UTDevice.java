package com.ta.utdid2.device;

import android.content.Context;

import unnamed.StringHelper;

public class UTDevice {

	/**
	 * 获取UTDID
	 * 
	 * Get UTDID.
	 * 
	 * @param context, 调用的上下文
	 * 
	 * @return 返回UTDID字串
	 * 
	 */
	public static String getUtdid(Context context) {
		UtdidRecord utdidRecord = UtdidLoader.load(context);
		if (utdidRecord != null && !StringHelper.isEmpty(utdidRecord.getUtdid())) {
			return utdidRecord.getUtdid();
		}
		// Never returns null: a missing record or empty UTDID yields this fixed 24-character
		// fallback instead.
		return "ffffffffffffffffffffffff";
	}

	/**
	 * 获取用于更新的UTDID
	 * 
	 * Get UTDID for update.
	 * 
	 * @param context, 调用的上下文
	 * 
	 * @return 返回UTDID字串
	 */
	public static String getUtdidForUpdate(Context context) {
		String str = UtdidUpdater.getInstance(context).getUtdid();
		if (str != null && !StringHelper.isEmpty(str)) {
			return str;
		}
		// Same fallback as getUtdid, so both methods report a missing value identically.
		return "ffffffffffffffffffffffff";
	}

}

package com.raldelor.android.pos.db.business;

import com.raldelor.android.sqlite.base.DBModel;

/**
 * Base of the sales summaries read from the local store (the shift's income page).
 */
public class SellDBModel extends DBModel {
}

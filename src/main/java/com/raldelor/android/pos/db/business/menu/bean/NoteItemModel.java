package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;

import java.math.BigDecimal;

/**
 * A note (备注) that can go on a dish or an order: its id, name, unit price, how many were chosen,
 * whether it is chosen, and the price it adds in all.
 */
public class NoteItemModel extends BaseModel {
    public int id = 0;
    public String name = "";
    public BigDecimal price = BigDecimal.ZERO;
    public BigDecimal num = BigDecimal.ZERO;
    public boolean selected = false;
    public BigDecimal totalPrice = BigDecimal.ZERO;

    /** The price the note adds: its unit price times how many were chosen. */
    public void calcTotal() {
        totalPrice = price.multiply(num);
    }

    @Override
    public NoteItemModel clone() {
        try {
            return (NoteItemModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}

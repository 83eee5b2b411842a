package com.sollavo.widelypaycashier.business.bill;

import java.util.List;

/**
 * Filter of the bill lists: the range type (1 to 5, see BillUtils and TradeActivity), the start
 * and end dates as "yyyy-MM-dd" strings, and the chosen pay codes and cashiers.
 */
public class BillfilterBean {
    private int type;
    /**
     * Start date.
     */
    private String state;
    /**
     * End date.
     */
    private String etate;
    private List<String> paycode;
    private List<String> cashier;

    public BillfilterBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getEtate() {
        return etate;
    }

    public void setEtate(String etate) {
        this.etate = etate;
    }

    public List<String> getPaycode() {
        return paycode;
    }

    public void setPaycode(List<String> paycode) {
        this.paycode = paycode;
    }

    public List<String> getCashier() {
        return cashier;
    }

    public void setCashier(List<String> cashier) {
        this.cashier = cashier;
    }
}

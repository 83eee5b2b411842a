package com.raldelor.android.pos.db.business.message;

/**
 * A system message of the shop as the business centre keeps it: its id, when it came, where it came
 * from, what it says, and whether it has been dealt with (dealStatus 0 not yet, 1 done).
 */
public class MessageSystemBean {
    public int msgId = 0;
    public String createTime = "";
    public String source = "";
    public String msgBody = "";
    public int dealStatus = 0;

    /** Where the message came from, as the list shows it. */
    public String getSourse() {
        return source;
    }

    /** Whether the message has not been dealt with yet. */
    public boolean isUnDeal() {
        return dealStatus == 0;
    }
}

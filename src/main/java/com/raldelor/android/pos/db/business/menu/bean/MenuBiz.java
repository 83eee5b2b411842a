package com.raldelor.android.pos.db.business.menu.bean;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One ordered line of a dish (菜品实例): how many were bought, voided and given away (and by whom,
 * when, why), its ways of making, notes, discount, modifiers and package contents, the totals that
 * MenuItem.calcTotal works out, and its share when a package is split.
 */
public class MenuBiz extends BaseModel {

    /** Config bit: the line is priced at member price. */
    private static final int MEMBER_PRICE = 16;
    /** Config bit: the package's amount has been split over its contents. */
    private static final int SPLIT = 32;
    /** Config bit: member price applies although no member is on the order. */
    private static final int MEMBER_PRICE_WITHOUT_MEMBER = 64;

    public int config = 0;
    public String uniq = "";
    public int orderSeqID = 0;
    public String createTime = "";
    /** 1 sold, 3 given away. */
    public int menuSellType = 1;
    public int currentPriceTimes = 0;
    public int fiItemMakeState = 0;
    public int fiHurryTimes = 0;

    public BigDecimal buyNum = BigDecimal.ZERO;
    public BigDecimal voidNum = BigDecimal.ZERO;
    public BigDecimal giftNum = BigDecimal.ZERO;

    public BigDecimal totalPrice = BigDecimal.ZERO;
    public BigDecimal priceExtraTotal = BigDecimal.ZERO;
    public BigDecimal priceTotalOriginAfterGift = BigDecimal.ZERO;
    public BigDecimal priceService = BigDecimal.ZERO;
    public BigDecimal discountAmount = BigDecimal.ZERO;
    public BigDecimal packageSplitPrice = BigDecimal.ZERO;
    public BigDecimal packageSplitDiscount = BigDecimal.ZERO;
    public BigDecimal packageSplitOrigin = BigDecimal.ZERO;

    public String giftUserID = "";
    public String giftUserName = "";
    public String giftTime = "";
    public String giftReason = "";
    public String voidUserID = "";
    public String voidUserName = "";
    public String voidTime = "";
    public String voidReson = "";
    public DiscountDBModel selectDiscount = null;
    public String discountReason = "";
    public String discountUserID = "";
    public String discountUserName = "";

    public List<AskDBModel> selectMulProcedure = new ArrayList<AskDBModel>();
    /** The ways of making, as one text. */
    public String selectedExtraStr = "";
    public List<NoteItemModel> selectNote = new ArrayList<NoteItemModel>();
    public List<NoteItemModel> selectOrderNote = new ArrayList<NoteItemModel>();
    /** The chosen notes, as one text. */
    public String note = "";
    public List<MenuItem> selectedModifier = new ArrayList<MenuItem>();
    public List<MenuExtra> selectedPackageItem = new ArrayList<MenuExtra>();
    public List<MenuItem> selectedPackageItems = new ArrayList<MenuItem>();

    public void addConfig(int bit) {
        config |= bit;
    }

    public void decreasConfig(int bit) {
        config &= ~bit;
    }

    public boolean isMemPriceWithouMem() {
        return (config & MEMBER_PRICE_WITHOUT_MEMBER) == MEMBER_PRICE_WITHOUT_MEMBER;
    }

    /** Marks the package's amount as split over its contents. */
    public void writeSplite() {
        addConfig(SPLIT);
    }

    /** A new unique id for the line. */
    public void generateUniq() {
        uniq = UUID.randomUUID().toString().replace("-", "");
    }

    /** Takes the chosen ways of making and writes them as text. */
    public void updateSelectMulPractice(List<AskDBModel> asks) {
        selectMulProcedure = asks == null ? new ArrayList<AskDBModel>() : new ArrayList<AskDBModel>(asks);
        buildSelectMulProcedureString(selectMulProcedure);
    }

    /** Writes the ways of making as text, e.g. "微辣,加蛋". */
    public void buildSelectMulProcedureString(List<AskDBModel> asks) {
        StringBuilder text = new StringBuilder();
        if (asks != null) {
            for (AskDBModel ask : asks) {
                if (ask != null && ask.fsAskName != null && ask.fsAskName.length() > 0) {
                    text.append(text.length() > 0 ? "," : "").append(ask.fsAskName);
                }
            }
        }
        selectedExtraStr = text.toString();
    }

    /** Writes the chosen notes of the dish and of the order as text, e.g. "少盐,打包*2". */
    public void buildNotesString() {
        StringBuilder text = new StringBuilder();
        appendNotes(text, selectNote);
        appendNotes(text, selectOrderNote);
        note = text.toString();
    }

    private static void appendNotes(StringBuilder text, List<NoteItemModel> notes) {
        if (notes == null) {
            return;
        }
        for (NoteItemModel item : notes) {
            if (item == null || !item.selected) {
                continue;
            }
            text.append(text.length() > 0 ? "," : "").append(item.name);
            if (item.num != null && item.num.compareTo(BigDecimal.ONE) > 0) {
                text.append('*').append(item.num.stripTrailingZeros().toPlainString());
            }
        }
    }

    /** A copy with its own lists (their notes, ways of making and dishes copied too). */
    @Override
    public MenuBiz clone() {
        MenuBiz copy;
        try {
            copy = (MenuBiz) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        copy.selectMulProcedure = new ArrayList<AskDBModel>();
        for (AskDBModel ask : selectMulProcedure) {
            copy.selectMulProcedure.add(ask == null ? null : ask.clone());
        }
        copy.selectNote = copyNotes(selectNote);
        copy.selectOrderNote = copyNotes(selectOrderNote);
        copy.selectedModifier = copyItems(selectedModifier);
        copy.selectedPackageItems = copyItems(selectedPackageItems);
        copy.selectedPackageItem = selectedPackageItem == null ? null : new ArrayList<MenuExtra>(selectedPackageItem);
        return copy;
    }

    private static List<NoteItemModel> copyNotes(List<NoteItemModel> notes) {
        if (notes == null) {
            return null;
        }
        List<NoteItemModel> copy = new ArrayList<NoteItemModel>();
        for (NoteItemModel item : notes) {
            copy.add(item == null ? null : item.clone());
        }
        return copy;
    }

    private static List<MenuItem> copyItems(List<MenuItem> items) {
        if (items == null) {
            return null;
        }
        List<MenuItem> copy = new ArrayList<MenuItem>();
        for (MenuItem item : items) {
            copy.add(item == null ? null : item.clone());
        }
        return copy;
    }
}

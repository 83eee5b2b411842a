/*
 * Keeps one ordered menu line and works out its money: the item fields describe the product and
 * its chosen unit, and menuBiz holds the quantities, selections and results. calcTotal picks a
 * per-unit price (sale or member), adds procedures, notes and package children as a per-unit
 * extra, and fills menuBiz totals and discount. For package items with splitting enabled it then
 * calls processPackageSplite, which reads the package's side rows from the local SQLite database
 * and spreads the package amount over the children in one of three ways. Modifiers in
 * menuBiz.selectedModifier and package children are MenuItem objects too; they are recalculated
 * recursively, and gift, discount, hurry, make-state and order-sequence changes are pushed to the
 * modifiers. currentUnit and menuBiz must be set before pricing, and the menuBiz totals only match
 * the current state after calcTotal runs again following a change of quantity, discount, gift or
 * member status.
 */
package com.raldelor.android.pos.db.business.menu.bean;

import android.text.TextUtils;
import android.util.SparseArray;

import com.raldelor.android.base.net.BaseModel;
import com.raldelor.android.pos.base.AppConfig;
import com.raldelor.android.pos.db.business.AskDBModel;
import com.raldelor.android.pos.db.business.DiscountDBModel;
import com.raldelor.android.pos.db.business.MenuitemsetsideDBModel;
import com.raldelor.android.pos.db.business.pay.PayHelper;
import com.raldelor.android.pos.db.business.pay.PayRounding;
import com.raldelor.android.pos.util.ListUtil;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.android.sqlite.base.SqlHelper;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import unnamed.AppManager;
import unnamed.DateFormatUtil;
import unnamed.Logger;
import unnamed.MoneyFormatter;
import unnamed.ProcessUtils;

/**
 * Product data stays in the fields below, while per-order state and computed amounts live in the
 * menuBiz instance; clone deep-copies menuBiz, currentUnit and currentPractice so copies can be
 * priced on their own.
 */
public class MenuItem extends BaseModel {
    /**
     * Inserted into the side-table queries and into the package item id string, so it must match
     * the main item code in tbmenuitemsetside.
     */
    public int itemID = 0;                                //商品编码
    public int packID = 0;                                //商品包编码
    /**
     * processPackageSplite uses this as the key that groups package children, and the split
     * methods look those groups up by a side row's fiSetFoodCd.
     */
    public int packSubID = 0;                            //商品包的序号
    public String name = "";                            //商品名称
    /**
     * calcTotal overwrites this with the formatted unit price it picked, or with zero for an
     * unpriced time item or a zero weight. refreshUnit overwrites it with the formatted sale
     * price.
     */
    public BigDecimal price = BigDecimal.ZERO;        //商品当前单位的价格
    public boolean isCategory = false;                    //是否是分类
    public String categoryCode = "";                    //分类代码
    /**
     * isOutOfStock treats only the values 2 and 3 as out of stock; every other value counts as
     * available.
     */
    public int outOfStockStatus = 0;                //估清情况 2、3 为已估清
    /**
     * Most methods dereference this without a null check, so it must be present before any pricing
     * or state change; init creates one when it is missing.
     */
    public MenuBiz menuBiz = null;                    //菜品实例
    /**
     * Needed by calcTotal, by init for non-weight items, by toString and by getMenuPackageItemId,
     * which all read it directly.
     */
    public UnitModel currentUnit = null;                //当前单位
    @Deprecated
    public AskDBModel currentPractice = null;          //商品做法
    /**
     * Only takes effect when calcTotal runs with vipFirst true (or when isMemPriceWithouMem forces
     * it). The split code also uses it to choose member prices for package children.
     */
    public boolean useMemberPrice = false;            //是否用会员价格
    public String mergedItemInfo = "";                //合并的商品信息
    public String fsHelpCode = "";
    public String fsItemId = "";
    public int fiLedgerMode = 0;                                            //套餐分摊方式：【1】按金额分摊；【2】按比例分摊；其他按子商品原价比例分摊
    /**
     * Each support method tests one bit of this mask. For example, config 0x130 has bits 0x100,
     * 0x20 and 0x10 set, so supportPackage, supportWeight and supportDiscount all return true.
     */
    public int config = 0;    //商品配置位，含义见各 support 方法
    /**
     * Only bit 1 is read in this class, by isCashierMenu.
     */
    public int config2 = 0;

    /**
     * Recomputes this item's price, per-unit extra, totals and discount into menuBiz. It recurses
     * into package children and modifiers, and for split-enabled packages it finishes with
     * processPackageSplite. vipFirst asks for member prices; it only takes effect together with
     * useMemberPrice.
     */
    public void calcTotal(boolean vipFirst) {
        // Without a unit there is no price source; the method shows a toast and returns, leaving
        // the previous totals in menuBiz untouched.
        if (currentUnit == null) {
            ToastUtil.show("当前菜品没有配置规格");
            return;
        }

        // A true result here forces member pricing even when the caller passed false. The forced
        // value is also passed on to the package children below.
        if (menuBiz.isMemPriceWithouMem()) {
            vipFirst = true;
        }

        //-------------- 初始化价格为0-------------------//
        menuBiz.totalPrice = BigDecimal.ZERO;
        // All derived amounts are cleared first so that the early exits below (unpriced time item,
        // zero weight) leave zeros rather than stale totals.
        menuBiz.priceExtraTotal = BigDecimal.ZERO;
        menuBiz.priceTotalOriginAfterGift = BigDecimal.ZERO;
        menuBiz.priceService = BigDecimal.ZERO;
        // Config bit 16 on menuBiz marks that the member price was used; it is cleared here and
        // set again only if the member price is chosen below.
        menuBiz.decreasConfig(16);

        //-------------- 整理做法-------------------//
        menuBiz.buildSelectMulProcedureString(menuBiz.selectMulProcedure);

        // 补充note的remark记录
        buildNotesString();

        //--------- 累计点菜的所有加价做法 (如 + 2元)，所有的加价或者减价需要等当前菜品价格及数量计算完成后再加减 --------//
        BigDecimal priceExtra = BigDecimal.ZERO;
        // Procedure surcharges are summed once per unit; for normal items the quantity multiplies
        // them later, and for weight items they are added once in total.
        for (AskDBModel ask : menuBiz.selectMulProcedure) {
            priceExtra = priceExtra.add(ask.fdAddPrice);
        }

        if (menuBiz.selectNote != null && menuBiz.selectNote.size() > 0) {
            for (NoteItemModel note : menuBiz.selectNote) {
                // Null, unselected and zero-priced notes are skipped; a negative totalPrice lowers
                // the extra.
                if (note != null && note.selected && note.totalPrice.compareTo(BigDecimal.ZERO) != 0) {
                    // note的状态除了selected，还需要判断其加减价状态
                    priceExtra = priceExtra.add(note.totalPrice);
                }
            }
        }

        // Order-level notes attached to this item are added in the same way as item notes.
        if (menuBiz.selectOrderNote != null && menuBiz.selectOrderNote.size() > 0) {
            for (NoteItemModel note : menuBiz.selectOrderNote) {
                if (note != null && note.selected && note.totalPrice.compareTo(BigDecimal.ZERO) != 0) {
                    // note的状态除了selected，还需要判断其加减价状态
                    priceExtra = priceExtra.add(note.totalPrice);
                }
            }
        }

        //--------------计算组合商品中的子商品的价格和加价-------------------//
        if (supportPackage() && !ListUtil.isNullOrEmpty(menuBiz.selectedPackageItems)) {
            // Each child is recalculated first so its own procedure string and notes are current,
            // then its amount is folded into the parent's per-unit extra. The member price is used
            // when the parent (not the child) has useMemberPrice and the child's VIP price is
            // positive.
            for (MenuItem itemSon : menuBiz.selectedPackageItems) {
                if (itemSon.currentUnit != null) {
                    itemSon.calcTotal(vipFirst);
                    BigDecimal extendMoeny = BigDecimal.ZERO;
                    if (vipFirst && useMemberPrice && itemSon.currentUnit.fdVIPPrice != null && itemSon.currentUnit.fdVIPPrice.compareTo(BigDecimal.ZERO) > 0) {
                        // Example: a child with VIP price 8.00 and buyNum 2 adds 16.00 to the
                        // parent's extra.
                        extendMoeny = itemSon.currentUnit.fdVIPPrice.multiply(itemSon.menuBiz.buyNum);//子商品单位会员价*子商品数量
                    } else {
                        extendMoeny = itemSon.currentUnit.fdSalePrice.multiply(itemSon.menuBiz.buyNum);//子商品单位价*子商品数量
                    }
                    priceExtra = priceExtra.add(extendMoeny);

                    // Only the child's item notes are counted here, each multiplied by the child's
                    // quantity; the child's order notes are not included.
                    priceExtra = priceExtra.add(selectedNotesPrice(itemSon));//子商品备注加价*子商品数量

                    for (AskDBModel ask : itemSon.menuBiz.selectMulProcedure) {//子商品做法加价*子商品数量
                        priceExtra = priceExtra.add(ask.fdAddPrice.multiply(itemSon.menuBiz.buyNum));
                    }
                }
            }
        }

        //----------------- 计算当前单价，价格Format--------------//
        BigDecimal price = null;

        //会员价格处理
        boolean useVipPrice = false;
        // The member price is tried only when both the caller (or the forced flag) and this item
        // allow it.
        if (vipFirst && useMemberPrice) {
            price = currentUnit.fdVIPPrice;
            //使用会员价
            menuBiz.addConfig(16);
            useVipPrice = true;
        } else {
            price = currentUnit.fdSalePrice;
            //未使用会员价
            menuBiz.decreasConfig(16);
        }

        //会员价为0的，并且使用了会员价，这个时候应该使用普通价格
        if (price.compareTo(BigDecimal.ZERO) == 0 && useVipPrice || supportTimes()) {
            price = currentUnit.fdSalePrice;
            //未使用会员价
            menuBiz.decreasConfig(16);
        }

        // The unit price is rounded with the shop rounding rule before it is stored and
        // multiplied.
        price = MoneyFormatter.format(price, PayRounding.ROUNDING);  //格式化计算后的单价

        // The field keeps the formatted price even when the total below turns out to be zero.
        this.price = price;

        //减价超过单价时，把多减的金额补回到第一条备注上，附加价最低为单价的负数
        if (priceExtra.compareTo(BigDecimal.ZERO) < 0) {
            // The price cut is capped at the unit price. The excess is written back into the first
            // note's stored totalPrice when it is selected, so the next calcTotal sees a cut that already fits and the
            // cap does not fire again. Example: price 10.00 and extra -15.00 give sub 5.00. A
            // first note of -15.00 becomes -10.00 and priceExtra becomes -10.00, so the unit nets
            // 0.00.
            if (priceExtra.add(price).compareTo(BigDecimal.ZERO) < 0) {
                // sub is the part of the cut that goes past the unit price. Only one note receives
                // it: the first selected item note, else the first selected order note, else the
                // first package child whose first note is selected.
                BigDecimal sub = priceExtra.add(price).abs();
                if (!ListUtil.isEmpty(menuBiz.selectNote) && menuBiz.selectNote.get(0).selected) {
                    menuBiz.selectNote.get(0).totalPrice = menuBiz.selectNote.get(0).totalPrice.add(sub);
                } else if (!ListUtil.isEmpty(menuBiz.selectOrderNote) && menuBiz.selectOrderNote.get(0).selected) {
                    menuBiz.selectOrderNote.get(0).totalPrice = menuBiz.selectOrderNote.get(0).totalPrice.add(sub);
                } else if (supportPackage() && !ListUtil.isNullOrEmpty(menuBiz.selectedPackageItems)) {
                    for (MenuItem itemSon : menuBiz.selectedPackageItems) {
                        if (itemSon.currentUnit != null && !ListUtil.isEmpty(itemSon.menuBiz.selectNote) && itemSon.menuBiz.selectNote.get(0).selected) {
                            itemSon.menuBiz.selectNote.get(0).totalPrice = itemSon.menuBiz.selectNote.get(0).totalPrice.add(sub);
                            break;
                        }
                    }
                }
                // The extra is then pinned to minus the unit price, so the per-unit amount never
                // goes below zero.
                priceExtra = BigDecimal.ZERO.subtract(price);
            }
        }

        // The stored extra is the capped per-unit value, before any multiplication by quantity.
        menuBiz.priceExtraTotal = priceExtra;

        // A time-priced item whose price has not been set yet (currentPriceTimes 0) gets a zero
        // price, and the totals stay at the zeros set above; changeTimesPrice sets
        // currentPriceTimes to 1.
        if (menuBiz.currentPriceTimes == 0 && supportTimes()) {
            this.price = BigDecimal.ZERO;
        } else if (supportWeight() && menuBiz.buyNum.compareTo(BigDecimal.ZERO) == 0) {
            this.price = BigDecimal.ZERO;
        } else {
            //计重商品的加价只计一次
            if (supportWeight()) {
                // A weight line counts as one unit: any void or any gift zeroes the whole amount
                // rather than reducing it.
                if (menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0) {
                    menuBiz.priceTotalOriginAfterGift = BigDecimal.ZERO;
                } else if (menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                    menuBiz.priceTotalOriginAfterGift = BigDecimal.ZERO;
                } else {
                    // Example: price 20.00 per kg, buyNum 1.5, extra 3.00 gives 20.00 × 1.5 + 3.00
                    // = 33.00, with the extra counted once.
                    menuBiz.priceTotalOriginAfterGift = price.multiply((menuBiz.buyNum.subtract(menuBiz.voidNum).subtract(menuBiz.giftNum))).add(priceExtra);
                }
            } else {
                // Example: price 12.00, extra 3.00, buyNum 3, voidNum 1, giftNum 0 gives (12.00 +
                // 3.00) × 2 = 30.00.
                menuBiz.priceTotalOriginAfterGift = price.add(priceExtra).multiply((menuBiz.buyNum.subtract(menuBiz.voidNum).subtract(menuBiz.giftNum)));
            }
            // Rounded half up to two decimals before any discount is applied; totalPrice starts
            // from this amount.
            menuBiz.priceTotalOriginAfterGift = menuBiz.priceTotalOriginAfterGift.setScale(2, BigDecimal.ROUND_HALF_UP);
            menuBiz.totalPrice = menuBiz.priceTotalOriginAfterGift;


            //处理折扣
            if (supportDiscount() && menuBiz.selectDiscount != null) {
                // For this discount id the amount already stored in menuBiz.discountAmount is
                // subtracted as is; it is not recomputed here.
                if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                    //自定义金额 减去自定义为合适
                    menuBiz.totalPrice = menuBiz.totalPrice.subtract(menuBiz.discountAmount);
                } else {
                    //打折
                    menuBiz.discountAmount = BigDecimal.ZERO;
                    // fiDiscountRate is the part taken off, out of DISCOUNT_BASE. With base B and
                    // rate r = B/5, discountF = (B − r)/B = 0.8, so 30.00 becomes 24.00 and
                    // discountAmount becomes 6.00.
                    BigDecimal discountF = AppConfig.DISCOUNT_BASE.subtract(new BigDecimal(menuBiz.selectDiscount.fiDiscountRate)).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                    BigDecimal tempT = menuBiz.totalPrice;
                    menuBiz.totalPrice = menuBiz.totalPrice.multiply(discountF).setScale(2, BigDecimal.ROUND_HALF_UP);
                    menuBiz.discountAmount = tempT.subtract(menuBiz.totalPrice);
                }
            } else {
                //这里需要制空折扣
                menuBiz.discountAmount = BigDecimal.ZERO;
            }


            // Rounded again so the custom-amount branch also ends with two decimals.
            menuBiz.totalPrice = menuBiz.totalPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
            // Sell type 3 is the gift state set by doGift, so a gifted line has a zero total.
            if (menuBiz.menuSellType == 3) {
                menuBiz.totalPrice = BigDecimal.ZERO;
            }

            // Any sell type other than 1 zeroes both the net total and the amount before discount,
            // while discountAmount keeps what was computed above.
            if (menuBiz.menuSellType != 1) {
                menuBiz.totalPrice = BigDecimal.ZERO;
                menuBiz.priceTotalOriginAfterGift = BigDecimal.ZERO;
            }

            //计算过之后 立即计算下加价
            if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
                // Modifiers are always recalculated with vipFirst false, so they never take member
                // prices from this call.
                for (MenuItem mendifer : menuBiz.selectedModifier) {
                    mendifer.calcTotal(false);
                }
            }

            // The split only runs for priced, non-zero lines, because this call sits inside the
            // else branch.
            if (supportPackage() && supportPackageSplit() && !ListUtil.isNullOrEmpty(menuBiz.selectedPackageItems)) {
                processPackageSplite(vipFirst);
            }
        }
    }

    /**
     * Works out the package's own price for splitting and returns {net amount, discount amount}
     * for the whole line. It mirrors calcTotal but leaves out child prices, does not write back
     * into notes and does not change menuBiz.
     */
    private BigDecimal[] calcPackageHeadPrice(boolean vipFirst) {
        BigDecimal[] headPrices = new BigDecimal[2];
        BigDecimal headOriginPrice = BigDecimal.ZERO;
        BigDecimal discountAmount = BigDecimal.ZERO;
        // Each of these early returns gives {0, 0}: no unit, a gifted line, an unpriced time item,
        // or a weight item with zero weight.
        if (currentUnit == null) {
            headPrices[0] = headOriginPrice;
            headPrices[1] = discountAmount;
            return headPrices;
        }

        //赠送商品
        if (menuBiz.menuSellType == 3) {
            headPrices[0] = headOriginPrice;
            headPrices[1] = discountAmount;
            return headPrices;
        }

        //--------------时价商品尚未定价-------------------//
        if (menuBiz.currentPriceTimes == 0 && supportTimes()) {
            headPrices[0] = headOriginPrice;
            headPrices[1] = discountAmount;
            return headPrices;
        }

        if (supportWeight() && menuBiz.buyNum.compareTo(BigDecimal.ZERO) == 0) {
            headPrices[0] = headOriginPrice;
            headPrices[1] = discountAmount;
            return headPrices;
        }

        //--------------累计做法-------------------//
        BigDecimal priceExtra = BigDecimal.ZERO;
        // Procedures and both kinds of notes are summed per unit exactly as in calcTotal, but
        // package children are left out, so their prices are added separately by the split
        // methods.
        for (AskDBModel ask : menuBiz.selectMulProcedure) {
            priceExtra = priceExtra.add(ask.fdAddPrice);
        }

        if (menuBiz.selectNote != null && menuBiz.selectNote.size() > 0) {
            for (NoteItemModel note : menuBiz.selectNote) {
                if (note != null && note.selected && note.totalPrice.compareTo(BigDecimal.ZERO) != 0) {
                    priceExtra = priceExtra.add(note.totalPrice);
                }
            }
        }

        if (menuBiz.selectOrderNote != null && menuBiz.selectOrderNote.size() > 0) {
            for (NoteItemModel note : menuBiz.selectOrderNote) {
                if (note != null && note.selected && note.totalPrice.compareTo(BigDecimal.ZERO) != 0) {
                    priceExtra = priceExtra.add(note.totalPrice);
                }
            }
        }

        //----------------- 计算当前单价，价格Format--------------//
        BigDecimal price = null;

        //会员价格处理
        boolean useVipPrice = false;
        // The price choice and the time-item rule are the same as in calcTotal, without setting
        // the member-price config bit.
        if (vipFirst && useMemberPrice) {
            price = currentUnit.fdVIPPrice;
            useVipPrice = true;
        } else {
            price = currentUnit.fdSalePrice;
        }

        //会员价为0的，并且使用了会员价，这个时候应该使用普通价格
        if (price.compareTo(BigDecimal.ZERO) == 0 && useVipPrice || supportTimes()) {
            price = currentUnit.fdSalePrice;
        }

        // Formatting matches calcTotal so the split starts from the same unit price the line
        // shows.
        price = MoneyFormatter.format(price, PayRounding.ROUNDING);  //格式化计算后的单价

        //减价超过单价时，附加价最低为单价的负数
        if (priceExtra.compareTo(BigDecimal.ZERO) < 0) {
            // The cut is capped at minus the unit price, as in calcTotal, but the excess is not
            // written back to any note.
            if (priceExtra.add(price).compareTo(BigDecimal.ZERO) < 0) {
                priceExtra = BigDecimal.ZERO.subtract(price);
            }
        }

        //计重商品的加价只计一次
        if (supportWeight()) {
            // Weight lines count the extra once, and any void or gift makes the head amount zero,
            // as in calcTotal.
            if (menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0) {
                headOriginPrice = BigDecimal.ZERO;
            } else if (menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0) {
                headOriginPrice = BigDecimal.ZERO;
            } else {
                headOriginPrice = price.multiply((menuBiz.buyNum.subtract(menuBiz.voidNum).subtract(menuBiz.giftNum))).add(priceExtra);
            }
        } else {
            headOriginPrice = price.add(priceExtra).multiply((menuBiz.buyNum.subtract(menuBiz.voidNum).subtract(menuBiz.giftNum)));
        }

        //折扣
        headOriginPrice = headOriginPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        // tempOriginPrice becomes the net amount; headOriginPrice keeps the amount before discount
        // so that the difference can be recorded.
        BigDecimal tempOriginPrice = headOriginPrice;
        if (supportDiscount() && menuBiz.selectDiscount != null) {
            // For this discount id the fdddv amount of the discount row is subtracted, and the
            // returned discount slot stays zero.
            if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                //自定义金额 减去自定义为合适
                tempOriginPrice = tempOriginPrice.subtract(menuBiz.selectDiscount.fdddv);
            } else {
                //打折
                tempOriginPrice = tempOriginPrice.multiply(AppConfig.DISCOUNT_BASE.subtract(new BigDecimal(menuBiz.selectDiscount.fiDiscountRate)).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP)).setScale(2, BigDecimal.ROUND_HALF_UP);
                // Example: head 50.00 with a multiplier of 0.8 nets 40.00 and records 10.00 as the
                // discount.
                discountAmount = headOriginPrice.subtract(tempOriginPrice);
            }
        }

        tempOriginPrice = tempOriginPrice.setScale(2, BigDecimal.ROUND_HALF_UP);
        // Sell types other than 1 return a zero net, while the discount slot keeps its value.
        if (menuBiz.menuSellType != 1) {
            tempOriginPrice = BigDecimal.ZERO;
        }
        headPrices[0] = tempOriginPrice;
        headPrices[1] = discountAmount;
        return headPrices;
    }


    /**
     * @return 套餐中是否存在非必选的子商品
     */
    public boolean contentIsNotRequired() {
        // Looks for any active (fiStatus 1) side row of this package with fiIsRequired 0; limit 1
        // stops at the first match.
        String sql = String.format(Locale.SIMPLIFIED_CHINESE, "select fiSetFoodCd from tbmenuitemsetside where fiitemcd_m='%d' and fiStatus='1' and fiIsRequired = '0' limit 1", itemID);
        String result = SqlHelper.getString("posclientdb.sqlite", sql);
        // An empty or null result means every active side row is required, or there are none, and
        // the method returns false.
        return !TextUtils.isEmpty(result);
    }

    // 处理按比例或者金额分配
    private void processPackageSplite(boolean vipFirst) {
        //处理是否需要计算子商品分摊
        if (ProcessUtils.isAppProcess(AppManager.getContext())) {
            // When isAppProcess reports true for the app context, no split is done.
            return;
        }
        //非套餐， 不允许做拆分操作
        if (!supportPackageSplit() || !supportPackage()) {
            return;
        }

        //套餐商品不是必选项
        if (contentIsNotRequired()) {
            // A package with any optional content is not split; this runs a database query each
            // time.
            return;
        }

        if (ListUtil.isNullOrEmpty(menuBiz.selectedPackageItems)) {
            return;
        }

        //数量不足一份或已全部退菜
        if (menuBiz.buyNum.compareTo(BigDecimal.ONE) < 0 || hasAllVoid()) {
            return;
        }

        //先判断套餐是否设置过分摊方式，如果没有分摊方式，无需处理
        String sql = String.format(Locale.SIMPLIFIED_CHINESE, "select * from tbmenuitemsetside where fiitemcd_m='%d' and fiStatus='1'", itemID);
        // All active side rows of this package are loaded; with none, no split method has anything
        // to match, so the method returns.
        List<MenuitemsetsideDBModel> allSetsides = SqlHelper.queryList("posclientdb.sqlite", sql,
                MenuitemsetsideDBModel.class);

        if (ListUtil.isEmpty(allSetsides)) {
            return;
        }

        SparseArray<List<MenuItem>> itemSpareArray = new SparseArray<>();
        // Every child's split fields are reset first so that children missing from a split keep
        // zero instead of a previous result. Children are grouped by packSubID in a SparseArray.
        for (MenuItem itemSon : menuBiz.selectedPackageItems) {
            itemSon.menuBiz.packageSplitPrice = BigDecimal.ZERO;
            itemSon.menuBiz.packageSplitDiscount = BigDecimal.ZERO;
            itemSon.menuBiz.packageSplitOrigin = BigDecimal.ZERO;  //全部初始化
            List<MenuItem> itemSonSparse = itemSpareArray.get(itemSon.packSubID);
            if (itemSonSparse == null) {
                itemSonSparse = new ArrayList<>();
                itemSpareArray.put(itemSon.packSubID, itemSonSparse);
            }
            itemSonSparse.add(itemSon);
        }

        //获取组合商品的实际价格
        BigDecimal tempPriceOriginAfterGift = BigDecimal.ZERO; //累计到column里面去的总额
        BigDecimal discountAmount = BigDecimal.ZERO;
        BigDecimal totalPriceOrigin = BigDecimal.ZERO;
        // The head prices cover the whole line; they are divided by buyNum so the split works per
        // set.
        BigDecimal[] headPrices = calcPackageHeadPrice(vipFirst);
        BigDecimal headPrice = headPrices[0];
        BigDecimal headDiscount = headPrices[1];
        // Example: head net 60.00, discount 12.00 and buyNum 2 give 30.000 net and 6.000 discount
        // per set, so totalPriceOrigin is 36.000.
        tempPriceOriginAfterGift = headPrice.divide(menuBiz.buyNum, 3, BigDecimal.ROUND_HALF_UP);
        discountAmount = headDiscount.divide(menuBiz.buyNum, 3, BigDecimal.ROUND_HALF_UP);
        totalPriceOrigin = tempPriceOriginAfterGift.add(discountAmount);

        //拆单，将套单拆开
        menuBiz.writeSplite();

        boolean isEnableSplite = true;
        List<MenuitemsetsideDBModel> distributeMoneyModels = new ArrayList<MenuitemsetsideDBModel>();
        // Mode 2 spreads by the ratio of the configured side prices, mode 1 by the configured
        // amounts, and every other value by the children's original unit prices. Only modes 1 and
        // 2 go on to spliteToPackageItem.
        if (fiLedgerMode == 2) {
            isEnableSplite = true;
            distributeMoneyModels = processPackageSpliteByRate(tempPriceOriginAfterGift, discountAmount, totalPriceOrigin, itemSpareArray, allSetsides);
        } else if (fiLedgerMode == 1) {
            isEnableSplite = true;
            distributeMoneyModels = processPackageSpliteByMoney(tempPriceOriginAfterGift, discountAmount, totalPriceOrigin, itemSpareArray, allSetsides);
        } else {
            isEnableSplite = false;
            processPackageSpliteByMoneyRate(vipFirst, tempPriceOriginAfterGift, discountAmount, totalPriceOrigin, itemSpareArray);
        }

        if (isEnableSplite) {
            spliteToPackageItem(vipFirst, itemSpareArray, distributeMoneyModels);
        }
    }

    // 按子商品原价占比分摊
    private void processPackageSpliteByMoneyRate(boolean vipFirst, BigDecimal tempPriceOriginAfterGift, BigDecimal discountAmount, BigDecimal totalPriceOrigin, SparseArray<List<MenuItem>> itemSpareArray) {
        // Spreads the per-set amounts straight onto the children by each child's fdOriginPrice
        // share. giveUpSplitMoney is the sum of fdOriginPrice × buyNum over all children.
        BigDecimal giveUpSplitMoney = BigDecimal.ZERO;
        for (int index = 0; index < itemSpareArray.size(); index++) {
            List<MenuItem> comboUnitItems = itemSpareArray.valueAt(index);
            if (ListUtil.isEmpty(comboUnitItems)) {
                continue;
            }

            for (MenuItem itemSon : comboUnitItems) {  //计算组合商品种的子商品的原始总额
                giveUpSplitMoney = giveUpSplitMoney.add(itemSon.currentUnit.fdOriginPrice.multiply(itemSon.menuBiz.buyNum));//子商品单位原价*子商品数量
            }
        }

        // With a zero or negative origin total the ratios cannot be formed, and every child keeps
        // the zeros set by the caller.
        if (giveUpSplitMoney.compareTo(BigDecimal.ZERO) > 0) {  //不是0才能支持分摊
            BigDecimal originPrice = BigDecimal.ZERO;
            // Ratios are kept to six significant digits and shares to three decimals; the rounding
            // error is collected in the remaining amounts.
            MathContext mc = new MathContext(6, RoundingMode.HALF_UP);
            MenuItem lastSonItem = null;
            BigDecimal remainingOrigin = totalPriceOrigin;
            BigDecimal remainingDiscount = discountAmount;
            BigDecimal priceTotalOriginAfterGift = tempPriceOriginAfterGift;

            int splitSizeAll = itemSpareArray.size(); //组合商品size
            for (int index = 0; index < splitSizeAll; index++) {
                List<MenuItem> comboUnitItems = itemSpareArray.valueAt(index);
                if (ListUtil.isEmpty(comboUnitItems)) continue;

                for (MenuItem itemSon : comboUnitItems) {  //累计做法
                    lastSonItem = itemSon;
                    BigDecimal priceExtra = BigDecimal.ZERO;  //需要加减的部分 以及对应的做法
                    // The child's own sale or member price, notes and procedures (each times its
                    // quantity) make up priceExtra, which is added on top of its share and is not
                    // counted in the remainders.
                    if (vipFirst && useMemberPrice && itemSon.currentUnit.fdVIPPrice != null && itemSon.currentUnit.fdVIPPrice.compareTo(BigDecimal.ZERO) > 0) {
                        priceExtra = priceExtra.add(itemSon.currentUnit.fdVIPPrice.multiply(itemSon.menuBiz.buyNum));//子商品单位会员价*子商品数量
                    } else {
                        priceExtra = priceExtra.add(itemSon.currentUnit.fdSalePrice.multiply(itemSon.menuBiz.buyNum));//子商品单位售价*子商品数量
                    }

                    priceExtra = priceExtra.add(selectedNotesPrice(itemSon));//子商品备注加价*子商品数量

                    for (AskDBModel ask : itemSon.menuBiz.selectMulProcedure) {//子商品做法加价*子商品数量
                        priceExtra = priceExtra.add(ask.fdAddPrice.multiply(itemSon.menuBiz.buyNum));
                    }

                    if (supportDiscount() && menuBiz.selectDiscount != null) {
                        if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                            //自定义金额 减去自定义为合适
                            itemSon.menuBiz.packageSplitOrigin = totalPriceOrigin.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum);
                            // For this discount id the per-set discount is divided evenly across
                            // the children in the current group.
                            itemSon.menuBiz.packageSplitDiscount = discountAmount.divide(new BigDecimal(comboUnitItems.size()), mc).setScale(3, BigDecimal.ROUND_HALF_UP);
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitOrigin.subtract(itemSon.menuBiz.packageSplitDiscount);
                            // The remainders are reduced by the base share before priceExtra is
                            // added, so that only the base shares must add up to the per-set
                            // totals.
                            priceTotalOriginAfterGift = priceTotalOriginAfterGift.subtract(itemSon.menuBiz.packageSplitPrice);
                            remainingDiscount = remainingDiscount.subtract(itemSon.menuBiz.packageSplitDiscount);
                            remainingOrigin = remainingOrigin.subtract(itemSon.menuBiz.packageSplitOrigin);
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra);
                            itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                        } else {
                            //打折
                            BigDecimal discountF = new BigDecimal(menuBiz.selectDiscount.fiDiscountRate).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                            // The extra is discounted by the same rate fraction, and that part is
                            // booked as the child's added discount.
                            BigDecimal prcieDiscount = priceExtra.multiply(discountF).setScale(3, BigDecimal.ROUND_HALF_UP);

                            itemSon.menuBiz.packageSplitOrigin = totalPriceOrigin.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum);
                            // Here discountF is the rate fraction r/B, the part taken off, not the
                            // multiplier used in calcTotal.
                            itemSon.menuBiz.packageSplitDiscount = itemSon.menuBiz.packageSplitOrigin.multiply(discountF).setScale(3, BigDecimal.ROUND_HALF_UP);
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitOrigin.subtract(itemSon.menuBiz.packageSplitDiscount);
                            priceTotalOriginAfterGift = priceTotalOriginAfterGift.subtract(itemSon.menuBiz.packageSplitPrice);
                            remainingOrigin = remainingOrigin.subtract(itemSon.menuBiz.packageSplitOrigin);
                            remainingDiscount = remainingDiscount.subtract(itemSon.menuBiz.packageSplitDiscount);
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra.subtract(prcieDiscount));
                            itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                            itemSon.menuBiz.packageSplitDiscount = itemSon.menuBiz.packageSplitDiscount.add(prcieDiscount);
                        }
                    } else {
                        // Without a discount, the price and the origin share are equal and the
                        // discount is zero.
                        itemSon.menuBiz.packageSplitPrice = totalPriceOrigin.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum);
                        itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitPrice;
                        itemSon.menuBiz.packageSplitDiscount = BigDecimal.ZERO;
                        priceTotalOriginAfterGift = priceTotalOriginAfterGift.subtract(itemSon.menuBiz.packageSplitPrice);
                        remainingDiscount = remainingDiscount.subtract(itemSon.menuBiz.packageSplitDiscount);
                        remainingOrigin = remainingOrigin.subtract(itemSon.menuBiz.packageSplitOrigin);
                        itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra);
                        itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                    }

                    //拆单，将套单拆开
                    itemSon.menuBiz.writeSplite();
                }
            }

            //处理最后一个的剩余的费用 需要加减
            if (lastSonItem != null) {
                //最后一个子商品加上剩余的差额
                lastSonItem.menuBiz.packageSplitPrice = lastSonItem.menuBiz.packageSplitPrice.add(priceTotalOriginAfterGift);
                // Whatever rounding left over goes to the last child visited, so the base shares
                // add up to the per-set totals.
                lastSonItem.menuBiz.packageSplitOrigin = lastSonItem.menuBiz.packageSplitOrigin.add(remainingOrigin);
                lastSonItem.menuBiz.packageSplitDiscount = lastSonItem.menuBiz.packageSplitDiscount.add(remainingDiscount);
            }
        }
    }

    // 处理按照金额分摊的
    private List<MenuitemsetsideDBModel> processPackageSpliteByMoney(BigDecimal tempPriceOriginAfterGift, BigDecimal discountAmount, BigDecimal totalPriceOrigin, SparseArray<List<MenuItem>> itemSpareArray, List<MenuitemsetsideDBModel> allSetsides) {
        // Money mode: each child group takes the fiSplitPrice of the first side row whose
        // fiSetFoodCd equals the group key, and the list keeps the group order.
        MathContext mc = new MathContext(6, RoundingMode.HALF_UP);
        List<MenuitemsetsideDBModel> distributeMoneyModels = new ArrayList<MenuitemsetsideDBModel>();
        BigDecimal distributeMoney = BigDecimal.ZERO;
        for (int index = 0; index < itemSpareArray.size(); index++) {
            int foodCd = itemSpareArray.keyAt(index);
            for (MenuitemsetsideDBModel setsideNode : allSetsides) {
                if (setsideNode != null && setsideNode.fiSetFoodCd == foodCd) {
                    // Groups with no matching side row get no entry, so their children keep zero
                    // shares.
                    distributeMoney = distributeMoney.add(setsideNode.fiSplitPrice);
                    distributeMoneyModels.add(setsideNode);
                    break;
                }
            }
        }

        if (distributeMoney.compareTo(BigDecimal.ZERO) > 0) {
            // When the configured amounts do not add up to the per-set origin total, they are
            // rescaled in proportion, and the last row takes the rounding difference. Example: 20
            // and 10 against 36.000 become 24.000 and 12.000.
            if (distributeMoney.compareTo(totalPriceOrigin) != 0) {
                //按比例计算
                BigDecimal totalMoney = totalPriceOrigin;
                for (int index = 0; index < distributeMoneyModels.size(); index++) {
                    MenuitemsetsideDBModel setSideModel = distributeMoneyModels.get(index);
                    // This overwrites fiSplitPrice on the queried row objects, which are then
                    // handed to spliteToPackageItem.
                    setSideModel.fiSplitPrice = totalPriceOrigin.multiply(setSideModel.fiSplitPrice.divide(distributeMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP);
                    totalMoney = totalMoney.subtract(setSideModel.fiSplitPrice);
                    if (index == distributeMoneyModels.size() - 1) {
                        setSideModel.fiSplitPrice = setSideModel.fiSplitPrice.add(totalMoney);
                    }
                }
            }

            MenuitemsetsideDBModel lastSonItemModel = null;
            BigDecimal remainingOrigin = totalPriceOrigin;
            BigDecimal remainingDiscount = discountAmount;
            BigDecimal priceTotalOriginAfterGift = tempPriceOriginAfterGift;  //组合商品的原始总额
            Iterator<MenuitemsetsideDBModel> iter = distributeMoneyModels.iterator();

            while (iter.hasNext()) {
                MenuitemsetsideDBModel itemSon = iter.next();
                if (itemSon != null) {
                    // Null entries are skipped and never become the last row, so the remainders
                    // land on the last non-null row.
                    lastSonItemModel = itemSon;
                }

                if (itemSon == null) {
                    continue;
                }

                if (supportDiscount() && menuBiz.selectDiscount != null) {
                    if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                        //自定义金额 减去自定义为合适
                        itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                        // For this discount id, fdddv is divided evenly across all matched rows.
                        itemSon.packageSplitDiscount = menuBiz.selectDiscount.fdddv.divide(new BigDecimal(distributeMoneyModels.size()), mc).setScale(3, BigDecimal.ROUND_HALF_UP);
                        itemSon.packageSplitPrice = itemSon.fiSplitPrice.subtract(itemSon.packageSplitDiscount);
                    } else {
                        //打折
                        BigDecimal discountF = new BigDecimal(menuBiz.selectDiscount.fiDiscountRate).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                        // The rate fraction r/B gives the row's discount; the price is the row
                        // amount minus that discount.
                        itemSon.packageSplitDiscount = itemSon.fiSplitPrice.multiply(discountF).setScale(3, BigDecimal.ROUND_HALF_UP);
                        itemSon.packageSplitPrice = itemSon.fiSplitPrice.subtract(itemSon.packageSplitDiscount);
                        itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                    }
                } else {
                    itemSon.packageSplitDiscount = BigDecimal.ZERO;
                    itemSon.packageSplitPrice = itemSon.fiSplitPrice;
                    itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                }

                // Each row's values are taken off the per-set totals; what is left is added to the
                // last row below.
                remainingOrigin = remainingOrigin.subtract(itemSon.packageSplitOrigin);
                remainingDiscount = remainingDiscount.subtract(itemSon.packageSplitDiscount);
                priceTotalOriginAfterGift = priceTotalOriginAfterGift.subtract(itemSon.packageSplitPrice);
            }

            if (lastSonItemModel != null) {
                //最后一个分摊项加上剩余的差额
                lastSonItemModel.packageSplitOrigin = lastSonItemModel.packageSplitOrigin.add(remainingOrigin);
                lastSonItemModel.packageSplitDiscount = lastSonItemModel.packageSplitDiscount.add(remainingDiscount);
                lastSonItemModel.packageSplitPrice = lastSonItemModel.packageSplitPrice.add(priceTotalOriginAfterGift);
            }
        }
        return distributeMoneyModels;
    }

    /**
     * Rate mode: the same matching as money mode, except the configured values are always rescaled
     * to the per-set origin total, even when they already add up to it.
     */
    private List<MenuitemsetsideDBModel> processPackageSpliteByRate(BigDecimal tempPriceOriginAfterGift, BigDecimal discountAmount, BigDecimal totalPriceOrigin, SparseArray<List<MenuItem>> itemSpareArray, List<MenuitemsetsideDBModel> allSetsides) {
        List<MenuitemsetsideDBModel> distributeMoneyModels = new ArrayList<MenuitemsetsideDBModel>();
        MathContext mc = new MathContext(6, RoundingMode.HALF_UP);
        BigDecimal distributeMoney = BigDecimal.ZERO;
        for (int index = 0; index < itemSpareArray.size(); index++) {
            int foodCd = itemSpareArray.keyAt(index);
            for (MenuitemsetsideDBModel setsideNode : allSetsides) {
                if (setsideNode != null && setsideNode.fiSetFoodCd == foodCd) {
                    distributeMoney = distributeMoney.add(setsideNode.fiSplitPrice);
                    distributeMoneyModels.add(setsideNode);
                    break;
                }
            }
        }

        if (distributeMoney.compareTo(BigDecimal.ZERO) > 0) { //不是0才能支持分摊
            BigDecimal totalMoney = totalPriceOrigin;
            for (int index = 0; index < distributeMoneyModels.size(); index++) {
                MenuitemsetsideDBModel setSideModel = distributeMoneyModels.get(index);
                // Example: configured 30 and 10 (sum 40) against 50.000 give 37.500 and 12.500;
                // the last row then takes any rounding difference.
                setSideModel.fiSplitPrice = totalPriceOrigin.multiply(setSideModel.fiSplitPrice.divide(distributeMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP);
                totalMoney = totalMoney.subtract(setSideModel.fiSplitPrice);
                if (index == distributeMoneyModels.size() - 1) {
                    setSideModel.fiSplitPrice = setSideModel.fiSplitPrice.add(totalMoney);
                }
            }

            MenuitemsetsideDBModel lastSonItemModel = null;
            BigDecimal remainingOrigin = totalPriceOrigin;
            BigDecimal remainingDiscount = discountAmount;
            BigDecimal priceTotalOriginAfterGift = tempPriceOriginAfterGift;  //组合商品的原始总额
            Iterator<MenuitemsetsideDBModel> iter = distributeMoneyModels.iterator();
            while (iter.hasNext()) {
                MenuitemsetsideDBModel itemSon = iter.next();

                if (itemSon != null) {
                    lastSonItemModel = itemSon;
                }

                if (itemSon == null) {
                    continue;
                }

                // The discount handling and remainder collection match
                // processPackageSpliteByMoney.
                if (supportDiscount() && menuBiz.selectDiscount != null) {
                    if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                        //自定义金额 减去自定义为合适
                        itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                        itemSon.packageSplitDiscount = menuBiz.selectDiscount.fdddv.divide(new BigDecimal(distributeMoneyModels.size()), mc).setScale(3, BigDecimal.ROUND_HALF_UP);
                        itemSon.packageSplitPrice = itemSon.fiSplitPrice.subtract(itemSon.packageSplitDiscount);
                    } else {
                        //打折
                        BigDecimal discountF = new BigDecimal(menuBiz.selectDiscount.fiDiscountRate).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                        itemSon.packageSplitDiscount = itemSon.fiSplitPrice.multiply(discountF).setScale(3, BigDecimal.ROUND_HALF_UP);
                        itemSon.packageSplitPrice = itemSon.fiSplitPrice.subtract(itemSon.packageSplitDiscount);
                        itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                    }
                } else {
                    itemSon.packageSplitDiscount = BigDecimal.ZERO;
                    itemSon.packageSplitPrice = itemSon.fiSplitPrice;
                    itemSon.packageSplitOrigin = itemSon.fiSplitPrice;
                }

                remainingOrigin = remainingOrigin.subtract(itemSon.packageSplitOrigin);
                remainingDiscount = remainingDiscount.subtract(itemSon.packageSplitDiscount);
                priceTotalOriginAfterGift = priceTotalOriginAfterGift.subtract(itemSon.packageSplitPrice);
            }

            if (lastSonItemModel != null) {
                //最后一个分摊项加上剩余的差额
                lastSonItemModel.packageSplitOrigin = lastSonItemModel.packageSplitOrigin.add(remainingOrigin);
                lastSonItemModel.packageSplitDiscount = lastSonItemModel.packageSplitDiscount.add(remainingDiscount);
                lastSonItemModel.packageSplitPrice = lastSonItemModel.packageSplitPrice.add(priceTotalOriginAfterGift);
            }
        }
        return distributeMoneyModels;
    }

    /**
     * Spreads each side row's amounts over the children in its group by their fdOriginPrice share,
     * then adds each child's own price extra on top.
     */
    private void spliteToPackageItem(boolean vipFirst, SparseArray<List<MenuItem>> itemSpareArray, List<MenuitemsetsideDBModel> distributeMoneyModels) {
        //把各分摊项的金额按原价占比分到子商品上
        BigDecimal giveUpSplitMoney = BigDecimal.ZERO;
        MathContext mc = new MathContext(6, RoundingMode.HALF_UP);
        for (MenuitemsetsideDBModel setsideNode : distributeMoneyModels) {
            if (setsideNode == null) {
                continue;
            }

            // Both the origin total and the remainders are per group, so each group's shares add
            // up to its own side row, not to the whole package.
            giveUpSplitMoney = BigDecimal.ZERO;
            List<MenuItem> comboUnitItems = itemSpareArray.get(setsideNode.fiSetFoodCd);
            if (ListUtil.isEmpty(comboUnitItems)) {
                continue;
            }

            for (MenuItem itemSon : comboUnitItems) {  //计算组合商品种的子商品的原始总额
                giveUpSplitMoney = giveUpSplitMoney.add(itemSon.currentUnit.fdOriginPrice.multiply(itemSon.menuBiz.buyNum));
            }

            BigDecimal totalMoney = setsideNode.packageSplitPrice;
            BigDecimal discountAmount = setsideNode.packageSplitDiscount;
            BigDecimal totalPriceOrigin = setsideNode.packageSplitOrigin;

            MenuItem lastSonItem = null;
            // This is the same list as comboUnitItems, read a second time from the SparseArray.
            List<MenuItem> itemList = itemSpareArray.get(setsideNode.fiSetFoodCd);

            for (MenuItem itemSon : itemList) {
                // When the group's origin total is zero, children get no share and are not tracked
                // as last; they still receive their extra and are written out.
                if (giveUpSplitMoney.compareTo(BigDecimal.ZERO) > 0) {
                    lastSonItem = itemSon;
                    // Share = row amount × (unit origin ÷ group origin), rounded to three
                    // decimals, times quantity, then rounded again. Example: row 24.000, unit
                    // origin 6 of a group total of 12, quantity 1 gives 12.000.
                    itemSon.menuBiz.packageSplitPrice = setsideNode.packageSplitPrice.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum).setScale(3, BigDecimal.ROUND_HALF_UP);
                    itemSon.menuBiz.packageSplitDiscount = setsideNode.packageSplitDiscount.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum).setScale(3, BigDecimal.ROUND_HALF_UP);
                    itemSon.menuBiz.packageSplitOrigin = setsideNode.packageSplitOrigin.multiply(itemSon.currentUnit.fdOriginPrice.divide(giveUpSplitMoney, mc)).setScale(3, BigDecimal.ROUND_HALF_UP).multiply(itemSon.menuBiz.buyNum).setScale(3, BigDecimal.ROUND_HALF_UP);

                    totalMoney = totalMoney.subtract(itemSon.menuBiz.packageSplitPrice);
                    discountAmount = discountAmount.subtract(itemSon.menuBiz.packageSplitDiscount);
                    totalPriceOrigin = totalPriceOrigin.subtract(itemSon.menuBiz.packageSplitOrigin);
                }

                BigDecimal priceExtra = BigDecimal.ZERO;  //需要加减的部分 以及对应的做法
                // The member price is chosen by the parent's useMemberPrice and applies only when
                // the child's VIP price is positive.
                if (vipFirst && useMemberPrice && itemSon.currentUnit.fdVIPPrice != null && itemSon.currentUnit.fdVIPPrice.compareTo(BigDecimal.ZERO) > 0) {
                    priceExtra = priceExtra.add(itemSon.currentUnit.fdVIPPrice.multiply(itemSon.menuBiz.buyNum));//子商品单位会员价*子商品数量
                } else {
                    priceExtra = priceExtra.add(itemSon.currentUnit.fdSalePrice.multiply(itemSon.menuBiz.buyNum));//子商品单位售价*子商品数量
                }

                priceExtra = priceExtra.add(selectedNotesPrice(itemSon));//子商品备注加价*子商品数量

                for (AskDBModel ask : itemSon.menuBiz.selectMulProcedure) {//子商品做法
                    priceExtra = priceExtra.add(ask.fdAddPrice.multiply(itemSon.menuBiz.buyNum));
                }

                //加减金额
                BigDecimal extraDiscount = BigDecimal.ZERO;
                // Only a positive extra is added; a zero or net negative extra leaves the share
                // unchanged.
                if (priceExtra.compareTo(BigDecimal.ZERO) > 0) {
                    //折扣
                    if (supportDiscount() && menuBiz.selectDiscount != null) {
                        // For this discount id the extra is added without any discount, and no
                        // discount is booked for it.
                        if (TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999")) {
                            //自定义金额 减去自定义为合适
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra);
                            itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                        } else {
                            //打折
                            BigDecimal discountF = new BigDecimal(menuBiz.selectDiscount.fiDiscountRate).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                            // The extra is discounted by the rate fraction r/B, and that amount is
                            // added to the child's discount.
                            extraDiscount = priceExtra.multiply(discountF).setScale(3, BigDecimal.ROUND_HALF_UP);
                            itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra).subtract(extraDiscount);
                            itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                            itemSon.menuBiz.packageSplitDiscount = itemSon.menuBiz.packageSplitDiscount.add(extraDiscount);
                        }
                    } else {
                        itemSon.menuBiz.packageSplitPrice = itemSon.menuBiz.packageSplitPrice.add(priceExtra);
                        itemSon.menuBiz.packageSplitOrigin = itemSon.menuBiz.packageSplitOrigin.add(priceExtra);
                    }
                }

                //拆单，将套单拆开
                itemSon.menuBiz.writeSplite();
            }

            //剩余的差额放入最后一个菜品
            if (lastSonItem != null) {
                // Rounding left over in this group goes to the last child that received a share.
                lastSonItem.menuBiz.packageSplitOrigin = lastSonItem.menuBiz.packageSplitOrigin.add(totalPriceOrigin);
                lastSonItem.menuBiz.packageSplitDiscount = lastSonItem.menuBiz.packageSplitDiscount.add(discountAmount);
                lastSonItem.menuBiz.packageSplitPrice = lastSonItem.menuBiz.packageSplitPrice.add(totalMoney);
            }
        }
    }

    /**
     * 统一设置菜品的服费
     *
     * @param serviceRate 服务费率
     */
    public void processServiceFee(BigDecimal serviceRate) {
        // Computes the service fee for this line and its modifiers from the amount before
        // discount; the fee is reset first, so each early return leaves it at zero.
        menuBiz.priceService = BigDecimal.ZERO;
        //--------------无法做服费处理-------------------//
        if (!PayHelper.isServiceFeeEnabled()) {//店铺没有打开服务费
            return;
        }

        //商品不收服务费
        if (!supportServiceFee()) {
            return;
        }

        //点单阶段无需处理分摊数据
        if (ProcessUtils.isAppProcess(AppManager.getContext())) {
            return;
        }

        // fee = priceTotalOriginAfterGift × serviceRate ÷ DISCOUNT_BASE at four decimals. Example
        // with rate r = B/10: 30.00 gives 3.0000.
        menuBiz.priceService = menuBiz.priceTotalOriginAfterGift.multiply(serviceRate).divide(AppConfig.DISCOUNT_BASE, 4, BigDecimal.ROUND_HALF_UP);

        //加价菜品同样计算服务费
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) { //如果有加价的菜品需要处理
            for (MenuItem ask : menuBiz.selectedModifier) {
                if (ask.hasAllVoid())
                    continue;
                // This checks the modifier's own service flag. Fully voided
                // modifiers are skipped.
                if (!ask.supportServiceFee()) {
                    continue;
                } else {
                    // Modifier fees use six decimals, while the main line uses four.
                    BigDecimal newPrice = ask.menuBiz.priceTotalOriginAfterGift.multiply(serviceRate).divide(AppConfig.DISCOUNT_BASE, 6, BigDecimal.ROUND_HALF_UP);
                    ask.menuBiz.priceService = newPrice;//分摊完成
                }
            }
        }
    }

    /*
  加价菜品按主菜剩余数量（扣除退菜和赠送）计算的实际金额
   */
    public BigDecimal calcRealMofierPrice(MenuItem mainMendifer) {
        if (mainMendifer.hasAllVoid())
            return BigDecimal.ZERO;
        else if (mainMendifer.supportWeight())
            return mainMendifer.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ZERO : menuBiz.totalPrice;
        else
            return menuBiz.totalPrice.multiply((mainMendifer.menuBiz.buyNum.subtract(mainMendifer.menuBiz.voidNum).subtract(mainMendifer.menuBiz.giftNum)));
    }

    /**
     * Same scaling as calcRealMofierPrice, applied to the amount before discount. Example: 2.00
     * with main buy 3, void 1, gift 0 gives 4.00.
     */
    public BigDecimal calcRealMofierPriceBeforDiscount(MenuItem mainMendifer) {
        if (mainMendifer.hasAllVoid())
            return BigDecimal.ZERO;
        else if (mainMendifer.supportWeight())
            return mainMendifer.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ZERO : menuBiz.priceTotalOriginAfterGift;
        else
            return menuBiz.priceTotalOriginAfterGift.multiply((mainMendifer.menuBiz.buyNum.subtract(mainMendifer.menuBiz.voidNum).subtract(mainMendifer.menuBiz.giftNum)));
    }


    /**
     * Same scaling, applied to the modifier's discountAmount.
     */
    public BigDecimal calcRealMofierDiscount(MenuItem mainMendifer) {
        if (mainMendifer.hasAllVoid())
            return BigDecimal.ZERO;
        else if (mainMendifer.supportWeight())
            return mainMendifer.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ZERO : menuBiz.discountAmount;
        else
            return menuBiz.discountAmount.multiply((mainMendifer.menuBiz.buyNum.subtract(mainMendifer.menuBiz.voidNum).subtract(mainMendifer.menuBiz.giftNum)));
    }

    /**
     * Same scaling, applied to the modifier's priceService, so processServiceFee must have run
     * first.
     */
    public BigDecimal calcRealMofierService(MenuItem mainMendifer) {
        if (mainMendifer.hasAllVoid())
            return BigDecimal.ZERO;
        else if (mainMendifer.supportWeight())
            return mainMendifer.menuBiz.giftNum.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.ZERO : menuBiz.priceService;
        else
            return menuBiz.priceService.multiply((mainMendifer.menuBiz.buyNum.subtract(mainMendifer.menuBiz.voidNum).subtract(mainMendifer.menuBiz.giftNum)));
    }

    /**
     * Null and negative increments are ignored; the rest goes through updateBuyNum so gift counts
     * stay in step.
     */
    public void addBuyNum(BigDecimal addNum) {
        if (addNum == null || addNum.compareTo(BigDecimal.ZERO) < 0)
            return;

        updateBuyNum(menuBiz.buyNum.add(addNum));
    }

    /**
     * Null and negative quantities are ignored, and no recalculation happens here. On a gifted
     * line the gift count is reset to cover the whole remaining quantity.
     */
    public void updateBuyNum(BigDecimal buyNum) {
        if (buyNum == null || buyNum.compareTo(BigDecimal.ZERO) < 0)
            return;

        menuBiz.buyNum = buyNum;
        if (hasAlreadyGift()) {
            menuBiz.giftNum = menuBiz.buyNum.subtract(menuBiz.voidNum);
        }
    }

    /**
     * Out of stock only for the two status values shown; any other value, including 0, is in
     * stock.
     */
    public boolean isOutOfStock() {
        if (outOfStockStatus == 2 || outOfStockStatus == 3) {
            return true;
        }
        return false;

    }

    /**
     * 动态跟新当前的单位
     */
    public void updateCurrentUnit(UnitModel currentUnit) {
        this.currentUnit = currentUnit;
        refreshUnit();
    }

    /**
     * The sequence goes to modifiers as well, but not to package children.
     */
    public void updateOrderSeq(int order) {
        menuBiz.orderSeqID = order;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem retMendifer : menuBiz.selectedModifier) {
                retMendifer.menuBiz.orderSeqID = order;
            }
        }
    }

    /**
     * Only reapplies the current unit's formatted sale price; the unit itself is unchanged.
     */
    public void restoreCurrentUnit() {
        refreshUnit();
    }

    /**
     * Needs a positive void count, so an item with 0 bought and 0 voided is not fully voided.
     * Example: buy 2, void 2 is true; buy 2, void 1 is false.
     */
    public boolean hasAllVoid() {
        return menuBiz.voidNum.compareTo(menuBiz.buyNum) == 0 && menuBiz.voidNum.compareTo(BigDecimal.ZERO) > 0;
    }

    /**
     * Same test as isGift: sell type 3 is the gift state.
     */
    public boolean hasAlreadyGift() {
        return menuBiz.menuSellType == 3;
    }

    private void refreshUnit() {
        if (currentUnit != null) {
            // Uses the sale price even when calcTotal chose the member price.
            price = MoneyFormatter.format(currentUnit.fdSalePrice, PayRounding.ROUNDING);
        }
    }

    public void buildNotesString() {
        // Delegates to menuBiz; calcTotal calls this before summing note prices.
        menuBiz.buildNotesString();
    }

    /*
        0为否 1为是
        是否支持套餐
    */
    public boolean supportPackage() {
        // Bit 0x100 marks a package; calcTotal only prices and splits children when it is set.
        return (config & 0x100) == 256;
    }

    /*
        0为否 1为是
        是否作为原料子商品
    */
    public boolean supportIngredient() {
        return (config & 0x400) == 1024;
    }

    public boolean supportNew() {
        return (config & 0x80) == 128;
    }

    /*
        0为否 1为是
        是否支持计重
    */
    public boolean supportWeight() {
        return (config & 0x20) == 32;
    }

    /*
        0为否 1为是
        是否支持折扣
    */
    public boolean supportDiscount() {
        return (config & 0x10) == 16;
    }

    /*
        0为否 1为是
        是否可以赠送
    */
    public boolean supportGift() {
        // Bit 8 must be set for doGift and disGift to do anything.
        return (config & 8) == 8;
    }

    /*
      0为否 1为是
      是否为时价商品
     */
    public boolean supportTimes() {
        // Time-priced items always use the sale price and stay at zero until changeTimesPrice
        // marks them priced.
        return (config & 0x200) == 512;
    }

    /*
    0为否 1为是
    外卖隐藏字段
*/
    public boolean supportTakeAway() {
        return (config & 0x4000) == 16384;
    }

    /*
      0为否 1是
      是否打印
    */
    public boolean supportPrinter() {
        return (config & 0x8000) == 32768;
    }

    public boolean supportMultipractice() {
        return (config & 0x10000) == 65536;
    }

    public boolean supportPackageSplit() {
        // Splitting needs both this bit and the package bit.
        return (config & 0x800) == 2048;
    }

    public boolean supportPackageDefaultSelect() {
        return (config & 0x1000) == 4096;
    }

    /*
         0为否 1是
         服务费
      */
    public boolean supportServiceFee() {
        // processServiceFee checks this bit on the line itself and on each modifier separately.
        return (config & 0x2000) == 8192;
    }

    public boolean supportSpeciality() {
        return (config & 0x40) == 64;
    }

    /*
        是否支持热卖
     */
    public boolean supportHot() {
        return (config & 0x20000) == 131072;
    }

    /**
     * 是否为收银台商品
     */
    public boolean isCashierMenu() {
        // The only test on config2 in this class.
        return (config2 & 1) == 1;
    }

    public void addNote(NoteItemModel model) {
        // A null menuBiz or null note is ignored; the list is created on first use.
        if (menuBiz == null || model == null)
            return;
        if (menuBiz.selectNote == null) {
            menuBiz.selectNote = new ArrayList<>();
        }

        menuBiz.selectNote.add(model);
    }


    /**
     * Marks the remaining quantity as gifted, clears the discount and member price, and repeats
     * this for every modifier. It returns false without changes when gifts are not allowed or
     * everything is voided; the modifiers' own results are ignored, and totals need calcTotal
     * again.
     */
    public boolean doGift(String giftUserID, String giftUserName, String giftReason) {
        if (!supportGift() || hasAllVoid())
            return false;
        menuBiz.giftUserID = giftUserID;
        menuBiz.giftUserName = giftUserName;
        menuBiz.menuSellType = 3;
        // Example: buy 3, void 1 gives giftNum 2.
        menuBiz.giftNum = menuBiz.buyNum.subtract(menuBiz.voidNum);
        // The gift time is stored as a formatted string, and the void time in doVoid uses the same
        // pattern.
        menuBiz.giftTime = DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        menuBiz.giftReason = giftReason;

        menuBiz.selectDiscount = null; //折扣不可与赠送并存
        useMemberPrice = false;  //会员价不可与赠送并存
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.doGift(giftUserID, giftUserName, giftReason);
            }
        }
        return true;
    }

    /**
     * 是否赠送
     */
    public boolean isGift() {
        return menuBiz.menuSellType == 3;
    }

    /**
     * Undoes a gift on this line and its modifiers. It has the same guard as doGift, so a fully
     * voided line stays gifted.
     */
    public boolean disGift() {

        if (!supportGift() || hasAllVoid())
            return false;

        menuBiz.giftUserID = "";
        menuBiz.giftUserName = "";
        if (menuBiz.menuSellType == 3) {
            // Only the gift state is reset to normal; other sell types are left as they are.
            menuBiz.menuSellType = 1; //回复正常状态
        }
        menuBiz.giftNum = BigDecimal.ZERO;
        menuBiz.giftTime = "";
        menuBiz.giftReason = "";
        menuBiz.selectDiscount = null; //折扣不可与赠送并存
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.disGift();
            }
        }
        return true;
    }

    /**
     * Adds a void of at most the remaining quantity and records who did it and why. Example: buy
     * 3, void 1 and a request of 5 void only 2.
     */
    public void doVoid(BigDecimal withdrawlNum, String withdrawlUserId, String withdrawlUserName, String why) {
        // The log shows the requested quantity, before it is clamped.
        Logger.log("执行退菜 [" + name + "],退菜数量=" + withdrawlNum.toString() + "; 授权人【" + withdrawlUserId + "," + withdrawlUserName + "】 原因：" + why);
        //退菜数量不超过剩余数量
        BigDecimal difNum = menuBiz.buyNum.subtract(menuBiz.voidNum);
        if (withdrawlNum.compareTo(difNum) > 0) {
            withdrawlNum = difNum;
        }

        //是自定义金额的情况 需要去除折扣后再可退菜
        if (menuBiz.selectDiscount !=null&&TextUtils.equals(menuBiz.selectDiscount.fsDiscountId, "99999"))
            menuBiz.selectDiscount = null;

        menuBiz.voidUserID = withdrawlUserId;
        menuBiz.voidUserName = withdrawlUserName;
        menuBiz.voidNum = menuBiz.voidNum.add(withdrawlNum);
        menuBiz.voidTime = DateFormatUtil.formatNow("yyyy-MM-dd HH:mm:ss");
        menuBiz.voidReson = why;

        //退完菜之后一些配置的处理
        if (menuBiz.buyNum.compareTo(menuBiz.voidNum) == 0) {
            cancelDiscount(); //全部退完，取消折扣
        }

        // On a gifted line the gift count shrinks with the void; for example buy 3 and void 2
        // leave giftNum 1.
        if (menuBiz.menuSellType == 3) {
            menuBiz.giftNum = menuBiz.buyNum.subtract(menuBiz.voidNum);
        }
    }

    public void addOrderNote(NoteItemModel orderNote) {
        // Null is ignored; the order-note list is created on first use.
        if (orderNote == null) return;
        if (menuBiz.selectOrderNote == null) {
            menuBiz.selectOrderNote = new ArrayList<>();
        }
        menuBiz.selectOrderNote.add(orderNote);
    }

    /**
     * Turns off member pricing, drops a discount marked fiIsVIPUse 1, repeats this for modifiers
     * and recalculates the totals without member prices.
     */
    public void cleanMemberInfo() {
        useMemberPrice = false;
        if (menuBiz.selectDiscount != null && menuBiz.selectDiscount.fiIsVIPUse == 1) {
            menuBiz.selectDiscount = null;
        }

        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.cleanMemberInfo();
            }
        }
        calcTotal(false);
    }

    /**
     * Copies the line with new uniq values and no voids, then clears member data, which also
     * recalculates the totals.
     */
    public MenuItem createTransferClone() {
        // clone deep-copies menuBiz, so resetting voidNum here leaves the source line unchanged.
        MenuItem dummy = clone();  //深拷贝
        dummy.updateUniq();
        dummy.menuBiz.voidNum = BigDecimal.ZERO; //转台不可带退菜信息
        dummy.cleanMemberInfo();  //清空会员
        return dummy;
    }

    /**
     * New uniq values go to the line, its modifiers and its package children, so the copy does not
     * share ids with the source.
     */
    public void updateUniq() {
        menuBiz.generateUniq();
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.menuBiz.generateUniq();
            }
        }

        if (!ListUtil.isEmpty(menuBiz.selectedPackageItems)) {
            for (MenuItem comboUnit : menuBiz.selectedPackageItems) {
                comboUnit.menuBiz.generateUniq();
            }
        }
    }


    /**
     * 给菜品及其加价菜、套餐子项的uniq追加序号后缀
     *
     * @param i 追加的序号
     */
    public void updateUniqByAntiCount(int i) {
        // Example: uniq "abc" with i = 2 becomes "abc_2"; calling it again gives "abc_2_2".
        menuBiz.uniq = menuBiz.uniq + "_" + i;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.menuBiz.uniq = mendifer.menuBiz.uniq + "_" + i;
            }
        }
        // In the extra groups, only type 1 entries that are selected with a positive count get the
        // suffix.
        if (!ListUtil.isEmpty(menuBiz.selectedPackageItem)) {
            for (MenuExtra extra : menuBiz.selectedPackageItem) {
                if (extra.type == 1) {
                    for (MenuExtraItem item : extra.itemList) {
                        if (item.selected && item.num.compareTo(BigDecimal.ZERO) > 0) {
                            item.uniq = item.uniq + "_" + i;
                        }
                    }
                }
            }
        }

        if (!ListUtil.isEmpty(menuBiz.selectedPackageItems)) {
            for (MenuItem comboUnit : menuBiz.selectedPackageItems) {
                comboUnit.menuBiz.uniq = comboUnit.menuBiz.uniq + "_" + i;
            }
        }
    }

    /**
     * Stores the discount and who gave it on this line and every modifier; totals change only on
     * the next calcTotal.
     */
    public void giveDiscount(DiscountDBModel disc, String discountReason, String userId, String userName) {
        menuBiz.selectDiscount = disc;
        menuBiz.discountReason = discountReason;
        menuBiz.discountUserID = userId;
        menuBiz.discountUserName = userName;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.giveDiscount(disc, discountReason, userId, userName);
            }
        }
    }

    /**
     * Clears the discount on this line and on each modifier.
     */
    public void cancelDiscount() {
        menuBiz.selectDiscount = null;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.cancelDiscount();
            }
        }
    }

    /**
     * Order matters: cleanMemberInfo recalculates while the discount is still set, and
     * cancelDiscount runs after that, so the totals do not show the cleared discount until
     * calcTotal runs again. disGift changes nothing on a fully voided or non-giftable line.
     */
    public void cleanAllPrivilege() {
        disGift();
        cleanMemberInfo();
        cancelDiscount();
    }

    /**
     * The make state goes to modifiers as well.
     */
    public void waitOrCall(int state) {
        menuBiz.fiItemMakeState = state;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.waitOrCall(state);
            }
        }
    }

    /**
     * Each call adds one to the hurry count on this line and on each modifier.
     */
    public void doHurry() {
        menuBiz.fiHurryTimes += 1;
        if (!ListUtil.isEmpty(menuBiz.selectedModifier)) {
            for (MenuItem mendifer : menuBiz.selectedModifier) {
                mendifer.doHurry();
            }
        }
    }

    /**
     * Makes one copy with quantity 1 per whole unit; intValue truncates, so buyNum 2.5 gives 2
     * copies and 0.5 gives none. The copies keep the source's totals until they are recalculated.
     */
    public List<MenuItem> splitIngredientItem() {//分菜——分单
        List<MenuItem> items = new ArrayList<>();
        BigDecimal buyNum = menuBiz.buyNum;
        for (int i = 0; i < buyNum.intValue(); i++) {
            MenuItem clone = clone();
            clone.menuBiz.buyNum = BigDecimal.ONE;
            // Each copy gets new uniq values so the pieces stay distinct.
            clone.updateUniq();
            items.add(clone);
        }
        return items;
    }

    @Override
    public MenuItem clone() {
        MenuItem sObv = null;
        try {
            // super.clone copies the fields shallowly; the three object fields below are then
            // replaced with their own clones.
            sObv = (MenuItem) super.clone();
            if (menuBiz != null) {
                sObv.menuBiz = menuBiz.clone();
            }
            if (currentPractice != null) {
                sObv.currentPractice = currentPractice.clone();
            }
            if (currentUnit != null) {
                sObv.currentUnit = currentUnit.clone();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sObv;
    }

    @Override
    public String toString() {
        // Needs both menuBiz and currentUnit to be set.
        return "[" + name + " " + menuBiz.buyNum + currentUnit.fsOrderUint + "(" + itemID + ")]";
    }

    /**
     * Sets the same price as both sale and member price and marks the time item as priced, so
     * calcTotal stops giving it a zero price. Totals are not recalculated here.
     */
    public void changeTimesPrice(BigDecimal price) {
        currentUnit.fdSalePrice = price;
        currentUnit.fdVIPPrice = price;
        menuBiz.currentPriceTimes = 1;
    }

    /**
     * A gift is removed first, since gifts and member prices do not go together, then the totals
     * are recalculated with member pricing.
     */
    public void useVipPrice() {
        useMemberPrice = true;
        disGift();
        calcTotal(useMemberPrice);
    }

    /**
     * Recalculates with vipFirst false, so the sale price applies.
     */
    public void cancelVipPrice() {
        useMemberPrice = false;
        calcTotal(useMemberPrice);
    }

    /**
     * 初始化一些状态功能
     */
    public void init(int seq, boolean vipFirst) {
        if (menuBiz == null) {
            menuBiz = new MenuBiz();
        }
        if (seq > -1)
            updateOrderSeq(seq);

        updateUniq();

        menuBiz.createTime = DateFormatUtil.now();
        //设置数量
        if (!supportWeight()) {
            // A positive fiInitCount becomes the starting quantity; otherwise it is 1.
            if (currentUnit.fiInitCount > 0) {
                menuBiz.buyNum = new BigDecimal(currentUnit.fiInitCount);
            } else {
                menuBiz.buyNum = BigDecimal.ONE;
            }

            calcTotal(vipFirst);
        }
    }

    /**
     * 选中的菜品
     */

    public void selectedMenuPackageItem() {
        // Gives only this line a new uniq; modifiers and package children keep theirs.
        menuBiz.generateUniq();
    }

    /**
     * 获取套餐内子商品的id
     */
    public String getMenuPackageItemId(String combMenuItemId) {
        // The id joins category code, package item id, item id and unit code as text. Example:
        // "C1", "7", 12 and 3 give "C17123".
        Logger.log("-------------------" + categoryCode + combMenuItemId + itemID + currentUnit.fiOrderUintCd);
        return categoryCode + combMenuItemId + itemID + currentUnit.fiOrderUintCd;
    }

    /**
     * 子商品选中备注的加价*子商品数量
     */
    private static BigDecimal selectedNotesPrice(MenuItem itemSon) {
        BigDecimal price = BigDecimal.ZERO;
        if (itemSon.menuBiz.selectNote != null) {
            for (NoteItemModel note : itemSon.menuBiz.selectNote) {
                if (note != null && note.selected) {
                    price = price.add(note.totalPrice.multiply(itemSon.menuBiz.buyNum));
                }
            }
        }
        return price;
    }

}

/*
 * Shows a grid of preset note items that toggle on tap, plus two input fields for adding a custom
 * note with an optional price. Selection is tracked in a SparseIntArray keyed by note id, where 1
 * means selected. That array and the note list are handed in by setData and shared with the
 * caller. Each toggle or addition rebuilds the grid through the adapter and is reported to the
 * NoteSelectListener. setData must be called before any click is handled, because the click
 * handler uses the adapter and the selection array directly.
 */
package com.raldelor.android.pos.business.orderdishes.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldelor.android.pos.base.AppContext;
import com.raldelor.android.pos.component.keyboard.KeyboardHelper;
import com.raldelor.android.pos.db.business.menu.bean.NoteItemModel;
import com.raldelor.android.pos.util.NumberUtils;
import com.raldelor.android.pos.util.ToastUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.List;

import unnamed.BaseListAdapter;
import unnamed.DateFormatUtil;
import unnamed.IntParser;
import unnamed.Logger;
import unnamed.MoneyFormatter;
import unnamed.StyleableResources;
import unnamed.TableViewHolder;

public class OrderDishesCustomRequestView extends LinearLayout {
    private GridView gridView;
    private EditText contentEt;
    private EditText priceEt;
    private TextView addBtn;

    private BaseListAdapter<NoteItemModel> adapter;
    private List<NoteItemModel> noteItems; // 数据源
    private NoteSelectListener listener; // 监听器
    /**
     * Holds 1 for each selected note id; an id that is missing reads back as 0 from
     * SparseIntArray.get. This is the caller's own array from setData, so changes made here and by
     * the caller are visible to both.
     */
    private SparseIntArray selectedIds = null; // 被选中的备注项

    public OrderDishesCustomRequestView(Context context) {
        super(context);
        initView(context, null);
    }

    public OrderDishesCustomRequestView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public OrderDishesCustomRequestView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }


    public OrderDishesCustomRequestView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    /**
     * Inflates the layout into this view. The grid column count comes from the reqGridColumnNum
     * attribute, and is 4 when that attribute or the whole attribute set is absent.
     */
    private void initView(Context context, AttributeSet attrs) {
        View rootView = inflate(context, R.layout.view_orderdishes_custom_request, this);
        gridView = (GridView) rootView.findViewById(R.id.reqGridView);
        contentEt = (EditText) rootView.findViewById(R.id.reqContentEt);
        priceEt = (EditText) rootView.findViewById(R.id.reqPriceEt);
        addBtn = (TextView) rootView.findViewById(R.id.addBtn);

        addBtn.setOnClickListener(clickListener);
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, StyleableResources.Styleable.orderDishesCustomRequestView);
            int numColumns = ta.getInteger(R.styleable.orderDishesCustomRequestView_reqGridColumnNum, 4);
            setReqGridColumnNum(numColumns);
            ta.recycle();
        } else {
            setReqGridColumnNum(4);
        }
    }

    /**
     * Keeps references to the list and the array, not copies, so a note added with the add button
     * is appended to dataList itself.
     */
    public void setData(List<NoteItemModel> dataList, final SparseIntArray sparseArray, NoteSelectListener noteSelectListener) {
        noteItems = dataList;
        selectedIds = sparseArray;
        adapter = new BaseListAdapter<NoteItemModel>(getContext(), noteItems, R.layout.view_note_item) {
            boolean selected = false;

            @Override
            public void convert(TableViewHolder holder, NoteItemModel item, int position) {
                selected = false;
                holder.setText(R.id.noteBtn, item.name);
                // A note counts as selected only when its id maps to exactly 1. A selected note
                // shows its formatted price; an unselected one sets the price view to INVISIBLE,
                // which keeps its space in the cell.
                if (sparseArray.get(item.id) == 1) {
                    holder.getView(R.id.priceTv).setVisibility(View.VISIBLE);
                    holder.setText(R.id.priceTv, MoneyFormatter.format(item.price));
                    holder.getView(R.id.noteBtn).setSelected(true);
                } else {
                    holder.getView(R.id.priceTv).setVisibility(View.INVISIBLE);
                    holder.getView(R.id.noteBtn).setSelected(false);
                }
                // The item is stored on the button so the shared click listener can tell which
                // note was tapped.
                holder.getView(R.id.noteBtn).setTag(R.id.id_menu_extra_item, item);
                holder.getView(R.id.noteBtn).setOnClickListener(clickListener);
            }
        };
        gridView.setAdapter(adapter);
        this.listener = noteSelectListener;
    }

    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 清空：不选任何备注，输入框清空
     */
    public void clearAll() {
        if (selectedIds != null) {
            selectedIds.clear();
        }
        contentEt.setText("");
        priceEt.setText("");
        refreshAdapter();
    }

    /**
     * 隐藏键盘
     */
    public void hideKeyboard() {
        if (contentEt != null) {
            KeyboardHelper.hide(contentEt);
        }
        if (priceEt != null) {
            KeyboardHelper.hide(priceEt);
        }
    }

    public EditText getReqContentEt() {
        return contentEt;
    }

    public EditText getReqPriceEt() {
        return priceEt;
    }

    /**
     * 获取系统自定义备注数据
     */
    public List<NoteItemModel> getSystemCustomRequests() {
        // Returns the same list passed to setData, which also holds any notes added with the add
        // button.
        return noteItems;
    }

    /**
     * 设置每行列数
     */
    public void setReqGridColumnNum(int num) {
        gridView.setNumColumns(num);
    }

    /**
     * 定制请求回调接口
     */
    public interface NoteSelectListener {
        /**
         * 备注项被点选或新增时回调
         */
        void onNoteSelected(NoteItemModel item);
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.noteBtn:
                    // Works on a clone, so selected and num are set on the copy given to the
                    // listener while the grid's item stays unchanged.
                    NoteItemModel model = ((NoteItemModel) v.getTag(R.id.id_menu_extra_item)).clone();
                    // Example: for id 7 with no entry, get returns 0, so 7 is put as 1 and
                    // reported as selected with num 1. A second tap finds 1, deletes the entry and
                    // reports selected false.
                    if (selectedIds.get(model.id) > 0) {
                        selectedIds.delete(model.id);
                        model.selected = false;
                    } else {
                        selectedIds.put(model.id, 1);
                        model.selected = true;
                        model.num = BigDecimal.ONE;
                    }

                    adapter.notifyDataSetChanged();
                    if (listener != null) {
                        listener.onNoteSelected(model);
                    }

                    break;
                case R.id.addBtn:
                    String content = contentEt.getText().toString();
                    String price = priceEt.getText().toString();
                    // A valid note is appended to the shared list and marked selected. The inputs
                    // are then cleared and the keyboard hidden, and the listener receives the item
                    // itself rather than a copy.
                    if (validateInput(content, price)) {
                        NoteItemModel item = createNoteItem(content, price);
                        NoteItemModel itemClone = item.clone();
                        itemClone.selected = false;
                        itemClone.num = BigDecimal.ZERO;
                        itemClone.calcTotal();
                        noteItems.add(item);
                        selectedIds.put(item.id, 1);
                        adapter.notifyDataSetChanged();

                        contentEt.setText("");
                        priceEt.setText("");
                        hideKeyboard();

                        if (listener != null) {
                            listener.onNoteSelected(item);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 生成一个备注项对象
     */
    private NoteItemModel createNoteItem(String name, String price) {
        NoteItemModel orderNote = new NoteItemModel();
        // 用户自己添加的菜单id小于0
        orderNote.id = 0 - IntParser.toInt(DateFormatUtil.formatNow("HHmmssSSS"));
        orderNote.selected = true;
        orderNote.name = name;
        orderNote.num = BigDecimal.ONE;
        // An empty price becomes 0.00, so a note entered without a price costs nothing.
        price = TextUtils.isEmpty(price) ? "0.00" : price;

        // If the text cannot be parsed, the failure is only logged, and price and totalPrice keep
        // the values NoteItemModel starts with.
        try {
            orderNote.price = new BigDecimal(price);
            orderNote.totalPrice = orderNote.price;
        } catch (Exception e) {
            Logger.log(e);
        }
        return orderNote;
    }

    /**
     * 校验输入数据合法性
     * @param content 请求内容
     * @param price   请求价格
     */
    private boolean validateInput(String content, String price) {
        // The checks run in order, and only the first failing one shows its toast. They test for
        // missing content, then a negative price unless the app allows negative prices, then more
        // than two decimal places. For example, 1.234 is rejected, while 1.23 and an empty price
        // pass.
        boolean result = false;

        if (TextUtils.isEmpty(content)) {
            ToastUtil.show(R.string.please_input_request);

        } else if (!TextUtils.isEmpty(price) && NumberUtils.toDouble(price) < 0 && !AppContext.getInstance().allowNegativePrice()) {
            ToastUtil.show(R.string.input_price_not_low_zero);

        } else if (!TextUtils.isEmpty(price) && NumberUtils.getDecimalDigits(price) > 2) {
            ToastUtil.show(R.string.price_support_two_point);

        } else {
            result = true;
        }

        return result;
    }
}

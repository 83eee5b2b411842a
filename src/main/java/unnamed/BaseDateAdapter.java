/*
 * Extends BaseQuickAdapter over items that store their own selected flag; setSelectedPosition
 * rewrites every flag, and getSelectedItem scans for the first item whose flag is set.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 单选列表的适配器：选中状态保存在各项自身，同一时间只有一项被选中。
 */
public abstract class BaseDateAdapter<T extends DateItem> extends BaseQuickAdapter<T, BaseViewHolder> {

    public BaseDateAdapter(int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        convertItem(helper, item);
    }

    /**
     * 绑定一项的视图，子类可覆写 convert 或本方法。
     */
    protected void convertItem(BaseViewHolder helper, T item) {
    }

    /**
     * 选中 position 处的项并取消其他项，然后刷新列表。
     */
    public void setSelectedPosition(int position) {
        List<T> data = getData();
        for (int i = 0; i < data.size(); i++) {
            // Every item is rewritten, so an out-of-range position such as -1 clears the
            // selection; with three items and position 1, only the middle one is selected.
            data.get(i).setSelected(i == position);
        }
        // The whole list is redrawn because any row may have changed.
        notifyDataSetChanged();
    }

    public void selectItem(int position) {
        setSelectedPosition(position);
    }

    /**
     * 返回当前选中的项，没有选中项时返回 null。
     */
    @Nullable
    public T getSelectedItem() {
        for (T item : getData()) {
            if (item.isSelected()) {
                return item;
            }
        }
        return null;
    }
}

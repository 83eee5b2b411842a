/*
 * Builds a fresh view from cashier_row_setting_item on each createView call and fills it from the
 * title, value and action fixed at construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raldelor.android.pos.cashier.widget.row.RowAction;
import com.raldelor.android.pos.cashier.widget.row.RowActionListener;
import com.raldelor.android.pos.cashier.widget.row.RowItem;
import com.raldelor.myd.cashier.R;

/**
 * 设置页的一行：左侧标题，右侧可选的说明文字；有动作的行显示箭头并可点击，
 * 动作为 null 的行只作展示。
 */
public class SettingItemRow extends RowItem {
    private String title;
    private String value;
    private RowAction action;

    public SettingItemRow(String title, RowAction action) {
        this(title, null, action);
    }

    public SettingItemRow(String title, String value, RowAction action) {
        this.title = title;
        this.value = value;
        this.action = action;
    }

    @Override
    public View createView(ViewGroup parent, final RowActionListener listener) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cashier_row_setting_item, parent, false);
        ((TextView) view.findViewById(R.id.tv_row_title)).setText(title);
        ((TextView) view.findViewById(R.id.tv_row_value)).setText(value == null ? "" : value);
        View arrow = view.findViewById(R.id.tv_row_arrow);
        // Without an action the row has no arrow and no click listener, so tapping it does
        // nothing.
        if (action == null) {
            arrow.setVisibility(View.GONE);
        } else {
            arrow.setVisibility(View.VISIBLE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener may be null; the row still shows its arrow, but clicks are
                    // ignored. Otherwise the listener gets the tapped view and this row's action.
                    if (listener != null) {
                        listener.onRowAction(v, action);
                    }
                }
            });
        }
        return view;
    }
}

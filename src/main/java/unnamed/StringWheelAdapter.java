/*
 * Supplies the wheel's rows as text views, each showing the string at its position on one centred
 * line.
 */
package unnamed;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * 滚轮的文字行：每项显示为一行居中的文字。
 */
public class StringWheelAdapter extends BaseWheelAdapter<String> {

    private final Context context;

    public StringWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        TextView textView;
        // A recycled TextView is reused and only its text changes; any other view is replaced by a
        // new TextView.
        if (convertView instanceof TextView) {
            textView = (TextView) convertView;
        } else {
            textView = new TextView(context);
            // Rows are 40 dp tall converted to pixels, so 80 px on a screen of density 2; the text
            // is 16 sp.
            int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40,
                    context.getResources().getDisplayMetrics());
            textView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setSingleLine(true);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setText(getItem(position));
        return textView;
    }
}

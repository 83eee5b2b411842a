/*
 * Shows up to four rows of text in a layout inflated from item_sm, each rendered as HTML in its
 * own TextView. setData first empties all four views, then joins each row's first two cells and
 * sends the result by row index through setLineText. Rows beyond the fourth are dropped, and views
 * with no matching row stay empty.
 */
package com.raldelor.android.mwviceshow.ui;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raldelor.android.mwviceshow.R;

import java.util.ArrayList;
import java.util.List;

public class StatementView extends RelativeLayout {

    private TextView firstLine, secondLine, thirdLine,fourthLine;
    /**
     * Field initialisers run after the superclass constructor returns, so this already holds the
     * context passed in when the constructor calls initViews.
     */
    Context context = getContext();

    public StatementView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        inflate(context, R.layout.item_sm, this);
        firstLine= (TextView) findViewById(R.id.tv0);
        secondLine= (TextView) findViewById(R.id.tv1);
        thirdLine= (TextView) findViewById(R.id.tv2);
        fourthLine = (TextView) findViewById(R.id.tv3);
    }

    public void setData(final List<ArrayList<String>> datas) {
        clearTexts();
        for (int l = 0; l < datas.size(); l++) {
            String lineString = new String();
            ArrayList<String> lineStrings = datas.get(l);
            // only the first two cells of a row are joined into the line text
            for (int s = 0; s < lineStrings.size(); s++) {
                if (s == 0) {
                    lineString = lineStrings.get(s);
                } else if (s == 1) {
                    lineString += lineStrings.get(s);
                }
            }
            // For example, the row ["<b>Total</b>", "12.00", "x"] becomes "<b>Total</b>12.00" and
            // goes to the view for index l.
            setLineText(l, lineString);
        }
    }

    /**
     * Maps indexes 0 to 3 onto the four views; any other index matches no case, so its text is
     * silently ignored.
     */
    private void setLineText(int l, String s) {
        switch (l) {
            case 0:
                firstLine.setText(Html.fromHtml(s));
                break;
            case 1:
                secondLine.setText(Html.fromHtml(s));
                break;
            case 2:
                thirdLine.setText(Html.fromHtml(s));
                break;
            case 3:
                fourthLine.setText(Html.fromHtml(s));
                break;
        }
    }

    /**
     * Runs before every setData so that text from an earlier, longer list does not remain in the
     * lower views.
     */
    private void clearTexts() {
        firstLine.setText("");
        secondLine.setText("");
        thirdLine.setText("");
        fourthLine.setText("");
    }

}

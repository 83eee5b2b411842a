/*
 * Builds a running sum of amounts from key presses and shows each operand and plus sign as a chip
 * in a wrapping flexbox. onKeyInput accepts or ignores each key by looking at the newest token. It
 * then keeps the token list and the chips in step, appending a chip or rewriting the last one.
 * After each change that can alter the total, Evaluator reduces the tokens to a double and passes
 * it to the result listener. The listener must be set before the first key press, since it is
 * called without a null check.
 */
package com.raldelor.android.pos.cashier.business.cash.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.util.DensityUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculateFlexView extends FrameLayout {

    /**
     * Newest token first, because push adds at the head. The keys 1, 2, +, 3 give ["3", "+",
     * "12"].
     */
    private LinkedList<String> tokens = new LinkedList<>();
    protected FlexboxLayout flexLayout;
    protected Pattern amountPattern;
    private OnCalculateResultListener resultListener;


    public CalculateFlexView(Context context) {
        this(context, null);
    }

    public CalculateFlexView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CalculateFlexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        flexLayout = new FlexboxLayout(getContext());
        // Accepts either up to nine integer digits with no leading zero or a single 0, each
        // optionally followed by one or two decimals. "123.45" matches, while "05" and "1.234" do
        // not.
        amountPattern = Pattern.compile("^(([1-9]{1}\\d{0,8})|([0]{1}))(\\.(\\d){1,2})?$");
        addView(flexLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // 1：换行，并靠 flex end 对齐
        flexLayout.setFlexWrap(1);
        flexLayout.setAlignItems(1);
        flexLayout.setJustifyContent(1);
        flexLayout.setAlignContent(1);
    }

    public void setOnCalculateResult(OnCalculateResultListener onCalculateResult) {
        this.resultListener = onCalculateResult;
    }

    public void onKeyInput(String value) {
        // After clearing, evaluate sees an empty list and reports 0.
        if ("C".equals(value)) {
            //清空
            tokens.clear();
            flexLayout.removeAllViews();
            resultListener.onResult(Evaluator.evaluate(tokens));
        } else if (tokens.size() == 0) {
            if (value.matches("[0-9]")) {
                tokens.push(value);
                addItemView(value);
                resultListener.onResult(Evaluator.evaluate(tokens));
            }
        } else {
            String lastToken = tokens.peekFirst();
            // After a plus sign only a single digit can start the next operand, so a second "+" is
            // ignored.
            if ("+".equals(lastToken)) {
                if (value.matches("[0-9]")) {
                    tokens.push(value);
                    addItemView(value);
                    resultListener.onResult(Evaluator.evaluate(tokens));
                }
            } else if (lastToken.endsWith(".")) {
                if (value.matches("[0-9]")) {
                    String newvalue = lastToken + value;
                    tokens.pop();
                    tokens.push(newvalue);
                    setCalFlexItemText(newvalue);
                    resultListener.onResult(Evaluator.evaluate(tokens));
                }
            } else if ("+".equals(value)) {
                tokens.push(value);
                addItemView(value);
            } else {
                String newvalue = lastToken + value;
                // The "0" is added only for the check. The stored token keeps the bare dot, so
                // "12" plus "." is checked as "12.0" and stored as "12.".
                if (newvalue.endsWith(".")) {
                    newvalue += "0";
                }
                // Input that would break the amount format is dropped. "123456789" plus "0" has
                // ten integer digits, and "1.23" plus "4" has three decimals.
                if (amountPattern.matcher(newvalue).matches()) {
                    tokens.pop();
                    tokens.push(lastToken + value);
                    setCalFlexItemText(lastToken + value);
                    resultListener.onResult(Evaluator.evaluate(tokens));
                }
            }
        }
    }

    private void addItemView(String text) {
        // Greys the previous chip before the new one is added, so only the newest chip keeps the
        // layout's own text style.
        styleLastItem();
        TextView textView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.cashier_item_cash_cal_flex, flexLayout, false);
        textView.setText(text);
        flexLayout.addView(textView, FlexboxLayout.LayoutParams.WRAP_CONTENT, FlexboxLayout.LayoutParams.WRAP_CONTENT);
    }

    private void setCalFlexItemText(String text) {
        // Rewrites the newest chip in place. This relies on the last child matching the head
        // token.
        TextView textView = (TextView) flexLayout.getChildAt(flexLayout.getChildCount() - 1);
        textView.setText(text);
    }

    private void styleLastItem() {
        if (flexLayout.getChildCount() == 0) {
            return;
        }
        TextView textView = (TextView) flexLayout.getChildAt(flexLayout.getChildCount() - 1);
        textView.setTextColor(getResources().getColor(R.color.cashier_color_787878));
        // Plus-sign chips get 5dp of top and bottom padding once they are no longer the newest
        // chip.
        if (textView.getText().toString().equals("+")) {
            int dp5 = DensityUtil.dp2px(getContext(), 5.0F);
            textView.setPadding(0, dp5, 0, dp5);
        }
    }


    /**
     * Turns the token list into a number by joining it into a string and repeatedly replacing each
     * "a+b" pair with its sum.
     */
    private static class Evaluator {
        public static Pattern expressionPattern = Pattern.compile("([\\d.]+)\\s*([+-])\\s*([\\d.]+)");

        public static double evaluate(LinkedList<String> tokensLinked) {
            if (tokensLinked == null || tokensLinked.isEmpty()) {
                return 0;
            }
            // The clone lets the pops below leave the view's token list untouched.
            LinkedList<String> tokens = (LinkedList<String>) tokensLinked.clone();
            double temp = 0;
            StringBuilder expressionBuild = new StringBuilder();
            String last = tokens.pop();
            // A trailing plus sign is dropped. ["+", "12"] is treated as just 12.
            if (!"+".equals(last)) {
                if (last.endsWith(".")) {
                    String str = last.replace(".", "");
                }
                tokens.push(last);
            }

            if (tokens.isEmpty()) {
                return 0;
            }
            if (tokens.size() == 1) {
                // A single operand is parsed directly. "12." parses as 12.0.
                return Double.parseDouble(tokens.peek());
            }
            // The tokens are joined head to tail, so the expression reads newest first, for
            // example "3+12". Order does not change a sum.
            for (int i = 0; i < tokens.size(); i++) {
                expressionBuild.append(tokens.get(i));
            }
            Matcher matcher = expressionPattern.matcher(expressionBuild.toString());
            // Each pass folds the leftmost pair. ["4", "+", "12", "+", "3"] becomes "4+12+3", then
            // "16.0+3", then "19.0", which no longer matches, so 19.0 is returned.
            while (matcher.find()) {
                double a = Double.parseDouble(matcher.group(1));
                double b = Double.parseDouble(matcher.group(3));
                String operator = matcher.group(2);
                switch (operator) {
                    case "+":
                        temp = Evaluator.add(a, b);
                        break;
                    case "-":
                        temp = Evaluator.subtract(a, b);
                        break;
                }
                //顺序不能反
                expressionBuild.replace(matcher.start(), matcher.end(), BigDecimal.valueOf(temp).toPlainString());
                matcher.reset(expressionBuild.toString());
            }
            return temp;
        }

        /**
         * 提供精确的加法运算。
         *
         * @param v1 被加数
         * @param v2 加数
         * @return 两个参数的和
         */
        public static double add(double v1, double v2) {
            // Going through Double.toString makes 0.1 + 0.2 come out as 0.3 instead of
            // 0.30000000000000004.
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.add(b2).doubleValue();
        }

        public static double subtract(double v1, double v2) {
            BigDecimal b1 = new BigDecimal(Double.toString(v1));
            BigDecimal b2 = new BigDecimal(Double.toString(v2));
            return b1.subtract(b2).doubleValue();
        }
    }

    public interface OnCalculateResultListener {
        void onResult(double result);
    }
}

/*
 * Keeps a running sum that is typed one key at a time and reports the sum after each change. Each
 * number and each "+" appears as a chip in a wrapping flexbox. inputKey checks each key against
 * the top of inputStack, then updates the stack and the last chip together, so the chips always
 * mirror the stack: the newest token is last on screen and first in the list. calculate evaluates
 * a copy of the stack with regex passes and BigDecimal arithmetic. Its result goes to the listener
 * set through setOnCalculateResult.
 */
package com.sollavo.widelypaycashier.business.cash.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.flexbox.FlexboxLayout;
import com.raldelor.android.pos.util.DisplayUtil;
import com.raldelor.myd.cashier.R;

import java.math.BigDecimal;
import java.util.LinkedList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculateFlexView extends FrameLayout {

    protected FlexboxLayout flexboxLayout;
    /**
     * Allows a whole part of 1 to 9 digits with no leading zero, or a single 0, then an optional
     * fraction of one or two digits. "0.5" and "123456789.99" match; "05", "1.234" and
     * "1234567890" do not.
     */
    protected Pattern amountPattern;

    /**
     * Used as a stack through push, pop and peekFirst, so index 0 holds the token being typed and
     * the oldest token is at the end.
     */
    private LinkedList<String> inputStack = new LinkedList<String>();

    private CalculateResultListener resultListener;

    public CalculateFlexView(@NonNull Context context) {
        this(context, null);
    }

    public CalculateFlexView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public CalculateFlexView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        flexboxLayout = new FlexboxLayout(getContext());
        amountPattern = Pattern.compile("^(([1-9]{1}\\d{0,8})|([0]{1}))(\\.(\\d){1,2})?$");
        addView(flexboxLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Items wrap onto new lines as the expression grows.
        flexboxLayout.setFlexWrap(1);
        flexboxLayout.setAlignItems(1);
        flexboxLayout.setJustifyContent(1);
        flexboxLayout.setAlignContent(1);
    }


    public void setOnCalculateResult(CalculateResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Every accepted key except "+" calls resultListener without a null check, so
     * setOnCalculateResult must run before the first key. Keys that fit no rule are dropped
     * silently, for example "OK", "00" on an empty stack, or a second "+".
     */
    public void inputKey(String key) {
        if ("C".equals(key)) {
            // 清空队列
            inputStack.clear();
            flexboxLayout.removeAllViews();
            resultListener.onCalculateResult(calculate(inputStack));
            return;
        }

        // An empty stack accepts only a single digit, so the expression can never start with "+",
        // "." or "00".
        if (inputStack.size() == 0) {
            // 栈为空时，第一次输入，只接受数字
            if (key.matches("[0-9]")) {
                inputStack.push(key);
                addFlexItem(key);
                resultListener.onCalculateResult(calculate(inputStack));
            }
            return;
        }

        String stackTop = inputStack.peekFirst();

        // After "+", a new number must start, again only from a single digit. It is pushed as a
        // new token and gets a new chip.
        if ("+".equals(stackTop)) {
            if (key.matches("[0-9]")) {
                inputStack.push(key);
                addFlexItem(key);
                resultListener.onCalculateResult(calculate(inputStack));
            }
            return;
        }

        // A top ending in "." takes only a digit, appended in place: "12." plus "5" becomes
        // "12.5".
        if (stackTop.endsWith(".")) {
            if (!key.matches("[0-9]")) {
                return;
            }
            // 若最后是“.”，则只接受数字
            String newValue = stackTop + key;
            inputStack.pop();
            inputStack.push(newValue);
            setCalFlexItemText(newValue);
            resultListener.onCalculateResult(calculate(inputStack));
            return;
        }

        // "+" adds a token and a chip but skips the listener, because calculate drops a trailing
        // "+" and the sum would not change.
        if ("+".equals(key)) {
            // 其余情况，如果输入为“+”
            inputStack.push(key);
            addFlexItem(key);
            return;
        }

        // 追加到当前数字之后，检查是否符合金额规则
        String newAmount = stackTop + key;
        // The trailing dot is padded only for the check: "12" plus "." is tested as "12.0", which
        // matches, while the stored token becomes "12.".
        if (newAmount.endsWith(".")) {
            // 末尾已经有点，则比较时，补0
            newAmount += "0";
        }
        Matcher matcher = amountPattern.matcher(newAmount);
        // A failed match ignores the key: "0" plus "5" gives "05", and "1.23" plus "4" has three
        // decimals, so both are rejected.
        if (matcher.matches()) {
            inputStack.pop();
            inputStack.push(stackTop + key);
            setCalFlexItemText(stackTop + key);
            resultListener.onCalculateResult(calculate(inputStack));
        }
    }


    /**
     * Dims the current last chip before appending the new one. The chip is inflated without
     * attaching, then added with wrap-content size.
     */
    private void addFlexItem(String text) {
        styleLastItem();
        TextView itemView = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.ncashier_item_cash_cal_flex, flexboxLayout, false);
        itemView.setText(text);
        flexboxLayout.addView(itemView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Relies on the last child being the chip for the stack top. This holds because chips are only
     * appended or cleared in step with the stack.
     */
    private void setCalFlexItemText(String text) {
        TextView itemView = (TextView) flexboxLayout.getChildAt(flexboxLayout.getChildCount() - 1);
        itemView.setText(text);
    }

    private void styleLastItem() {
        // 将最后一元素设置为副文本色，表示即将添加新的元素
        if (flexboxLayout.getChildCount() == 0) {
            return;
        }

        TextView lastItemView = (TextView) flexboxLayout.getChildAt(flexboxLayout.getChildCount() - 1);
        lastItemView.setTextColor(getResources().getColor(R.color.cashier_color_787878));

        // A "+" chip gets 5dp vertical padding once a newer chip follows it.
        if (lastItemView.getText().toString().equals("+")) {
            int padding = DisplayUtil.dpToPx(getContext(), 5.0F);
            lastItemView.setPadding(0, padding, 0, padding);
        }
    }

    /**
     * Works on a clone, so the live stack is not changed. Returns 0 for null, an empty list or a
     * lone "+", and parses a single token directly. Otherwise it joins the tokens in list order,
     * newest first. Example: the tokens "5", "+", "12" join to "5+12"; one pass replaces that with
     * "17.0", the rescan finds no more matches, and 17.0 is returned.
     */
    private static double calculate(LinkedList<String> expression) {
        double calcResult = 0;
        if (expression == null || expression.isEmpty()) {
            return calcResult;
        }
        LinkedList<String> btList = (LinkedList<String>) expression.clone();

        StringBuilder inputBuilder = new StringBuilder();

        // 如果第一位是“+”号,去掉
        String firstElement = btList.pop();
        // The head is the latest key, so popping a "+" there makes "12+" evaluate as 12.
        if (!"+".equals(firstElement)) {
            if (firstElement.endsWith(".")) {
                firstElement.replace(".", "");
            }
            btList.push(firstElement);
        }

        if (btList.isEmpty()) {
            return calcResult;
        }

        if (btList.size() == 1) {
            String elementValue = btList.peek();
            return Double.parseDouble(elementValue);
        }

        for (int i = 0; i < btList.size(); i++) { // 遍历元素
            inputBuilder.append(btList.get(i));
        }


        String inputStr = inputBuilder.toString();
        Matcher matcher = expressionPattern.matcher(inputStr);
        // Each pass folds the leftmost "a op b" into its result text, and reset rescans the
        // shorter string from the start: "1+2+3" becomes "3.0+3" and then "6.0".
        while (matcher.find()) {// 只要匹配到就一个一个拿出来处理
            double a = Double.parseDouble(matcher.group(1));
            double b = Double.parseDouble(matcher.group(3));
            // 利用matcher.group(1)拿出第一个值，利用group(2)
            // 取出[+-…]，利用group(3)拿出第二个值。
            String operator = matcher.group(2);
            switch (operator) { // 进行判断做怎样的运算
                case "+":
                    calcResult = add(a, b);
                    break;
                case "-":
                    calcResult = subtract(a, b);
                    break;
            }
            // toPlainString avoids exponent notation, which the [\d.]+ groups could not read back.
            inputBuilder.replace(matcher.start(), matcher.end(), BigDecimal.valueOf(calcResult).toPlainString());
            // 将运算后的结果从字符串上替换被运算的表达式
            // 重设matcher中的target字符串,相当于从头开始
            matcher.reset(inputBuilder.toString());
        }
        return calcResult;
    }

    private static Pattern expressionPattern = Pattern.compile(
            "([\\d.]+)\\s*([+-])\\s*([\\d.]+)");

    /**
     * <p>
     * 方法功能：两个数精确的和运算
     * </p>
     *
     * @return double
     */
    public static double add(double value1, double value2) {
        // Going through Double.toString gives BigDecimal the short decimal form, so 0.1 plus 0.2
        // yields 0.3 rather than the binary sum 0.30000000000000004.
        BigDecimal a = new BigDecimal(Double.toString(value1));
        BigDecimal b = new BigDecimal(Double.toString(value2));
        return a.add(b).doubleValue();
    }

    /**
     * <p>
     * 方法功能：两个数精确的减运算
     * </p>
     *
     * @return double
     */
    public static double subtract(double value1, double value2) {
        // Same conversion as add, so 0.3 minus 0.1 returns 0.2 rather than 0.19999999999999998.
        BigDecimal a = new BigDecimal(Double.toString(value1));
        BigDecimal b = new BigDecimal(Double.toString(value2));
        return a.subtract(b).doubleValue();
    }

    public interface CalculateResultListener {
        void onCalculateResult(double result);
    }
}

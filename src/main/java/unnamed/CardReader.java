package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * The staff or member card reader. The reader is a keyboard device: it types the card's number into
 * the focused field and ends it with Enter. Bound to that field, this takes each number as it ends
 * (an Enter key or a line break in the text), clears the field and hands the number on to the
 * listener.
 */
public class CardReader {

    private CardReadListener listener;
    private EditText editText;

    public void bindEditText(final EditText editText) {
        this.editText = editText;
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                int end = lineEnd(text);
                if (end >= 0) {
                    deliver(text.substring(0, end));
                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        deliver(editText.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public void setCardReadListener(CardReadListener listener) {
        this.listener = listener;
    }

    public void setOnReadListener(CardReadListener listener) {
        this.listener = listener;
    }

    private static int lineEnd(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '\n' || text.charAt(i) == '\r') {
                return i;
            }
        }
        return -1;
    }

    private void deliver(String text) {
        editText.setText("");
        String cardNo = text.trim();
        if (!TextUtils.isEmpty(cardNo) && listener != null) {
            listener.onCardRead(cardNo);
        }
    }
}

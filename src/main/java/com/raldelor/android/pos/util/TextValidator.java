package com.raldelor.android.pos.util;

/**
 * Checks names and texts that users type in before they are saved and printed: a name may hold
 * letters (Chinese as well), digits, spaces and the marks -_()（）.,，。·/+*#&@; a content text
 * anything but control characters and characters outside the basic plane (emoji), which receipts
 * can't print.
 */
public class TextValidator {

    private static final String NAME_MARKS = "-_()（）.,，。·/+*#&@";

    public static boolean isValidName(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != ' ' && NAME_MARKS.indexOf(c) < 0) {
                return false;
            }
        }
        return true;
    }

    public static boolean isValid(String text) {
        return isValidName(text);
    }

    public static boolean isValidContent(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (Character.isISOControl(c) && c != '\n')) {
                return false;
            }
        }
        return true;
    }
}

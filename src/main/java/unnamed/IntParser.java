package unnamed;

/**
 * Reads whole numbers that screens take from text (input fields, codes); text that is no number
 * gives the default (0 unless said).
 */
public class IntParser {

    public static int parse(String text, int def) {
        if (text == null) {
            return def;
        }
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public static int parse(String text) {
        return parse(text, 0);
    }

    public static int toInt(String text) {
        return parse(text, 0);
    }
}

package unnamed;

/**
 * Writes the program's numbered settings (the store of ResourceStrings).
 */
public class ConfigStore {

    public static void put(int key, String value) {
        ResourceStrings.put(key, value);
    }

    public static void set(int key, String value) {
        ResourceStrings.put(key, value);
    }
}

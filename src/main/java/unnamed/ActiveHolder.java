package unnamed;

/**
 * The object that the air screen in front keeps for the program while it is shown; the air screens
 * clear it when they are left (back pressed, screen destroyed).
 */
public class ActiveHolder {

    private static volatile Object active;

    public static void set(Object value) {
        active = value;
    }
}

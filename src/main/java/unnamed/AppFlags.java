package unnamed;

/**
 * Build flags of the POS program that its start-up sets.
 */
public class AppFlags {

    private static boolean release;

    public static void setRelease(boolean isRelease) {
        release = isRelease;
    }
}

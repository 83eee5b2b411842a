package unnamed;

/**
 * The business centre's push channel as the POS start-up sets it: the port that the centre pushes
 * on (setting {@code R.integer.push_port}), the topic that this program subscribes to, and which
 * program it is (type 0: the restaurant POS, 1: the others).
 */
public class PushConfig {

    public static final String TOPIC = "pos";

    public static int pushPort;

    public static int type;

    /**
     * The program's mode: 0 the restaurant POS, 1 the others (the same as type).
     */
    public static int appMode;
}

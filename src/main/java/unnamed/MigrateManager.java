package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * The hand-over from the fast-food program to this restaurant program (快餐迁移到正餐): while the
 * activation screen is shown it listens for the fast-food program's broadcast, which carries the
 * shop's data as JSON (its fsShopId and the rest); after the activation with that data, it tells
 * the fast-food program to go on with the migration.
 */
public class MigrateManager {

    /** The fast-food program's broadcast, with the JSON in {@link #EXTRA_DATA}. */
    public static final String ACTION_DATA = "com.raldelor.android.pos.migrate.DATA";
    /** Sent back once this device is activated with the data, with the shop id. */
    public static final String ACTION_CONTINUE = "com.raldelor.android.pos.migrate.CONTINUE";
    public static final String EXTRA_DATA = "data";

    private static final MigrateManager INSTANCE = new MigrateManager();

    private Context context;
    private String migrateData;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            synchronized (MigrateManager.this) {
                migrateData = intent.getStringExtra(EXTRA_DATA);
            }
            Logger.log("收到快餐迁移数据");
        }
    };

    public static MigrateManager getInstance() {
        return INSTANCE;
    }

    public synchronized void start(Context context) {
        if (context == null || context.getApplicationContext() == this.context) {
            return;
        }
        this.context = context.getApplicationContext();
        this.context.registerReceiver(receiver, new IntentFilter(ACTION_DATA));
    }

    public synchronized void stop() {
        if (context != null) {
            context.unregisterReceiver(receiver);
            context = null;
        }
    }

    /** The JSON that the fast-food program handed over, or null. */
    public synchronized String readMigrateData() {
        return migrateData;
    }

    /** The data has been used to activate: the fast-food program goes on with the migration. */
    public synchronized void continueMigrate() {
        if (migrateData == null) {
            return;
        }
        Intent intent = new Intent(ACTION_CONTINUE);
        intent.putExtra("shopId", ResourceStrings.get(104));
        AppManager.getContext().sendBroadcast(intent);
        migrateData = null;
    }
}

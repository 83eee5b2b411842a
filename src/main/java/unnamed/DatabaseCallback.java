/*
 * Supplies the hooks called while a database is opened, checked against the version the caller
 * expects. Subclasses must implement onCreate and onUpgrade. The configure, open and corruption
 * hooks do nothing by default, and a downgrade fails unless a subclass overrides it.
 */
package unnamed;

/**
 * 数据库打开过程中的回调，version 为期望的数据库版本。
 */
abstract class DatabaseCallback {

    final int version;

    DatabaseCallback(int version) {
        this.version = version;
    }

    void onConfigure(DatabaseConnection db) {
    }

    abstract void onCreate(DatabaseConnection db);

    abstract void onUpgrade(DatabaseConnection db, int oldVersion, int newVersion);

    void onDowngrade(DatabaseConnection db, int oldVersion, int newVersion) {
        // Throwing stops the open, for example when version 5 is on disk and version 4 is
        // expected.
        throw new IllegalStateException("Can't downgrade database from version " + oldVersion + " to " + newVersion);
    }

    void onOpen(DatabaseConnection db) {
    }

    void onCorruption(DatabaseConnection db) {
    }
}

/*
 * Lets callers toggle write-ahead logging and obtain the opened Database.
 */
package unnamed;

/**
 * 数据库打开帮助接口，见 {@link DatabaseOpenHelperImpl}。
 */
interface DatabaseOpenHelper {

    void setWriteAheadLoggingEnabled(boolean enabled);

    Database getDatabase();
}

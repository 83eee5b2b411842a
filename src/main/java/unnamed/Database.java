package unnamed;

/**
 * {@link DatabaseOpenHelper} 打开的数据库。
 */
interface Database {
}

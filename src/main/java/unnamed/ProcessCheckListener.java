package unnamed;

/**
 * 进程保活检查，由 {@link ProcessWatchdogRegistry} 定时回调。
 */
public interface ProcessCheckListener {

    void onCheck();
}

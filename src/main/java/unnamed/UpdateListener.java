package unnamed;

/**
 * 升级提示框的用户选择回调
 */
public interface UpdateListener {

    /**
     * 用户确认升级
     */
    void onConfirm();

    /**
     * 用户拒绝升级
     */
    void onCancel();
}

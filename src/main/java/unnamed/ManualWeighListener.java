/*
 * A single callback, fired when manual weighing replaces the scale.
 */
package unnamed;

/**
 * 称重弹窗里选了手工称重（没有连上电子秤时）：由调用方改用手工输入数量。
 */
public interface ManualWeighListener {
    void onManualWeigh();
}

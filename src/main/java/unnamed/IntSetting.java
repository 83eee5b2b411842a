/*
 * A single integer value that can be read and replaced.
 */
package unnamed;

public interface IntSetting {
    int getValue();

    void setValue(int value);
}

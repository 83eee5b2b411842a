/*
 * Mutable pair of public key and value strings; the no-argument constructor leaves both null.
 */
package unnamed;

public class KeyValue {
    public String key;
    public String value;

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public KeyValue() {
    }
}

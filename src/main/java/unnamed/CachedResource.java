/*
 * Holds one resource's body bytes together with its response header map, whether read from disk or
 * just downloaded.
 */
package unnamed;

import java.util.Map;

public class CachedResource {

    private byte[] data;

    private Map<String, String> headers;

    public CachedResource(byte[] data, Map<String, String> headers) {
        this.data = data;
        this.headers = headers;
    }

    public byte[] getData() {
        return data;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }
}

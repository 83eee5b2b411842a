/*
 * Lets a caller attach a listener for string results and set a marker key.
 */
package unnamed;

public interface CallbackRegistry {

    interface Marker {

    }

    interface Listener {

        void onResult(String result);

    }

    void setListener(Listener listener);

    void setKey(Marker marker);

}

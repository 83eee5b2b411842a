package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * The program's services by their class: each is made on first use and then shared.
 */
public class ServiceRegistry {

    private static final Map<Class<?>, Object> services = new HashMap<>();

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.newInstance();
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException("cannot make " + type.getName(), e);
            }
            services.put(type, service);
        }
        return (T) service;
    }
}

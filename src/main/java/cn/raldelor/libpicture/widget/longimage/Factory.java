package cn.raldelor.libpicture.widget.longimage;

/**
 * Implementations may throw either reflection exception, so callers must handle both.
 */
public interface Factory<T> {
    /**
     * Produces a new instance.
     */
    T newInstance() throws IllegalAccessException, InstantiationException;
}

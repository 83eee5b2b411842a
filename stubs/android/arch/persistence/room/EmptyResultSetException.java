/*
 * Stand-in for Room's EmptyResultSetException (room rxjava2 1.1.1 support; room runtime 1.1.1 on
 * the class path lacks it), written from the calls in the project: thrown by a generated Single
 * query that finds no row.
 */
package android.arch.persistence.room;

public class EmptyResultSetException extends RuntimeException {
    public EmptyResultSetException(String message) {
        super(message);
    }
}

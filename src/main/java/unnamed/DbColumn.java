package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field of a local-store model that is a column: its name, whether it is the table's primary key,
 * and whether it is an extra column that queries give (a join) but the table itself has not.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface DbColumn {
    String name();

    boolean primaryKey() default false;

    boolean extra() default false;
}

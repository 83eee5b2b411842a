package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a DrivenModule as the receiver of the DrivenBus address "module/name".
 * The address is given as value, uri or path (the callers use all three); mainThread and uiThread
 * both ask for delivery on the main thread; sticky delivers the last message sent to the address
 * when the module registers after it was sent.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface EventSubscribe {

    String value() default "";

    String uri() default "";

    String path() default "";

    boolean mainThread() default false;

    boolean uiThread() default false;

    boolean sticky() default false;
}

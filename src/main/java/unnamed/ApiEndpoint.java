package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A POS cloud request bean's endpoint: its path under the request's base URL ({@code path},
 * {@code url} or {@code name}, as the beans spell it), the type its reply is parsed into, and how it
 * is sent (content type, charset, timeout in seconds, whether the body goes through the bean's
 * {@code encrypt}). The service / host ids, sign, token and session flags are the beans' own marks.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ApiEndpoint {
    int id() default 0;

    int hostType() default 0;

    int serviceId() default 0;

    int serverId() default 0;

    String path() default "";

    String url() default "";

    String name() default "";

    Class<?> response() default Object.class;

    String contentType() default "application/json";

    String charset() default "";

    String encoding() default "";

    /** The HTTP method: 1 is POST. */
    int method() default 1;

    int type() default 1;

    int requestType() default 1;

    int timeout() default 0;

    int timeOut() default 0;

    boolean encrypt() default false;

    int encryptType() default 0;

    boolean needSign() default false;

    boolean needToken() default false;

    boolean readOnly() default false;

    boolean sensitive() default false;

    boolean withSession() default false;
}

/*
 * Stand-in for the platform's hidden annotation android.compat.annotation.UnsupportedAppUsage,
 * which the framework jar used for compiling doesn't expose. It marks members that apps reach
 * although they are not public API; it has no effect at run time.
 */
package android.compat.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.CONSTRUCTOR, ElementType.METHOD, ElementType.FIELD, ElementType.TYPE})
public @interface UnsupportedAppUsage {
}

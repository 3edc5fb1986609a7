/*
 * Runtime-retained annotation holding a key value and an encoded flag, false by default.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ConfigKey {

    boolean encoded() default false;

    String value();
}

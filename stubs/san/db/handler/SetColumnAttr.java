// Stand-in for san.db.handler, which no registry serves: a field's column constraints.
package san.db.handler;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SetColumnAttr {
    boolean setPrimary() default false;

    boolean setAutoIncrement() default false;

    boolean setUnique() default false;
}

// Stand-in for the entity library's bean marker: marks a class as a data bean read from and written to JSON.
package common.entity.annotation.core.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface BeanMarker {
}

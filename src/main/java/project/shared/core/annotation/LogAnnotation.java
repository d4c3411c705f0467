package project.shared.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *    desc   : 打印日志注解
 *
 * The method's entry (with its arguments) and exit (with its result and time taken) are logged
 * under the tag value() (LogAspect).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface LogAnnotation {

    String value() default "AppLog";
}

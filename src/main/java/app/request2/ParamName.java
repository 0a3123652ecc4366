/*
 * Runtime annotation that gives the request parameter name under which an annotated field's value
 * is sent.
 */
package app.request2;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ParamName {
	/**
	 * 带发送请求参数的名称
	 */
	String value();
}

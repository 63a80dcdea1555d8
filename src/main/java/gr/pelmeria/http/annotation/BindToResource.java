package gr.pelmeria.http.annotation;

import gr.pelmeria.http.HTTPMethod;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Binds a method to a resource path, under the PathPrefix of the type that declares it. A
 * "(name)" in the path stands for the parameter of that RestName. No methods means any.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BindToResource {
	String path();
	HTTPMethod[] methods() default {};
}

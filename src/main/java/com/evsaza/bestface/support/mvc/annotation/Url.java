/*
 * Kept at runtime so ListPresenter can read the API path from the concrete presenter class and
 * pass it through ServerConfig.toApiUrl.
 */
package com.evsaza.bestface.support.mvc.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Url {

    public String url();

}

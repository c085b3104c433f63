// Stand-in for the view injector library's com.injector.core.view.annotation.ViewInject.
package com.injector.core.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field with the id of its view; com.lidroid.xutils.ViewUtils sets such fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value();
}

// Stand-in for xUtils 2.x ViewInject annotation (obfuscated name com.a.a.g.a.d).
package com.a.a.g.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a view field with the id of its view; com.lidroid.xutils.ViewUtils sets such fields.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface d {
    int value();
}

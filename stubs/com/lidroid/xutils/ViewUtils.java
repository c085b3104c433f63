// Stand-in for xUtils 2.x ViewUtils (com.lidroid.xutils.ViewUtils): the view injector. It sets every field
// annotated with com.lidroid.xutils.view.annotation.ViewInject from findViewById, walking the superclasses too.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    public static void inject(Activity activity) {
        inject(activity, activity.getWindow().getDecorView());
    }

    /**
     * Sets the annotated fields of handler (and of its superclasses up to the framework's own
     * classes) to the views with those ids under view. A field whose view is not found stays as it is.
     */
    public static void inject(Object handler, View view) {
        for (Class<?> type = handler.getClass(); type != null && !isFrameworkClass(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                // Only @ViewInject is handled; xUtils also binds event annotations such as
                // @OnClick.
                Integer id = viewId(field);
                if (id == null) {
                    continue;
                }
                View found = view.findViewById(id);
                if (found != null) {
                    field.setAccessible(true);
                    try {
                        field.set(handler, found);
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }

    private static Integer viewId(Field field) {
        ViewInject inject = field.getAnnotation(ViewInject.class);
        return inject != null ? inject.value() : null;
    }

    private static boolean isFrameworkClass(Class<?> type) {
        String name = type.getName();
        return name.startsWith("android.") || name.startsWith("java.") || name.startsWith("javax.");
    }
}

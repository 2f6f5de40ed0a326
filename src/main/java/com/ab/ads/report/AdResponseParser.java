package com.ab.ads.report;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * Opens a network's ad object for the report builders: its fields, and those of its superclasses, by name.
 * A subclass's field hides a superclass field of the same name. Nothing (null) opens to no fields.
 */
class AdResponseParser {

    static Map<String, Object> unwrap(Object object) {
        Map<String, Object> fields = new HashMap<>();
        if (object == null) {
            return fields;
        }
        for (Class<?> type = object.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || fields.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    fields.put(field.getName(), field.get(object));
                } catch (ReflectiveOperationException | RuntimeException e) {
                    // a field that cannot be opened is left out
                }
            }
        }
        return fields;
    }
}

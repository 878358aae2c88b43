/*
 * Part of the stand-in for Firebase Cloud Firestore (see FirebaseFirestore): deep copies of
 * document data, in the types the store hands back (HashMap, ArrayList, Long for whole numbers,
 * Double for fractions), so that callers can change what they read without touching the store.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class DataCopy {
    private DataCopy() {
    }

    static HashMap<String, Object> copyMap(Map<?, ?> source) {
        HashMap<String, Object> result = new HashMap<>();
        for (Map.Entry<?, ?> entry : source.entrySet()) {
            if (!(entry.getKey() instanceof String)) {
                throw new IllegalArgumentException("Invalid data. Map keys must be strings, found " + entry.getKey());
            }
            result.put((String) entry.getKey(), copyValue(entry.getValue()));
        }
        return result;
    }

    static Object copyValue(Object value) {
        if (value instanceof Map) {
            return copyMap((Map<?, ?>) value);
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Collection<?>) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        if (value instanceof Object[]) {
            List<Object> list = new ArrayList<>();
            for (Object item : (Object[]) value) {
                list.add(copyValue(item));
            }
            return list;
        }
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            return ((Number) value).longValue();
        }
        if (value instanceof Float) {
            return ((Float) value).doubleValue();
        }
        return value;
    }
}

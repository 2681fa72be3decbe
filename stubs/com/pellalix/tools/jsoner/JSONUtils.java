// Stand-in for the vendor SMS-auth SDK helpers com.pellalix.tools (not served by any registry), written from this
// app's callers com/pellalix/prd/sms/auth/SmsAuthHelper.java and TokenManager.java.
package com.pellalix.tools.jsoner;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * 对象与 JSONObject 互转: 按字段名读写对象 (含父类) 的实例字段 (static / transient 除外);
 * 字符串、数字、布尔直接写, 其他对象递归成 JSONObject。excludeFields 里的字段跳过 (可为 null)。
 */
public final class JSONUtils {

    private JSONUtils() {
    }

    public static JSONObject toJson(Object object, List<String> excludeFields) {
        JSONObject json = new JSONObject();
        if (object == null) return json;
        for (Field field : fields(object.getClass(), excludeFields)) {
            try {
                Object value = field.get(object);
                if (value == null) continue;
                if (value instanceof String || value instanceof Number || value instanceof Boolean) {
                    json.put(field.getName(), value);
                } else if (value instanceof Character || value instanceof Enum) {
                    json.put(field.getName(), value.toString());
                } else if (!value.getClass().getName().startsWith("java.")) {
                    json.put(field.getName(), toJson(value, excludeFields));
                }
            } catch (IllegalAccessException | JSONException ignored) {
            }
        }
        return json;
    }

    public static void fromJson(JSONObject json, Object target, List<String> excludeFields) {
        if (json == null || target == null) return;
        for (Field field : fields(target.getClass(), excludeFields)) {
            String name = field.getName();
            if (!json.has(name) || json.isNull(name)) continue;
            Class<?> type = field.getType();
            try {
                if (type == String.class) {
                    field.set(target, json.getString(name));
                } else if (type == int.class || type == Integer.class) {
                    field.set(target, json.getInt(name));
                } else if (type == long.class || type == Long.class) {
                    field.set(target, json.getLong(name));
                } else if (type == boolean.class || type == Boolean.class) {
                    field.set(target, json.getBoolean(name));
                } else if (type == double.class || type == Double.class) {
                    field.set(target, json.getDouble(name));
                } else if (type == float.class || type == Float.class) {
                    field.set(target, (float) json.getDouble(name));
                } else if (type.isEnum()) {
                    for (Object constant : type.getEnumConstants()) {
                        if (constant.toString().equals(json.getString(name))) field.set(target, constant);
                    }
                } else {
                    JSONObject nested = json.optJSONObject(name);
                    if (nested != null) {
                        Object value = field.get(target);
                        if (value == null) {
                            java.lang.reflect.Constructor<?> ctor = type.getDeclaredConstructor();
                            ctor.setAccessible(true);
                            value = ctor.newInstance();
                        }
                        fromJson(nested, value, excludeFields);
                        field.set(target, value);
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    private static List<Field> fields(Class<?> cls, List<String> excludeFields) {
        List<Field> out = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                if (excludeFields != null && excludeFields.contains(f.getName())) continue;
                f.setAccessible(true);
                out.add(f);
            }
        }
        return out;
    }
}

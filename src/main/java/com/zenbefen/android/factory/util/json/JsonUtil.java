/*
 * Maps JSON onto beans by reflection. getBean creates the bean with its no-argument constructor.
 * It then fills each non-static field whose name matches a non-null key, walking up through the
 * superclasses. getBeanList applies getBean to each object of an array, and ArrayList fields
 * recurse through it with the list's element type.
 */
package com.zenbefen.android.factory.util.json;

import com.zenbefen.android.factory.bean.CommentBean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;

/**
 * JSON 解析：接口的键即 bean 的属性名
 */
public class JsonUtil {

    /**
     * 把 JSON 数组的每个对象按属性名填进一个 bean；不是数组时抛出 JSONException
     */
    public static <T> ArrayList<T> getBeanList(String json, Class<T> clazz) throws JSONException {
        // Throws JSONException for text that is not an array and for any element that is not an
        // object.
        JSONArray array = new JSONArray(json);
        ArrayList<T> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(getBean(array.getJSONObject(i), clazz));
        }
        return list;
    }

    /**
     * 评论列表：评论对象的数组
     */
    public static ArrayList<CommentBean> getCommentBeanList(String json) throws JSONException {
        return getBeanList(json, CommentBean.class);
    }

    /**
     * 填写与键同名的字段：字符串字段取文字，bean 的 ArrayList 字段取对象数组，其余取同类型的值
     */
    public static <T> T getBean(JSONObject obj, Class<T> clazz) {
        try {
            // The class needs a no-argument constructor reachable from here. Otherwise the
            // reflective failure becomes an IllegalArgumentException.
            T bean = clazz.getDeclaredConstructor().newInstance();
            // Superclass fields are filled too. A subclass field and a superclass field with the
            // same name both receive the value.
            for (Class<?> c = clazz; c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    // Absent keys and JSON null leave the field at its constructor default.
                    if (Modifier.isStatic(field.getModifiers()) || !obj.has(field.getName()) || obj.isNull(field.getName())) {
                        continue;
                    }
                    field.setAccessible(true);
                    Class<?> type = field.getType();
                    String name = field.getName();
                    if (type == String.class) {
                        // optString converts numbers and booleans to text; for example, 12 becomes
                        // "12".
                        field.set(bean, obj.optString(name));
                    } else if (type == int.class) {
                        // Numeric strings are coerced and fractions truncated: "7" gives 7 and 3.9
                        // gives 3. Values that cannot convert give 0.
                        field.setInt(bean, obj.optInt(name));
                    } else if (type == long.class) {
                        field.setLong(bean, obj.optLong(name));
                    } else if (type == boolean.class) {
                        // Accepts true, false and the strings "true" or "false" ignoring case;
                        // anything else gives false.
                        field.setBoolean(bean, obj.optBoolean(name));
                    } else if (type == ArrayList.class && obj.optJSONArray(name) != null) {
                        // The element class comes from the declared generic type;
                        // ArrayList<CommentBean> gives CommentBean. The array is turned back into
                        // text and parsed again.
                        Class<?> item = (Class<?>) ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0];
                        field.set(bean, getBeanList(obj.getJSONArray(name).toString(), item));
                    }
                }
            }
            return bean;
        } catch (ReflectiveOperationException | JSONException e) {
            // Failures surface as an unchecked exception, so callers that catch only JSONException
            // let them through.
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * 键的文字，没有或为 null 时为 ""
     */
    public static String parseJsonBykey(JSONObject obj, String key) {
        // A null object, a missing key and JSON null all give an empty string. Other values are
        // converted to text.
        if (obj == null || !obj.has(key) || obj.isNull(key)) {
            return "";
        }
        return obj.optString(key);
    }
}

package com.evsaza.bestface.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * JSON 转对象。对象按以下顺序构造：类自己的 (JSONObject) 构造方法；静态 fromJson(JSONObject, ...)
 * （其余参数传 null）；否则用无参构造方法并按字段名填入同名的 JSON 值（字符串、数字、布尔、
 * 对象、列表）。
 */
public class JsonUtil {

	/**
	 * 把数组的每个元素转成 clazz 的对象。array 为 null 时返回空列表；转换失败的元素被跳过。
	 */
	public static <T> List<T> parseArray(JSONArray array, Class<T> clazz) {
		List<T> list = new ArrayList<T>();
		if (array == null) {
			return list;
		}
		for (int i = 0; i < array.length(); i++) {
			Object value = convert(array.opt(i), clazz, null);
			if (value != null) {
				list.add(clazz.cast(value));
			}
		}
		return list;
	}

	/**
	 * 把一个 JSON 对象转成 clazz 的对象，失败时返回 null。
	 */
	public static <T> T parseObject(JSONObject json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			for (Constructor<?> constructor : clazz.getDeclaredConstructors()) {
				Class<?>[] types = constructor.getParameterTypes();
				if (types.length == 1 && types[0] == JSONObject.class) {
					constructor.setAccessible(true);
					return clazz.cast(constructor.newInstance(json));
				}
			}
			for (Method method : clazz.getDeclaredMethods()) {
				Class<?>[] types = method.getParameterTypes();
				if (method.getName().equals("fromJson") && Modifier.isStatic(method.getModifiers())
						&& clazz.isAssignableFrom(method.getReturnType()) && types.length > 0
						&& types[0] == JSONObject.class && !hasPrimitive(types)) {
					Object[] args = new Object[types.length];
					args[0] = json;
					method.setAccessible(true);
					return clazz.cast(method.invoke(null, args));
				}
			}
			Constructor<T> constructor = clazz.getDeclaredConstructor();
			constructor.setAccessible(true);
			T object = constructor.newInstance();
			for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
				for (Field field : c.getDeclaredFields()) {
					int modifiers = field.getModifiers();
					if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers)
							|| !json.has(field.getName()) || json.isNull(field.getName())) {
						continue;
					}
					Object value = convert(json.opt(field.getName()), field.getType(), field.getGenericType());
					if (value != null) {
						field.setAccessible(true);
						field.set(object, value);
					}
				}
			}
			return object;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean hasPrimitive(Class<?>[] types) {
		for (int i = 1; i < types.length; i++) {
			if (types[i].isPrimitive()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * value as type; null when it does not fit.
	 */
	static Object convert(Object value, Class<?> type, Type genericType) {
		if (value == null || value == JSONObject.NULL) {
			return null;
		}
		if (type == String.class) {
			return value.toString();
		}
		if (type == int.class || type == Integer.class) {
			return value instanceof Number ? ((Number) value).intValue() : parseNumber(value, type);
		}
		if (type == long.class || type == Long.class) {
			return value instanceof Number ? ((Number) value).longValue() : parseNumber(value, type);
		}
		if (type == double.class || type == Double.class) {
			return value instanceof Number ? ((Number) value).doubleValue() : parseNumber(value, type);
		}
		if (type == float.class || type == Float.class) {
			return value instanceof Number ? ((Number) value).floatValue() : parseNumber(value, type);
		}
		if (type == boolean.class || type == Boolean.class) {
			if (value instanceof Boolean) {
				return value;
			}
			return "true".equalsIgnoreCase(value.toString()) ? Boolean.TRUE
					: "false".equalsIgnoreCase(value.toString()) ? Boolean.FALSE : null;
		}
		if (type == JSONObject.class || type == JSONArray.class) {
			return type.isInstance(value) ? value : null;
		}
		if (List.class.isAssignableFrom(type)) {
			if (!(value instanceof JSONArray) || !(genericType instanceof ParameterizedType)) {
				return null;
			}
			Type item = ((ParameterizedType) genericType).getActualTypeArguments()[0];
			if (!(item instanceof Class)) {
				return null;
			}
			JSONArray array = (JSONArray) value;
			ArrayList<Object> list = new ArrayList<Object>();
			for (int i = 0; i < array.length(); i++) {
				Object element = convert(array.opt(i), (Class<?>) item, null);
				if (element != null) {
					list.add(element);
				}
			}
			return list;
		}
		if (value instanceof JSONObject && !type.isPrimitive()) {
			return parseObject((JSONObject) value, type);
		}
		return null;
	}

	private static Object parseNumber(Object value, Class<?> type) {
		try {
			double number = Double.parseDouble(value.toString());
			if (type == int.class || type == Integer.class) {
				return (int) number;
			}
			if (type == long.class || type == Long.class) {
				return value.toString().matches("-?\\d+") ? Long.parseLong(value.toString()) : (long) number;
			}
			if (type == float.class || type == Float.class) {
				return (float) number;
			}
			return number;
		} catch (NumberFormatException e) {
			return null;
		}
	}
}

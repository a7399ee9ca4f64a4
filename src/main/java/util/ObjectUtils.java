/*
 * Type helpers for values crossing the host boundary: a default answer for each return type, and
 * casts that fall back instead of throwing.
 */
package util;

public final class ObjectUtils {

    private ObjectUtils() {
    }

    /**
     * The value the host gets when an id has nothing to answer: false, 0 of the type, or null.
     */
    public static Object defaultValue(Class clazz) {
        if (clazz == boolean.class || clazz == Boolean.class) {
            return false;
        }
        if (clazz == int.class || clazz == Integer.class) {
            return 0;
        }
        if (clazz == long.class || clazz == Long.class) {
            return 0L;
        }
        if (clazz == float.class || clazz == Float.class) {
            return 0f;
        }
        if (clazz == double.class || clazz == Double.class) {
            return 0d;
        }
        // Void.class, which the adapters pass, and every other type get null.
        return null;
    }

    public static <T> T castOrDefault(Object value, Class<T> clazz, T defaultValue) {
        // isInstance is false for null and never converts, so castOrDefault("5", Integer.class, 0)
        // gives 0. A primitive class such as int.class never matches.
        return clazz.isInstance(value) ? clazz.cast(value) : defaultValue;
    }
}

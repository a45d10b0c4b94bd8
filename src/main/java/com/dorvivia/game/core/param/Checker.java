/*
 * Checks that an SDKParam holds the required values by reflecting over its public static final
 * fields, including those inherited from superclasses. Each such field marked CheckParam with
 * nullable false holds a container key, and check looks that key up in the param's live map. A
 * missing value, an empty string or a Long or Integer equal to zero counts as empty and adds the
 * annotation's description to one error message. That message is static and is reset at the start
 * of every check, so getLastError reports only the most recent check by any SDKParam.
 */
package com.dorvivia.game.core.param;

import android.text.TextUtils;

import com.dorvivia.game.annotation.CheckParam;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * des: 检查 SDKParam 中不可为空的参数
 */
public class Checker {
    /**
     * Shared by every SDKParam instance; check clears it first, so messages never carry over from
     * an earlier call.
     */
    private static String lastError = "";

    // 获取包括父类在内的所有 public static final 属性
    private static List<Field> getFields(Class clazz) {
        List<Field> fields = new ArrayList<>();

        Field[] f = clazz.getDeclaredFields();
        if (f != null) {
            for (Field field : f) {
                int modifiers = field.getModifiers();
                if (Modifier.isFinal(modifiers) && Modifier.isStatic(modifiers) && Modifier.isPublic(modifiers)) {
                    fields.add(field);
                }
            }
        }
        // Recursion ends at Object; because check passes an SDKParam or a subclass, the chain
        // reaches Object before getSuperclass could return null.
        Class sup = clazz.getSuperclass();
        if (!sup.getName().equals(Object.class.getName())) {
            // Subclass fields come first in the list, followed by superclass fields.
            fields.addAll(getFields(sup));
        }

        return fields;
    }

    static boolean check(SDKParam sdkParam) {
        lastError = "";

        boolean result = true;

        List<Field> fields = getFields(sdkParam.getClass());
        if (fields != null) {
            for (Field field : fields) {
                CheckParam param = field.getAnnotation(CheckParam.class);
                // Fields without CheckParam, or with nullable true, are not checked at all.
                if (param != null && !param.nullable()) {
                    field.setAccessible(true);
                    try {
                        String key = (String) field.get(sdkParam);
                        // A constant holding an empty key is skipped and never fails the check.
                        if (!TextUtils.isEmpty(key)) {
                            Object value = sdkParam.container().get(key);
                            if (value == null) {
                                lastError += param.description() + "为空\n";
                                result = false;
                                // Skips the type checks, so a missing key adds one line, for
                                // example "description为空\n".
                                continue;
                            }
                            if (value instanceof String) {
                                if (TextUtils.isEmpty((String) value)) {
                                    lastError += param.description() + "为空\n";
                                    result = false;
                                }
                            } else if (value instanceof Long) {
                                if ((Long) value == 0) {
                                    lastError += param.description() + "为空\n";
                                    result = false;
                                }
                            } else if (value instanceof Integer) {
                                if ((Integer) value == 0) {
                                    lastError += param.description() + "为空\n";
                                    result = false;
                                }
                            }
                        }
                    } catch (IllegalAccessException e) {
                        // An access failure only prints the stack trace and leaves result
                        // unchanged for that field.
                        e.printStackTrace();
                    }
                }
            }
        }

        return result;
    }

    static String getLastError() {
        return lastError;
    }
}

/*
 * Kept at runtime on fields. Because nullable defaults to false, a marked key counts as required
 * unless it says otherwise, and every use must give a description.
 */
package com.dorvivia.game.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * des: 标记 SDKParam 的参数 key，Checker 据此检查不可为空的参数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface CheckParam {
    boolean nullable() default false;

    String description();
}

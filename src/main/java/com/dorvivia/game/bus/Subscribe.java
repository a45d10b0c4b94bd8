/*
 * Kept at runtime so the ids can be read by reflection; one method may list several ids.
 */
package com.dorvivia.game.bus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * des: 标注接收哪些事件 id
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe {
    int[] value();
}

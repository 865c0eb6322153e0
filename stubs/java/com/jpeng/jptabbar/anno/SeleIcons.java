/* Stand-in for JPTabBar's @SeleIcons (not served): marks the selected tab icons (a static int[] of drawable ids) on the activity that holds the JPTabBar. */
package com.jpeng.jptabbar.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SeleIcons {
}

// Stand-in for the host's API: the SQL dialects a plug-in's raw SQL supports.
package com.veraxsystems.eNetworkManagementSystem.utils;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RawSqlSupport {
	boolean MySQL() default false;

	boolean Oracle() default false;
}

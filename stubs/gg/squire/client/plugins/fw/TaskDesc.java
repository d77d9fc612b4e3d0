/*
 * Stand-in of the task framework (stubs/): a task's name, its priority (higher runs first), whether acting
 * ends the tick, and whether it is on the event bus while it is handed over.
 */
package gg.squire.client.plugins.fw;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TaskDesc
{
	String name();

	int priority();

	boolean blocking() default false;

	boolean register() default false;
}

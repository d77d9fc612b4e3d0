/*
 * Stand-in of the client's event bus (stubs/): marks a method that receives one kind of event.
 */
package net.runelite.client.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscribe
{
	/** Subscribers with a higher priority receive the event first. */
	float priority() default 0;
}

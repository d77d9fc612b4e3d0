/*
 * Stand-in of the client's event bus (stubs/). Registering an object subscribes each of its @Subscribe
 * methods, private ones too, to the type of its one parameter; posting an event calls the subscribers of
 * that type by descending priority. Like a client, a subscriber's exception is logged with its stack trace
 * and the rest go on.
 */
package net.runelite.client.eventbus;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import javax.inject.Singleton;

@Singleton
public class EventBus
{
	private static final class Subscriber
	{
		final Object target;
		final Method method;
		final float priority;

		Subscriber(Object target, Method method, float priority)
		{
			this.target = target;
			this.method = method;
			this.priority = priority;
		}
	}

	private final List<Subscriber> subscribers = new CopyOnWriteArrayList<>();
	private final List<String> errors = new CopyOnWriteArrayList<>();

	public void register(Object target)
	{
		if (isRegistered(target))
		{
			return;
		}
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method method : c.getDeclaredMethods())
			{
				Subscribe subscribe = method.getAnnotation(Subscribe.class);
				// A @Subscribe method that does not take exactly one parameter is skipped here,
				// while the client's bus rejects it with an exception.
				if (subscribe != null && method.getParameterCount() == 1)
				{
					method.setAccessible(true);
					subscribers.add(new Subscriber(target, method, subscribe.priority()));
				}
			}
		}
	}

	public void unregister(Object target)
	{
		subscribers.removeIf(s -> s.target == target);
	}

	public boolean isRegistered(Object target)
	{
		return subscribers.stream().anyMatch(s -> s.target == target);
	}

	public void post(Object event)
	{
		List<Subscriber> receivers = new ArrayList<>();
		for (Subscriber s : subscribers)
		{
			// Matches with isInstance, so a subscriber to a supertype also gets its subclasses'
			// events; the client's bus looks up subscribers by the event's exact class.
			if (s.method.getParameterTypes()[0].isInstance(event))
			{
				receivers.add(s);
			}
		}
		receivers.sort(Comparator.comparingDouble((Subscriber s) -> s.priority).reversed());
		for (Subscriber s : receivers)
		{
			try
			{
				s.method.invoke(s.target, event);
			}
			catch (InvocationTargetException e)
			{
				String error = s.target.getClass().getSimpleName() + "." + s.method.getName() + " failed: ";
				StringWriter trace = new StringWriter();
				e.getCause().printStackTrace(new PrintWriter(trace));
				errors.add(error + trace);
				System.out.println("[event bus] " + error + e.getCause());
			}
			catch (IllegalAccessException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	/** What subscribers threw, oldest first (stand-in only). */
	public List<String> getErrors()
	{
		return errors;
	}
}

/*
 * Stand-in of the task framework's runner (stubs/). Each game tick it runs the handed-over tasks by
 * descending priority; a blocking task whose run() returns true ends the tick. A task with register = true
 * is on the event bus while it is handed over. Like a client, a task's exception is logged with its stack
 * trace and the rest go on.
 */
package gg.squire.client.plugins.fw;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import javax.inject.Inject;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;

public class TaskManager
{
	private final EventBus eventBus;
	private final List<Task> tasks = new ArrayList<>();
	private final List<String> errors = new ArrayList<>();
	private String currentTask = "Idle";

	@Inject
	public TaskManager(EventBus eventBus)
	{
		this.eventBus = eventBus;
	}

	public static TaskDesc describe(Task task)
	{
		return task.getClass().getAnnotation(TaskDesc.class);
	}

	/** Hands the tasks over and starts running them on each game tick. */
	public void submit(List<Task> handed)
	{
		tasks.addAll(handed);
		tasks.sort(Comparator.comparingInt((Task t) -> describe(t).priority()).reversed());
		for (Task task : handed)
		{
			if (describe(task).register())
			{
				eventBus.register(task);
			}
		}
		eventBus.register(this);
	}

	/** Takes every task back; nothing runs any more. */
	public void clear()
	{
		eventBus.unregister(this);
		tasks.forEach(eventBus::unregister);
		tasks.clear();
		currentTask = "Idle";
	}

	@Subscribe
	public void onGameTick(GameTick tick)
	{
		String acted = "Idle";
		for (Task task : new ArrayList<>(tasks))
		{
			if (task.idle())
			{
				continue;
			}
			boolean didWork;
			try
			{
				didWork = task.run();
			}
			catch (RuntimeException | LinkageError e)
			{
				String error = describe(task).name() + " failed: ";
				StringWriter trace = new StringWriter();
				e.printStackTrace(new PrintWriter(trace));
				errors.add(error + trace);
				System.out.println("[tasks] " + error + e);
				continue;
			}
			if (didWork)
			{
				acted = describe(task).name();
				if (describe(task).blocking())
				{
					break;
				}
			}
		}
		currentTask = acted;
	}

	/** The name of the task that acted last tick: the one that ended it, or else the last that acted. */
	public String getCurrentTask()
	{
		return currentTask;
	}

	public List<Task> getTasks()
	{
		return tasks;
	}

	public List<String> getErrors()
	{
		return errors;
	}
}

package gg.squire.cox;

import com.google.inject.Injector;
import example.ExampleHost;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.GameObject;
import net.runelite.api.Player;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

/**
 * A test's world: the stand-in client with the plug-in started in it the way the example host does.
 */
public class Raid
{
	public final Client client = new Client();
	public final Injector injector = ExampleHost.injector(client);
	public final Player player = ExampleHost.layLobby(client);
	public SquireChambersPlugin plugin;

	public Raid start() throws Exception
	{
		plugin = ExampleHost.start(injector);
		return this;
	}

	public Raid set(String key, Object value)
	{
		injector.getInstance(ConfigManager.class).setConfiguration("squirechambers", key, value);
		return this;
	}

	/** Inside the raid's instance on the given floor (0 while waiting for the leader, 5 once the Olm is dead). */
	public Raid floor(int floor)
	{
		client.setInInstancedRegion(true);
		client.setVarbit(5432, 1);
		client.setVarbit(5425, floor);
		return this;
	}

	/** An object with a neutral name that notes the tasks reading its name, as looking for it by name does. */
	public static GameObject watched(int id, WorldPoint at, Set<String> readers)
	{
		return new GameObject(id, "object " + id, at)
		{
			@Override
			public String getName()
			{
				StackWalker.getInstance().walk(frames -> frames.map(StackWalker.StackFrame::getClassName)
					.filter(c -> c.startsWith("squire.chambers.tasks.")).findFirst())
					.ifPresent(c -> readers.add(c.substring(c.lastIndexOf('.') + 1)));
				return super.getName();
			}
		};
	}

	public EventBus eventBus()
	{
		return injector.getInstance(EventBus.class);
	}

	public <T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	/** One game tick; the actions the plug-in took in it. */
	public String tick()
	{
		int before = client.getActions().size();
		client.tick();
		return String.join("\n", client.getActions().subList(before, client.getActions().size()));
	}

	public String currentTask()
	{
		return plugin.getManager().getCurrentTask();
	}

	/** What the tasks and subscribers threw so far. */
	public String errors()
	{
		return plugin.getManager().getErrors() + " " + eventBus().getErrors();
	}
}

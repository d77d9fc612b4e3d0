package gg.squire.cox;

import com.google.inject.Injector;
import example.ExampleHost;
import net.runelite.api.Client;
import net.runelite.api.Player;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;

/**
 * A test's world: the stand-in client with the plug-in started in it the way the example host does.
 */
class Raid
{
	final Client client = new Client();
	final Injector injector = ExampleHost.injector(client);
	final Player player = ExampleHost.layLobby(client);
	SquireChambersPlugin plugin;

	Raid start() throws Exception
	{
		plugin = ExampleHost.start(injector);
		return this;
	}

	Raid set(String key, Object value)
	{
		injector.getInstance(ConfigManager.class).setConfiguration("squirechambers", key, value);
		return this;
	}

	EventBus eventBus()
	{
		return injector.getInstance(EventBus.class);
	}

	<T> T get(Class<T> type)
	{
		return injector.getInstance(type);
	}

	/** One game tick; the actions the plug-in took in it. */
	String tick()
	{
		int before = client.getActions().size();
		client.tick();
		return String.join("\n", client.getActions().subList(before, client.getActions().size()));
	}

	String currentTask()
	{
		return plugin.getManager().getCurrentTask();
	}
}

/*
 * The example host (stubs/): what the game client does with the plug-in, in short. It builds the injector
 * around the stand-in client, loads and starts SquireChambersPlugin, lays a small world (the party lobby
 * outside the raid) and ticks it, printing each tick the running task's name and what the plug-in did.
 */
package example;

import com.google.inject.Guice;
import com.google.inject.Injector;
import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.Player;
import net.runelite.api.World;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.plugins.PluginManager;
import net.unethicalite.client.Static;

public final class ExampleHost
{
	/** The mountain lobby outside the raid, where a party is made. */
	public static final WorldPoint LOBBY = new WorldPoint(1246, 3562, 0);

	private ExampleHost()
	{
	}

	/** The client's injector around the given world, as the game client builds it. */
	public static Injector injector(Client client)
	{
		EventBus eventBus = new EventBus();
		client.setEventBus(eventBus);
		// Only the client and the event bus are bound here, unlike the game client, whose module
		// binds much more. Anything else asked for, such as PluginManager, is built by Guice just
		// in time.
		return Guice.createInjector(binder ->
		{
			binder.bind(Client.class).toInstance(client);
			binder.bind(EventBus.class).toInstance(eventBus);
			binder.requestStaticInjection(Static.class);
		});
	}

	/** Loads and starts the plug-in in the client's injector. */
	public static SquireChambersPlugin start(Injector injector) throws Exception
	{
		PluginManager pluginManager = injector.getInstance(PluginManager.class);
		SquireChambersPlugin plugin = pluginManager.loadPlugin(SquireChambersPlugin.class);
		pluginManager.startPlugin(plugin);
		return plugin;
	}

	/** A player with a weapon standing in the lobby, logged in to a world, run off, not in a party. */
	public static Player layLobby(Client client)
	{
		Player player = new Player("Squire", LOBBY);
		client.setLocalPlayer(player);
		client.equipItem(EquipmentInventorySlot.WEAPON, new Item(4587, "item 4587", 1));
		client.getWorlds().addAll(List.of(new World(330, true, true, 0, 900), new World(331, true, true, 0, 1200)));
		client.setCurrentWorld(client.getWorlds().get(0));
		client.setVarp(1427, -1);
		client.addObject(new GameObject(29777, "object 29777", LOBBY.dx(8).dy(9)));
		return player;
	}

	public static void main(String[] args) throws Exception
	{
		int ticks = args.length > 0 ? Integer.parseInt(args[0]) : 5;
		Client client = new Client();
		Injector injector = injector(client);
		layLobby(client);
		SquireChambersPlugin plugin = start(injector);
		System.out.println("Plug-in started: " + plugin.getManager().getTasks().size() + " tasks handed to the runner");
		int logged = 0;
		for (int i = 1; i <= ticks; i++)
		{
			client.tick();
			System.out.println("tick " + i + ": " + plugin.getManager().getCurrentTask());
			for (; logged < client.getActions().size(); logged++)
			{
				System.out.println("    " + client.getActions().get(logged));
			}
		}
		injector.getInstance(PluginManager.class).stopPlugin(plugin);
		System.out.println("Plug-in stopped");
	}
}

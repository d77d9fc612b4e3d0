/*
 * Stand-in of the scripting API's access to the client (stubs/): the host fills it by Guice static injection.
 */
package net.unethicalite.client;

import javax.inject.Inject;
import net.runelite.api.Client;
import net.runelite.client.game.ItemManager;

public final class Static
{
	@Inject
	private static Client client;

	@Inject
	private static ItemManager itemManager;

	private Static()
	{
	}

	public static Client getClient()
	{
		return client;
	}

	public static ItemManager getItemManager()
	{
		return itemManager;
	}
}

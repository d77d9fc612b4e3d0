/*
 * Stand-in of the game client's API (stubs/): an item lying on the ground.
 */
package net.runelite.api;

import lombok.Getter;
import net.runelite.api.coords.WorldPoint;

@Getter
public class TileItem implements Locatable
{
	Client client;
	private final int id;
	private final String name;
	private final int quantity;
	private final WorldPoint worldLocation;

	public TileItem(int id, String name, int quantity, WorldPoint worldLocation)
	{
		this.id = id;
		this.name = name;
		this.quantity = quantity;
		this.worldLocation = worldLocation;
	}

	public void interact(String action)
	{
		client.interact(this, action);
	}

	@Override
	public String toString()
	{
		return "ground item " + id + " '" + name + "' x" + quantity + " at " + worldLocation;
	}
}

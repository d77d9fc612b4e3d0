/*
 * Stand-in of the game client's API (stubs/): an object on a tile (door, chest, barrier...).
 */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class TileObject implements Locatable
{
	Client client;
	private final int id;
	private String name;
	private WorldPoint worldLocation;
	private int size = 1;
	private String[] actions;

	protected TileObject(int id, String name, WorldPoint worldLocation, String... actions)
	{
		this.id = id;
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public int distanceTo(Locatable other)
	{
		return getWorldArea().distanceTo(other.getWorldLocation());
	}

	public boolean hasAction(String... wanted)
	{
		return Client.offers(actions, wanted);
	}

	public void interact(String action)
	{
		client.interact(this, action);
	}

	@Override
	public String toString()
	{
		return "object " + id + " '" + name + "' at " + worldLocation;
	}
}

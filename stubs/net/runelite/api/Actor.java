/*
 * Stand-in of the game client's API (stubs/): an NPC or a player standing in the world.
 */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public abstract class Actor implements Locatable
{
	Client client;
	private String name;
	private WorldPoint worldLocation;
	private int size = 1;
	private Actor interacting;
	private int animation = -1;
	private int animationFrame;
	private int poseAnimation = -1;
	private int graphic = -1;
	private int orientation;
	private int healthRatio = -1;
	private boolean moving;
	private boolean dead;
	private String[] actions = new String[0];

	protected Actor(String name, WorldPoint worldLocation, String... actions)
	{
		this.name = name;
		this.worldLocation = worldLocation;
		this.actions = actions;
	}

	public WorldArea getWorldArea()
	{
		return new WorldArea(worldLocation, size, size);
	}

	public boolean isAnimating()
	{
		return animation != -1;
	}

	public int distanceTo(Locatable other)
	{
		return worldLocation.distanceTo(other.getWorldLocation());
	}

	public int distanceTo(WorldPoint other)
	{
		return worldLocation.distanceTo(other);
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
		return getClass().getSimpleName() + " '" + name + "' at " + worldLocation;
	}
}

/*
 * Stand-in of the game client's API (stubs/): a non-player character.
 */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class NPC extends Actor
{
	private int id;
	private int index;

	public NPC(int id, String name, WorldPoint location, String... actions)
	{
		super(name, location, actions);
		this.id = id;
	}

	@Override
	public String toString()
	{
		return "NPC " + id + " '" + getName() + "' at " + getWorldLocation();
	}
}

/*
 * Stand-in of the game client's API (stubs/): a scenery object with a model that may animate.
 */
package net.runelite.api;

import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.WorldPoint;

@Getter
@Setter
public class GameObject extends TileObject
{
	private Renderable renderable;

	public GameObject(int id, String name, WorldPoint location, String... actions)
	{
		super(id, name, location, actions);
	}
}

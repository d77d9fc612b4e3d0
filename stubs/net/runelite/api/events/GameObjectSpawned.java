/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

import net.runelite.api.GameObject;
import lombok.Value;

@Value
public class GameObjectSpawned
{
	GameObject gameObject;
}

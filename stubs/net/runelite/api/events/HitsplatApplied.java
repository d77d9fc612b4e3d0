/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

import net.runelite.api.Actor;
import net.runelite.api.Hitsplat;
import lombok.Value;

@Value
public class HitsplatApplied
{
	Actor actor;
	Hitsplat hitsplat;
}

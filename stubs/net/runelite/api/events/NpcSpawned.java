/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

import net.runelite.api.NPC;
import lombok.Value;

@Value
public class NpcSpawned
{
	NPC npc;
}

/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

import lombok.Value;

@Value
public class VarbitChanged
{
	int varbitId;
	int value;
}

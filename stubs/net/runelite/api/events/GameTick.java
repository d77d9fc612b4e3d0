/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

public class GameTick
{
}

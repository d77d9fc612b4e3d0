/*
 * Stand-in of the game client's API (stubs/): a hit shown on an actor.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Hitsplat
{
	private final int amount;
	private final boolean mine;
}

/*
 * Stand-in of the game client's API (stubs/): a game world (server) the player can hop to.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class World
{
	private final int id;
	private final boolean members;
	private final boolean normal;
	private final int location;
	private final int playerCount;

	@Override
	public String toString()
	{
		return "world " + id;
	}
}

/*
 * Stand-in of the scripting API (stubs/): the client's state.
 */
package net.unethicalite.api.game;

import net.runelite.api.GameState;
import net.unethicalite.client.Static;

public final class Game
{
	private Game()
	{
	}

	public static GameState getState()
	{
		return Static.getClient().getGameState();
	}
}

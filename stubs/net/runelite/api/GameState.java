/*
 * Stand-in of the game client's API (stubs/): the client's connection state.
 */
package net.runelite.api;

public enum GameState
{
	LOGIN_SCREEN,
	LOGGED_IN,
	CONNECTION_LOST
}

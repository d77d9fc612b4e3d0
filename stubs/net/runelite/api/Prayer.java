/*
 * Stand-in of the game client's API (stubs/): prayers.
 */
package net.runelite.api;

public enum Prayer
{
	PROTECT_FROM_MAGIC,
	PROTECT_FROM_MISSILES,
	PROTECT_FROM_MELEE,
	PIETY,
	RIGOUR,
	AUGURY
}

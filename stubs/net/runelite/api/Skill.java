/*
 * Stand-in of the game client's API (stubs/): the skills the plug-in reads.
 */
package net.runelite.api;

public enum Skill
{
	ATTACK,
	STRENGTH,
	THIEVING,
	WOODCUTTING
}

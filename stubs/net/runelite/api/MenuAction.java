/*
 * Stand-in of the game client's API (stubs/): menu entries an overlay can add.
 */
package net.runelite.api;

public enum MenuAction
{
	RUNELITE_OVERLAY_CONFIG
}

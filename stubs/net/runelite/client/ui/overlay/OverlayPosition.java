/*
 * Stand-in of the client's overlay API (stubs/): where an overlay sits.
 */
package net.runelite.client.ui.overlay;

public enum OverlayPosition
{
	BOTTOM_LEFT
}

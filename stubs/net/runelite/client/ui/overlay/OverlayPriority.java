/*
 * Stand-in of the client's overlay API (stubs/): which overlay is drawn over which.
 */
package net.runelite.client.ui.overlay;

public enum OverlayPriority
{
	LOW
}

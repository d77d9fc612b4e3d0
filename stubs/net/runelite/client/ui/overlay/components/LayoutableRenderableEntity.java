/*
 * Stand-in of the client's overlay components (stubs/): a part of a panel.
 */
package net.runelite.client.ui.overlay.components;

public interface LayoutableRenderableEntity
{
	/** The text the part shows. */
	String text();
}

/*
 * Stand-in of the client's overlay API (stubs/): an overlay drawn as a panel of lines.
 */
package net.runelite.client.ui.overlay;

import java.awt.Dimension;
import java.awt.Graphics2D;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.ui.overlay.components.PanelComponent;

public abstract class OverlayPanel extends Overlay
{
	protected final PanelComponent panelComponent = new PanelComponent();

	protected OverlayPanel(Plugin plugin)
	{
		super(plugin);
	}

	/** Draws the panel's lines, then clears them for the next frame; what was drawn stays readable. */
	@Override
	public Dimension render(Graphics2D graphics)
	{
		Dimension size = panelComponent.render(graphics);
		panelComponent.getChildren().clear();
		return size;
	}

	public PanelComponent getPanelComponent()
	{
		return panelComponent;
	}
}

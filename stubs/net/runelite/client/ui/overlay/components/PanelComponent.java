/*
 * Stand-in of the client's overlay components (stubs/): a box of lines. Rendering lays the lines out and
 * keeps their text as the last frame drawn.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;
import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class PanelComponent
{
	private static final int LINE_HEIGHT = 16;

	private final List<LayoutableRenderableEntity> children = new ArrayList<>();
	private Rectangle border = new Rectangle();
	private Dimension preferredSize = new Dimension(129, 0);
	private List<String> lastFrame = new ArrayList<>();

	/**
	 * Paints nothing: the height is 16 a line plus the border, unlike the client's component,
	 * which draws and measures text.
	 */
	public Dimension render(Graphics2D graphics)
	{
		lastFrame = new ArrayList<>();
		for (LayoutableRenderableEntity child : children)
		{
			lastFrame.add(child.text());
		}
		int height = border.y + border.height + LINE_HEIGHT * children.size();
		return new Dimension(preferredSize.width + border.x + border.width, height);
	}
}

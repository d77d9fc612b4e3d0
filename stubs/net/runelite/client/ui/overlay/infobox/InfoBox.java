/*
 * Stand-in of the client's info box (stubs/): a small box with a text, its colour and a tooltip.
 */
package net.runelite.client.ui.overlay.infobox;

import java.awt.Color;
import java.awt.image.BufferedImage;
import lombok.Getter;
import net.runelite.client.plugins.Plugin;

@Getter
public abstract class InfoBox
{
	private final BufferedImage image;
	private final Plugin plugin;

	protected InfoBox(BufferedImage image, Plugin plugin)
	{
		this.image = image;
		this.plugin = plugin;
	}

	public abstract String getText();

	public abstract Color getTextColor();

	public String getTooltip()
	{
		return null;
	}
}

/*
 * Stand-in of the client's overlay components (stubs/): a panel's title.
 */
package net.runelite.client.ui.overlay.components;

import java.awt.Color;
import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class TitleComponent implements LayoutableRenderableEntity
{
	String text;
	Color color;

	@Override
	public String text()
	{
		return text;
	}
}

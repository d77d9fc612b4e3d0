/*
 * Stand-in of the client's overlay components (stubs/): a line with a left and a right text.
 */
package net.runelite.client.ui.overlay.components;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class LineComponent implements LayoutableRenderableEntity
{
	String left;
	String right;

	@Override
	public String text()
	{
		return left + " | " + right;
	}
}

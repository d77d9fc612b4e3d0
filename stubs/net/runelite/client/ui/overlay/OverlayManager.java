/*
 * Stand-in of the client's overlay manager (stubs/): the overlays being drawn.
 */
package net.runelite.client.ui.overlay;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class OverlayManager
{
	private final List<Overlay> overlays = new ArrayList<>();

	public boolean add(Overlay overlay)
	{
		return !overlays.contains(overlay) && overlays.add(overlay);
	}

	public boolean remove(Overlay overlay)
	{
		return overlays.remove(overlay);
	}

	public List<Overlay> getOverlays()
	{
		return overlays;
	}
}

/*
 * Stand-in of the client's info box manager (stubs/): the info boxes on screen.
 */
package net.runelite.client.ui.overlay.infobox;

import java.util.ArrayList;
import java.util.List;
import javax.inject.Singleton;

@Singleton
public class InfoBoxManager
{
	private final List<InfoBox> infoBoxes = new ArrayList<>();

	public void addInfoBox(InfoBox infoBox)
	{
		infoBoxes.add(infoBox);
	}

	public void removeInfoBox(InfoBox infoBox)
	{
		infoBoxes.remove(infoBox);
	}

	public List<InfoBox> getInfoBoxes()
	{
		return infoBoxes;
	}
}

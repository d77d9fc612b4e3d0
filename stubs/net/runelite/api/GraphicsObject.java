/*
 * Stand-in of the game client's API (stubs/): a graphic played on a tile (falling crystal, acid pool...).
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.coords.LocalPoint;

@Getter
@AllArgsConstructor
public class GraphicsObject
{
	private final int id;
	private final LocalPoint location;
}

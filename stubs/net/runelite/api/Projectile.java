/*
 * Stand-in of the game client's API (stubs/): a projectile in flight toward a tile.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;
import net.runelite.api.coords.LocalPoint;

@Getter
@AllArgsConstructor
public class Projectile
{
	private final int id;
	private final LocalPoint target;
	private final Actor interacting;
}

/*
 * Stand-in of the game client's API (stubs/): a point in scene tiles.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Point
{
	private final int x;
	private final int y;
}

/*
 * Stand-in of the game client's API (stubs/): a tile of the loaded scene.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Tile
{
	private final int plane;
	private final Point sceneLocation;
}

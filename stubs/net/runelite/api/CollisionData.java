/*
 * Stand-in of the game client's API (stubs/): the movement flags of one plane of the scene.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class CollisionData
{
	private final int[][] flags;
}

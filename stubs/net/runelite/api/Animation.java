/*
 * Stand-in of the game client's API (stubs/): an animation by id.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Animation
{
	private final int id;
}

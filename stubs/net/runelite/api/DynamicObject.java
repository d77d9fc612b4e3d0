/*
 * Stand-in of the game client's API (stubs/): an object model playing an animation.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class DynamicObject implements Renderable
{
	private final Animation animation;
}

/*
 * Stand-in of the game client's API (stubs/): a cache enum, its keys.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class EnumComposition
{
	private final int[] keys;
}

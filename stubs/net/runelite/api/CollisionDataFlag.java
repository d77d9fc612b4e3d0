/*
 * Stand-in of the game client's API (stubs/): the bits of a tile's movement flags.
 */
package net.runelite.api;

public final class CollisionDataFlag
{
	public static final int BLOCK_MOVEMENT_NORTH = 0x2;
	public static final int BLOCK_MOVEMENT_EAST = 0x8;
	public static final int BLOCK_MOVEMENT_SOUTH = 0x20;
	public static final int BLOCK_MOVEMENT_WEST = 0x80;
	public static final int BLOCK_MOVEMENT_FULL = 0x100;

	private CollisionDataFlag()
	{
	}
}

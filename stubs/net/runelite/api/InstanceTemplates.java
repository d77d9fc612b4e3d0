/*
 * Stand-in of the game client's API (stubs/): the map chunks that instanced rooms are copied from.
 * A template chunk is packed as plane << 24 | chunkX << 14 | chunkY << 3 | rotation << 1; the stand-in's
 * rooms lie side by side in one block of its own map.
 */
package net.runelite.api;

public enum InstanceTemplates
{
	RAIDS_LOBBY,
	RAIDS_START,
	RAIDS_END,
	RAIDS_SCAVENGERS,
	RAIDS_SCAVENGERS2,
	RAIDS_SHAMANS,
	RAIDS_VASA,
	RAIDS_VANGUARDS,
	RAIDS_ICE_DEMON,
	RAIDS_THIEVING,
	RAIDS_FARMING,
	RAIDS_FARMING2,
	RAIDS_MUTTADILES,
	RAIDS_MYSTICS,
	RAIDS_TEKTON,
	RAIDS_TIGHTROPE,
	RAIDS_GUARDIANS,
	RAIDS_CRABS,
	RAIDS_VESPULA,
	RAIDS_EMPTY;

	/** The template chunk of this room, rotation 0. */
	public int getChunk()
	{
		// Rooms are placed by ordinal, eight to a row and four chunks apart. For example,
		// RAIDS_VASA (ordinal 6) gets chunkX 432 and chunkY 644.
		int chunkX = 408 + 4 * (ordinal() % 8);
		int chunkY = 644 + 4 * (ordinal() / 8);
		return chunkX << 14 | chunkY << 3;
	}

	/** The room a template chunk was copied from, whatever its rotation; null when none. */
	public static InstanceTemplates findMatch(int chunk)
	{
		for (InstanceTemplates t : values())
		{
			if ((t.getChunk() & ~0x7) == (chunk & ~0x7))
			{
				return t;
			}
		}
		return null;
	}
}

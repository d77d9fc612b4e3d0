package squire.chambers.tasks;

import net.runelite.api.coords.WorldPoint;

/**
 * Fixed spots inside a room, as offsets from the room's south-west tile when the room is entered going north.
 */
public enum RoomLocation
{
	CRABS_BASE_1(new TileOffset(12, 21)),
	CRABS_BASE_2(new TileOffset(19, 21)),
	CRABS_MOVABLE_1(new TileOffset(10, 16)),
	CRABS_MOVABLE_2(new TileOffset(21, 16)),
	CRABS_MOVABLE_3(new TileOffset(10, 11)),
	CRABS_MOVABLE_4(new TileOffset(21, 11)),
	CRABS_SINGLE(new TileOffset(15, 24)),
	CRABS_DOUBLE_1(new TileOffset(13, 26)),
	CRABS_DOUBLE_2(new TileOffset(18, 26)),
	TEKTON_START(new TileOffset(15, 12)),
	MYSTICS_SAFESPOT(new TileOffset(15, 6));

	private final TileOffset offset;

	RoomLocation(TileOffset offset)
	{
		this.offset = offset;
	}

	/** The spot in the given room, turned with the direction the room is entered in. */
	public WorldPoint toWorldPoint(RoomTile room)
	{
		return offset.resolveWorldPoint(room.startDirection, room.startPoint);
	}
}

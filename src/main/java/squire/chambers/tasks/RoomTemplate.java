package squire.chambers.tasks;

/**
 * How a room's exit lies from its entrance: ahead, to the right or to the left. Directions are the letters of
 * a layout path (N, E, S, W), counted clockwise from S as 0 to 3.
 */
public enum RoomTemplate
{
	TEMPLATE_NORTH,
	TEMPLATE_EAST,
	TEMPLATE_WEST;

	private static final String DIRECTIONS = "SWNE";

	/** The direction's number; a room with no direction (start, end, stairs) is taken as entered going north. */
	public static int directionOf(char direction)
	{
		int index = DIRECTIONS.indexOf(direction);
		return index < 0 ? DIRECTIONS.indexOf('N') : index;
	}

	/** The template of a room entered going one way and left going another; null when it is not a turn of one. */
	public static RoomTemplate of(char entry, char exit)
	{
		switch (Math.floorMod(directionOf(exit) - directionOf(entry), 4))
		{
			case 0:
				return TEMPLATE_NORTH;
			case 1:
				return TEMPLATE_EAST;
			case 3:
				return TEMPLATE_WEST;
			default:
				return null;
		}
	}
}

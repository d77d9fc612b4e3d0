/*
 * Builds hand-made raid layouts for the tests. layout() turns the rooms into a cell path with one
 * cell per room and wraps it in an anonymous RaidLayout whose getRaid and getLayout return that
 * path and the given direction string, then places each room by its index. give() stores that
 * layout in the plug-in together with the route RoomTile.buildRoute builds from it, and room()
 * looks one room up in that stored route.
 */
package squire.chambers.tasks;

import gg.squire.cox.SquireChambersPlugin;
import java.util.List;
import net.runelite.api.coords.WorldPoint;

/**
 * A layout as scouting would leave it past the hidden layout table: the path of its cells and the direction
 * string that setRaid reads from that table. Everything else is the layout's own code.
 */
final class Routes
{
	/** The top floor's first room, where the test routes start. */
	static final WorldPoint ORIGIN = new WorldPoint(3264, 5280, 3);

	private Routes()
	{
	}

	/** Rooms in the order walked; directions[i] is the way room i is entered (directions[0] is ignored). */
	static RaidLayout layout(String directions, BossType... rooms)
	{
		CellPath path = new CellPath();
		for (int i = 0; i < rooms.length; i++)
		{
			// The cell's index is its walking order and its symbol comes from the room's type, so
			// cell i always holds rooms[i].
			path.addCell(new PathCell(i, rooms[i].getType().getSymbol()));
		}
		RaidLayout layout = new RaidLayout(ORIGIN, 0)
		{
			@Override
			public CellPath getRaid()
			{
				return path;
			}

			@Override
			public String getLayout()
			{
				return directions;
			}
		};
		for (int i = 0; i < rooms.length; i++)
		{
			layout.setRoom(rooms[i], i);
		}
		return layout;
	}

	/** Gives the plug-in the layout and its route, as finished scouting would. */
	static List<RoomTile> give(SquireChambersPlugin plugin, RaidLayout layout)
	{
		plugin.setRaidLayout(layout);
		plugin.setRooms(RoomTile.buildRoute(layout));
		return plugin.getRooms();
	}

	/** The room of the route with that room type. */
	static RoomTile room(SquireChambersPlugin plugin, BossType type)
	{
		// A route without that room type makes orElseThrow throw NoSuchElementException and fail
		// the test; if the type appears twice, the first one in route order is returned.
		return plugin.getRooms().stream().filter(r -> r.room == type).findFirst().orElseThrow();
	}
}

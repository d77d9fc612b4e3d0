/*
 * Checks how a direction string becomes a route of 32-tile rooms stepped from Routes.ORIGIN, and
 * how the player's position picks the current room, the next one and the index. Stairs drop one
 * plane on the same tile, and each entry and exit sits in the middle of the wall it crosses.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/** SetupAutoRoomsTask and RoomTile.buildRoute: the route, the current and next room and the index. */
class RouteTest
{
	@Test
	void theCurrentAndNextRoomFollowThePlayerAlongTheRoute() throws Exception
	{
		Raid raid = new Raid().floor(1).start();
		// "#NE#N": START, TEKTON to the north, CRABS east, SCAVENGERS down the stairs, END to the
		// north.
		List<RoomTile> route = Routes.give(raid.plugin, Routes.layout("#NE#N", BossType.START, BossType.TEKTON,
			BossType.CRABS, BossType.SCAVENGERS, BossType.END));
		raid.player.setWorldLocation(route.get(1).startPoint.dx(10).dy(10));
		// The tick finds the room holding the player: index 1 is TEKTON, with CRABS next.
		raid.tick();
		assertEquals(route.get(1), raid.plugin.getCurrentRoom());
		assertEquals(route.get(2), raid.plugin.getNextRoom());
		assertEquals(1, raid.plugin.getRoomIndex());

		// Moving straight to END sets index 4 without passing the rooms between.
		raid.player.setWorldLocation(route.get(4).startPoint.dx(3).dy(3));
		raid.tick();
		assertEquals(route.get(4), raid.plugin.getCurrentRoom());
		assertEquals(4, raid.plugin.getRoomIndex());
	}

	@Test
	void outsideEveryRoomTheTickIsHeldAndNothingChanges() throws Exception
	{
		Raid raid = new Raid().floor(1).start();
		Routes.give(raid.plugin, Routes.layout("#N", BossType.START, BossType.TEKTON));
		// Plane 3 at 3000, 3000 lies in no room of the route.
		raid.player.setWorldLocation(new WorldPoint(3000, 3000, 3));
		raid.tick();
		// The setup task keeps the tick, so no room task takes over and no current room is set.
		assertEquals("Setting up Auto Rooms", raid.currentTask());
		assertNull(raid.plugin.getCurrentRoom());
	}

	@Test
	void eachRoomIsSteppedFromThePreviousOneWithItsEntryAndExitOnTheWallsCrossed()
	{
		List<RoomTile> route = RoomTile.buildRoute(Routes.layout("#NE#W", BossType.START, BossType.TEKTON,
			BossType.CRABS, BossType.FARMING, BossType.END));
		WorldPoint o = Routes.ORIGIN;
		assertEquals(o, route.get(0).startPoint);
		// Exits lie mid-wall: 15 along it, and 31 for the far wall.
		assertEquals(o.dx(15).dy(31), route.get(0).endPoint, "left through the north wall");
		assertEquals(o.dy(32), route.get(1).startPoint);
		assertEquals(o.dx(15).dy(32), route.get(1).point, "entered through the south wall");
		// TEKTON's east exit is at x 31, 15 up from its corner at y 32.
		assertEquals(o.dx(31).dy(32 + 15), route.get(1).endPoint, "left through the east wall");
		// Going from north to east is a right turn.
		assertEquals(RoomTemplate.TEMPLATE_EAST, route.get(1).orientation, "a right turn");
		assertEquals(o.dx(32).dy(32), route.get(2).startPoint);
		// Stairs keep x and y and lower the plane by one.
		assertEquals(o.dx(32).dy(32).dz(-1), route.get(3).startPoint, "stairs down keep the tile");
		// Going west from SCAVENGERS moves x back by 32, to 0.
		assertEquals(o.dy(32).dz(-1), route.get(4).startPoint);
		// Entered going west, so through the east wall at x 31.
		assertEquals(o.dx(31).dy(32 + 15).dz(-1), route.get(4).point, "entered through the east wall");
	}
}

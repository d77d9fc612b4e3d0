/*
 * Checks the tasks that carry the player through rooms without a fight: the start room, the
 * top-floor scavengers and farming rooms, the scavengers prep on the floor below and the end of a
 * floor. Each test builds a route from a direction string and room list, places the player in a
 * room and reads the walk, tab, click or prayer lines one tick logs, along with
 * raid.currentTask(). Calling client.block on a room's endPoint or point marks that exit or entry
 * closed. The last test shows that leaving the instance or pausing stops every room task.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.Raid;
import java.util.HashSet;
import java.util.Set;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/**
 * StartRoomTask, ScavengerTopFloorTask, ScavengerPrepTask, FarmingTopFloorTask, SetupAutoRoomsTask and
 * FinishingFloorTask: the rooms walked through, and ChamberTask.run.
 */
class RoomsPassagesTest
{
	/** Started on that floor with the route given, the player in the middle of the room of that type. */
	static Raid in(BossType room, int floor, String directions, BossType... route) throws Exception
	{
		// Directions pair with the room list, "#" for the start or stairs and a compass letter for
		// each step; the player goes 16 tiles in on both axes.
		Raid raid = new Raid().floor(floor).start();
		Routes.give(raid.plugin, Routes.layout(directions, route));
		raid.player.setWorldLocation(Routes.room(raid.plugin, room).startPoint.dx(16).dy(16));
		return raid;
	}

	static RoomTile room(Raid raid, BossType type)
	{
		return Routes.room(raid.plugin, type);
	}

	static Raid topFloor(BossType room) throws Exception
	{
		// "#NNE": START, then SCAVENGERS and FARMING to the north, then TEKTON to the east.
		return in(room, 1, "#NNE", BossType.START, BossType.SCAVENGERS, BossType.FARMING, BossType.TEKTON);
	}

	@Test
	void theStartRoomWalksOnToTheNextRoomOnceTheLeaderHasStarted() throws Exception
	{
		Raid raid = topFloor(BossType.START);
		// The start room sends the player to SCAVENGERS' entry point.
		assertTrue(raid.tick().contains("walk to " + room(raid, BossType.SCAVENGERS).point));
		assertEquals("Start room", raid.currentTask());
	}

	@Test
	void aClosedStartRoomOpensTheInventoryAndLooksForItsPassageByAHiddenNameButNotBeforeTheLeaderStarts() throws Exception
	{
		Raid raid = topFloor(BossType.START);
		RoomTile start = room(raid, BossType.START);
		// With the exit blocked, the way on is the passage object placed one tile south of the
		// exit point.
		raid.client.block(start.endPoint);
		raid.client.setOpenTab("EQUIPMENT");
		raid.player.setWorldLocation(start.startPoint.dx(2).dy(2));
		Set<String> readers = new HashSet<>();
		// Raid.watched records in readers who looks the object up, so the test sees that
		// StartRoomTask searched for it although nothing is clicked.
		raid.client.addObject(Raid.watched(29789, start.endPoint.dy(-1), readers));
		String log = raid.tick();
		// The EQUIPMENT tab set above is swapped for the inventory in the same tick.
		assertTrue(log.contains("open tab INVENTORY"), log);
		assertTrue(readers.contains("StartRoomTask"), "the passage is looked for");
		assertFalse(log.contains("object 29789"), "its name and action are hidden: it is not entered");

		// With varbit 5425 at 0 the task waits, so not even the tab is opened.
		raid.client.setVarbit(5425, 0);
		raid.client.setOpenTab("EQUIPMENT");
		assertFalse(raid.tick().contains("open tab"), "waiting for the leader");
	}

	@Test
	void theTopFloorScavengersRoomIsWalkedThroughToTheNextRoom() throws Exception
	{
		Raid raid = topFloor(BossType.SCAVENGERS);
		// The top-floor scavengers room is crossed straight to FARMING's entry point.
		assertTrue(raid.tick().contains("walk to " + room(raid, BossType.FARMING).point));
		assertEquals("Scavangers (Top Floor)", raid.currentTask());
	}

	@Test
	void onTheTopFloorAMovingPlayerIsLeftAloneAndAClosedExitIsWalkedTo() throws Exception
	{
		Raid raid = topFloor(BossType.SCAVENGERS);
		RoomTile scavengers = room(raid, BossType.SCAVENGERS);
		// While the player moves, no new walk is sent.
		raid.player.setMoving(true);
		assertFalse(raid.tick().contains("walk to"));
		raid.player.setMoving(false);
		raid.client.block(scavengers.endPoint);
		// With the exit blocked, the player walks to the exit point itself.
		assertTrue(raid.tick().endsWith("walk to " + scavengers.endPoint));
		raid.client.block(scavengers.point);
		// Blocking the entry too leaves neither point to walk to.
		assertFalse(raid.tick().contains("walk to"), "neither the exit nor the entry is reachable");
	}

	@Test
	void theTopFloorFarmingRoomIsWalkedThroughToTheNextRoomOrToItsClosedExit() throws Exception
	{
		Raid raid = topFloor(BossType.FARMING);
		RoomTile farming = room(raid, BossType.FARMING);
		assertTrue(raid.tick().contains("walk to " + room(raid, BossType.TEKTON).point));
		assertEquals("Farming (Top Floor)", raid.currentTask());
		raid.client.block(farming.endPoint);
		// The farming room keeps the same rule: a blocked exit is walked to.
		assertTrue(raid.tick().endsWith("walk to " + farming.endPoint));
	}

	/** The scavengers room one floor down (plane 2), with a melee weapon worn for its left-hand setup. */
	static Raid prepFloor() throws Exception
	{
		// "#N#N": START, TEKTON to the north, stairs down to SCAVENGERS on the same tile, then
		// CRABS to the north.
		Raid raid = in(BossType.SCAVENGERS, 2, "#N#N", BossType.START, BossType.TEKTON, BossType.SCAVENGERS, BossType.CRABS);
		raid.get(ItemManager.class).putItemStats(4587, new ItemStats(true, ItemEquipmentStats.builder().slot(3).aspeed(4).aslash(67).str(66).build()));
		WeaponMap.StyleMap.put(4587, WeaponStyle.MELEE);
		return raid;
	}

	@Test
	void thePrepFloorScavengersRoomIsLeftOnceEnoughIsCollected() throws Exception
	{
		Raid raid = prepFloor();
		// Sixteen of 20911 and four of 20910 are enough to leave; the next test shows one 20911
		// fewer is not.
		raid.client.addInventoryItem(new Item(20911, "item 20911", 16));
		raid.client.addInventoryItem(new Item(20910, "item 20910", 4));
		assertTrue(raid.tick().contains("walk to " + room(raid, BossType.CRABS).point));
		assertEquals("Scavangers (Prep)", raid.currentTask());
	}

	@Test
	void onThePrepFloorTheDropsAreTakenWithAHiddenActionAndTheScavengersNameIsHidden() throws Exception
	{
		Raid raid = prepFloor();
		RoomTile scavengers = room(raid, BossType.SCAVENGERS);
		raid.client.addInventoryItem(new Item(20911, "item 20911", 15));
		raid.client.addInventoryItem(new Item(20910, "item 20910", 4));
		TileItem drop = raid.client.addGroundItem(new TileItem(20911, "item 20911", 1, scavengers.startPoint.dx(20).dy(20)));
		// This item lies two tiles west of the room's startPoint, outside the room, so only the
		// one inside is taken.
		raid.client.addGroundItem(new TileItem(20911, "item 20911", 1, scavengers.startPoint.dx(-2).dy(16)));
		assertTrue(raid.tick().endsWith(drop + ": null"), "the drop in the room, taken with the hidden action");

		raid.client.getGroundItems().clear();
		raid.client.addNpc(new NPC(7548, "npc 7548", scavengers.startPoint.dx(18).dy(18)));
		// Standing at 16, 16 near the middle, nothing is walked to, since the scavenger is not
		// found by its name.
		assertFalse(raid.tick().contains("walk to"), "near the middle, the scavenger is not found by its hidden name");
		raid.player.setWorldLocation(scavengers.startPoint.dx(3).dy(3));
		// From 3, 3, far from the middle, the player walks to the centre of the room's area.
		assertTrue(raid.tick().endsWith("walk to " + scavengers.area.getCenter()));
	}

	@Test
	void theEndOfAFloorClearsThePrayersAndHandsTheTickOnItsObjectsNamesBeingHidden() throws Exception
	{
		Raid raid = in(BossType.END, 2, "#N#N", BossType.START, BossType.TEKTON, BossType.SCAVENGERS, BossType.END);
		// An object 15 tiles east and 28 north inside END, known by its id only.
		raid.client.addObject(new GameObject(29995, "object 29995", room(raid, BossType.END).startPoint.dx(15).dy(28)));
		// The first tick's log is not checked; only the second must hold nothing but the two
		// prayer lines.
		raid.tick();
		// Two tasks each turn prayers off in the one tick, the message naming them.
		assertEquals("prayers off\nprayers off", raid.tick(), "Setting up Auto Rooms' and Finishing floor's");
		assertEquals("Idle", raid.currentTask());
		// errors() shows two lists, both empty: nothing failed.
		assertEquals("[] []", raid.errors());
	}

	@Test
	void roomTasksActOnlyInsideTheRaidInstanceAndUnpaused() throws Exception
	{
		Raid raid = topFloor(BossType.START);
		// Outside an instanced region no room task walks.
		raid.client.setInInstancedRegion(false);
		assertFalse(raid.tick().contains("walk to"), "outside the instance");
		raid.client.setInInstancedRegion(true);
		// Back inside the instance, the "pause" setting alone holds every walk.
		raid.set("pause", true);
		assertFalse(raid.tick().contains("walk to"), "paused");
	}
}

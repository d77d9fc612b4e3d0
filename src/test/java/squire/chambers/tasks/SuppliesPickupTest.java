/*
 * Tests the tasks that pick items up from the floor and trim the inventory. Routes come from
 * SuppliesTest.inRoom, the player is moved between rooms with moveTo, and items are laid on a
 * room's floor with floorOf. Each tick's outcome is read from the text raid.tick() returns, from
 * the current task's name, or from how many failures a task has logged. The inventory's contents
 * are changed directly to set up full, empty or single-item cases.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.chambers.tasks.SuppliesTest.failures;
import static squire.chambers.tasks.SuppliesTest.inRoom;
import static squire.chambers.tasks.SuppliesTest.moveTo;

import gg.squire.cox.Raid;
import java.util.List;
import java.util.stream.Collectors;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/** ManageOverloadsTask, PickupDroppedBrewTask, PickupEnhanceTask and DropSpareItemsTask; RestorePrayerTask before any room is known. */
class SuppliesPickupTest
{
	static WorldPoint floorOf(Raid raid, BossType room)
	{
		// This is a tile 12 east and 10 north of the room's start point, two tiles from where
		// moveTo puts the player, so the item lies in that same room.
		return Routes.room(raid.plugin, room).startPoint.dx(12).dy(10);
	}

	static void fillInventory(Raid raid, int count)
	{
		// Each call adds single items with id 995. Twenty-eight of them fill the inventory, which
		// the tests use to block pickups.
		for (int i = 0; i < count; i++)
		{
			raid.client.addInventoryItem(new Item(995, "item 995", 1));
		}
	}

	@Test
	void anOverloadOnTheRoomsFloorIsTakenWithTheHiddenAction() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		TileItem overload = raid.client.addGroundItem(new TileItem(20996, "item 20996", 1, floorOf(raid, BossType.SHAMANS)));
		// The tick's text ends with the ground item followed by ": null", the interaction the task
		// chose, so the test matches that text rather than checking for a pickup.
		assertTrue(raid.tick().endsWith(overload + ": null"));
		assertEquals("Manage Overloads", raid.currentTask());
		// The interaction does not change the client, so the overload stays on the ground.
		assertTrue(raid.client.getGroundItems().contains(overload), "nothing is taken");
	}

	@Test
	void aFullInventoryIsMadeRoomForWhileOverloadsHeldOrInAnotherRoomAreLeft() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS, BossType.THIEVING);
		raid.client.addGroundItem(new TileItem(20996, "item 20996", 1, floorOf(raid, BossType.THIEVING)));
		// This overload lies in the next room's area while the player is in shamans, so it is
		// ignored.
		assertFalse(raid.tick().contains("ground item 20996"), "in the next room");
		raid.client.addGroundItem(new TileItem(20996, "item 20996", 1, floorOf(raid, BossType.SHAMANS)));
		fillInventory(raid, 28);
		// With 28 items the first act is to drop one to free a slot, before any pickup is tried.
		assertTrue(raid.tick().endsWith("drop item 995 'item 995' x1"));
		raid.client.addInventoryItem(new Item(20996, "item 20996", 1));
		// One item was dropped, leaving 27, and the overload makes 28. Holding one overload is
		// enough for the task to leave the one on the floor.
		assertFalse(raid.tick().contains("ground item 20996"), "one is held");
	}

	@Test
	void aBrewOnTheFloorIsLookedForByItsHiddenName() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		raid.client.addGroundItem(new TileItem(6685, "item 6685", 1, floorOf(raid, BossType.SHAMANS)));
		raid.tick();
		// The first look for the brew fails with a NullPointerException logged under the task's
		// name, and that failure is what shows the task went looking.
		assertEquals(1, failures(raid, "Pickup Dropped Brew"));
	}

	@Test
	void brewsAndPrayerRestoresAreLookedForWithoutFailingBeforeAnyRoomIsKnown() throws Exception
	{
		// No layout or route is given, so the brew and prayer tasks run with no room known.
		Raid raid = new Raid().floor(1).start().set("pickupBrews", true);
		raid.client.setPrayerPoints(5);
		raid.tick();
		// Five prayer points starts a restore once rooms are known (see SuppliesTest), yet nothing
		// is logged here, so neither task failed on the missing room.
		assertEquals("[] []", raid.errors());
	}

	@Test
	void brewsAreLeftWhenSwitchedOffInScavengersWithAFullInventoryAndUntilTheIceDemonOrThievingCountIsMet() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS, BossType.SCAVENGERS, BossType.ICE_DEMON, BossType.THIEVING);
		raid.client.addGroundItem(new TileItem(6685, "item 6685", 1, floorOf(raid, BossType.SHAMANS)));
		// None of the next three ticks may look for the brew: pickups switched off, then on with a
		// full inventory, then in scavengers with an empty one. The count is checked once after
		// all three.
		raid.set("pickupBrews", false).tick();
		fillInventory(raid, 28);
		raid.set("pickupBrews", true).tick();
		raid.client.getInventory().clear();
		moveTo(raid, BossType.SCAVENGERS);
		raid.tick();
		assertEquals(0, failures(raid, "Pickup Dropped Brew"));

		moveTo(raid, BossType.ICE_DEMON);
		raid.client.setLevel(Skill.WOODCUTTING, 70);
		// At level 70 the varbit's 59 is one short, going by the test's message, and 60 is enough.
		// The count is checked on every tick, so raising the varbit alone lets the next tick look.
		raid.client.setVarbit(5427, 59);
		raid.tick();
		assertEquals(0, failures(raid, "Pickup Dropped Brew"), "one log short at level 70");
		raid.client.setVarbit(5427, 60);
		raid.tick();
		assertEquals(1, failures(raid, "Pickup Dropped Brew"));

		moveTo(raid, BossType.THIEVING);
		raid.client.setLevel(Skill.THIEVING, 90);
		// Thieving works the same way: at level 90, 30 in varbit 5426 leaves the count at 1 and 31
		// raises it to 2. The failures add up over the whole raid.
		raid.client.setVarbit(5426, 30);
		raid.tick();
		assertEquals(1, failures(raid, "Pickup Dropped Brew"), "one short at level 90");
		raid.client.setVarbit(5426, 31);
		raid.tick();
		assertEquals(2, failures(raid, "Pickup Dropped Brew"));
	}

	@Test
	void theEnhanceOnTheFloorIsTakenWithTheHiddenActionOnlyWithVespulaAheadAndAnEmptyInventory() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS, BossType.VESPULA);
		TileItem enhance = raid.client.addGroundItem(new TileItem(20972, "item 20972", 1, floorOf(raid, BossType.SHAMANS)));
		assertTrue(raid.tick().endsWith(enhance + ": null"));
		assertEquals("Pickup enhance", raid.currentTask());

		raid.client.addInventoryItem(new Item(995, "item 995", 1));
		// A single item in the inventory is enough to stop the pickup; it needs an empty
		// inventory.
		assertFalse(raid.tick().contains("20972"), "any item's name holds the hidden blank one");
		raid.client.getInventory().clear();
		moveTo(raid, BossType.VESPULA);
		// Inside the Vespula room the enhance lying in shamans is in another room, so it is left.
		assertFalse(raid.tick().contains("20972"), "in another room");
		// This fresh raid's route has no Vespula, so the same enhance is never taken.
		Raid noVespula = inRoom(BossType.SHAMANS);
		noVespula.client.addGroundItem(new TileItem(20972, "item 20972", 1, floorOf(noVespula, BossType.SHAMANS)));
		assertFalse(noVespula.tick().contains("20972"));
	}

	@Test
	void aSpareVialIsDropped() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		raid.client.addInventoryItem(new Item(229, "item 229", 1));
		assertTrue(raid.tick().contains("drop item 229 'item 229' x1"));
		// A drop does remove the item from the inventory, unlike the pickup interactions above,
		// which change nothing.
		assertTrue(raid.client.getInventory().isEmpty());
	}

	/** The ids left after a few ticks in the room with those items. */
	private static List<Integer> keptIn(Raid raid, BossType room, int... ids)
	{
		moveTo(raid, room);
		raid.client.getInventory().clear();
		for (int id : ids)
		{
			raid.client.addInventoryItem(new Item(id, "item " + id, 1));
		}
		// The helper ticks once for every item given, enough for a task that drops one item a tick
		// to clear them all.
		for (int i = 0; i < ids.length; i++)
		{
			raid.tick();
		}
		// The list keeps the inventory's order, so the expected lists follow the order in which
		// the items were added.
		return raid.client.getInventory().stream().map(Item::getId).collect(Collectors.toList());
	}

	@Test
	void eachRoomKeepsTheToolsItsPuzzleNeedsAndTheIceDemonsOnlyUntilTheWoodIsCut() throws Exception
	{
		Raid raid = inRoom(BossType.ICE_DEMON, BossType.MUTTADILES, BossType.THIEVING, BossType.CRABS, BossType.SHAMANS);
		raid.client.setLevel(Skill.WOODCUTTING, 70);
		raid.client.setVarbit(5427, 59);
		// With the varbit one short, 590, 20799 and 1351 are kept and 2347 and 20993 are dropped.
		// At 60 only 20799 is kept, so 590 and 1351 were kept only until the cutting was done.
		assertEquals(List.of(590, 20799, 1351), keptIn(raid, BossType.ICE_DEMON, 590, 20799, 1351, 2347, 20993));
		raid.client.setVarbit(5427, 60);
		assertEquals(List.of(20799), keptIn(raid, BossType.ICE_DEMON, 590, 20799, 1351));
		// Each room keeps only its own tools. 1351 stays in Muttadiles but 590 goes, and 20799,
		// kept in the ice demon room, is dropped in thieving.
		assertEquals(List.of(1351), keptIn(raid, BossType.MUTTADILES, 1351, 590));
		assertEquals(List.of(20885), keptIn(raid, BossType.THIEVING, 20885, 20799));
		assertEquals(List.of(2347), keptIn(raid, BossType.CRABS, 2347, 20885));
		// END is in every route inRoom builds, so keptIn can move there as well.
		assertEquals(List.of(20906, 20903), keptIn(raid, BossType.END, 20906, 20903, 20994));
		// Shamans keeps none of the items the other rooms keep.
		assertEquals(List.of(), keptIn(raid, BossType.SHAMANS, 20906, 20995, 2347, 1351, 20885));
	}
}

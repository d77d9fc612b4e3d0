/*
 * Runs the farming prep tasks through the Raid test harness one tick at a time and checks the line
 * each tick logs and the task it names. Each test calls in(), which lays the route, stores the
 * gear setups, places the player and adds carried items, then adds objects or ground items before
 * tick(). A walk, a click, a drop and an item use each log their own text, so matching the end of
 * the log shows which step a task chose. The slot counts of the shared SquireFarmingTask base are
 * read directly from one of its tasks.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.Set;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.Test;

/** PrepGettingTools, PrepGetSeedsTask, PickSeedsTask, PrepFarmingTask and their base SquireFarmingTask. */
class PrepTest
{
	/**
	 * The tools, seeds, store and patch are built from these ids and given neutral names such as
	 * "item 5341", so only the ids mark them out.
	 */
	static final int RAKE = 5341, DIBBER = 5343, SPADE = 952, SEED = 20909, STORE = 29771, PATCH = 29765;

	/** A setup whose first slots hold the ids and that switches none of them. */
	static EquipmentSetup setup(int... ids)
	{
		// Arrays.copyOf pads the ids with zeros to all 14 slots, so setup(11, 12) holds 11 and 12
		// in the first two slots and 0 in the rest.
		return new EquipmentSetup(java.util.Arrays.copyOf(ids, 14), new int[14], new String[14]);
	}

	/** The route START, TEKTON, FARMING, END (the last two on plane 2), the player inside the given room. */
	static Raid in(BossType room, int... items) throws Exception
	{
		// "#N#N" steps north from START to TEKTON, takes the stairs down to FARMING on the same
		// tile, then goes north again to END.
		Raid raid = new Raid().floor(2).start();
		Routes.give(raid.plugin, Routes.layout("#N#N", BossType.START, BossType.TEKTON, BossType.FARMING, BossType.END));
		// SetupRaidTask stops at a hidden weapon name before it stores the gear setups: set them as it would.
		// Items 11, 12, 13 are not worn: 28 - 3 - 3 = 22 slots are available, 19 usable.
		raid.plugin.setRightHandSetup(setup(0, 0, 0, 4587));
		raid.plugin.setRangeSetup(setup(11, 12));
		raid.plugin.setLeftHandSetup(setup(12, 13));
		// Ten tiles in from the room's corner on both axes keeps the player inside the 32-tile
		// room.
		raid.player.setWorldLocation(at(raid, room, 10));
		for (int id : items)
		{
			raid.client.addInventoryItem(new Item(id, "item " + id, 1));
		}
		return raid;
	}

	/**
	 * Offsets both coordinates by d from the room's startPoint, so any d from 0 to 31 stays inside
	 * the room and 15 is near its middle.
	 */
	static WorldPoint at(Raid raid, BossType room, int d)
	{
		return Routes.room(raid.plugin, room).startPoint.dx(d).dy(d);
	}

	/** An object with a neutral name in the farming room. */
	static GameObject object(Raid raid, int id)
	{
		return raid.client.addObject(new GameObject(id, "object " + id, at(raid, BossType.FARMING, 5)));
	}

	@Test
	void theMissingSetupItemsLeaveTheAvailableAndUsableSlots() throws Exception
	{
		// PrepGetVials is taken from the manager and used through its SquireFarmingTask base,
		// whose counts follow the plugin's stored setups and the worn equipment.
		Raid raid = in(BossType.FARMING);
		SquireFarmingTask task = (SquireFarmingTask) raid.plugin.getManager().getTasks().stream()
			.filter(t -> t instanceof PrepGetVials).findFirst().orElseThrow();
		// Besides the range setup's 11 and 12, this adds 13 and 14; 12 sits in both setups but is
		// counted once, and -1, the zero padding and 4587 do not enter the set.
		raid.plugin.setLeftHandSetup(setup(12, -1, 13, 4587, 14));
		assertEquals(Set.of(11, 12, 13, 14), task.getMissingItemIds(), "each once, none worn, no -1 or 0");
		// Four missing ids leave 28 - 4 - 3 = 21 available slots, one fewer than the 22 with three
		// missing.
		assertEquals(21, task.getAvailableSlots());
		// Usable stays three below available: 21 - 3 = 18.
		assertEquals(18, task.getUsableSlots());
		// Wearing 14 takes it off the missing set, so the count returns to 28 - 3 - 3 = 22.
		raid.client.equipItem(EquipmentInventorySlot.BODY, new Item(14, "item 14", 1));
		assertEquals(22, task.getAvailableSlots());
	}

	@Test
	void gettingToolsWalksToThePrepAreaThenClicksTheToolStoreWithAHiddenAction() throws Exception
	{
		Raid raid = in(BossType.FARMING);
		// Before any store exists, the first tick walks to 15 tiles east and north of
		// Locations.prepStart.
		assertTrue(raid.tick().endsWith("walk to " + Locations.prepStart.dx(15).dy(15)));
		assertEquals("Prep Getting Tools", raid.currentTask());
		GameObject store = object(raid, STORE);
		// An interaction logs as the target followed by its action; the action here is null, so
		// the store is clicked without a named option.
		assertTrue(raid.tick().endsWith(store + ": null"), "the action is hidden: no tool taken");
		// Nothing is added for that click, so the inventory stays empty.
		assertTrue(raid.client.getInventory().isEmpty());
	}

	@Test
	void toolsAreGotOnlyInTheFarmingRoomOnPlaneTwoAndUntilADibberAndASpadeAreHeld() throws Exception
	{
		// With a dibber and a spade already held, the store is left alone even inside the farming
		// room.
		Raid raid = in(BossType.FARMING, DIBBER, SPADE);
		object(raid, STORE);
		assertFalse(raid.tick().contains("object " + STORE));
		// With the player in END, the store placed in the farming room is not clicked.
		raid = in(BossType.END);
		object(raid, STORE);
		assertFalse(raid.tick().contains("object " + STORE), "the END room is not the farming room");

		// Started on floor 1, the two-room route puts FARMING on the top floor, where no tools are
		// got.
		raid = new Raid().floor(1).start();
		Routes.give(raid.plugin, Routes.layout("#N", BossType.START, BossType.FARMING));
		raid.player.setWorldLocation(at(raid, BossType.FARMING, 10));
		object(raid, STORE);
		assertFalse(raid.tick().contains("object " + STORE), "the top floor's farming room is not the prep");
	}

	@Test
	void gettingSeedsWalksFromTheFarmingRoomToTheNextRoomWhileFewAreHeld() throws Exception
	{
		// With a rake and only one seed, the task heads for the entry point of the next room, END,
		// for more.
		Raid raid = in(BossType.FARMING, RAKE, SEED);
		assertTrue(raid.tick().endsWith("walk to " + Routes.room(raid.plugin, BossType.END).point));
		assertEquals("Prep Get Seeds", raid.currentTask());
	}

	@Test
	void withMoreThanFiveSeedsTheRakeIsDroppedInTheFarmingRoomAndTheSeedsPlanted() throws Exception
	{
		// Starting in END with only the rake, the walk goes to END's own entry point.
		Raid raid = in(BossType.END, RAKE);
		assertTrue(raid.tick().endsWith("walk to " + Routes.room(raid.plugin, BossType.END).point),
			"the seed plants and the stairs have hidden names");
		// One stack of six counts as six seeds, more than five, which turns the task back to the
		// farming room's middle.
		raid.client.addInventoryItem(new Item(SEED, "item " + SEED, 6));
		assertTrue(raid.tick().endsWith("walk to " + at(raid, BossType.FARMING, 15)), "a stack of six: back to farm");

		// Back in the farming room with dibber and spade added, one tick both drops the rake and
		// uses a seed on the patch, the drop first.
		raid.player.setWorldLocation(at(raid, BossType.FARMING, 10));
		raid.client.addInventoryItem(new Item(DIBBER, "item " + DIBBER, 1));
		raid.client.addInventoryItem(new Item(SPADE, "item " + SPADE, 1));
		GameObject patch = object(raid, PATCH);
		String tick = raid.tick();
		assertTrue(tick.contains("drop item " + RAKE), tick);
		assertTrue(tick.endsWith(" on " + patch), "the drop does not end the tick");

		// Starting on floor 4 with the same layout puts this farming room at the bottom, so
		// holding a rake there sends nobody on to END.
		raid = new Raid().floor(4).start();
		Routes.give(raid.plugin, Routes.layout("#N#N", BossType.START, BossType.TEKTON, BossType.FARMING, BossType.END));
		raid.player.setWorldLocation(at(raid, BossType.FARMING, 10));
		raid.client.addInventoryItem(new Item(RAKE, "item " + RAKE, 1));
		assertFalse(raid.tick().contains("walk to " + Routes.room(raid.plugin, BossType.END).point), "at the bottom");
	}

	@Test
	void seedsLyingInTheRoomAreClickedWithAHiddenAction() throws Exception
	{
		Raid raid = in(BossType.FARMING);
		// Three seeds lie 12 tiles in, inside the farming room, while none are held.
		TileItem seeds = raid.client.addGroundItem(new TileItem(SEED, "item " + SEED, 3, at(raid, BossType.FARMING, 12)));
		assertTrue(raid.tick().endsWith(seeds + ": null"));
		assertEquals("Pick Seeds", raid.currentTask());
		assertTrue(raid.client.getInventory().isEmpty(), "the action is hidden: nothing taken");
	}

	@Test
	void seedsAreNotPickedInAnotherRoomOrWithMoreThanFiveHeld() throws Exception
	{
		Raid raid = in(BossType.FARMING);
		// This pile lies in END, outside the farming room the player stands in.
		raid.client.addGroundItem(new TileItem(SEED, "item " + SEED, 3, at(raid, BossType.END, 12)));
		assertFalse(raid.tick().contains("ground item"));
		raid = in(BossType.FARMING);
		// Six held is above the five-seed limit, so even a pile inside the room is ignored.
		raid.client.addInventoryItem(new Item(SEED, "item " + SEED, 6));
		raid.client.addGroundItem(new TileItem(SEED, "item " + SEED, 3, at(raid, BossType.FARMING, 12)));
		assertFalse(raid.tick().contains("ground item"));
	}

	@Test
	void plantingUsesASeedOnThePatch() throws Exception
	{
		Raid raid = in(BossType.FARMING, DIBBER, SPADE, SEED);
		GameObject patch = object(raid, PATCH);
		// An item use logs as the item's id, quoted name and quantity, then the target.
		assertTrue(raid.tick().endsWith("use item " + SEED + " 'item " + SEED + "' x1 on " + patch));
		assertEquals("Prep Farming", raid.currentTask());
	}

	@Test
	void nothingIsPlantedWithoutAPatchOrWithoutSeeds() throws Exception
	{
		// No patch object exists here, so the seed has nowhere to go.
		Raid raid = in(BossType.FARMING, DIBBER, SPADE, SEED);
		assertFalse(raid.tick().contains("use item"));
		// A patch but no seed leaves nothing to use.
		raid = in(BossType.FARMING, DIBBER, SPADE);
		object(raid, PATCH);
		assertFalse(raid.tick().contains("use item"));
	}
}

package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import org.junit.jupiter.api.Test;

/**
 * EnterOlmRoomTask, TryingOlmHeadTask, OlmPortals, OlmMageHandTask, OlmMeleeHand, OlmMeleeSpecTask,
 * PrayerFlickingTask, OlmPositioningTask and DodgeFallingCrystalsTask. The Olm tracker cannot load while its
 * hidden pattern is blank, so each task shows what it does before it asks for the tracker, and the runner
 * records the failure where it asks.
 */
class OlmTest
{
	static final WorldPoint BARRIER = new WorldPoint(3232, 5730, 0);

	/** The bottom floor with the barrier to the Olm's room; the player stands north of it (inside) or south. */
	static Raid bottomFloor(boolean inside) throws Exception
	{
		Raid raid = new Raid().floor(4).start();
		raid.client.setBaseX(3200);
		raid.client.setBaseY(5700);
		raid.client.addObject(new GameObject(OlmTask.ENTRANCE_ID, "object 29879", BARRIER));
		raid.player.setWorldLocation(BARRIER.dy(inside ? 3 : -3));
		return raid;
	}

	/** How often the runner recorded the named task failing because the tracker cannot be made. */
	static long trackerFailures(Raid raid, String task)
	{
		return raid.plugin.getManager().getErrors().stream()
			.filter(e -> e.startsWith(task + " failed: com.google.inject.ProvisionException") && e.contains("ChambersState")).count();
	}

	static Task handed(Raid raid, Class<? extends Task> type)
	{
		return raid.plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow();
	}

	@Test
	void outsideTheBarrierTheEntranceTaskUsesItWithItsHiddenAction() throws Exception
	{
		Raid raid = bottomFloor(false);
		assertTrue(raid.tick().endsWith("object 29879 'object 29879' at (3232, 5730, 0): null"));
		assertEquals("Enter Olm Room", raid.currentTask());
	}

	@Test
	void theRoomIsTheBottomFloorNorthOfTheBarrierAndTheBarrierIsLeftOnceTheRaidIsOver() throws Exception
	{
		Raid raid = bottomFloor(true);
		assertFalse(raid.tick().contains("object 29879"), "inside the room");
		raid.floor(3);
		assertTrue(raid.tick().contains("object 29879"), "a floor above is not the Olm's room");
		raid.floor(5).player.setWorldLocation(BARRIER.dy(-3));
		assertFalse(raid.tick().contains("object 29879"), "the Olm is dead");
	}

	@Test
	void outsideTheRoomTheOlmTasksLeaveTheTrackerAloneAndInsideEachStopsAtIt() throws Exception
	{
		Raid raid = bottomFloor(false);
		raid.client.getActivePrayers().add(Prayer.PIETY);
		assertTrue(raid.tick().startsWith("prayers off"));
		assertTrue(raid.plugin.getManager().getErrors().stream().noneMatch(e -> e.contains("ChambersState")));

		raid.player.setWorldLocation(BARRIER.dy(3));
		assertFalse(raid.tick().contains("prayers ["), "no prayer is flicked");
		for (String task : new String[]{"Olm Portals", "Trying Olm HEAD", "Olm Mage Hand", "Olm Melee Hand"})
		{
			assertEquals(1, trackerFailures(raid, task), task);
		}
		assertEquals(2, trackerFailures(raid, "Prayer Flicking"), "both prayer flicking tasks");
	}

	@Test
	void outsideTheRoomTheHeadAndPositioningTasksTurnPrayersOff() throws Exception
	{
		Raid raid = bottomFloor(false);
		for (Class<? extends Task> type : List.of(TryingOlmHeadTask.class, OlmPositioningTask.class))
		{
			raid.client.getActivePrayers().add(Prayer.RIGOUR);
			assertTrue(handed(raid, type).run());
			assertTrue(raid.client.getActivePrayers().isEmpty());
			assertFalse(handed(raid, type).run(), "nothing left to turn off");
		}
	}

	@Test
	void theMeleeSpecTaskAsksForTheTrackerOnceAGearSetupIsChosen() throws Exception
	{
		Raid raid = bottomFloor(true);
		raid.tick();
		assertEquals(0, trackerFailures(raid, "Olm Melee Spec"), "no setup: no special attack");
		raid.plugin.setDefaultSetup(new EquipmentSetup(new int[14], new int[14], new String[14]));
		raid.tick();
		assertEquals(1, trackerFailures(raid, "Olm Melee Spec"));
	}

	@Test
	void underAFallingCrystalThePlayerWalksToTheNearestWalkableTileClearOfEveryCrystalAndOffTheCrystalsNobodyMoves() throws Exception
	{
		Raid raid = bottomFloor(true);
		WorldPoint here = raid.player.getWorldLocation();
		raid.client.addGraphicsObject(1353, here.dx(-2).dy(-2));
		assertFalse(raid.tick().contains("walk to"), "not under a crystal");
		raid.client.addGraphicsObject(1353, here);
		raid.client.block(here.dx(-2));
		assertTrue(raid.tick().contains("walk to " + here.dx(-2).dy(1)));
		assertEquals("Dodging Fallig Crystals", raid.currentTask());
		raid.player.setWorldLocation(BARRIER.dy(-3));
		raid.client.addGraphicsObject(1353, BARRIER.dy(-3));
		assertFalse(raid.tick().contains("walk to"), "outside the room");
	}
}

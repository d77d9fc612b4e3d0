package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import java.util.Set;
import java.util.HashSet;
import net.runelite.api.GameObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.widgets.Widget;
import org.junit.jupiter.api.Test;

/** LootChestTask and LeaveRaidTask: looting the chest and leaving the raid once the Olm is dead. */
class AfterRaidTest
{
	static final WorldPoint SPOT = new WorldPoint(3233, 5740, 0);

	/** Past the Olm (floor 5) on the ground plane, with the reward chest three tiles north of the player. */
	static Raid afterOlm() throws Exception
	{
		Raid raid = new Raid().floor(5).start();
		raid.player.setWorldLocation(SPOT);
		raid.client.addObject(new GameObject(OlmTask.REWARD_ID, "object 30028", SPOT.dy(3)));
		return raid;
	}

	@Test
	void theRewardChestIsSearchedWithItsHiddenActionOnceThePrayersAreOff() throws Exception
	{
		Raid raid = afterOlm();
		raid.client.getActivePrayers().add(Prayer.PROTECT_FROM_MAGIC);
		assertEquals("prayers off\nobject 30028 'object 30028' at (3233, 5743, 0): null", raid.tick());
		assertEquals("Loot Chest", raid.currentTask());
	}

	@Test
	void theChestIsLeftBeforeTheOlmIsDeadUpstairsAndWhenItIsBehindThePlayer() throws Exception
	{
		Raid raid = afterOlm();
		raid.floor(4);
		assertFalse(raid.tick().contains("object 30028"), "the Olm still fights");
		raid.floor(5).player.setWorldLocation(SPOT.dz(1));
		assertFalse(raid.tick().contains("object 30028"), "not on the ground plane");
		raid.player.setWorldLocation(SPOT.dy(4));
		assertFalse(raid.tick().contains("object 30028"), "south of the player");
	}

	@Test
	void theRewardScreenFinishesTheLootUntilTheNextRaidStarts() throws Exception
	{
		Raid raid = afterOlm();
		Widget screen = new Widget(539, 1);
		raid.client.putWidget(screen);
		for (int i = 0; i < 12; i++)
		{
			screen.addChild(new Widget(539, 1)).setVisible(false);
		}
		assertTrue(raid.tick().contains("object 30028"), "the screen is not shown yet");
		screen.getChild(11).setVisible(true);
		assertFalse(raid.tick().contains("object 30028"));
		assertTrue(LootState.isLootFinished());
		screen.getChild(11).setVisible(false);
		assertFalse(raid.tick().contains("object 30028"), "looted: the chest is left alone");

		raid.client.setInInstancedRegion(false);
		raid.tick();
		raid.floor(0).tick();
		assertTrue(LootState.isLootFinished(), "still waiting for the leader");
		raid.floor(1).tick();
		assertFalse(LootState.isLootFinished(), "a new raid has started");
	}

	@Test
	void leavingStopsAtTheHiddenOptionAndExitNames() throws Exception
	{
		Raid raid = new Raid().floor(5).start();
		raid.player.setWorldLocation(SPOT);
		raid.client.getDialogOptions().addAll(List.of("option 1", "option 2"));
		Set<String> readers = new HashSet<>();
		raid.client.addObject(Raid.watched(30060, SPOT.dy(-5), readers));
		String log = raid.tick();
		assertTrue(readers.contains("LeaveRaidTask"), "the task looked for the exit by its name");
		assertFalse(log.contains("choose option") || log.contains("object 30060"), log);
		assertEquals(List.of("option 1", "option 2"), raid.client.getDialogOptions());
	}
}

package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.inject.ProvisionException;
import gg.squire.cox.Raid;
import java.util.List;
import java.util.Set;
import net.runelite.api.Actor;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.GameObject;
import net.runelite.api.GameState;
import net.runelite.api.Hitsplat;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.events.HitsplatApplied;
import org.junit.jupiter.api.Test;

/** HitsplatTracker (special attack hits) and the parts of the Olm tracker ChambersState that load. */
class OlmTrackerTest
{
	@Test
	void theOlmTrackerCannotBeMadeWhileItsPatternIsHiddenAndThePlugInRunsOn() throws Exception
	{
		Raid raid = OlmTest.bottomFloor(true);
		// ExceptionInInitializerError the first time in this JVM (another test may have been first), then NoClassDefFoundError
		assertInstanceOf(LinkageError.class, assertThrows(ProvisionException.class, raid.plugin::getChambersState).getCause());
		assertInstanceOf(NoClassDefFoundError.class, assertThrows(ProvisionException.class, raid.plugin::getChambersState).getCause());
		assertTrue(raid.tick().contains("run on"), "the other tasks still run in the Olm's room");
	}

	@Test
	void effectsAreKeptOncePerPlayerAndEffectAndCountDown()
	{
		PlayerState burn = new PlayerState(new Player("Squire", OlmTest.BARRIER), EffectType.BURN);
		assertEquals(2, Set.of(burn, new PlayerState(new Player("Squire", OlmTest.BARRIER.dy(1)), EffectType.ACID)).size());
		assertEquals(burn, new PlayerState(new Player("Squire", OlmTest.BARRIER.dy(1)), EffectType.BURN), "one record per name and effect");
		for (int tick = 1; tick <= 16; tick++)
		{
			burn.decrementRemaining();
			assertEquals(Math.max(15 - tick, 0), burn.getRemaining());
		}
	}

	private static void hit(Raid raid, Actor actor, int amount, boolean mine)
	{
		raid.client.post(new HitsplatApplied(actor, new Hitsplat(amount, mine)));
	}

	private static void wield(Raid raid, int id)
	{
		raid.client.equipItem(EquipmentInventorySlot.WEAPON, new Item(id, "item " + id, 1));
		raid.tick();
	}

	/** The player attacks a claw with the special attack on and a tracked weapon wielded. */
	private static NPC specOnClaw(Raid raid)
	{
		NPC claw = raid.client.addNpc(new NPC(7553, "npc 7553", raid.player.getWorldLocation().dx(2)));
		raid.player.setInteracting(claw);
		raid.client.setSpecEnabled(true);
		wield(raid, 13576);
		return claw;
	}

	@Test
	void aSpecHitCountsWhenMineOnMyTargetWithTheSpecOnATickBeforeAndATrackedWeapon() throws Exception
	{
		Raid raid = new Raid().start();
		HitsplatTracker tracker = raid.plugin.getHitsplatTracker();
		NPC claw = specOnClaw(raid);
		hit(raid, claw, 40, true);
		assertTrue(tracker.isHitsplatClear(), "the spec was not on the tick before");
		raid.tick();
		hit(raid, claw, 0, true);
		hit(raid, claw, 40, false);
		hit(raid, raid.player, 40, true);
		assertTrue(tracker.isHitsplatClear(), "a miss, another's hit, a hit on another actor");
		wield(raid, 4587);
		hit(raid, claw, 40, true);
		assertTrue(tracker.isHitsplatClear(), "not a tracked weapon");
		for (int weapon : new int[]{13576, 21003, 11804})
		{
			wield(raid, weapon);
			hit(raid, claw, 40, true);
			assertFalse(tracker.isHitsplatClear(), "weapon " + weapon);
			tracker.resetTracking();
		}
	}

	@Test
	void theHitCountStartsAgainWithEachHeadAndWhenTheConnectionIsLost() throws Exception
	{
		Raid raid = new Raid().start();
		HitsplatTracker tracker = raid.plugin.getHitsplatTracker();
		NPC claw = specOnClaw(raid);
		raid.tick();
		GameObject head = new GameObject(29881, "object 29881", raid.player.getWorldLocation().dx(5));
		List<Runnable> resets = List.of(() -> raid.client.addObject(new GameObject(29880, "object 29880", head.getWorldLocation())),
			() -> raid.client.addObject(head), () -> raid.client.removeObject(head),
			() -> raid.client.setGameState(GameState.CONNECTION_LOST), () -> raid.client.setGameState(GameState.LOGIN_SCREEN));
		for (Runnable reset : resets)
		{
			hit(raid, claw, 40, true);
			raid.client.setGameState(GameState.LOGGED_IN);
			raid.client.addObject(new GameObject(29879, "object 29879", head.getWorldLocation()));
			assertFalse(tracker.isHitsplatClear(), "other objects and states keep the count");
			reset.run();
			assertTrue(tracker.isHitsplatClear());
		}
	}
}

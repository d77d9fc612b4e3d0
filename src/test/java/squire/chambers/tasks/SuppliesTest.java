/*
 * Tests the eating, overload, stamina and prayer tasks and the overload timer, and holds the
 * helpers SuppliesPickupTest shares. inRoom builds a route of START, the rooms and END on floor 1
 * and places the player in the first room. moveTo shifts the player between rooms, and failures
 * counts a task's logged NullPointerExceptions. task finds a handed-over task by class so its
 * fields can be read after a tick.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.ArrayList;
import java.util.List;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import org.junit.jupiter.api.Test;

/** EatFoodTask, VarbitTimer (the overload timer), DrinkOverloadTask, DrinkStaminaTask and RestorePrayerTask. */
class SuppliesTest
{
	/** On the upper floor in the first of the rooms, the route being START, the rooms, END. */
	static Raid inRoom(BossType... rooms) throws Exception
	{
		Raid raid = new Raid().floor(1).start();
		List<BossType> route = new ArrayList<>(List.of(BossType.START));
		route.addAll(List.of(rooms));
		route.add(BossType.END);
		// After the ignored '#' there is one N for every room and one for END, rooms.length + 1 in
		// all. Two rooms give "#NNN" for START, a, b, END. rooms must not be empty, since rooms[0]
		// is read below.
		Routes.give(raid.plugin, Routes.layout("#" + "N".repeat(rooms.length + 1), route.toArray(new BossType[0])));
		moveTo(raid, rooms[0]);
		return raid;
	}

	static void moveTo(Raid raid, BossType room)
	{
		// The player is placed ten tiles east and north of the room's start point, inside that
		// room; floorOf puts items two tiles further on.
		raid.player.setWorldLocation(Routes.room(raid.plugin, room).startPoint.dx(10).dy(10));
	}

	/** How often the task has failed on a hidden name so far. */
	static int failures(Raid raid, String task)
	{
		// A limit of -1 keeps trailing empty strings, so n matches always give n + 1 parts, even
		// when the log ends with a match. Two failures split into 3 parts and return 2. errors()
		// is the whole log so far, so counts add up over ticks.
		return raid.errors().split(task + " failed: java.lang.NullPointerException", -1).length - 1;
	}

	static <T> T task(Raid raid, Class<T> type)
	{
		// The first match is taken from the manager's list, which is sorted by priority.
		// NoSuchElementException is thrown if no task has that class.
		return type.cast(raid.plugin.getManager().getTasks().stream().filter(type::isInstance).findFirst().orElseThrow());
	}

	@Test
	void belowHalfHealthFoodIsLookedForByItsHiddenName() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		raid.client.addInventoryItem(new Item(6685, "item 6685", 1));
		raid.client.setHitpoints(49);
		raid.tick();
		// 49 hitpoints sets off eating and 50 does not (next test). The failure on the food lookup
		// is what the count shows.
		assertEquals(1, failures(raid, "Eating food"));
		// The brew is still held because the task failed before using it.
		assertEquals(1, raid.client.getInventory().size());
	}

	private static boolean eatsAt(int hp, BossType room, boolean vasa) throws Exception
	{
		Raid raid = inRoom(room);
		if (vasa)
		{
			// NPC 7566 is placed 16 tiles east and north of the room's start point, inside the
			// same room; the test treats this as Vasa in sight.
			raid.client.addNpc(new NPC(7566, "npc 7566", Routes.room(raid.plugin, room).startPoint.dx(16).dy(16)));
		}
		raid.client.setHitpoints(hp);
		raid.tick();
		// The helper returns the task's healthDropped flag after one tick rather than an action,
		// so it works without any food carried.
		return task(raid, EatFoodTask.class).healthDropped;
	}

	@Test
	void theHealthToEatBelowIsHalfButLowerOnceVasaIsInSightAndNoneAgainstVespula() throws Exception
	{
		assertTrue(eatsAt(49, BossType.SHAMANS, false));
		assertFalse(eatsAt(50, BossType.SHAMANS, false));
		// In the Vasa room the half-health rule holds until the NPC is in sight. Then 20 no longer
		// counts and 19 does, and in the Vespula room even 1 hitpoint does not set the flag.
		assertTrue(eatsAt(30, BossType.VASA, false));
		assertFalse(eatsAt(20, BossType.VASA, true));
		assertTrue(eatsAt(19, BossType.VASA, true));
		assertFalse(eatsAt(1, BossType.VESPULA, false));
	}

	@Test
	void afterThreeBitesItStartsOverUnlessAttackIsDrainedThenTheFallbackGoesOnUntilAttackIsBack() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		EatFoodTask eat = task(raid, EatFoodTask.class);
		raid.client.setLevel(Skill.ATTACK, 99);
		raid.client.setHitpoints(40);
		int[] bites = new int[5];
		for (int i = 0; i < bites.length; i++)
		{
			raid.tick();
			bites[i] = eat.eatAttempts;
		}
		// With health held at 40, eatAttempts runs 1, 2, 3 and then starts over at 1 on the fourth
		// tick.
		assertArrayEquals(new int[]{1, 2, 3, 1, 2}, bites);
		// A boosted attack of 93 against level 99 counts as drained, and 94 does not, so the line
		// lies between a drop of 5 and a drop of 6.
		raid.client.setBoostedLevel(Skill.ATTACK, 93);
		raid.tick();
		raid.tick();
		raid.client.setHitpoints(99);
		raid.tick();
		// After the two drained ticks the count went 2 to 3 and then stayed at 3 instead of
		// wrapping to 1, even with health back at 99.
		assertEquals(3, eat.eatAttempts);
		assertTrue(eat.healthDropped, "drained: the fallback goes on at full health");
		assertEquals("Idle", raid.currentTask(), "no fallback food carried: none eaten");
		raid.client.setBoostedLevel(Skill.ATTACK, 94);
		raid.tick();
		assertFalse(eat.healthDropped);
		assertEquals("Idle", raid.currentTask());
	}

	@Test
	void theOverloadTimerCountsDownFromTheVarbitTurningPositiveAndResetsWhenItClears() throws Exception
	{
		Raid raid = new Raid().start();
		VarbitTimer timer = raid.plugin.getVarbitTimer();
		assertEquals(-1, timer.getRemainingTicks());
		raid.client.setVarbit(5418, 4);
		// The varbit going from 0 to a positive value starts a 25-tick countdown at once, without
		// a tick.
		assertEquals(25, timer.getRemainingTicks());
		for (int i = 0; i < 10; i++)
		{
			raid.tick();
		}
		raid.client.setVarbit(5418, 3);
		raid.client.setVarbit(5417, 0);
		// 25 - 10 ticks = 15. A new positive value while counting does not restart the countdown,
		// and setting 5417 does not touch it.
		assertEquals(15, timer.getRemainingTicks(), "a change while it runs keeps the countdown");
		assertEquals(3, timer.getVarbitValue());
		for (int i = 0; i < 20; i++)
		{
			raid.tick();
		}
		// Twenty more ticks take 15 down to -5, so the count goes on below zero instead of
		// stopping.
		assertEquals(-5, timer.getRemainingTicks());
		raid.client.setVarbit(5418, 2);
		// Once the timer has expired, here at -5, a new positive value restarts the countdown at
		// 25.
		assertEquals(25, timer.getRemainingTicks(), "expired: a new countdown");
		raid.client.setVarbit(5418, 0);
		// Clearing the varbit to 0 resets both the count and the stored value to -1.
		assertEquals(-1, timer.getRemainingTicks());
		assertEquals(-1, timer.getVarbitValue());
	}

	private static boolean drinksOverload(Raid raid)
	{
		// Returns true when the tick's text holds an interaction on item 20996, which means the
		// overload was used.
		return raid.tick().contains("item 20996 'item 20996' x1: ");
	}

	@Test
	void anOverloadIsDrunkWhereATrackedRoomIsAheadButNotInSkippedRoomsNorWhileOverloadedOrAtHalfHealth() throws Exception
	{
		Raid raid = inRoom(BossType.CRABS, BossType.SHAMANS, BossType.TEKTON, BossType.GUARDIANS);
		raid.client.addInventoryItem(new Item(20996, "item 20996", 1));
		// Crabs is one of the skipped rooms, so nothing is drunk even with tracked rooms ahead.
		assertFalse(drinksOverload(raid), "crabs");
		moveTo(raid, BossType.TEKTON);
		// From Tekton only Guardians is left before END, and Guardians alone does not call for an
		// overload.
		assertFalse(drinksOverload(raid), "only guardians ahead");
		moveTo(raid, BossType.SHAMANS);
		// A positive 5418 means still overloaded, as in the timer test.
		raid.client.setVarbit(5418, 1);
		assertFalse(drinksOverload(raid), "still overloaded");
		raid.client.setVarbit(5418, 0);
		// In shamans, with Tekton ahead, it holds back at 50 hitpoints and drinks at 51, so health
		// must be above 50.
		raid.client.setHitpoints(50);
		assertFalse(drinksOverload(raid));
		raid.client.setHitpoints(51);
		assertTrue(drinksOverload(raid));
	}

	@Test
	void staminaIsLookedForByItsHiddenNameBelowThirtyEnergyUnlessBoostedAndBelowTenAnyway() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS);
		raid.client.setRunEnergy(3);
		raid.tick();
		// Energy 3 with no potion leaves the task idle, so it does not fail when there is nothing
		// to drink.
		assertEquals("Idle", raid.currentTask(), "no potion carried: nothing drunk");
		raid.client.addInventoryItem(new Item(12625, "item 12625", 1));
		raid.client.setRunEnergy(30);
		raid.tick();
		// At 30 it waits, and at 29 it looks for the stamina. Once the stamina boost is on, 29 is
		// no longer enough and only energy below 10, here 9, makes it look again.
		assertEquals(0, failures(raid, "Drink Stamina"));
		raid.client.setRunEnergy(29);
		raid.tick();
		assertEquals(1, failures(raid, "Drink Stamina"));
		raid.client.setStaminaBoosted(true);
		raid.tick();
		assertEquals(1, failures(raid, "Drink Stamina"));
		raid.client.setRunEnergy(9);
		raid.tick();
		assertEquals(2, failures(raid, "Drink Stamina"));
	}

	@Test
	void prayerIsRestoredByHiddenNameAtFivePointsButNotInVespulasRoomWhileItsVarbitIsSet() throws Exception
	{
		Raid raid = inRoom(BossType.SHAMANS, BossType.VESPULA);
		raid.client.addInventoryItem(new Item(2434, "item 2434", 1));
		raid.client.setPrayerPoints(6);
		raid.tick();
		// Six points is left alone and five starts the lookup. Failures add up over the test, so
		// each later lookup raises the expected count by one.
		assertEquals(0, failures(raid, "Restoring prayer"));
		raid.client.setPrayerPoints(5);
		raid.tick();
		assertEquals(1, failures(raid, "Restoring prayer"));
		moveTo(raid, BossType.VESPULA);
		// In the Vespula room, varbit 5417 set to 1 holds the restore back. Clearing it to 0 lets
		// the next tick look again.
		raid.client.setVarbit(5417, 1);
		raid.tick();
		assertEquals(1, failures(raid, "Restoring prayer"));
		raid.client.setVarbit(5417, 0);
		raid.tick();
		assertEquals(2, failures(raid, "Restoring prayer"));
	}
}

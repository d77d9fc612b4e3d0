package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static squire.chambers.tasks.PrepTest.DIBBER;
import static squire.chambers.tasks.PrepTest.SEED;
import static squire.chambers.tasks.PrepTest.SPADE;
import static squire.chambers.tasks.PrepTest.in;

import gg.squire.cox.Raid;
import java.util.Arrays;
import net.runelite.api.Item;
import org.junit.jupiter.api.Test;

/** PrepPickHerbsTask, PrepGetVials, PrepMakePotsTask, PrepWithdrawOlmGearTask and PrepDroppingToolsTask. */
class PrepSuppliesTest
{
	static final String NPE = " failed: java.lang.NullPointerException";

	@Test
	void pickingHerbsStopsAtTheHiddenItemPrefixOfItsCount() throws Exception
	{
		Raid raid = in(BossType.FARMING, DIBBER, SPADE);
		PrepTest.object(raid, 30011);
		assertFalse(raid.tick().contains("30011"));
		assertTrue(raid.errors().contains("Prep Pick Herbs" + NPE), raid.errors());
		raid = in(BossType.FARMING, DIBBER, SPADE, 20908);
		raid.tick();
		assertFalse(raid.errors().contains("Prep Pick Herbs"), "a herb held: no more picked");
	}

	@Test
	void vialsPastTheAvailableSlotsAreDroppedFiveATickThenTheCountStopsAtAHiddenPrefix() throws Exception
	{
		int[] vials = new int[28];
		Arrays.fill(vials, 20800);
		Raid raid = in(BossType.FARMING, vials);
		assertEquals(5, raid.tick().split("drop item 20800").length - 1);
		assertEquals("Prep Get Vials", raid.currentTask());
		assertEquals(1, raid.tick().split("drop item 20800").length - 1);
		assertEquals(22, raid.client.getInventory().size(), "the 22 available slots are kept");
		assertFalse(raid.errors().contains("Prep Get Vials"));
		assertFalse(raid.tick().contains("drop item 20800"));
		assertTrue(raid.errors().contains("Prep Get Vials" + NPE), raid.errors());
	}

	@Test
	void makingPotionsStopsAtTheHiddenItemPrefixOfItsCount() throws Exception
	{
		Raid raid = in(BossType.FARMING, DIBBER, SPADE, 20801, 20908);
		String tick = raid.tick();
		assertTrue(raid.errors().contains("Prep Make Pots" + NPE), raid.errors());
		assertFalse(tick.contains("use item") || tick.contains("make "), tick);
	}

	@Test
	void withdrawingOlmGearStopsAtAHiddenItemPrefixNotAnOutOfRangeRead() throws Exception
	{
		Raid raid = in(BossType.FARMING, DIBBER, SPADE, SEED);
		raid.client.addBankItem(new Item(11, "item 11", 1));
		String tick = raid.tick();
		assertTrue(raid.errors().contains("Prep Withdraw Olm Gear" + NPE), raid.errors());
		assertFalse(raid.errors().contains("IndexOutOfBounds"), raid.errors());
		assertEquals(1, raid.client.getBank().size(), "nothing withdrawn");
		assertFalse(tick.contains("walk to " + Locations.BANK_LOCATION));
	}

	@Test
	void olmGearIsOnlyWithdrawnWithAtLeastTheUsableSlotsFree() throws Exception
	{
		int[] items = new int[10];
		Arrays.fill(items, SEED);
		Raid raid = in(BossType.FARMING, items);
		raid.tick();
		assertFalse(raid.errors().contains("Prep Withdraw Olm Gear"), "18 free, 19 usable");
		raid.client.getInventory().remove(0);
		raid.tick();
		assertTrue(raid.errors().contains("Prep Withdraw Olm Gear" + NPE), raid.errors());
	}

	@Test
	void droppingToolsStopsAtTheHiddenItemPrefixOfItsCount() throws Exception
	{
		Raid raid = in(BossType.FARMING, DIBBER, SPADE, SEED);
		assertFalse(raid.tick().contains("drop item"));
		assertTrue(raid.errors().contains("Prep Dropping Tools" + NPE), raid.errors());
		assertEquals(3, raid.client.getInventory().size());
	}
}

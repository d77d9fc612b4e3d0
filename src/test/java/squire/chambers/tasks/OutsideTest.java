package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import example.ExampleHost;
import gg.squire.cox.Raid;
import java.util.Map;
import java.util.Set;
import java.util.HashSet;
import net.runelite.api.Item;
import net.runelite.api.World;
import net.runelite.api.widgets.Widget;
import net.runelite.client.plugins.squire.BankLoadouts;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import org.junit.jupiter.api.Test;

/** MakingPartyTask, WithdrawItemsTask, WorldHopTask and EnableRunTask: the tasks outside the raid. */
class OutsideTest
{
	@Test
	void makingAPartyLooksForTheBoardOnlyOutsideAPartyAndStopsAtItsHiddenNames() throws Exception
	{
		Raid raid = new Raid();
		raid.client.putWidget(new Widget(499, 3));
		Set<String> readers = new HashSet<>();
		raid.client.addObject(Raid.watched(29776, ExampleHost.LOBBY.dx(2), readers));
		raid.client.setRunEnabled(true);
		raid.start();
		assertEquals("", raid.tick(), "not in a party, the board and its widget are searched by hidden names");
		assertTrue(readers.contains("MakingPartyTask"), "the task looked for the board");
		assertFalse(raid.errors().contains("Making party"), raid.errors());
		raid.client.setVarp(1427, 2);
		readers.clear();
		assertEquals("", raid.tick(), "in a party there is nothing to make");
		assertFalse(readers.contains("MakingPartyTask"), "nor a board looked for");
	}

	private static Raid inLobby(BankLoadout loadout) throws Exception
	{
		Raid raid = new Raid().floor(0).set("bankLoadout", new BankLoadouts(loadout)).start();
		Routes.give(raid.plugin, Routes.layout("#NNNNN", BossType.START, BossType.TEKTON, BossType.CRABS,
			BossType.VASA, BossType.GUARDIANS, BossType.END));
		raid.player.setWorldLocation(Routes.ORIGIN.dx(16).dy(16));
		raid.client.setRunEnabled(true);
		return raid;
	}

	@Test
	void withdrawingTakesTheLoadoutFromTheOpenBankClosesItAndClearsTheFlag() throws Exception
	{
		Raid raid = inLobby(new BankLoadout("raid", Map.of(12695, 2, 6685, 3)));
		raid.client.setBankOpen(true);
		raid.client.addBankItem(new Item(12695, "item 12695", 1));
		raid.client.addBankItem(new Item(12695, "item 12695", 1));
		raid.client.addBankItem(new Item(6685, "item 6685", 3));
		ChambersBaseTask.withdrawRequired = true;

		String actions = raid.tick();
		assertTrue(actions.contains("withdraw item 12695") && actions.contains("withdraw item 6685"), actions);
		assertEquals("Withdrawing items", raid.currentTask());
		assertEquals(3, raid.client.getInventory().size());
		raid.tick();
		raid.tick();
		assertTrue(raid.tick().contains("close bank"), "after two idle ticks the task closes the bank, then idles three");
		assertTrue(ChambersBaseTask.withdrawRequired);
		for (int i = 0; i < 4; i++)
		{
			raid.tick();
		}
		assertFalse(ChambersBaseTask.withdrawRequired, "with the loadout carried and the bank shut the flag is cleared");
	}

	@Test
	void withdrawingNeedsTheFlagALoadoutAndAnOpenBank() throws Exception
	{
		Raid raid = inLobby(new BankLoadout("raid", Map.of(12695, 1)));
		raid.client.addBankItem(new Item(12695, "item 12695", 1));
		ChambersBaseTask.withdrawRequired = false;
		assertFalse(raid.tick().contains("withdraw"), "no flag");
		ChambersBaseTask.withdrawRequired = true;
		assertFalse(raid.tick().contains("withdraw"), "the bank is shut");
		assertTrue(ChambersBaseTask.withdrawRequired, "a failed withdrawal keeps the flag");

		Raid none = inLobby(null);
		none.client.setBankOpen(true);
		assertFalse(none.tick().contains("withdraw"), "no loadout selected");
		ChambersBaseTask.withdrawRequired = false;
	}

	@Test
	void afterARaidTheHopperIsOpenedAndAnotherQuietWorldOfTheSameKindIsHoppedToOnce() throws Exception
	{
		Raid raid = new Raid().set("enableHopping", true);
		raid.client.getWorlds().add(new World(332, true, true, 0, 200));
		raid.client.getWorlds().add(new World(333, false, true, 0, 20));
		raid.start();
		raid.client.setInInstancedRegion(true);
		raid.tick();
		raid.client.setInInstancedRegion(false);
		assertEquals("open world hopper", raid.tick());
		assertEquals("hop to world 332", raid.tick(), "the busy, the free-to-play and the current world are passed over");
		for (int i = 0; i < 45; i++)
		{
			assertFalse(raid.tick().contains("hop"), "the world changed since the raid: no second hop");
		}
	}

	@Test
	void hoppingFallsBackToAnyNormalWorldAndStopsAtTheHiddenSeparatorOfTheWorldList() throws Exception
	{
		Raid raid = new Raid().set("enableHopping", true);
		raid.client.getWorlds().removeIf(w -> w.getId() == 331);
		raid.client.getWorlds().add(new World(370, false, true, 1, 1900));
		raid.start();
		raid.client.setHopperOpen(true);
		assertEquals("hop to world 370", raid.tick(), "no members world of this location: any normal world");

		Raid listed = new Raid().set("enableHopping", true).set("worldsHopping", "331").start();
		listed.tick();
		assertTrue(listed.errors().contains("Hopping to different world failed: java.lang.NullPointerException"), listed.errors());
	}

	@Test
	void runIsEnabledOnlyWithEnoughEnergy() throws Exception
	{
		Raid raid = new Raid();
		raid.client.setRunEnergy(3);
		raid.start();
		assertEquals("", raid.tick(), "below the first threshold of 4");
		raid.client.setRunEnergy(4);
		assertEquals("run on", raid.tick());
		assertEquals("", raid.tick(), "already on");
	}
}

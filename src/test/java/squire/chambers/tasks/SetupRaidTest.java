/*
 * Tests SetupRaidTask from inside the start room of an accepted route. The task only goes on to
 * gear selection once widget 500.14 is present and the layout is accepted. Its progress is read
 * from the failures logged under its name "Setting up raid" and from the text each tick returns.
 * The last test calls SquireEquipment.getLeftHandSetup directly, with weapon and armour stats put
 * into the ItemManager and the style table.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.Raid;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.Skill;
import net.runelite.api.widgets.Widget;
import net.runelite.client.game.ItemManager;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/** SetupRaidTask: the gear setups chosen for the raid and the raid started. */
class SetupRaidTest
{
	/**
	 * The route is START, Tekton, Crabs, Vasa, Guardians, END, which selectRooms accepts. The
	 * player stands 16 tiles east and north of ORIGIN, at (3280, 5296, 3), inside the start room's
	 * cell.
	 */
	static Raid inStartRoom() throws Exception
	{
		Raid raid = new Raid().floor(0).start();
		Routes.give(raid.plugin, Routes.layout("#NNNNN", BossType.START, BossType.TEKTON, BossType.CRABS,
			BossType.VASA, BossType.GUARDIANS, BossType.END));
		raid.player.setWorldLocation(Routes.ORIGIN.dx(16).dy(16));
		return raid;
	}

	@Test
	void withAnAcceptedLayoutTheStartWidgetIsReachedAndGearSelectionStopsAtAHiddenWeaponName() throws Exception
	{
		Raid raid = inStartRoom();
		// With widget 500.14 present the task gets past its start check. The next tick then fails
		// in the findMagicWeapon lambda, and the runner logs that failure under the task's name.
		raid.client.putWidget(new Widget(500, 14));
		raid.tick();
		assertTrue(raid.errors().contains("Setting up raid failed: java.lang.NullPointerException"), raid.errors());
		assertTrue(raid.errors().contains("at squire.chambers.tasks.SquireEquipment.lambda$findMagicWeapon$0(SquireEquipment.java:159)"),
			"at the hidden magic weapon name");
	}

	@Test
	void withoutAnyWeaponNoSetupIsChosenAndTheRaidIsStillStarted() throws Exception
	{
		Raid raid = inStartRoom();
		raid.client.putWidget(new Widget(500, 14));
		// Equipment index 3 is EquipmentInventorySlot.WEAPON. With it empty, no weapon is looked
		// up, no setup is made, and the tick goes straight to the widget action.
		raid.client.getEquipment()[3] = null;
		assertTrue(raid.tick().endsWith("widget 500.14: null"), "started with the widget's hidden action");
		// Both lists are printed empty, so nothing failed on this tick.
		assertEquals("[] []", raid.errors());
		assertNull(raid.plugin.getRightHandSetup());
	}

	@Test
	void withoutTheStartWidgetOrWithARejectedLayoutNothingIsSetUp() throws Exception
	{
		Raid raid = inStartRoom();
		// Without the widget the tick passes without a gear failure, so the task stops before gear
		// selection.
		raid.tick();
		assertFalse(raid.errors().contains("Setting up raid"), "no start widget: no gear chosen");
		raid.client.putWidget(new Widget(500, 14));
		// With Tekton switched off the layout is refused, and the widget on its own does not start
		// gear selection.
		raid.set("enableTekton", false).tick();
		assertFalse(raid.errors().contains("Setting up raid"), "a rejected layout is not started");
		// Switching Tekton back on is enough for the next tick, so acceptance is checked again on
		// every tick and not kept from an earlier one.
		raid.set("enableTekton", true).tick();
		assertTrue(raid.errors().contains("Setting up raid failed"), "accepted, with the widget: the task goes on to the gear");
	}

	private static void weapon(ItemManager items, int id, int speed, int stab, int str)
	{
		// Registers a melee weapon in two places. Its stats go in with the weapon slot, attack
		// speed, stab bonus and strength, and its style goes into the static WeaponMap.StyleMap,
		// whose entries stay there for later tests in the same run.
		items.putItemStats(id, new ItemStats(true, ItemEquipmentStats.builder()
			.slot(EquipmentInventorySlot.WEAPON.getSlotIdx()).aspeed(speed).astab(stab).str(str).build()));
		WeaponMap.StyleMap.put(id, WeaponStyle.MELEE);
	}

	@Test
	void theMeleeHandSetupTakesTheFourTickWeaponWithTheBestExpectedDamageAndTheStrongestArmour() throws Exception
	{
		Raid raid = new Raid();
		ItemManager items = raid.get(ItemManager.class);
		raid.client.setLevel(Skill.ATTACK, 99);
		raid.client.setLevel(Skill.STRENGTH, 99);
		weapon(items, 4587, 4, 67, 66);
		weapon(items, 12006, 4, 90, 82);
		weapon(items, 13576, 6, 95, 85);
		// Slot 4 is the body slot. The two bodies differ only in strength bonus, 0 against 4, so
		// strength alone decides which is worn.
		items.putItemStats(10551, new ItemStats(true, ItemEquipmentStats.builder().slot(4).str(0).build()));
		items.putItemStats(11832, new ItemStats(true, ItemEquipmentStats.builder().slot(4).str(4).build()));
		// Only 12006 and 13576 are put in the inventory among the weapons. 13576 has the higher
		// bonuses but an attack speed of 6, and the setup wants a four-tick weapon, so it is
		// passed over.
		for (int id : new int[]{12006, 13576, 10551, 11832})
		{
			raid.client.addInventoryItem(new Item(id, "item " + id, 1));
		}

		EquipmentSetup setup = SquireEquipment.getLeftHandSetup();
		assertEquals(12006, setup.get(EquipmentInventorySlot.WEAPON), "the slower maul is left out, the whip beats the scimitar");
		assertEquals(11832, setup.get(EquipmentInventorySlot.BODY));
		// Both calls take the same arguments apart from strength and stab, 82/90 against 66/67, so
		// the comparison shows the better bonuses give the higher expected damage.
		assertTrue(CombatFormulas.expectedDamage(82, 1, 90, 1, 175, 50, 4) > CombatFormulas.expectedDamage(66, 1, 67, 1, 175, 50, 4));
	}
}

/*
 * Runs the combat room tasks on a top-floor route and checks the prayers they turn on, the weapons
 * they switch, their walks and the failures they log. Each test lays START, the room under test
 * and CRABS in a line going north, puts the player in the room's middle, then registers weapons
 * with stats and a style and adds NPCs by id. Failures caught while a task runs land in
 * raid.errors(), so a task reading a name that comes back null shows there as its own name
 * followed by the NullPointerException text. One test calls TektonTask's private orientation
 * rounding directly through reflection.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponMap;
import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.Raid;
import java.lang.reflect.Method;
import net.runelite.api.EquipmentInventorySlot;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.TileItem;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.client.game.ItemManager;
import net.runelite.http.api.item.ItemEquipmentStats;
import net.runelite.http.api.item.ItemStats;
import org.junit.jupiter.api.Test;

/** TektonTask, VasaTask, GuardiansTask, MuttadilesTask and MysticsTask, and ChamberTask's prayers and gear. */
class RoomsCombatTest
{
	/**
	 * The opening of the helpful NullPointerException message Java gives when toString() is called
	 * on a null CharSequence; matching this prefix ties a failure to a null name rather than to
	 * any other null value.
	 */
	static final String HIDDEN_NAME = "java.lang.NullPointerException: Cannot invoke \"java.lang.CharSequence.toString()\"";

	/** Started on the top floor, the player in the middle of the combat room between the start room and the crabs. */
	static Raid in(BossType room) throws Exception
	{
		Raid raid = new Raid().floor(1).start();
		// "#NN" puts START, the room and CRABS in a line going north, so the room's exit leads
		// straight into CRABS.
		Routes.give(raid.plugin, Routes.layout("#NN", BossType.START, room, BossType.CRABS));
		// Sixteen tiles in on both axes is the middle of the 32-tile room.
		raid.player.setWorldLocation(Routes.room(raid.plugin, room).startPoint.dx(16).dy(16));
		return raid;
	}

	/** An NPC with a neutral name this many tiles north of the player. */
	static NPC npc(Raid raid, int id, int north)
	{
		// dy(north) keeps the player's x and plane, so the distance in tiles is exactly north.
		return raid.client.addNpc(new NPC(id, "npc " + id, raid.player.getWorldLocation().dy(north)));
	}

	/** A weapon of that style with its stats known; worn or carried. */
	static Item weapon(Raid raid, int id, WeaponStyle style, boolean twoHanded, boolean worn)
	{
		// Slot 3 is the weapon slot; every weapon gets the same bonuses, so in these tests weapons
		// differ only by style and the two-handed flag.
		raid.get(ItemManager.class).putItemStats(id, new ItemStats(true, ItemEquipmentStats.builder()
			.slot(3).aspeed(4).astab(70).aslash(70).acrush(70).arange(70).str(70).rstr(40).isTwoHanded(twoHanded).build()));
		// WeaponMap.StyleMap is reached statically, so a style put here stays for every later test
		// in the same JVM.
		WeaponMap.StyleMap.put(id, style);
		Item item = new Item(id, "item " + id, 1);
		// Either way the returned Item is the one placed, worn in the weapon slot or carried.
		return worn ? raid.client.equipItem(EquipmentInventorySlot.WEAPON, item) : raid.client.addInventoryItem(item);
	}

	@Test
	void tektonIsPrayedAgainstWithTheSpecialAttackWeaponInHandAndHisNameIsHidden() throws Exception
	{
		Raid raid = in(BossType.TEKTON);
		// The worn 4587 and the carried 13576 are both melee; the assertion below shows 13576 is
		// the one taken for special attacks.
		weapon(raid, 4587, WeaponStyle.MELEE, false, true);
		weapon(raid, 13576, WeaponStyle.MELEE, false, false);
		npc(raid, 7540, 4);
		assertTrue(raid.tick().contains("prayers [PROTECT_FROM_MELEE, PIETY]"));
		// Index 3 of the equipment array is the weapon slot; 13576 there means the swap happened
		// this tick.
		assertEquals(13576, raid.client.getEquipment()[3].getId(), "the special attack setup while spec energy lasts");
		assertTrue(raid.errors().contains("Tekton failed: " + HIDDEN_NAME), raid.errors());
	}

	@Test
	void belowHalfSpecEnergyTektonsOwnSetupStopsAtItsHiddenWeaponNameAndADropOrHisAbsenceComesFirst() throws Exception
	{
		Raid raid = in(BossType.TEKTON);
		RoomTile tekton = Routes.room(raid.plugin, BossType.TEKTON);
		weapon(raid, 4587, WeaponStyle.MELEE, false, true);
		weapon(raid, 13576, WeaponStyle.MELEE, false, false);
		// At 40, below half, the special attack setup is skipped and 4587 stays in hand.
		raid.client.setSpecEnergy(40);
		raid.tick();
		assertEquals(4587, raid.client.getEquipment()[3].getId());
		assertTrue(raid.errors().contains("Tekton failed: " + HIDDEN_NAME), raid.errors());

		raid.client.setSpecEnergy(100);
		// With energy back at 100, this item lying inside Tekton's room is still picked up before
		// anything else.
		TileItem drop = raid.client.addGroundItem(new TileItem(6573, "item 6573", 1, tekton.startPoint.dx(20).dy(20)));
		assertTrue(raid.tick().endsWith(drop + ": null"), "picked up first, with a hidden action");
		// With the ground items cleared and no Tekton NPC ever added, the task walks on to CRABS'
		// entry point.
		raid.client.getGroundItems().clear();
		assertTrue(raid.tick().endsWith("walk to " + Routes.room(raid.plugin, BossType.CRABS).point), "no Tekton: on to the next room");
	}

	@Test
	void tektonsFacingIsRoundedToTheNearestQuarterWithinAHundredUnits() throws Exception
	{
		// The rounding uses none of the constructor's arguments, so nulls are enough.
		TektonTask task = new TektonTask(null, null, null);
		// quantizeOrientation is private, hence the reflective lookup and setAccessible.
		Method quantize = TektonTask.class.getDeclaredMethod("quantizeOrientation", int.class);
		quantize.setAccessible(true);
		// A turn spans 2048 units, so quarters are 0, 512, 1024 and 1536: 412 and 612 both give
		// 512, 1100 gives 1024, 2000 wraps to 0 as 48 short of 2048, while 100 and 1700 (164 past
		// 1536) give -1.
		int[][] cases = {{0, 0}, {99, 0}, {2000, 0}, {100, -1}, {412, 512}, {612, 512}, {1100, 1024}, {1636, 1536}, {1700, -1}};
		for (int[] c : cases)
		{
			// invoke returns a boxed Integer, which assertEquals compares with the autoboxed
			// expected value.
			assertEquals(c[1], quantize.invoke(task, c[0]), "orientation " + c[0]);
		}
	}

	@Test
	void aFullInventoryMakesRoomForATwoHandedSwitchOverAShieldAndNoPrayerPointsMeanNoPrayers() throws Exception
	{
		Raid raid = in(BossType.TEKTON);
		// The shield beside the worn one-handed 4587 is what the two-handed switch must make room
		// for.
		weapon(raid, 4587, WeaponStyle.MELEE, false, true);
		raid.client.equipItem(EquipmentInventorySlot.SHIELD, new Item(12954, "item 12954", 1));
		weapon(raid, 13652, WeaponStyle.MELEE, true, false);
		// 13652 plus 27 of 385 fills all 28 inventory slots.
		for (int i = 0; i < 27; i++)
		{
			raid.client.addInventoryItem(new Item(385, "item 385", 1));
		}
		npc(raid, 7540, 4);
		raid.client.setPrayerPoints(0);
		String log = raid.tick();
		// With no points left prayers go off first, then one 385 is dropped to free a slot, and
		// only then is 13652 equipped.
		assertTrue(log.contains("prayers off\ndrop item 385 'item 385' x1\nequip item 13652"), log);
		assertTrue(raid.client.getActivePrayers().isEmpty());
	}

	@Test
	void vasaIsPrayedAgainstAndItsSetupStopsAtAHiddenWeaponName() throws Exception
	{
		Raid raid = in(BossType.VASA);
		weapon(raid, 12926, WeaponStyle.RANGE, true, true);
		npc(raid, 7565, 6);
		// The offensive prayer follows the worn weapon's style: Rigour with this ranged weapon,
		// Piety with the melee one in the Tekton test.
		assertTrue(raid.tick().contains("prayers [PROTECT_FROM_MISSILES, RIGOUR]"));
		assertTrue(raid.errors().contains("Vasa failed: " + HIDDEN_NAME), raid.errors());
	}

	@Test
	void whileVasasCrystalIsActiveItsSetupLooksForAMeleeWeaponInstead() throws Exception
	{
		Raid raid = in(BossType.VASA);
		weapon(raid, 12926, WeaponStyle.RANGE, true, true);
		// Varbit 12285 at 3 is the crystal state the test name refers to.
		raid.client.setVarbit(12285, 3);
		raid.tick();
		// Both lists from errors() are empty, so nothing failed and the ranged weapon's name was
		// never read.
		assertEquals("[] []", raid.errors(), "no melee weapon: no setup, no failure, and the ranged weapon's hidden name is not looked at");
		// The ranged weapon stays in hand since no melee weapon exists to switch to.
		assertEquals(12926, raid.client.getEquipment()[3].getId());
	}

	@Test
	void theGuardiansSetupStopsAtItsHiddenWeaponName() throws Exception
	{
		Raid raid = in(BossType.GUARDIANS);
		npc(raid, 7569, 5);
		// No prayers are turned on; the log ends with them off.
		assertTrue(raid.tick().endsWith("prayers off"), "the guardians' action is hidden: no prayers");
		assertTrue(raid.errors().contains("Guardians failed: " + HIDDEN_NAME), raid.errors());

		Raid unarmed = in(BossType.GUARDIANS);
		// Emptying weapon slot 3 leaves the setup nothing to build from, so the run reaches
		// GuardiansTask.canContinue instead.
		unarmed.client.getEquipment()[3] = null;
		npc(unarmed, 7569, 5);
		unarmed.tick();
		// The stack frame names the first lambda in canContinue, where the guardians' own name is
		// read.
		assertTrue(unarmed.errors().contains("at squire.chambers.tasks.GuardiansTask.lambda$canContinue$0"),
			"no weapon, no setup: on to the guardians' own hidden name: " + unarmed.errors());
	}

	@Test
	void muttadilesArePrayedAgainstByIdAndTheirSetupStopsAtAHiddenWeaponName() throws Exception
	{
		Raid raid = in(BossType.MUTTADILES);
		weapon(raid, 12926, WeaponStyle.RANGE, true, true);
		// The muttadile is found by its id, since its name is neutral.
		npc(raid, 7561, 8);
		assertTrue(raid.tick().contains("prayers [PROTECT_FROM_MISSILES, RIGOUR]"));
		assertTrue(raid.errors().contains("Muttadiles failed: " + HIDDEN_NAME), raid.errors());
	}

	@Test
	void theLargeMuttadileIsPrayedAgainstInMeleeOnlyWhenItStandsNextToThePlayer() throws Exception
	{
		Raid raid = in(BossType.MUTTADILES);
		weapon(raid, 12926, WeaponStyle.RANGE, true, true);
		// One tile north is adjacent, which switches the protection to melee.
		NPC large = npc(raid, 7562, 1);
		assertTrue(raid.tick().contains("prayers [PROTECT_FROM_MELEE, RIGOUR]"));
		// Five tiles away the large muttadile is no longer adjacent, and missiles are protected
		// against again.
		large.setWorldLocation(raid.player.getWorldLocation().dy(5));
		assertTrue(raid.tick().contains("prayers [PROTECT_FROM_MISSILES, RIGOUR]"));
		// With no NPCs at all, no protection prayer appears in the log.
		raid.client.getNpcs().clear();
		assertFalse(raid.tick().contains("PROTECT"));
	}

	@Test
	void anEmptyMysticsRoomIsWalkedThroughAndTheMysticsNameIsHidden() throws Exception
	{
		Raid raid = in(BossType.MYSTICS);
		WorldPoint next = Routes.room(raid.plugin, BossType.CRABS).point;
		// With no mystics present, prayers go off and the player walks to CRABS' entry point.
		assertTrue(raid.tick().endsWith("prayers off\nwalk to " + next), "walked once");
		// The second tick sends no new walk because one is already under way.
		assertFalse(raid.tick().contains("walk to"), "already heading to the next room");

		// Once a mystic stands six tiles north, reading its name fails during the tick.
		NPC mystic = npc(raid, 7604, 6);
		raid.tick();
		assertTrue(raid.errors().contains("Mystics failed: java.lang.NullPointerException"), raid.errors());
		// post hands the event to the task's handler, which fails the same way on the mystic.
		raid.client.post(new AnimationChanged(mystic));
		assertTrue(raid.errors().contains("MysticsTask.onAnimationChanged failed: java.lang.NullPointerException"), raid.errors());
	}

	@Test
	void aClosedMysticsRoomIsWalkedIntoItsMiddle() throws Exception
	{
		Raid raid = in(BossType.MYSTICS);
		RoomTile mystics = Routes.room(raid.plugin, BossType.MYSTICS);
		// With the exit blocked, the walk goes to the room's middle at 16, 16 instead of the next
		// room.
		raid.client.block(mystics.endPoint);
		assertTrue(raid.tick().endsWith("walk to " + mystics.startPoint.dx(16).dy(16)));
	}
}

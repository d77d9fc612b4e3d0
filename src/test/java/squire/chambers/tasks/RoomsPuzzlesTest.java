/*
 * Runs the crabs, thieving and tightrope room tasks on a top-floor route that leads on to VASA,
 * and checks how RoomLocation turns a spot with its room. Each test places the player in the
 * puzzle room's middle, adds NPCs or objects by id and reads the tick's log, currentTask() and the
 * errors() lists. The last test builds a route that turns in every direction and converts the same
 * room spot in each room to an offset from that room's startPoint.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.openosrs.client.util.WeaponStyle;
import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.GameObject;
import net.runelite.api.Item;
import net.runelite.api.NPC;
import net.runelite.api.Skill;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GraphicChanged;
import org.junit.jupiter.api.Test;

/** CrabsTask, ThievingTask and TightropeTask, and RoomLocation's spots turned with the room. */
class RoomsPuzzlesTest
{
	/** Started on the top floor, the player in the middle of the puzzle room between the start room and Vasa. */
	static Raid in(BossType room) throws Exception
	{
		Raid raid = new Raid().floor(1).start();
		// "#NN": START, the puzzle room to its north, then VASA further north.
		Routes.give(raid.plugin, Routes.layout("#NN", BossType.START, room, BossType.VASA));
		raid.player.setWorldLocation(Routes.room(raid.plugin, room).startPoint.dx(16).dy(16));
		return raid;
	}

	static RoomTile vasa(Raid raid)
	{
		return Routes.room(raid.plugin, BossType.VASA);
	}

	@Test
	void aCrabsRoomWithoutCrabsIsWalkedThroughUnlessTheWalkAlreadyLeadsOn() throws Exception
	{
		Raid raid = in(BossType.CRABS);
		// With no crabs the player walks to VASA's entry point.
		assertTrue(raid.tick().endsWith("walk to " + vasa(raid).point));
		assertEquals("Crabs", raid.currentTask());
		// With the destination already VASA's point, no second walk is sent.
		raid.client.setDestination(vasa(raid).point);
		assertFalse(raid.tick().contains("walk to"), "already heading through the next room");
	}

	@Test
	void aCrabIsNotToldApartByItsHiddenNameInTheRoomNorOnTheEventBus() throws Exception
	{
		Raid raid = in(BossType.CRABS);
		// A crab five tiles north; the tick fails while reading its name.
		NPC crab = raid.client.addNpc(new NPC(7576, "npc 7576", raid.player.getWorldLocation().dy(5)));
		raid.tick();
		assertTrue(raid.errors().contains("Crabs failed: java.lang.NullPointerException"), raid.errors());
		// The graphic is set before the event is posted, so the handler reads the crab in its new
		// state and fails on the name.
		crab.setGraphic(245);
		raid.client.post(new GraphicChanged(crab));
		assertTrue(raid.errors().contains("CrabsTask.onGraphicChanged failed: java.lang.NullPointerException"), raid.errors());
	}

	@Test
	void theThievingChestIsSearchedWithAHiddenActionUntilEnoughGrubsAreFound() throws Exception
	{
		Raid raid = in(BossType.THIEVING);
		raid.client.setLevel(Skill.THIEVING, 99);
		GameObject chest = raid.client.addObject(new GameObject(29742, "object 29742", raid.player.getWorldLocation().dx(3)));
		// The log shows the chest followed by its action.
		assertTrue(raid.tick().endsWith(chest + ": "));
		assertEquals("Thieving", raid.currentTask());
	}

	@Test
	void theGrubsNeededFallWithTheCountCollectedAndRiseBelowLevelHundred() throws Exception
	{
		Raid raid = in(BossType.THIEVING);
		RoomTile thieving = Routes.room(raid.plugin, BossType.THIEVING);
		raid.client.addObject(new GameObject(29742, "object 29742", raid.player.getWorldLocation().dx(3)));
		raid.client.setLevel(Skill.THIEVING, 99);
		// Varbit 5426 at 30 with level 99 needs no grubs, so the task walks on to VASA.
		raid.client.setVarbit(5426, 30);
		assertTrue(raid.tick().endsWith("walk to " + vasa(raid).point), "none needed: on to the next room");
		raid.client.block(thieving.endPoint);
		// With the exit blocked, the walk goes to 14, 14 inside the room.
		assertTrue(raid.tick().endsWith("walk to " + thieving.startPoint.dx(14).dy(14)), "exit closed: into the room");

		// At level 79 with the same count two grubs are needed; one carried is short, so the chest
		// is searched again.
		raid.client.setLevel(Skill.THIEVING, 79);
		raid.client.addInventoryItem(new Item(20885, "item 20885", 1));
		assertTrue(raid.tick().endsWith(": "), "two needed, one carried: the chest again");
		raid.client.addInventoryItem(new Item(20885, "item 20885", 1));
		// The second grub makes enough, and the next step reads the trough's name and fails.
		raid.tick();
		assertTrue(raid.errors().contains("Thieving failed: java.lang.NullPointerException"), "enough: the trough's name is hidden");
	}

	@Test
	void theTightropeSetupStopsAtAHiddenWeaponNameAndItsPrayersAtHiddenNames() throws Exception
	{
		Raid raid = in(BossType.TIGHTROPE);
		// Reuses the combat tests' helper to wear a two-handed ranged weapon.
		RoomsCombatTest.weapon(raid, 12926, WeaponStyle.RANGE, true, true);
		raid.client.addNpc(new NPC(7559, "npc 7559", raid.player.getWorldLocation().dy(6)));
		// No prayers are turned on; the log ends with them off.
		assertTrue(raid.tick().endsWith("prayers off"));
		assertTrue(raid.errors().contains("Tightrope failed: " + RoomsCombatTest.HIDDEN_NAME), raid.errors());
	}

	@Test
	void aSpotInARoomIsTurnedWithTheDirectionTheRoomIsEnteredIn()
	{
		// "#NESW#": START, then CRABS to the north, TEKTON east, MYSTICS south, VASA west and END
		// down the stairs.
		List<RoomTile> route = RoomTile.buildRoute(Routes.layout("#NESW#", BossType.START, BossType.CRABS,
			BossType.TEKTON, BossType.MYSTICS, BossType.VASA, BossType.END));
		WorldPoint[] spots = new WorldPoint[route.size()];
		for (int i = 0; i < spots.length; i++)
		{
			WorldPoint s = route.get(i).startPoint;
			WorldPoint p = RoomLocation.CRABS_BASE_1.toWorldPoint(route.get(i));
			// Each spot becomes an offset from its room's startPoint, so only the rotation shows
			// in the numbers.
			spots[i] = new WorldPoint(p.getX() - s.getX(), p.getY() - s.getY(), p.getPlane() - s.getPlane());
		}
		// North keeps (12, 21); east maps (x, y) to (y, 31 - x) = (21, 19); south to (31 - x, 31 -
		// y) = (19, 10); west to (31 - y, x) = (10, 12).
		assertEquals(new WorldPoint(12, 21, 0), spots[0], "the start room is taken as entered going north");
		assertEquals(new WorldPoint(12, 21, 0), spots[1], "north: as written");
		assertEquals(new WorldPoint(21, 19, 0), spots[2], "east: ahead is east, right is south");
		assertEquals(new WorldPoint(19, 10, 0), spots[3], "south: turned around");
		assertEquals(new WorldPoint(10, 12, 0), spots[4], "west: ahead is west, right is north");
		assertEquals(new WorldPoint(12, 21, 0), spots[5], "stairs down: as entered going north");
	}
}

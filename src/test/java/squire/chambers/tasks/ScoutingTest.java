/*
 * Tests how scouting works end to end. The plug-in reads rooms from the scene's template chunks,
 * and RaidLayout maps grid cells to chunks and to world points. ScoutingTask.selectRooms then
 * accepts or refuses a layout against the settings, and BossLayouts.matchLayout fills unknown
 * combat rooms from a rotation. Most tests build their layout through Routes. The first test uses
 * a real scene, and its outcome is read from the errors the raid logged.
 */
package squire.chambers.tasks;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.cox.Raid;
import java.util.List;
import net.runelite.api.Client;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.coords.WorldPoint;
import org.junit.jupiter.api.Test;

/** ScoutingTask and the plug-in's scouting: the layout read from the scene, accepted or scouted again. */
class ScoutingTest
{
	/** Puts a room's template chunk at the south-west corner of a cell of a grid whose cell 0 is at scene (0, 32). */
	private static void lay(Client client, int plane, int column, int row, InstanceTemplates room)
	{
		// Column c becomes chunk x c * 4. Row 0 becomes chunk y 4 and every other row becomes
		// chunk y 0, so only two rows can be laid, with the first to the north. For example,
		// column 3, row 0 is chunk (12, 4), and column 2, row 1 is chunk (8, 0).
		client.setInstanceTemplateChunk(plane, column * 4, row == 0 ? 4 : 0, room.getChunk());
	}

	@Test
	void thePlugInReadsTheLobbysRoomsAndStopsAtTheHiddenLayoutTable() throws Exception
	{
		Raid raid = new Raid().floor(0);
		raid.client.setBaseX(3264);
		raid.client.setBaseY(5248);
		// With base (3264, 5248) the player is at scene (3280 - 3264, 5296 - 5248) = (16, 48).
		// That tile lies inside cell 0, which spans 32 tiles from scene (0, 32).
		raid.player.setWorldLocation(new WorldPoint(3280, 5296, 3));
		lay(raid.client, 3, 0, 0, InstanceTemplates.RAIDS_START);
		lay(raid.client, 3, 1, 0, InstanceTemplates.RAIDS_TEKTON);
		lay(raid.client, 2, 0, 0, InstanceTemplates.RAIDS_END);
		// A failure on the tick appears as text in raid.errors(), stack trace included, so the
		// test matches that text instead of catching an exception.
		raid.start().tick();
		assertTrue(raid.errors().contains("SquireChambersPlugin.onGameTick failed: java.lang.NullPointerException"), raid.errors());
		// Both frames must appear together, which pins the exception to toCleanText as called from
		// setRaid and not to some other step of the reading.
		assertTrue(raid.errors().contains("at squire.chambers.tasks.CellPath.toCleanText(CellPath.java:39)\n"
			+ "\tat squire.chambers.tasks.RaidLayout.setRaid(RaidLayout.java:112)"), "at the hidden pattern of the cell path");
		assertNull(raid.plugin.getRaidLayout(), "scouting stops at setRaid, before the layout is kept");
		// The route is an empty list rather than null, so setRooms was never reached after the
		// failure.
		assertTrue(raid.plugin.getRooms().isEmpty());
	}

	@Test
	void eachCellIsReadFromTheTemplateChunkOfItsGridPlace()
	{
		Client client = new Raid().client;
		client.setBaseX(3264);
		client.setBaseY(5248);
		lay(client, 3, 0, 0, InstanceTemplates.RAIDS_START);
		lay(client, 3, 3, 0, InstanceTemplates.RAIDS_TEKTON);
		lay(client, 3, 2, 1, InstanceTemplates.RAIDS_CRABS);
		lay(client, 2, 1, 1, InstanceTemplates.RAIDS_END);
		// The layout reads the scene when it is built, so the chunks must be laid first. The
		// origin (3264, 5280) is the world tile of scene (0, 32), the south-west corner of cell 0.
		RaidLayout layout = new RaidLayout(new WorldPoint(3264, 5280, 3), 0);
		// There are sixteen cells: two floors of two rows of four columns. The checked indices fit
		// (3 - plane) * 8 + row * 4 + column. Tekton at column 3, row 0 is 3; crabs at column 2,
		// row 1 is 4 + 2 = 6; the end at plane 2, column 1, row 1 is 8 + 4 + 1 = 13.
		assertEquals(16, layout.getRooms().length);
		assertEquals(InstanceTemplates.RAIDS_START, layout.getRoomAt(0));
		assertEquals(InstanceTemplates.RAIDS_TEKTON, layout.getRoomAt(3));
		assertEquals(InstanceTemplates.RAIDS_CRABS, layout.getRoomAt(6));
		assertEquals(InstanceTemplates.RAIDS_END, layout.getRoomAt(13));
		// A cell with no chunk laid reads as RAIDS_EMPTY, not null.
		assertEquals(InstanceTemplates.RAIDS_EMPTY, layout.getRoomAt(1));
		layout.setRoom(BossType.CRABS, 6);
		// setRoom fills in the point for that index: the cell's south-west world tile. For crabs,
		// x is 3264 + 2 * 32 = 3328, and because row 1 sits at scene y 0, y is the base 5248. The
		// plane is kept, so the end room gets 3264 + 32 = 3296 on plane 2.
		assertEquals(new WorldPoint(3328, 5248, 3), layout.getRoomPoints()[6]);
		layout.setRoom(BossType.END, 13);
		assertEquals(new WorldPoint(3296, 5248, 2), layout.getRoomPoints()[13]);
	}

	private static boolean accepts(Raid raid, BossType... rooms)
	{
		// This writes the static ChamberTask.raidLayout, so each call replaces the layout of the
		// previous one. selectRooms is then called directly, not through a tick. The
		// seven-character direction string covers every route here, the longest being six rooms.
		ChamberTask.raidLayout = Routes.layout("#NNNNNN", rooms);
		ScoutingTask task = (ScoutingTask) raid.plugin.getManager().getTasks().stream()
			.filter(t -> t instanceof ScoutingTask).findFirst().orElseThrow();
		return task.selectRooms();
	}

	@Test
	void aLayoutIsAcceptedOnlyWithThreeWantedCombatRoomsAndNoDisabledPuzzle() throws Exception
	{
		Raid raid = new Raid().start();
		BossType start = BossType.START;
		BossType end = BossType.END;
		// Crabs is a puzzle, so the combat rooms counted here are Tekton, Vasa and Guardians,
		// three wanted ones.
		assertTrue(accepts(raid, start, BossType.TEKTON, BossType.CRABS, BossType.VASA, BossType.GUARDIANS, end));
		assertFalse(accepts(raid, start, BossType.TEKTON, BossType.VASA, end), "two combat rooms");
		assertFalse(accepts(raid, start, BossType.TEKTON, BossType.SHAMANS, BossType.VASA, end), "shamans are not wanted");
		// The same three combat rooms surround each refused puzzle here. An unknown puzzle is
		// refused, and so is the ice demon under the default settings.
		assertFalse(accepts(raid, start, BossType.TEKTON, BossType.UNKNOWN_PUZZLE, BossType.VASA, BossType.GUARDIANS, end));
		assertFalse(accepts(raid, start, BossType.TEKTON, BossType.ICE_DEMON, BossType.VASA, BossType.GUARDIANS, end));
		// raid.set holds for the later calls on the same raid, so thieving stays off for the last
		// two checks. Tightrope is still accepted, which shows only the disabled puzzle is
		// refused.
		raid.set("enableThieving", false);
		assertFalse(accepts(raid, start, BossType.TEKTON, BossType.THIEVING, BossType.VASA, BossType.GUARDIANS, end));
		assertTrue(accepts(raid, start, BossType.TEKTON, BossType.TIGHTROPE, BossType.VASA, BossType.GUARDIANS, end));
	}

	@Test
	void vespulaIsWantedOnlyAfterTektonMuttadilesOrVanguards() throws Exception
	{
		Raid raid = new Raid().set("enableVespula", true).start();
		assertTrue(accepts(raid, BossType.START, BossType.TEKTON, BossType.VESPULA, BossType.VASA, BossType.END));
		// Both calls use the same rooms in a different order. Vespula straight after START has
		// none of Tekton, Muttadiles or Vanguards before it, so the layout is refused.
		assertFalse(accepts(raid, BossType.START, BossType.VESPULA, BossType.TEKTON, BossType.VASA, BossType.END));
	}

	@Test
	void unknownCombatRoomsAreSolvedFromTheRotationTheKnownOnesFit()
	{
		BossType[] rooms = {BossType.TEKTON, BossType.UNKNOWN_COMBAT, BossType.UNKNOWN_COMBAT, BossType.MYSTICS};
		// matchLayout writes the solved rooms back into the array it is given, so the test checks
		// rooms itself afterwards.
		assertTrue(BossLayouts.matchLayout(rooms));
		assertEquals(List.of(BossType.TEKTON, BossType.VASA, BossType.GUARDIANS, BossType.MYSTICS), List.of(rooms));

		// With Tekton and Guardians known, more than one rotation fits, and an ambiguous match
		// gives false just as no match does.
		assertFalse(BossLayouts.matchLayout(new BossType[]{BossType.TEKTON, BossType.UNKNOWN_COMBAT, BossType.GUARDIANS}), "two rotations fit");
		assertFalse(BossLayouts.matchLayout(new BossType[]{BossType.TEKTON, BossType.UNKNOWN_COMBAT, BossType.SHAMANS}), "none fits");
		assertFalse(BossLayouts.matchLayout(new BossType[]{BossType.TEKTON, BossType.UNKNOWN_COMBAT}), "one known room says nothing");
	}
}

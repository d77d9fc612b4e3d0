package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gg.squire.client.plugins.fw.TaskDesc;
import java.io.File;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;
import net.runelite.client.plugins.PluginManager;
import net.runelite.client.ui.overlay.OverlayManager;
import org.junit.jupiter.api.Test;
import squire.chambers.tasks.SquireChambersOverlay;

/** SquireChambersPlugin started and stopped, and its tasks run by the runner tick by tick. */
class PluginTest
{
	private static Set<String> taskClassesInFolder() throws Exception
	{
		File classes = new File(SquireChambersPlugin.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		File folder = new File(classes, "squire/chambers/tasks");
		Set<String> names = new TreeSet<>();
		for (String file : folder.list())
		{
			if (file.endsWith(".class") && !file.contains("$"))
			{
				Class<?> type = Class.forName("squire.chambers.tasks." + file.replace(".class", ""), false, TaskDesc.class.getClassLoader());
				if (type.isAnnotationPresent(TaskDesc.class))
				{
					names.add(type.getSimpleName());
				}
			}
		}
		return names;
	}

	@Test
	void startUpHandsOverEveryTaskAndShutDownTakesAllAway() throws Exception
	{
		Raid raid = new Raid().start();
		Set<String> handed = raid.plugin.getManager().getTasks().stream()
			.map(t -> t.getClass().getSimpleName()).collect(Collectors.toCollection(TreeSet::new));
		assertEquals(taskClassesInFolder(), handed);
		assertEquals(49, handed.size());
		for (Object tracker : new Object[]{raid.plugin.getVarbitTimer(), raid.plugin.getHitsplatTracker(), raid.plugin.getProgress()})
		{
			assertTrue(raid.eventBus().isRegistered(tracker), tracker.getClass().getSimpleName());
		}
		OverlayManager overlays = raid.get(OverlayManager.class);
		assertTrue(overlays.getOverlays().stream().anyMatch(o -> o instanceof SquireChambersOverlay));
		assertTrue(raid.plugin.isActive());

		raid.get(PluginManager.class).stopPlugin(raid.plugin);
		assertTrue(raid.plugin.getManager().getTasks().isEmpty());
		assertFalse(raid.eventBus().isRegistered(raid.plugin.getVarbitTimer()));
		assertTrue(overlays.getOverlays().isEmpty());
		assertFalse(raid.plugin.isActive());
		assertEquals("", raid.tick(), "nothing runs after shutDown");
	}

	@Test
	void eachTickRunsTheTasks() throws Exception
	{
		Raid raid = new Raid().start();
		assertEquals("run on", raid.tick());
		assertEquals("Enabling run", raid.currentTask());
	}

	@Test
	void aBlockingTaskThatActsEndsTheTick() throws Exception
	{
		Raid raid = new Raid().set("enableHopping", true).start();
		assertEquals("open world hopper", raid.tick());
		assertEquals("Hopping to different world", raid.currentTask());
		assertFalse(raid.client.isRunEnabled(), "the lower tasks did not run");
	}

	@Test
	void pauseStopsTheTasks() throws Exception
	{
		Raid raid = new Raid().set("enableHopping", true).set("pause", true).start();
		assertFalse(raid.tick().contains("hopper"));
		raid.set("pause", false);
		assertEquals("open world hopper", raid.tick(), "unpaused, the hopping task acts");
	}
}

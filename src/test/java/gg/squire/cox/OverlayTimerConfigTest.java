package gg.squire.cox;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.List;
import net.runelite.api.GameState;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import org.junit.jupiter.api.Test;
import squire.chambers.tasks.ChambersTimerBox;
import squire.chambers.tasks.SquireChambersOverlay;

/** SquireChambersOverlay, the raid timer ChambersTimerBox and a change of SquireChambersConfig. */
class OverlayTimerConfigTest
{
	private static final Graphics2D GRAPHICS = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

	private static SquireChambersOverlay overlay(Raid raid)
	{
		return (SquireChambersOverlay) raid.get(OverlayManager.class).getOverlays().get(0);
	}

	@Test
	void theOverlayShowsRuntimeAndCurrentTaskAndStopsAtTheHiddenCountFormatWithExtraInfo() throws Exception
	{
		Raid raid = new Raid().start();
		raid.tick();
		SquireChambersOverlay overlay = overlay(raid);
		overlay.render(GRAPHICS);
		List<String> lines = overlay.getPanelComponent().getLastFrame();
		assertEquals(4, lines.size(), lines.toString());
		assertTrue(lines.get(2).endsWith("| 00:00:00"), lines.toString());
		assertTrue(lines.get(3).endsWith("| Enabling run"), lines.toString());

		raid.set("extraInfo", true);
		assertThrows(NullPointerException.class, () -> overlay.render(GRAPHICS));

		raid.client.setGameState(GameState.LOGIN_SCREEN);
		assertNull(overlay.render(GRAPHICS), "nothing is painted away from the game");
	}

	@Test
	void theTimerComesWithTheRaidTurnsGreenAtTheEndAndGoesWithTheInstance() throws Exception
	{
		Raid raid = new Raid().floor(0).start();
		InfoBoxManager boxes = raid.get(InfoBoxManager.class);
		raid.tick();
		assertTrue(boxes.getInfoBoxes().isEmpty(), "no timer while waiting for the leader");
		raid.client.setVarbit(5425, 1);
		raid.tick();
		ChambersTimerBox timer = (ChambersTimerBox) boxes.getInfoBoxes().get(0);
		assertTrue(raid.plugin.isRaidStarted());
		assertEquals(Color.WHITE, timer.getTextColor());
		assertThrows(NullPointerException.class, timer::getText, "its time pattern is hidden");
		assertThrows(NullPointerException.class, timer::getTooltip, "so are the tooltip's");
		raid.client.setVarbit(5425, 5);
		raid.tick();
		assertEquals(Color.GREEN, timer.getTextColor());
		raid.client.setInInstancedRegion(false);
		raid.tick();
		assertTrue(boxes.getInfoBoxes().isEmpty());
		assertFalse(raid.plugin.isRaidStarted());
	}

	@Test
	void aConfigChangeTakesEffectOnTheNextTick() throws Exception
	{
		Raid raid = new Raid().start();
		raid.client.setRunEnabled(true);
		assertEquals("", raid.tick());
		raid.set("enableHopping", true);
		assertEquals("open world hopper", raid.tick());
		raid.set("pause", true);
		assertEquals("", raid.tick());
	}
}

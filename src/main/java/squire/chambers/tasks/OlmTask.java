/*
 * Gives every Olm task one shared run sequence plus the geometry and combat helpers they build on.
 * run checks pause, the instance and the local player, stores the player in localPlayer and only
 * then calls the subclass's execute. Every helper that reads localPlayer depends on run having
 * done this first. All facts about the fight come from the plug-in's single ChambersState, so the
 * tasks share one tracker and keep no fight state of their own.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.List;
import java.util.stream.Collectors;

import net.runelite.api.Client;
import net.runelite.api.NPC;
import net.runelite.api.Player;
import net.runelite.api.Prayer;
import net.runelite.api.TileObject;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.entities.NPCs;
import net.unethicalite.api.entities.Players;
import net.unethicalite.api.entities.TileObjects;
import net.unethicalite.api.game.Combat;
import net.unethicalite.api.game.Gear;
import net.unethicalite.api.movement.Movement;

/**
 * The base of the Olm tasks. The arena's spots are measured from the Olm's head: the player stands on the
 * side of it that the tracker reports, five tiles out, within five tiles north or south of it.
 */
public abstract class OlmTask extends Task
{
	/** The barrier between the last floor and the Olm's room. */
	static final int ENTRANCE_ID = 29879;
	/** The chest that holds the raid's reward. */
	static final int REWARD_ID = 30028;
	/**
	 * The threshold for isSpecReady, compared with >= against Combat.getSpecEnergy().
	 */
	static final int SPEC_ENERGY = 50;
	/**
	 * The distance from the head to the front column, and from the front tile to each end of the
	 * line of spots.
	 */
	static final int ARENA_REACH = 5;

	protected final SquireChambersPlugin plugin;
	protected final SquireChambersConfig config;
	protected final Client client;
	/**
	 * Refreshed by run and updateState; it stays null until run first finds a player.
	 */
	protected Player localPlayer;

	@Inject
	protected OlmTask(SquireChambersPlugin plugin, SquireChambersConfig config, Client client)
	{
		this.plugin = plugin;
		this.config = config;
		this.client = client;
	}

	public abstract EquipmentSetup getEquipmentSetup();

	public abstract List<Prayer> getPrayers();

	public abstract boolean execute();

	/** Runs the task's work when not paused, inside the raid, with a local player. */
	public boolean run()
	{
		// Pause and leaving the instance skip execute entirely, so no Olm task acts in either
		// case.
		if (config.pause() || !client.isInInstancedRegion())
		{
			return false;
		}
		// Read again on every run so that execute never works on an outdated player object.
		localPlayer = Players.getLocal();
		if (localPlayer == null)
		{
			return false;
		}
		return execute();
	}

	/** The Olm tracker. */
	protected ChambersState chambersState()
	{
		return plugin.getChambersState();
	}

	protected TileObject getEntrance()
	{
		return TileObjects.getNearest(ENTRANCE_ID);
	}

	protected TileObject findRewardObject()
	{
		return TileObjects.getNearest(REWARD_ID);
	}

	/** On the last floor, past the barrier. */
	protected boolean isInOlmRoom()
	{
		TileObject entrance = getEntrance();
		// The level index must be at least 4, the plane 0, and the player strictly north of the
		// barrier. Example: with the barrier at y 5300, a player at 5301 is inside and one at 5300
		// is not. With no barrier in view the answer is false.
		return LevelStateHelper.getLevelIndex() >= 4 && localPlayer.getPlane() == 0
			&& entrance != null && localPlayer.getWorldY() > entrance.getWorldY();
	}

	/** In the Olm's room while the fight is on. */
	protected boolean isActive()
	{
		return isInOlmRoom() && chambersState().isInCombat();
	}

	protected boolean hasTarget()
	{
		return chambersState().getTargetObject() != null;
	}

	/** The tracker's target name for the head (the end of its phase name), else the claw's phase name. */
	protected String getTargetName(boolean head)
	{
		return head ? chambersState().getTargetName() : chambersState().getLeftHandPhase().name();
	}

	protected void equipSetup()
	{
		EquipmentSetup setup = getEquipmentSetup();
		// Does nothing when there is no setup, as for OlmPositioningTask, or when the setup is
		// already worn.
		if (setup != null && !setup.isEquipped())
		{
			Gear.swapTo(setup);
		}
	}

	private WorldPoint headTile()
	{
		TileObject head = chambersState().getTargetObject();
		// Falls back to the player's own tile when no head is tracked, so every spot is then
		// measured from the player.
		return head == null ? localPlayer.getWorldLocation() : head.getWorldLocation();
	}

	/** -1 (west of the head) when the tracker's player side is 0, else 1 (east). */
	private int side()
	{
		return chambersState().getPlayerSide() == 0 ? -1 : 1;
	}

	protected WorldPoint getWestTile()
	{
		return headTile().dx(-ARENA_REACH);
	}

	protected WorldPoint getEastTile()
	{
		return headTile().dx(ARENA_REACH);
	}

	protected TileObject getBossActor()
	{
		TileObject head = chambersState().getTargetObject();
		return head == null ? getEntrance() : head;
	}

	/**
	 * Example: a head at (3230, 5730) with side 0 gives a front tile of (3225, 5730), a primary of
	 * (3225, 5735) and a secondary of (3225, 5725).
	 */
	protected WorldPoint getApproachPosition()
	{
		return headTile().dx(side() * ARENA_REACH);
	}

	protected WorldPoint getPrimaryPosition()
	{
		return getApproachPosition().dy(ARENA_REACH);
	}

	protected WorldPoint getSecondaryPosition()
	{
		return getApproachPosition().dy(-ARENA_REACH);
	}

	/** The tiles in front of the head, north to south. */
	protected List<WorldPoint> getDefaultPositions()
	{
		return new WorldArea(getSecondaryPosition(), getPrimaryPosition()).toWorldPointList();
	}

	/** The half of the front the side names: the north half for LEFT, the south half for RIGHT. */
	protected List<WorldPoint> getTilesForKey(String side)
	{
		WorldPoint front = getApproachPosition();
		return getDefaultPositions().stream()
			.filter(p -> side.endsWith("LEFT") ? p.getY() >= front.getY() : !side.endsWith("RIGHT") || p.getY() <= front.getY())
			.collect(Collectors.toList());
	}

	/** The three by three tiles in front of the head. */
	protected WorldArea getSpecTiles()
	{
		return getApproachPosition().createWorldArea(1);
	}

	protected WorldPoint getSpecSpot()
	{
		return getApproachPosition();
	}

	protected List<Player> getPlayersInArea()
	{
		WorldArea area = getSpecTiles();
		// Counts everyone inside the three by three spec square, including the local player when
		// standing there.
		return client.getPlayers().stream().filter(area::contains).collect(Collectors.toList());
	}

	protected boolean isBusy()
	{
		return localPlayer.isMoving() || localPlayer.isAnimating();
	}

	/** Already attacking something. */
	protected boolean isHeadAttackBlocked()
	{
		return localPlayer.getInteracting() != null;
	}

	protected void prepareAttack()
	{
		equipSetup();
	}

	/** Keyed tiles are used in hard mode. */
	protected boolean useKeyedTiles()
	{
		return chambersState().isHardMode();
	}

	protected List<WorldPoint> getAttackTiles()
	{
		return getDefaultPositions();
	}

	/** Attacks the NPC standing on the head's tiles. */
	protected void attackTarget()
	{
		TileObject head = chambersState().getTargetObject();
		if (head == null)
		{
			return;
		}
		// The Olm is taken to be the nearest NPC whose area lies within one tile of the head
		// object, and its first menu action is used.
		NPC olm = NPCs.getNearest(head.getWorldLocation(), n -> n.getWorldArea().distanceTo(head.getWorldLocation()) <= 1);
		if (olm != null && olm.getActions().length > 0)
		{
			olm.interact(olm.getActions()[0]);
		}
	}

	/**
	 * Always reports true, whether or not an attack was actually sent.
	 */
	protected boolean attackHand()
	{
		attackTarget();
		return true;
	}

	/** The mage claw has health left, or its health is not known yet. */
	protected boolean isHandAlive()
	{
		return chambersState().getMageHandHealth() != 0;
	}

	/** The head's next attack is one tick away. */
	protected boolean isTurnPhase()
	{
		return chambersState().getTicksToAttack() == 1;
	}

	protected int getAttackThreshold()
	{
		return chambersState().isEnraged() ? 4 : 3;
	}

	/** Only re-reads the local player. */
	protected void updateState()
	{
		localPlayer = Players.getLocal();
	}

	protected boolean shouldSkip()
	{
		return chambersState().isLeftHandCrippled();
	}

	protected boolean isReady()
	{
		// Ready only when a head is tracked and the player is neither moving nor animating.
		return hasTarget() && !isBusy();
	}

	/** Back to the front of the head. */
	protected boolean runFallback()
	{
		// Standing on the front tile already means there is nothing to do, so it returns false.
		if (localPlayer.getWorldLocation().equals(getApproachPosition()))
		{
			return false;
		}
		Movement.setDestination(getApproachPosition());
		return true;
	}

	protected boolean isSpecEnabled()
	{
		// The special attack is allowed whenever the plug-in has a default setup; nothing else is
		// checked.
		return plugin.getDefaultSetup() != null;
	}

	protected boolean isSpecReady()
	{
		return Combat.getSpecEnergy() >= SPEC_ENERGY;
	}

	/** No hitsplat is tracked yet and the special attack energy is there. */
	protected boolean hasPendingAction()
	{
		return plugin.getHitsplatTracker().isHitsplatClear() && isSpecReady();
	}

	/** Attacks the head unless the player already attacks something. */
	protected boolean waitForAttack()
	{
		if (isHeadAttackBlocked())
		{
			// Returns false so the caller can tell that no attack was sent.
			return false;
		}
		attackTarget();
		return true;
	}
}

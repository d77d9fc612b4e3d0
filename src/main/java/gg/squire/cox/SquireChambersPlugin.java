/*
 * Holds the raid state that all tasks share and keeps it current from client events. startUp hands
 * one instance of every TASKS class to the TaskManager and puts the trackers and the plug-in on
 * the event bus; shutDown reverses this and then calls endRaid. On every game tick the plug-in
 * first checks whether the player is in an instance. Leaving one wipes the layout, the route and
 * the timer. Inside one, the raid is scouted once before the leader starts, and the timer box is
 * created once the raid begins. Tasks read and write the layout, route, room index and gear setups
 * through the Lombok accessors, so they all work on one shared copy.
 */
package gg.squire.cox;

import com.google.inject.Injector;
import com.google.inject.Provides;
import gg.squire.client.plugins.fw.Task;
import gg.squire.client.plugins.fw.TaskManager;
import java.time.Instant;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import javax.inject.Inject;
import javax.inject.Provider;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.Client;
import net.runelite.api.GameState;
import net.runelite.api.InstanceTemplates;
import net.runelite.api.Item;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.AnimationChanged;
import net.runelite.api.events.GameTick;
import net.runelite.client.config.ConfigManager;
import net.runelite.client.eventbus.EventBus;
import net.runelite.client.eventbus.Subscribe;
import net.runelite.client.plugins.Plugin;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.runelite.client.ui.overlay.OverlayManager;
import net.runelite.client.ui.overlay.infobox.InfoBoxManager;
import net.unethicalite.api.items.Inventory;
import squire.chambers.tasks.*;

/**
 * Plays the Chambers of Xeric by itself: hands its tasks to the framework's runner, keeps the raid's layout,
 * route and gear setups for them, and shows an overlay and a raid timer.
 */
public class SquireChambersPlugin extends Plugin
{
	/** Every task of the plug-in, handed to the runner at start. */
	static final List<Class<? extends Task>> TASKS = List.of(
		GearEquipTask.class, MakingPartyTask.class, WorldHopTask.class, LeaveRaidTask.class, WithdrawItemsTask.class,
		ScoutingTask.class, SetupRaidTask.class, SetupAutoRoomsTask.class,
		StartRoomTask.class, ScavengerPrepTask.class, ScavengerTopFloorTask.class, FarmingTopFloorTask.class,
		CrabsTask.class, TektonTask.class, VasaTask.class, GuardiansTask.class, MuttadilesTask.class, MysticsTask.class,
		ThievingTask.class, TightropeTask.class, FinishingFloorTask.class,
		PrepGettingTools.class, PrepGetSeedsTask.class, PickSeedsTask.class, PrepFarmingTask.class, PrepPickHerbsTask.class,
		PrepGetVials.class, PrepMakePotsTask.class, PrepWithdrawOlmGearTask.class, PrepDroppingToolsTask.class,
		EnterOlmRoomTask.class, TryingOlmHeadTask.class, OlmMageHandTask.class, OlmMeleeHand.class, OlmMeleeSpecTask.class,
		OlmPortals.class, PrayerFlickingTask.class, OlmPositioningTask.class, DodgeFallingCrystalsTask.class,
		LootChestTask.class,
		EatFoodTask.class, DrinkOverloadTask.class, ManageOverloadsTask.class, DrinkStaminaTask.class, RestorePrayerTask.class,
		PickupDroppedBrewTask.class, PickupEnhanceTask.class, DropSpareItemsTask.class, EnableRunTask.class
	);

	/**
	 * Used only in startUp to build each task class, so every task gets its own dependencies
	 * injected.
	 */
	@Inject
	private Injector injector;
	@Inject
	private Client client;
	@Inject
	private EventBus eventBus;
	@Inject
	private OverlayManager overlayManager;
	@Inject
	private InfoBoxManager infoBoxManager;
	@Inject
	private SquireChambersConfig config;
	@Inject
	private SquireChambersOverlay overlay;
	@Getter
	@Inject
	private HitsplatTracker hitsplatTracker;
	/**
	 * A Provider rather than a direct injection, so the tracker is only built on first use inside
	 * getChambersState.
	 */
	@Inject
	private Provider<ChambersState> chambersStateProvider;

	@Getter
	@Inject
	private TaskManager manager;
	@Getter
	@Inject
	private VarbitTimer varbitTimer;
	/** Raids finished and their ticks, for the overlay. */
	@Getter
	@Inject
	private TickCounter progress;

	@Getter
	private Instant started;
	@Getter
	private boolean active;
	@Getter
	private boolean raidStarted;
	/**
	 * Tick count at the moment the local player last began an animation; it stays 0 until the
	 * first one.
	 */
	@Getter
	private int lastActionTick;
	/**
	 * Non-null only while a started raid is being timed. onGameTick creates it and endRaid removes
	 * it, and while it is null setCurrentRoom records no split.
	 */
	private ChambersTimerBox timerBox;
	private ChambersState chambersState;
	/**
	 * Makes scoutRaid run at most once per instance. It is set before scouting, so a scout that
	 * finds no start room is not retried until endRaid clears the flag.
	 */
	private boolean scouted;

	@Getter
	@Setter
	private RaidLayout raidLayout;
	@Getter
	@Setter
	private List<RoomTile> rooms = new ArrayList<>();
	@Getter
	private RoomTile currentRoom;
	@Getter
	@Setter
	private RoomTile nextRoom;
	@Getter
	@Setter
	private int roomIndex = -1;

	@Getter
	@Setter
	private EquipmentSetup rightHandSetup;
	@Getter
	@Setter
	private EquipmentSetup rangeSetup;
	@Getter
	@Setter
	private EquipmentSetup leftHandSetup;
	@Getter
	@Setter
	private EquipmentSetup defaultSetup;

	@Provides
	SquireChambersConfig provideConfig(ConfigManager configManager)
	{
		return configManager.getConfig(SquireChambersConfig.class);
	}

	@Override
	protected void startUp()
	{
		started = Instant.now();
		active = true;
		// injector::getInstance builds one object per class, and the submitted list keeps the
		// TASKS order.
		manager.submit(TASKS.stream().map(injector::getInstance).collect(Collectors.toList()));
		eventBus.register(varbitTimer);
		eventBus.register(hitsplatTracker);
		eventBus.register(progress);
		eventBus.register(this);
		overlayManager.add(overlay);
	}

	@Override
	protected void shutDown()
	{
		active = false;
		manager.clear();
		eventBus.unregister(varbitTimer);
		eventBus.unregister(hitsplatTracker);
		eventBus.unregister(progress);
		eventBus.unregister(this);
		// The Olm tracker is only on the bus if getChambersState built it, so it is only
		// unregistered in that case.
		if (chambersState != null)
		{
			eventBus.unregister(chambersState);
		}
		overlayManager.remove(overlay);
		// endRaid also takes the timer box off the info box manager, so no timer stays on screen
		// after the plug-in stops.
		endRaid();
	}

	/** The Olm tracker, made and put on the event bus when an Olm task first needs it. */
	public ChambersState getChambersState()
	{
		if (chambersState == null)
		{
			chambersState = chambersStateProvider.get();
			eventBus.register(chambersState);
		}
		return chambersState;
	}

	/** Entering another room ends the one before: the raid timer records a split. */
	public void setCurrentRoom(RoomTile room)
	{
		// No split is recorded for the first room (currentRoom is still null), before the timer
		// exists, or when the same room is set again.
		if (timerBox != null && currentRoom != null && room != currentRoom)
		{
			timerBox.recordSplit();
		}
		currentRoom = room;
	}

	public boolean isPaintDisabled()
	{
		return client.getGameState() != GameState.LOGGED_IN;
	}

	/** Ice Demon kindling count. */
	public int getWoodcuttingCount()
	{
		return VarReader.getCounterBits();
	}

	/** Thieving count. */
	public int getCollectedCount()
	{
		return VarReader.getSlotBits();
	}

	/** Drops one inventory item that no gear setup holds, the last such one. */
	public void makeInventorySpace()
	{
		// Collects the item ids of all four gear setups; a setup that is unset is skipped.
		Set<Integer> kept = new HashSet<>();
		for (EquipmentSetup setup : new EquipmentSetup[]{rightHandSetup, rangeSetup, leftHandSetup, defaultSetup})
		{
			if (setup != null)
			{
				for (int id : setup.getIds())
				{
					kept.add(id);
				}
			}
		}
		List<Item> items = Inventory.getAll();
		// Walks backwards, so the last item not held by any setup is the one dropped. It returns
		// after a single drop, so each call frees at most one slot, and it does nothing when the
		// inventory is empty or every item is held.
		for (int i = items.size() - 1; i >= 0; i--)
		{
			if (!kept.contains(items.get(i).getId()))
			{
				items.get(i).drop();
				return;
			}
		}
	}

	@Subscribe
	private void onAnimationChanged(AnimationChanged event)
	{
		// An animation id of -1 means the player is idle, so only the start of an action moves
		// lastActionTick.
		if (event.getActor() == client.getLocalPlayer() && event.getActor().getAnimation() != -1)
		{
			lastActionTick = client.getTickCount();
		}
	}

	/**
	 * A higher priority makes the event bus call this before the default-priority handlers, so the
	 * raid state is already updated on the tick they read it.
	 */
	@Subscribe(priority = 1)
	private void onGameTick(GameTick tick)
	{
		// Any tick outside an instanced region counts as the raid being over. endRaid only resets
		// fields, so repeating it on every such tick does no harm.
		if (!client.isInInstancedRegion())
		{
			endRaid();
			return;
		}
		// Until the leader starts, a tick does nothing but scout once; the timer is not created
		// yet.
		if (!LevelStateHelper.hasLeaderStarted())
		{
			if (!scouted)
			{
				scouted = true;
				scoutRaid();
			}
			return;
		}
		// The first tick after the start creates the timer, marks the raid as started and resets
		// LootState, so the last raid's chest no longer counts as looted.
		if (timerBox == null)
		{
			timerBox = new ChambersTimerBox(this, Instant.now(), config);
			infoBoxManager.addInfoBox(timerBox);
			raidStarted = true;
			LootState.setLootFinished(false);
		}
		timerBox.updateCurrentRoom();
		if (LevelStateHelper.getLevelState() == ChambersStage.GET_OUT)
		{
			timerBox.setRunning(true);
		}
	}

	/** The party has left the raid: its timer, layout and route go. */
	private void endRaid()
	{
		if (timerBox != null)
		{
			infoBoxManager.removeInfoBox(timerBox);
			timerBox = null;
		}
		// rooms gets a new list rather than being cleared, so a list a task already holds from
		// getRooms is left as it was.
		raidStarted = false;
		scouted = false;
		raidLayout = null;
		rooms = new ArrayList<>();
		currentRoom = null;
		nextRoom = null;
		roomIndex = -1;
	}

	/**
	 * Reads the raid from the scene: each cell's room from the template chunk it was copied from, the path of
	 * its cells, unknown combat rooms solved from the known rotations, then the route through it.
	 */
	private void scoutRaid()
	{
		// Without a start room nothing is set. Because scouted is already true, scouting is not
		// tried again in this instance.
		RaidLayout layout = findStartRoom();
		if (layout == null)
		{
			return;
		}
		CellPath path = new CellPath();
		PathCell previous = null;
		// Cells whose template is not a raid room are left out, so the path links only known
		// rooms, each to the one found before it in index order.
		for (int i = 0; i < layout.getRooms().length; i++)
		{
			BossType room = roomOf(layout.getRoomAt(i));
			if (room == null)
			{
				continue;
			}
			layout.setRoom(room, i);
			// The cell's symbol comes from the room's RoomType, not from the boss itself.
			PathCell cell = new PathCell(i, room.getType().getSymbol());
			cell.setPosition(layout.getRoomPoints()[i]);
			if (previous != null)
			{
				previous.setNextCell(cell);
				cell.setPrevCell(previous);
			}
			path.addCell(cell);
			previous = cell;
		}
		layout.setRaid(path);
		BossType[] combatRooms = layout.getCombatRooms();
		// The combat rooms are only written back when matchLayout returns true; otherwise the
		// layout keeps what setRoom put there.
		if (BossLayouts.matchLayout(combatRooms))
		{
			layout.setCombatRooms(combatRooms);
		}
		raidLayout = layout;
		// The route is built after raidLayout is set and before RaidScouted is posted, so
		// listeners to that event can already read both.
		rooms = RoomTile.buildRoute(layout);
		eventBus.post(new RaidScouted(layout, true));
	}

	/** The layout anchored on the start room: its tile and its cell (column, and row 1 for the south row). */
	private RaidLayout findStartRoom()
	{
		// The outer index is the plane: the start room is only searched for on plane 3, which is
		// also the plane given to origin.
		int[][] chunks = client.getInstanceTemplateChunks()[3];
		for (int x = 0; x < chunks.length; x++)
		{
			for (int y = 0; y < chunks[x].length; y++)
			{
				if (InstanceTemplates.findMatch(chunks[x][y]) == InstanceTemplates.RAIDS_START)
				{
					// A template chunk is 8 by 8 tiles, so chunk (x, y) starts 8x and 8y tiles
					// from the scene base.
					WorldPoint origin = new WorldPoint(client.getBaseX() + x * 8, client.getBaseY() + y * 8, 3);
					// Example: x = 9 and y = 4 give (9/4)%4 = 2 and (4/4)%2 = 1, which is odd, so
					// the rotation is 2; with y = 0 it would be 2 + 4 = 6. The result always lies
					// between 0 and 7.
					int rotation = (x / 4) % 4 + ((y / 4) % 2 == 0 ? 4 : 0);
					return new RaidLayout(origin, rotation);
				}
			}
		}
		return null;
	}

	/**
	 * Both scavenger templates and both farming templates map to a single BossType each; any other
	 * template gives null, which scoutRaid skips.
	 */
	private static BossType roomOf(InstanceTemplates template)
	{
		switch (template)
		{
			case RAIDS_START:
				return BossType.START;
			case RAIDS_END:
				return BossType.END;
			case RAIDS_SCAVENGERS:
			case RAIDS_SCAVENGERS2:
				return BossType.SCAVENGERS;
			case RAIDS_FARMING:
			case RAIDS_FARMING2:
				return BossType.FARMING;
			case RAIDS_SHAMANS:
				return BossType.SHAMANS;
			case RAIDS_VASA:
				return BossType.VASA;
			case RAIDS_VANGUARDS:
				return BossType.VANGUARDS;
			case RAIDS_ICE_DEMON:
				return BossType.ICE_DEMON;
			case RAIDS_THIEVING:
				return BossType.THIEVING;
			case RAIDS_MUTTADILES:
				return BossType.MUTTADILES;
			case RAIDS_MYSTICS:
				return BossType.MYSTICS;
			case RAIDS_TEKTON:
				return BossType.TEKTON;
			case RAIDS_TIGHTROPE:
				return BossType.TIGHTROPE;
			case RAIDS_GUARDIANS:
				return BossType.GUARDIANS;
			case RAIDS_CRABS:
				return BossType.CRABS;
			case RAIDS_VESPULA:
				return BossType.VESPULA;
			default:
				return null;
		}
	}
}

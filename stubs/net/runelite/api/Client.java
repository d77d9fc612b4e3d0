/*
 * Stand-in of the game client (stubs/). It is one in-memory game world: the local player, NPCs, objects,
 * ground items, item containers, varbits and varps, widgets, graphics objects, projectiles, worlds and the
 * instance's template chunks. The scripting API's queries read this state; what the plug-in does changes it
 * where that is plain (an item moves, a prayer turns on, the destination is set) and is written to the action
 * log, which the example host prints and tests read. The methods under "laying the world" are the stand-in's
 * own, for the host and tests; the rest are the client's members that the plug-in calls.
 */
package net.runelite.api;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import lombok.Getter;
import lombok.Setter;
import net.runelite.api.coords.LocalPoint;
import net.runelite.api.coords.WorldPoint;
import net.runelite.api.events.GameObjectDespawned;
import net.runelite.api.events.GameObjectSpawned;
import net.runelite.api.events.GameStateChanged;
import net.runelite.api.events.GameTick;
import net.runelite.api.events.NpcSpawned;
import net.runelite.api.events.VarbitChanged;
import net.runelite.api.widgets.Widget;
import net.runelite.client.eventbus.EventBus;

@Getter
@Setter
public class Client
{
	public static final int SCENE_SIZE = 104;
	public static final int INVENTORY_SIZE = 28;

	private EventBus eventBus;
	private final List<String> actions = new ArrayList<>();
	private int tickCount;
	private GameState gameState = GameState.LOGGED_IN;
	private boolean inInstancedRegion;
	private int baseX;
	private int baseY;
	private final Scene scene = new Scene();
	private final int[][][] instanceTemplateChunks = new int[4][13][13];
	private final Map<Integer, Integer> varbits = new HashMap<>();
	private final Map<Integer, Integer> varps = new HashMap<>();
	private final Map<Integer, Widget> widgets = new HashMap<>();
	private final Map<Integer, EnumComposition> enums = new HashMap<>();
	private final Set<WorldPoint> blocked = new HashSet<>();
	private final List<GraphicsObject> graphicsObjects = new ArrayList<>();
	private final List<Projectile> projectiles = new ArrayList<>();
	private final List<NPC> npcs = new ArrayList<>();
	private final List<TileObject> objects = new ArrayList<>();
	private final List<TileItem> groundItems = new ArrayList<>();
	private final List<Player> players = new ArrayList<>();
	private Player localPlayer;
	private WorldPoint hintArrow;

	private final List<Item> inventory = new ArrayList<>();
	private final Item[] equipment = new Item[14];
	private final List<Item> bank = new ArrayList<>();
	private boolean bankOpen;

	private final Map<Skill, Integer> levels = new EnumMap<>(Skill.class);
	private final Map<Skill, Integer> boostedLevels = new EnumMap<>(Skill.class);
	private int hitpoints = 99;
	private int maxHitpoints = 99;
	private int prayerPoints = 99;
	private final Set<Prayer> activePrayers = EnumSet.noneOf(Prayer.class);
	private int runEnergy = 100;
	private boolean runEnabled;
	private boolean staminaBoosted;
	private WorldPoint destination;
	private int specEnergy = 100;
	private boolean specEnabled;
	private int attackStyle;

	private final List<String> dialogOptions = new ArrayList<>();
	private boolean dialogContinue;
	private final List<String> productionOptions = new ArrayList<>();
	private String openTab = "INVENTORY";

	private final List<World> worlds = new ArrayList<>();
	private World currentWorld;
	private boolean hopperOpen;

	// ---- the client's members ----

	public int getPlane()
	{
		return localPlayer == null ? 0 : localPlayer.getPlane();
	}

	public int getVarbitValue(int varbit)
	{
		return varbits.getOrDefault(varbit, 0);
	}

	public int getVarpValue(int varp)
	{
		return varps.getOrDefault(varp, 0);
	}

	public Widget getWidget(int packedId)
	{
		return widgets.get(packedId);
	}

	public EnumComposition getEnum(int id)
	{
		return enums.getOrDefault(id, new EnumComposition(new int[0]));
	}

	public CollisionData[] getCollisionMaps()
	{
		CollisionData[] maps = new CollisionData[4];
		for (int z = 0; z < 4; z++)
		{
			maps[z] = new CollisionData(new int[SCENE_SIZE][SCENE_SIZE]);
		}
		for (WorldPoint p : blocked)
		{
			int x = p.getX() - baseX;
			int y = p.getY() - baseY;
			if (x >= 0 && y >= 0 && x < SCENE_SIZE && y < SCENE_SIZE)
			{
				// Only tiles in the blocked set get a flag here, and only BLOCK_MOVEMENT_FULL.
				// This stub never sets the wall bits such as BLOCK_MOVEMENT_NORTH, which the
				// client's real collision maps carry. Blocked points outside the 104-tile scene
				// are dropped.
				maps[p.getPlane()].getFlags()[x][y] = CollisionDataFlag.BLOCK_MOVEMENT_FULL;
			}
		}
		return maps;
	}

	public void clearHintArrow()
	{
		hintArrow = null;
	}

	/** Whether any of the wanted actions is among an entity's actions. */
	public static boolean offers(String[] actions, String... wanted)
	{
		return Arrays.stream(wanted).anyMatch(w -> w != null && Arrays.asList(actions).contains(w));
	}

	// ---- laying the world (stand-in only) ----

	public boolean isBlocked(WorldPoint p)
	{
		return blocked.contains(p);
	}

	public void block(WorldPoint... points)
	{
		blocked.addAll(List.of(points));
	}

	public void setLocalPlayer(Player player)
	{
		player.client = this;
		players.remove(localPlayer);
		localPlayer = player;
		players.add(player);
	}

	public void setVarbit(int varbit, int value)
	{
		varbits.put(varbit, value);
		post(new VarbitChanged(varbit, value));
	}

	public void setVarp(int varp, int value)
	{
		// Unlike setVarbit, this posts no event. The real client fires VarbitChanged when a varp
		// changes as well.
		varps.put(varp, value);
	}

	public void setGameState(GameState state)
	{
		gameState = state;
		post(new GameStateChanged(state));
	}

	public void putWidget(Widget widget)
	{
		widget.setClient(this);
		widgets.put(widget.getId(), widget);
	}

	public void setInstanceTemplateChunk(int plane, int chunkX, int chunkY, int chunk)
	{
		instanceTemplateChunks[plane][chunkX][chunkY] = chunk;
	}

	public NPC addNpc(NPC npc)
	{
		npc.client = this;
		npc.setIndex(npcs.size());
		npcs.add(npc);
		post(new NpcSpawned(npc));
		return npc;
	}

	public <T extends TileObject> T addObject(T object)
	{
		object.client = this;
		objects.add(object);
		if (object instanceof GameObject)
		{
			post(new GameObjectSpawned((GameObject) object));
		}
		return object;
	}

	public void removeObject(TileObject object)
	{
		objects.remove(object);
		if (object instanceof GameObject)
		{
			post(new GameObjectDespawned((GameObject) object));
		}
	}

	public TileItem addGroundItem(TileItem item)
	{
		item.client = this;
		groundItems.add(item);
		return item;
	}

	public void addGraphicsObject(int id, WorldPoint where)
	{
		graphicsObjects.add(new GraphicsObject(id, LocalPoint.fromWorld(this, where)));
	}

	public Item addInventoryItem(Item item)
	{
		item.client = this;
		inventory.add(item);
		renumberInventory();
		return item;
	}

	public Item addBankItem(Item item)
	{
		item.client = this;
		item.setSlot(bank.size());
		bank.add(item);
		return item;
	}

	public Item equipItem(EquipmentInventorySlot slot, Item item)
	{
		item.client = this;
		item.setSlot(slot.getSlotIdx());
		equipment[slot.getSlotIdx()] = item;
		return item;
	}

	public void setLevel(Skill skill, int level)
	{
		levels.put(skill, level);
		boostedLevels.put(skill, level);
	}

	public void setBoostedLevel(Skill skill, int level)
	{
		boostedLevels.put(skill, level);
	}

	/** Moves the game on one tick: the tick count grows and GameTick is posted. */
	public void tick()
	{
		tickCount++;
		post(new GameTick());
	}

	public void post(Object event)
	{
		if (eventBus != null)
		{
			eventBus.post(event);
		}
	}

	public void log(String action)
	{
		actions.add(action);
	}

	// ---- what the plug-in's actions do ----

	/** Interacting is written down; an NPC becomes the player's target. */
	public void interact(Object target, String action)
	{
		log(target + ": " + action);
		if (target instanceof NPC && localPlayer != null)
		{
			localPlayer.setInteracting((NPC) target);
		}
	}

	public void drop(Item item)
	{
		if (inventory.remove(item))
		{
			log("drop " + item);
			renumberInventory();
			addGroundItem(new TileItem(item.getId(), item.getName(), item.getQuantity(), localPlayer.getWorldLocation()));
		}
	}

	/** Puts an inventory item into its slot; what was worn there goes back to the inventory. */
	public void wear(Item item, int slotIdx)
	{
		if (!inventory.remove(item))
		{
			return;
		}
		Item worn = equipment[slotIdx];
		item.setSlot(slotIdx);
		equipment[slotIdx] = item;
		if (worn != null)
		{
			inventory.add(worn);
		}
		renumberInventory();
		log("equip " + item);
	}

	/** Moves a bank item into the inventory. */
	public void withdraw(Item item)
	{
		if (inventory.size() < INVENTORY_SIZE && bank.remove(item))
		{
			addInventoryItem(item);
			log("withdraw " + item);
		}
	}

	private void renumberInventory()
	{
		for (int i = 0; i < inventory.size(); i++)
		{
			inventory.get(i).setSlot(i);
		}
	}
}

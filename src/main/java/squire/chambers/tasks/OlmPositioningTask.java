/*
 * Keeps the player off the tiles the Olm marks as dangerous while the fight is on. Outside the
 * Olm's room it only switches off any active prayers. Inside, while the left claw is not crippled,
 * it collects the three by three tiles around each matching graphics object. With no such tiles it
 * walks to the side spot the tracker names. If the player stands on a danger tile or a spec tile,
 * it moves to a nearby walkable tile that is neither.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.TaskDesc;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.runelite.api.Client;
import net.runelite.api.GraphicsObject;
import net.runelite.api.Prayer;
import net.runelite.api.coords.WorldArea;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.equipment.EquipmentSetup;
import net.unethicalite.api.movement.Movement;
import net.unethicalite.api.movement.Reachable;
import net.unethicalite.api.widgets.Prayers;

@TaskDesc(name = "Prayer Flicking", priority = 21000, blocking = true)
public class OlmPositioningTask extends OlmTask
{
	@Inject
	protected OlmPositioningTask(final SquireChambersPlugin plugin,
								  final SquireChambersConfig config,
								  final Client client)
	{
		super(plugin, config, client);
	}

	@Override
	public List<Prayer> getPrayers()
	{
		List<Prayer> prayers = new ArrayList<>();

		// Protect from Magic is used when the tracker has no prayer yet, and the offensive prayers
		// always follow it in the list.
		Prayer defaultPrayer = chambersState().getPrayer();
		if (isNull(defaultPrayer))
		{
			defaultPrayer = Prayer.PROTECT_FROM_MAGIC;
		}

		List<Prayer> offensivePrayers = Prayers.getOffensive();

		prayers.add(defaultPrayer);
		prayers.addAll(offensivePrayers);

		return prayers;
	}

	@Override
	public EquipmentSetup getEquipmentSetup()
	{
		return null;
	}

	@Override
	public boolean execute()
	{
		// On leaving the room prayers are switched off once; later calls then return false.
		if (isZero(isInOlmRoom() ? 1 : 0))
		{
			if (isNonZero(Prayers.anyActive() ? 1 : 0))
			{
				Prayers.disableAll();
				return true;
			}

			return false;
		}

		if (isNonZero(chambersState().isLeftHandCrippled() ? 1 : 0))
		{
			return false;
		}

		// tiles around graphics objects 1447 and 1358
		List<WorldPoint> dangerArea = new ArrayList<>();
		for (GraphicsObject go : client.getGraphicsObjects())
		{
			if (!isNotEqual(go.getId(), 1447) || isEqual(go.getId(), 1358))
			{
				WorldPoint tile = WorldPoint.fromLocal(client, go.getLocation());
				WorldArea graphicsArea = tile.createWorldArea(1);
				dangerArea.addAll(graphicsArea.toWorldPointList());
			}
		}

		if (isNonZero(dangerArea.isEmpty() ? 1 : 0))
		{
			// It only walks while no head object is tracked. In that case headTile() falls back to
			// the player's own tile, so side 0 walks five tiles west of where the player stands
			// and side 1 five tiles east.
			if (isNull(chambersState().getTargetObject()))
			{
				final WorldPoint tile = localPlayer.getWorldLocation();
				final WorldPoint target = getDestinationTile();

				if (isNonZero(tile.equals(target) ? 1 : 0))
				{
					return false;
				}

				Movement.setDestination(target);
				return true;
			}

			return false;
		}

		// A player on neither a danger tile nor a spec tile stays where they are.
		if (isZero(dangerArea.contains(localPlayer.getWorldLocation()) ? 1 : 0) && isZero(getSpecTiles().contains(localPlayer.getWorldLocation()) ? 1 : 0))
		{
			return false;
		}

		// A radius of 2 gives the 5 by 5 square centred on the player.
		final List<WorldPoint> neighbourhood = localPlayer.getWorldLocation().createWorldArea(2).toWorldPointList();
		final WorldPoint target = getDestinationTile();

		// Picks the nearest tile by tile distance, then the one closer to the side spot as a
		// tie-break. Example: two free tiles one step away both score 1, and the one nearer the
		// destination wins.
		WorldPoint safeTile = neighbourhood.stream()
				.filter(i -> isNonZero(Reachable.isWalkable(i) ? 1 : 0)
						&& isZero(dangerArea.contains(i) ? 1 : 0)
						&& isZero(getSpecTiles().contains(i) ? 1 : 0))
				.min(Comparator.comparingInt((WorldPoint i) -> i.distanceTo(localPlayer))
						.thenComparingDouble(i -> i.distanceTo2DHypotenuse(target)))
				.orElse(null);

		Movement.setDestination(safeTile);
		return true;
	}

	/**
	 * Side 0 is west and side 1 is east. Any other value sends the player ten tiles north of the
	 * head, or of the barrier when no head is tracked.
	 */
	private WorldPoint getDestinationTile()
	{
		switch (chambersState().getPlayerSide())
		{
			case 0:
				return getWestTile();
			case 1:
				return getEastTile();
			default:
				return getBossActor().getWorldLocation().dy(10);
		}
	}

	private static boolean isNonZero(int x)
	{
		return x != 0;
	}

	private static boolean isZero(int x)
	{
		return x == 0;
	}

	private static boolean isNull(Object i2)
	{
		return i2 == null;
	}

	private static boolean isNotEqual(int x1, int x2)
	{
		return x1 != x2;
	}

	private static boolean isEqual(int x1, int x2)
	{
		return x1 == x2;
	}
}

/*
 * Stand-in of the scripting API (stubs/): what the player can walk to, searched over the open tiles around
 * the player on the player's plane.
 */
package net.unethicalite.api.movement;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.Set;
import net.runelite.api.Client;
import net.runelite.api.Locatable;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Reachable
{
	private static final int RANGE = 64;

	private Reachable()
	{
	}

	public static boolean isWalkable(WorldPoint target)
	{
		Client client = Static.getClient();
		WorldPoint start = client.getLocalPlayer().getWorldLocation();
		if (target == null || target.getPlane() != start.getPlane() || client.isBlocked(target) || target.distanceTo(start) > RANGE)
		{
			return false;
		}
		Set<WorldPoint> seen = new HashSet<>();
		Deque<WorldPoint> open = new ArrayDeque<>();
		open.add(start);
		seen.add(start);
		while (!open.isEmpty())
		{
			WorldPoint p = open.poll();
			if (p.equals(target))
			{
				return true;
			}
			for (WorldPoint next : new WorldPoint[]{p.dx(1), p.dx(-1), p.dy(1), p.dy(-1)})
			{
				if (next.distanceTo(start) <= RANGE && !client.isBlocked(next) && seen.add(next))
				{
					open.add(next);
				}
			}
		}
		return false;
	}

	/** The player can walk onto or beside it. */
	public static boolean isInteractable(Locatable target)
	{
		WorldPoint p = target.getWorldLocation();
		return isWalkable(p) || isWalkable(p.dx(1)) || isWalkable(p.dx(-1)) || isWalkable(p.dy(1)) || isWalkable(p.dy(-1));
	}
}

/*
 * Stand-in of the game client's world coordinate (stubs/): a tile of the game world.
 */
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public final class WorldPoint
{
	private final int x;
	private final int y;
	private final int plane;

	public WorldPoint(int x, int y, int plane)
	{
		this.x = x;
		this.y = y;
		this.plane = plane;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWorldX()
	{
		return x;
	}

	public int getWorldY()
	{
		return y;
	}

	public int getPlane()
	{
		return plane;
	}

	public WorldPoint dx(int dx)
	{
		return new WorldPoint(x + dx, y, plane);
	}

	public WorldPoint dy(int dy)
	{
		return new WorldPoint(x, y + dy, plane);
	}

	public WorldPoint dz(int dz)
	{
		return new WorldPoint(x, y, plane + dz);
	}

	/** Chebyshev distance in tiles; another plane is out of reach. */
	public int distanceTo(WorldPoint other)
	{
		if (other == null || other.plane != plane)
		{
			return Integer.MAX_VALUE;
		}
		return Math.max(Math.abs(x - other.x), Math.abs(y - other.y));
	}

	public int distanceTo(Locatable other)
	{
		return distanceTo(other.getWorldLocation());
	}

	public float distanceTo2DHypotenuse(WorldPoint other)
	{
		return (float) Math.hypot(x - other.x, y - other.y);
	}

	public float distanceToHypotenuse(WorldPoint other)
	{
		if (other.plane != plane)
		{
			return Float.MAX_VALUE;
		}
		return distanceTo2DHypotenuse(other);
	}

	/** The tiles walked from here to the target, one step a tile, the target last; empty when it can't be walked. */
	public List<WorldPoint> pathTo(Client client, WorldPoint target)
	{
		List<WorldPoint> path = new ArrayList<>();
		if (target == null || target.plane != plane)
		{
			return path;
		}
		WorldPoint step = this;
		while (!step.equals(target))
		{
			// Each step moves one tile straight toward the target, diagonally while both axes
			// differ. For example, (0,0) to (2,1) gives (1,1) then (2,1). The first blocked tile
			// empties the whole path, so nothing routes around an obstacle.
			step = new WorldPoint(step.x + Integer.signum(target.x - step.x), step.y + Integer.signum(target.y - step.y), plane);
			if (client.isBlocked(step))
			{
				return new ArrayList<>();
			}
			path.add(step);
		}
		return path;
	}

	public int distanceToPath(Client client, WorldPoint target)
	{
		if (equals(target))
		{
			return 0;
		}
		List<WorldPoint> path = pathTo(client, target);
		return path.isEmpty() ? Integer.MAX_VALUE : path.size();
	}

	/** The square of tiles within the given range of this tile. */
	public WorldArea createWorldArea(int range)
	{
		return new WorldArea(x - range, y - range, 2 * range + 1, 2 * range + 1, plane);
	}

	public WorldArea toWorldArea()
	{
		return new WorldArea(this, 1, 1);
	}

	public static WorldPoint fromLocal(Client client, LocalPoint local)
	{
		return new WorldPoint(client.getBaseX() + local.getSceneX(), client.getBaseY() + local.getSceneY(), client.getPlane());
	}

	@Override
	public boolean equals(Object o)
	{
		if (!(o instanceof WorldPoint))
		{
			return false;
		}
		WorldPoint p = (WorldPoint) o;
		return p.x == x && p.y == y && p.plane == plane;
	}

	@Override
	public int hashCode()
	{
		return Objects.hash(x, y, plane);
	}

	@Override
	public String toString()
	{
		return "(" + x + ", " + y + ", " + plane + ")";
	}
}

/*
 * Stand-in of the game client's world area (stubs/): a rectangle of tiles on one plane.
 */
package net.runelite.api.coords;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadLocalRandom;
import net.runelite.api.Client;
import net.runelite.api.Locatable;

public class WorldArea
{
	private final int x;
	private final int y;
	private final int width;
	private final int height;
	private final int plane;

	public WorldArea(int x, int y, int width, int height, int plane)
	{
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.plane = plane;
	}

	public WorldArea(WorldPoint southWest, int width, int height)
	{
		this(southWest.getX(), southWest.getY(), width, height, southWest.getPlane());
	}

	/** The area spanned by two corner tiles, both inside it. */
	public WorldArea(WorldPoint a, WorldPoint b)
	{
		this(Math.min(a.getX(), b.getX()), Math.min(a.getY(), b.getY()),
			Math.abs(a.getX() - b.getX()) + 1, Math.abs(a.getY() - b.getY()) + 1, a.getPlane());
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getWidth()
	{
		return width;
	}

	public int getHeight()
	{
		return height;
	}

	public int getPlane()
	{
		return plane;
	}

	public boolean contains(WorldPoint p)
	{
		return p != null && p.getPlane() == plane && p.getX() >= x && p.getX() < x + width && p.getY() >= y && p.getY() < y + height;
	}

	public boolean contains(Locatable l)
	{
		return l != null && contains(l.getWorldLocation());
	}

	/** Tiles between the nearest edges; 0 when the point is inside, another plane is out of reach. */
	public int distanceTo(WorldPoint p)
	{
		if (p.getPlane() != plane)
		{
			return Integer.MAX_VALUE;
		}
		int dx = Math.max(Math.max(x - p.getX(), p.getX() - (x + width - 1)), 0);
		int dy = Math.max(Math.max(y - p.getY(), p.getY() - (y + height - 1)), 0);
		return Math.max(dx, dy);
	}

	public int distanceTo(Locatable l)
	{
		return distanceTo(l.getWorldLocation());
	}

	/** Beside the area on a side, not on a corner. */
	public boolean isInMeleeDistance(WorldPoint p)
	{
		if (p.getPlane() != plane || contains(p))
		{
			return false;
		}
		boolean besideX = p.getX() >= x && p.getX() < x + width && (p.getY() == y - 1 || p.getY() == y + height);
		boolean besideY = p.getY() >= y && p.getY() < y + height && (p.getX() == x - 1 || p.getX() == x + width);
		return besideX || besideY;
	}

	/** The open tiles from which the area can be hit in melee. */
	public List<WorldPoint> getMeleeTiles(Client client)
	{
		List<WorldPoint> tiles = new ArrayList<>();
		for (WorldPoint p : new WorldArea(x - 1, y - 1, width + 2, height + 2, plane).toWorldPointList())
		{
			if (isInMeleeDistance(p) && !client.isBlocked(p))
			{
				tiles.add(p);
			}
		}
		return tiles;
	}

	public WorldPoint getCenter()
	{
		return new WorldPoint(x + width / 2, y + height / 2, plane);
	}

	public WorldPoint getRandom()
	{
		ThreadLocalRandom r = ThreadLocalRandom.current();
		return new WorldPoint(x + r.nextInt(width), y + r.nextInt(height), plane);
	}

	public List<WorldPoint> toWorldPointList()
	{
		List<WorldPoint> points = new ArrayList<>();
		for (int i = 0; i < width; i++)
		{
			for (int j = 0; j < height; j++)
			{
				points.add(new WorldPoint(x + i, y + j, plane));
			}
		}
		return points;
	}

	@Override
	public String toString()
	{
		return "WorldArea(" + x + ", " + y + ", " + width + "x" + height + ", " + plane + ")";
	}
}

/*
 * Stand-in of the game client's scene-local coordinate (stubs/): 128 units a tile from the scene's base.
 */
package net.runelite.api.coords;

import net.runelite.api.Client;

public final class LocalPoint
{
	private final int x;
	private final int y;

	public LocalPoint(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public int getSceneX()
	{
		return x >> 7;
	}

	public int getSceneY()
	{
		return y >> 7;
	}

	/** The centre of the tile, or null when the tile lies outside the loaded scene. */
	public static LocalPoint fromWorld(Client client, int worldX, int worldY)
	{
		int sceneX = worldX - client.getBaseX();
		int sceneY = worldY - client.getBaseY();
		if (sceneX < 0 || sceneY < 0 || sceneX >= Client.SCENE_SIZE || sceneY >= Client.SCENE_SIZE)
		{
			return null;
		}
		return new LocalPoint((sceneX << 7) + 64, (sceneY << 7) + 64);
	}

	public static LocalPoint fromWorld(Client client, WorldPoint p)
	{
		return fromWorld(client, p.getX(), p.getY());
	}
}

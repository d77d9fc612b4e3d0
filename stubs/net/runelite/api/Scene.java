/*
 * Stand-in of the game client's API (stubs/): the loaded scene, its tiles by plane, x and y.
 */
package net.runelite.api;

public class Scene
{
	private final Tile[][][] tiles = new Tile[4][Client.SCENE_SIZE][Client.SCENE_SIZE];

	public Scene()
	{
		for (int z = 0; z < 4; z++)
		{
			for (int x = 0; x < Client.SCENE_SIZE; x++)
			{
				for (int y = 0; y < Client.SCENE_SIZE; y++)
				{
					tiles[z][x][y] = new Tile(z, new Point(x, y));
				}
			}
		}
	}

	public Tile[][][] getTiles()
	{
		return tiles;
	}
}

/*
 * Stand-in of the item stats that the client's ItemManager serves (stubs/).
 */
package net.runelite.http.api.item;

public class ItemStats extends net.runelite.client.game.ItemStats
{
	public ItemStats(boolean equipable, ItemEquipmentStats equipment)
	{
		super(equipable, equipment);
	}
}

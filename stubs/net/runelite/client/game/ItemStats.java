/*
 * Stand-in of the client's item stats (stubs/): whether an item can be worn and its equipment bonuses.
 * The http-api ItemStats that ItemManager serves is this same record.
 */
package net.runelite.client.game;

import net.runelite.http.api.item.ItemEquipmentStats;

public class ItemStats
{
	private final boolean equipable;
	private final ItemEquipmentStats equipment;

	public ItemStats(boolean equipable, ItemEquipmentStats equipment)
	{
		this.equipable = equipable;
		this.equipment = equipment;
	}

	public boolean isEquipable()
	{
		return equipable;
	}

	public ItemEquipmentStats getEquipment()
	{
		return equipment;
	}
}

/*
 * Stand-in of the game client's API (stubs/): the item containers.
 */
package net.runelite.api;

public enum InventoryID
{
	INVENTORY,
	EQUIPMENT,
	BANK
}

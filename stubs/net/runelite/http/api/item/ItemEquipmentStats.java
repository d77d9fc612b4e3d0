/*
 * Stand-in of an item's equipment bonuses (stubs/): its slot, attack speed and bonuses.
 */
package net.runelite.http.api.item;

import lombok.Builder;
import lombok.Value;

@Value
@Builder
public class ItemEquipmentStats
{
	int slot;
	boolean isTwoHanded;
	int aspeed;
	int astab;
	int aslash;
	int acrush;
	int amagic;
	int arange;
	int str;
	int rstr;
	int mdmg;
}

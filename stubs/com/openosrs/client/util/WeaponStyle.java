/*
 * Stand-in of the client's weapon styles (stubs/).
 */
package com.openosrs.client.util;

public enum WeaponStyle
{
	MELEE,
	RANGE,
	MAGIC
}

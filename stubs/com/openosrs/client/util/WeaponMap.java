/*
 * Stand-in of the client's weapon table (stubs/): the style of each weapon id the world knows.
 */
package com.openosrs.client.util;

import java.util.HashMap;

public final class WeaponMap
{
	/**
	 * The map starts empty in this stub, and tests fill it; the client's map comes filled with
	 * weapon ids.
	 */
	public static final HashMap<Integer, WeaponStyle> StyleMap = new HashMap<>();

	private WeaponMap()
	{
	}
}

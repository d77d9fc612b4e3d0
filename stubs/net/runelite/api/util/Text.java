/*
 * Stand-in of the game client's text helpers (stubs/).
 */
package net.runelite.api.util;

public final class Text
{
	private Text()
	{
	}

	/** Drops tags and turns the non-breaking spaces of names into spaces. */
	public static String sanitize(String name)
	{
		return name.replaceAll("<[^>]*>", "").replace('\u00A0', ' ');
	}

	/** Lower case, tags dropped, trimmed. */
	public static String standardize(String text)
	{
		return sanitize(text).trim().toLowerCase();
	}
}

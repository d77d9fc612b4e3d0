/*
 * Stand-in of the game client's API (stubs/): a line of the chat box.
 */
package net.runelite.api;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class MessageNode
{
	private final String value;
}

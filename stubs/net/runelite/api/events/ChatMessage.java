/*
 * Stand-in of the game client's event (stubs/), posted on the event bus.
 */
package net.runelite.api.events;

import net.runelite.api.ChatMessageType;
import net.runelite.api.MessageNode;
import lombok.Value;

@Value
public class ChatMessage
{
	ChatMessageType type;
	String message;
	MessageNode messageNode;
}

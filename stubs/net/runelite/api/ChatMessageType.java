/*
 * Stand-in of the game client's API (stubs/): kinds of chat message.
 */
package net.runelite.api;

public enum ChatMessageType
{
	GAMEMESSAGE,
	SPAM,
	PUBLICCHAT
}

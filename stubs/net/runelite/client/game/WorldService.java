/*
 * Stand-in of the client's world list service (stubs/); the overlay takes it and reads nothing from it.
 */
package net.runelite.client.game;

public class WorldService
{
}

/*
 * Stand-in of the game client's API (stubs/): what draws an object.
 */
package net.runelite.api;

public interface Renderable
{
}

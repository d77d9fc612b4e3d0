/*
 * Stand-in of the client's config base (stubs/): a config is an interface of items with default values.
 */
package net.runelite.client.config;

public interface Config
{
}

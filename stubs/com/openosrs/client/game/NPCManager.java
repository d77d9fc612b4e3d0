/*
 * Stand-in of the client's NPC data manager (stubs/); GearEquipTask takes it and reads nothing from it.
 */
package com.openosrs.client.game;

/**
 * This stub is an empty class; the client's NPCManager serves NPC data.
 */
public class NPCManager
{
}

/*
 * Stand-in of the scripting API (stubs/): queries over the projectiles in flight.
 */
package net.unethicalite.api.entities;

import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import net.runelite.api.Client;
import net.runelite.api.Projectile;
import net.runelite.api.coords.WorldPoint;
import net.unethicalite.client.Static;

public final class Projectiles
{
	private Projectiles()
	{
	}

	public static List<Projectile> getAll(int... ids)
	{
		return Static.getClient().getProjectiles().stream()
			.filter(p -> Entities.idIn(p.getId(), ids))
			.collect(Collectors.toList());
	}

	/** The matching projectile whose target tile is nearest to the player. */
	public static Projectile getNearest(Predicate<Projectile> filter)
	{
		Client client = Static.getClient();
		WorldPoint here = Entities.here();
		return client.getProjectiles().stream()
			.filter(filter)
			.min(Comparator.comparingInt(p -> WorldPoint.fromLocal(client, p.getTarget()).distanceTo(here)))
			.orElse(null);
	}
}

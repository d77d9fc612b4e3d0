package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.GameTick;
import net.runelite.client.eventbus.Subscribe;

/**
 * Accumulates the tick lengths of finished activity cycles, polled on {@link GameTick} events.
 */
@Singleton
public class TickCounter
{
    @Inject
    Client client;

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    SquireChambersConfig config;

    /**
     * Highest elapsed count seen in the cycle still open. Zero means no cycle is open.
     */
    private int pendingTicks = 0;
    private int totalTicks = 0;
    private int cycles = 0;

    /**
     * Reset state
     */
    public void reset()
    {
        pendingTicks = 0;
        totalTicks = 0;
        cycles = 0;
    }

    public int getTotalTicks() { return totalTicks; }
    public int getCycles() { return cycles; }
    public int getPendingTicks() { return pendingTicks; }

    @Subscribe
    public void onGameTick(GameTick tick)
    {
        // Keep the highest tick count seen during the current cycle
        int elapsedTicks = ActivityTracker.getElapsedTicks();

        // This only ever raises the count, so a dip in the tracker's count never shortens the
        // recorded cycle.
        if (elapsedTicks > pendingTicks)
        {
            pendingTicks = elapsedTicks;
        }

        // Once the activity has ended, add the finished cycle to the totals
        if (!ActivityTracker.isActive() && pendingTicks != 0)
        {
            // The max update above runs first, so the final tick's count is included. Example:
            // cycles peaking at 12 and 15 give totalTicks 27 and cycles 2.
            totalTicks += pendingTicks;
            pendingTicks = 0;
            cycles++;
        }
    }
}

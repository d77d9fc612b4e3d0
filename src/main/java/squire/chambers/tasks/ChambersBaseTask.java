/*
 * Gates every chambers task behind the config pause flag and the plugin's active state, then hands
 * control to the subclass's execute method. It also gives subclasses injected client, plugin and
 * config handles, the selected bank loadout and a check for whether the raid is waiting on its
 * leader.
 */
package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;
import net.runelite.client.plugins.squire.bankloadouts.BankLoadout;
import net.unethicalite.api.entities.Players;

public abstract class ChambersBaseTask extends Task
{
    /**
     * Called by run only after both gate checks pass, and its result becomes run's result.
     */
    protected abstract boolean execute();

    @Inject
    protected Client client;

    /**
     * Static, so one flag is shared by every task instance of every subclass.
     */
    protected static boolean withdrawRequired = false;
    protected WorldPoint anchorPoint = new WorldPoint(1254, 3571, 0);
    protected WorldPoint targetPoint = new WorldPoint(1246, 3562, 0);


    @Inject
    protected SquireChambersPlugin chambersPlugin;

    @Inject
    protected SquireChambersConfig chambersConfig;

    // Runs the subclass task only when not paused and the plugin is running
    public boolean run() {
        // Returns false without calling execute, so a paused task does nothing and reports no work
        // done.
        if (isNonZero(chambersConfig.pause() ? 1 : 0)) {
            return false;
        }
        if (isZero(chambersPlugin.isActive() ? 1 : 0)) {
            return false;
        }
        return execute();

    }

    protected BankLoadout getBankLoadout() {
        return chambersConfig.bankLoadout().selected(BankLoadout.class);
    }


    /**
     * False when there is no local player; otherwise true only inside an instanced region whose
     * level state is the very same reference as WAITING_FOR_LEADER_TO_START.
     */
    protected boolean isWaitingForLeader() {
        if (isNull(Players.getLocal())) {
            return false;
        }
        return isNonZero(client.isInInstancedRegion() ? 1 : 0)
                && isSameRef(LevelStateHelper.getLevelState(), ChambersStage.WAITING_FOR_LEADER_TO_START);
    }

    private static boolean isNonZero(int value) {
        return value != 0;
    }

    private static boolean isZero(int value) {
        return value == 0;
    }

    private static boolean isNull(Object value) {
        return value == null;
    }


    private static boolean isSameRef(Object first, Object second) {
        return first == second;
    }
}

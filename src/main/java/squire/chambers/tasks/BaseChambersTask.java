package squire.chambers.tasks;

import com.google.inject.Inject;

import gg.squire.client.plugins.fw.Task;
import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.coords.WorldPoint;

public abstract class BaseChambersTask extends Task {

    // Construct Dependencies
    @Inject
    protected Client client;
    @Inject
    protected SquireChambersConfig config;
    @Inject
    protected SquireChambersPlugin plugin;

    // World point the object searches are centred on
    protected WorldPoint anchor = new WorldPoint(
            constants[0b0000],
            constants[0b0001],
            constants[0b0010]
    );

    // Task-specific logic, run when not paused and not in an instance
    protected abstract boolean execute();

    public boolean run()
    {
        // If currently paused
        if (toBool(config.pause() ? 1 : 0)) {
            return constants[0b0010] != 0;
        }

        // If in instanced region
        if (toBool(client.isInInstancedRegion() ? 1 : 0)) {
            // do not run
            return constants[0b0010] != 0;
        }

        return execute();
    }

    private static void initConstants() {
        constants = new int[0b0011];
        constants[0b0000] = 1246;
        constants[0b0001] = 3562;
        constants[0b0010] = 0;
    }

    private static boolean toBool(int i) {
        return i != 0;
    }

    private static int[] constants;

    static {
        initConstants();
    }
}

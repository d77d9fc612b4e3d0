/*
 * The class follows one varbit through VarbitChanged events and keeps its latest positive value.
 * When the value is positive and no timer is running, it sets an expiry tick a fixed distance
 * ahead. getRemainingTicks counts down against the client tick count, and a non-positive value
 * resets both fields to the sentinel in constants[0].
 */
package squire.chambers.tasks;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import gg.squire.cox.SquireChambersConfig;
import gg.squire.cox.SquireChambersPlugin;

import net.runelite.api.Client;
import net.runelite.api.events.VarbitChanged;
import net.runelite.client.eventbus.Subscribe;

@Singleton
public class VarbitTimer
{
    @Inject
    Client client;

    @Inject
    SquireChambersPlugin plugin;

    @Inject
    SquireChambersConfig config;

    int varbitValue;
    int expiryTick;

    // Constructor
    public VarbitTimer() {
        // The static block fills constants before any constructor can run, so both fields start at
        // the sentinel.
        this.expiryTick = constants[0];
        this.varbitValue = constants[0];
    }


    public int getVarbitValue() {
        return this.varbitValue;
    }

    public int getRemainingTicks() {
        if (equal(expiryTick, constants[0])) {
            return constants[0];
        }
        // For example, an expiry of 130 at tick 120 gives 10. After expiry the result reaches zero
        // and then goes negative until the varbit is cleared.
        return expiryTick - client.getTickCount();
    }

    @Subscribe
    public void onVarbitChanged(VarbitChanged event) {

        if (equal(event.getVarbitId(), constants[1])) {
            int currentTick = client.getTickCount();
            int newValue = event.getValue();
            if (isNonPositive(newValue)) {
                // Value cleared: reset the timer
                expiryTick = constants[0];
                varbitValue = constants[0];
            } else {                

                // A positive update while ticks remain keeps the current expiry, so repeated
                // updates do not extend the timer. With the sentinel set, this difference is
                // negative, so the timer starts.
                if (isNonPositive(expiryTick - currentTick)) {
                    // No running timer, start a new one
                    expiryTick = currentTick + constants[2];
                }
                varbitValue = newValue;
            }
        }
    }
    
    private static boolean equal(int n, int n2) {
        return n == n2;
    }
    private static boolean isNonPositive(int n) {
        return n <= 0;
    }
    

    private static void initConstants() {
        VarbitTimer.constants = new int[3];
        constants[0] = -" ".length();
        // This is the only varbit id checked in onVarbitChanged; events for other varbits are
        // ignored.
        constants[1] = -(~0x6441 & 0x6647) & (~0x68D0 & 0x7FFF);
        // Timer length in ticks, added to the current tick when a timer starts.
        constants[2] = 0xBA ^ 0xA3;
    }
    
    private static int[] constants;

    static {
        initConstants();
    }
}

/*
 * Immutable Lombok value pairing a scouted RaidLayout with a boolean flag.
 */
package squire.chambers.tasks;

import lombok.Value;

@Value
public class RaidScouted {
    private RaidLayout raid;
    private boolean firstScout;
}

// Stand-in for Create's blaze burner block: only its heat levels.
package com.simibubi.create.content.processing.burner;

public class BlazeBurnerBlock {
    /** Coolest first. */
    public enum HeatLevel {
        NONE, SMOULDERING, FADING, KINDLED, SEETHING;

        public boolean isAtLeast(HeatLevel heatLevel) {
            return ordinal() >= heatLevel.ordinal();
        }
    }
}

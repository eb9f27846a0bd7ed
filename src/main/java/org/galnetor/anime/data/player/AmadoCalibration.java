/*
 * Defines five fixed combat calibrations, each bundling a display name, a summary, three float
 * multipliers, four signed stat adjustments and a color. A multiplier of 1.0 or an adjustment of 0
 * leaves a value unchanged, so BALANCED is the neutral set. The output strain factor has no field
 * and is chosen by a switch on the constant. Lookups by name or by ordinal fall back to BALANCED
 * instead of failing.
 */
package org.galnetor.anime.data.player;

public enum AmadoCalibration {
    BALANCED("Balanced", "Standard output with no bonuses or penalties.",
            1.0F, 1.0F, 1.0F, 0, 0, 0, 0, 0xFF75D7E8),
    OFFENSIVE("Offensive", "Ability damage +12% / Incoming damage +15% / Output strain +10%",
            1.12F, 1.15F, 1.0F, 0, 0, 0, 0, 0xFFFF9E57),
    /**
     * Read in constructor order: ability 1.25, incoming 1.35, energy 1.25, then strength +2, speed
     * +2, fortitude -2 and regeneration -2.
     */
    MAXIMUM_OUTPUT("Maximum Output", "Ability damage +25% / Incoming damage +35% / Energy cost +25% / Output strain +30%",
            1.25F, 1.35F, 1.25F, 2, 2, -2, -2, 0xFFFF526A),
    DEFENSIVE("Defensive", "Damage reduction +15% / Ability damage -20% / Speed & Flight -2",
            0.80F, 0.85F, 1.0F, 0, -2, 0, 0, 0xFF67C8A2),
    MAXIMUM_GUARD("Maximum Guard", "Damage reduction +30% / Ability damage -40% / Speed & Flight 5",
            0.60F, 0.70F, 1.0F, -2, -2, 1, 2, 0xFF729BFF);

    private final String displayName;
    private final String summary;
    private final float abilityDamageMultiplier;
    private final float incomingDamageMultiplier;
    private final float energyCostMultiplier;
    private final int strengthAdjustment;
    private final int speedAdjustment;
    private final int fortitudeAdjustment;
    private final int regenerationAdjustment;
    private final int color;

    /**
     * Arguments run as display name, summary, ability damage, incoming damage and energy cost
     * multipliers, then strength, speed, fortitude and regeneration adjustments, then color.
     */
    AmadoCalibration(String displayName, String summary, float abilityDamageMultiplier, float incomingDamageMultiplier, float energyCostMultiplier, int strengthAdjustment, int speedAdjustment, int fortitudeAdjustment, int regenerationAdjustment, int color) {
        this.displayName = displayName;
        this.summary = summary;
        this.abilityDamageMultiplier = abilityDamageMultiplier;
        this.incomingDamageMultiplier = incomingDamageMultiplier;
        this.energyCostMultiplier = energyCostMultiplier;
        this.strengthAdjustment = strengthAdjustment;
        this.speedAdjustment = speedAdjustment;
        this.fortitudeAdjustment = fortitudeAdjustment;
        this.regenerationAdjustment = regenerationAdjustment;
        this.color = color;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getSummary() {
        return summary;
    }

    public float getAbilityDamageMultiplier() {
        return abilityDamageMultiplier;
    }

    public float getIncomingDamageMultiplier() {
        return incomingDamageMultiplier;
    }

    public float getEnergyCostMultiplier() {
        return energyCostMultiplier;
    }

    /**
     * OFFENSIVE gives 1.10 and MAXIMUM_OUTPUT gives 1.30; every other constant falls to the
     * default 1.0, so a new constant needs its own case here to get any strain.
     */
    public float getOutputStrainMultiplier() {
        return switch (this) {
            case OFFENSIVE -> 1.10F;
            case MAXIMUM_OUTPUT -> 1.30F;
            default -> 1.0F;
        };
    }

    public int getStrengthAdjustment() {
        return strengthAdjustment;
    }

    public int getSpeedAdjustment() {
        return speedAdjustment;
    }

    public int getFortitudeAdjustment() {
        return fortitudeAdjustment;
    }

    public int getRegenerationAdjustment() {
        return regenerationAdjustment;
    }

    public int getColor() {
        return color;
    }

    /**
     * Matches the constant name ignoring case, not the display name: "maximum_output" returns
     * MAXIMUM_OUTPUT, but "Maximum Output" matches nothing and, like null, yields BALANCED.
     */
    public static AmadoCalibration fromName(String name) {
        if (name != null) {
            for (AmadoCalibration calibration : values()) {
                if (calibration.name().equalsIgnoreCase(name)) {
                    return calibration;
                }
            }
        }
        return BALANCED;
    }

    /**
     * Indexes follow declaration order 0 to 4, so reordering the constants changes what an ordinal
     * maps to; -1 or 5 returns BALANCED.
     */
    public static AmadoCalibration fromOrdinal(int ordinal) {
        AmadoCalibration[] values = values();
        return ordinal >= 0 && ordinal < values.length ? values[ordinal] : BALANCED;
    }
}

// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.client.gui.bookoflegends;

import net.minecraft.world.effect.MobEffect;

/** One row of a suit's dossier: a label or ability, and a value, ability or text. */
public class DossierEntry {
    public final String label;
    public final MobEffect ability;
    public final String value;

    public DossierEntry(MobEffect ability, int level) { this(null, ability, String.valueOf(level)); }
    public DossierEntry(MobEffect ability, String text) { this(null, ability, text); }
    public DossierEntry(String label, MobEffect ability) { this(label, ability, null); }
    public DossierEntry(String label, String text) { this(label, null, text); }

    private DossierEntry(String label, MobEffect ability, String value) {
        this.label = label;
        this.ability = ability;
        this.value = value;
    }

    public String toString() { return (label != null ? label + " " : "") + (ability != null ? ability + " " : "") + (value != null ? value : ""); }
}

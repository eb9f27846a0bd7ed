// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.data.attributes;

/** Mana and stamina of a player, with maxima (set from the worn suit). */
public class PlayerAttributes {
    private int mana = 100, stamina = 100, maxMana = 100, maxStamina = 100;

    public int getMana() { return mana; }
    public int getStamina() { return stamina; }
    public int getMaxMana() { return maxMana; }
    public int getMaxStamina() { return maxStamina; }
    public void setMana(int v) { mana = Math.max(0, Math.min(maxMana, v)); }
    public void setStamina(int v) { stamina = Math.max(0, Math.min(maxStamina, v)); }
    public void setMaxMana(int v) { maxMana = Math.max(0, v); if (mana > maxMana) mana = maxMana; }
    public void setMaxStamina(int v) { maxStamina = Math.max(0, v); if (stamina > maxStamina) stamina = maxStamina; }
    public void addMana(int v) { setMana(mana + v); }
    public void addStamina(int v) { setStamina(stamina + v); }
    public void consumeMana(int v) { setMana(mana - v); }
    public void consumeStamina(int v) { setStamina(stamina - v); }
}

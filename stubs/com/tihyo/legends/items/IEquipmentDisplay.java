// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.items;

/** An item shown as worn extra equipment. */
public interface IEquipmentDisplay {
    default boolean isShownWhileHolding() { return true; }
}

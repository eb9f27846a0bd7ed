// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.equipment;

public enum ExtraEquipmentRegion { HEAD_ADD_ON, FACE, BACK, WAIST }

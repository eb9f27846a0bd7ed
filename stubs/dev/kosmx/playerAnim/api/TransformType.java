// Stand-in for playerAnimator (dev.kosmx.playerAnim): plain, only what the anime pack calls; poses nothing.
package dev.kosmx.playerAnim.api;

public enum TransformType { POSITION, ROTATION, SCALE, BEND }

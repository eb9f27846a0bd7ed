/*
 * Holds fixed tuning numbers for the eye-power client code: ranges in blocks, durations in ticks,
 * dot-product cone limits, zoom and x-ray depths, and display sizes and opacities.
 */
package org.galnetor.anime.client.byakugan;

public final class ByakuganConstants {
	public static final double DETECTION_RANGE = 256.0;
	/**
	 * Squared so distances can be compared against squared entity distances without a square root.
	 */
	public static final double DETECTION_RANGE_SQR = DETECTION_RANGE * DETECTION_RANGE;
	public static final double TELESCOPIC_DETECTION_RANGE = 512.0;
	public static final double TELESCOPIC_DETECTION_RANGE_SQR = TELESCOPIC_DETECTION_RANGE * TELESCOPIC_DETECTION_RANGE;
	/**
	 * A dot of 0.72 between the unit look vector and the target direction allows about 44 degrees
	 * off center.
	 */
	public static final double TELESCOPIC_FORWARD_DOT = 0.72;
	public static final double TELESCOPIC_XRAY_MIN_DEPTH = 5.0;
	public static final double TELESCOPIC_XRAY_DEPTH = 32.0;
	public static final double TELESCOPIC_BLOCK_XRAY_MIN_DEPTH = 6.0;
	public static final double TELESCOPIC_BLOCK_XRAY_DEPTH = 32.0;
	public static final double TELESCOPIC_BLOCK_XRAY_RADIUS = 2.75;
	public static final double TELESCOPIC_BLOCK_XRAY_START = 0.55;
	/**
	 * Forces a tunnel repaint every 2 ticks even when its block bounds stay the same.
	 */
	public static final int TELESCOPIC_BLOCK_XRAY_DIRTY_INTERVAL_TICKS = 2;
	public static final int TELESCOPIC_HOLD_DELAY_TICKS = 10;
	public static final float TELESCOPIC_FOV_MULTIPLIER = 0.18F;
	/**
	 * Zoom rises by this much per tick and falls by 1.35 times as much.
	 */
	public static final float TELESCOPIC_ZOOM_STEP = 0.035F;
	public static final int SCAN_INTERVAL_TICKS = 3;
	public static final int MAX_AWARENESS_MARKERS = 128;
	public static final int MAX_DETAILED_TARGETS = 64;
	public static final int MAX_TELESCOPIC_DETAILED_TARGETS = 96;
	public static final double FULL_DETAIL_DISTANCE = 96.0;
	public static final double MEDIUM_DETAIL_DISTANCE = 192.0;
	public static final int RADAR_RADIUS = 34;
	public static final int EDGE_MARKER_MARGIN = 18;
	public static final float MARKER_OPACITY = 0.82F;
	public static final float PATHWAY_OPACITY = 0.86F;
	public static final float THROUGH_WALL_PATHWAY_OPACITY = 1.00F;
	public static final float AURA_OPACITY = 0.34F;
	public static final float CHAKRA_CORE_SIZE = 0.28F;
	public static final float CHAKRA_CORE_PULSE_SPEED = 0.22F;
	public static final int ACTIVATION_PULSE_DURATION_TICKS = 18;
	public static final double ACTIVATION_PULSE_RANGE = 256.0;
	public static final double VERTICAL_INDICATOR_THRESHOLD = 3.0;

	private ByakuganConstants() {
	}
}

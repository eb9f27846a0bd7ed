// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final String name;
    public VertexFormat(String name) { this.name = name; }
    public String toString() { return name; }

    public enum Mode { LINES, LINE_STRIP, DEBUG_LINES, DEBUG_LINE_STRIP, TRIANGLES, TRIANGLE_STRIP, TRIANGLE_FAN, QUADS }
}

// Stand-in for Minecraft 1.20.1 rendering (com.mojang.blaze3d): plain, only what the anime pack calls; draws nothing.
package com.mojang.blaze3d.shaders;

public class Program {
    public void m_166610_(Shader shader) { }

    public enum Type {
        VERTEX("vertex", ".vsh", 35633), FRAGMENT("fragment", ".fsh", 35632);
        private final String name, extension;
        private final int glType;
        Type(String name, String extension, int glType) { this.name = name; this.extension = extension; this.glType = glType; }
    }
}

// Stand-in for Photon (com.lowdragmc.photon): plain, only what the anime pack calls; effects are kept, nothing is drawn.
package com.lowdragmc.photon.client.fx;

import org.joml.Vector3f;

public class FXRuntime {
    private final Root root = new Root();
    private boolean alive = true;
    public boolean isAlive() { return alive; }
    public void destroy(boolean force) { alive = false; }
    public Root getRoot() { return root; }

    public static class Root {
        public final Vector3f scale = new Vector3f(1);
        public void updateScale(Vector3f scale) { this.scale.set(scale); }
    }
}

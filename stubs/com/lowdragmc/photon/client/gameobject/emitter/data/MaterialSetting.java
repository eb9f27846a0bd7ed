// Stand-in for Photon (com.lowdragmc.photon): plain, only what the anime pack calls; effects are kept, nothing is drawn.
package com.lowdragmc.photon.client.gameobject.emitter.data;

public class MaterialSetting {
    protected boolean depthTest = true;
}

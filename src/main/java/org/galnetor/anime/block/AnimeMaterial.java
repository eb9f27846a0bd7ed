/*
 * Holds one shared static Material, built once when the class loads by chaining calls on a
 * Material.Builder, for other code to reference.
 */
package org.galnetor.anime.block;

import net.minecraft.world.level.material.Material;
import net.minecraft.world.level.material.MaterialColor;

public class AnimeMaterial {
    public static final Material UNSTABLE_EXPLOSIVE = new Material.Builder(MaterialColor.f_76402_).m_76354_().m_76355_().m_76360_().m_76353_().m_76357_().m_76359_();

}

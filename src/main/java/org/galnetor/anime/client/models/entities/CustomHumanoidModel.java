/*
 * Empty class marked OnlyIn for the client; it declares no fields or methods.
 */
package org.galnetor.anime.client.models.entities;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class CustomHumanoidModel {}

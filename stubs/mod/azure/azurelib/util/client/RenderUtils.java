// Stand-in for AzureLib (mod.azure.azurelib): plain, only what the anime pack calls; loads no geo/animation files, draws nothing.
package mod.azure.azurelib.util.client;

import com.mojang.blaze3d.vertex.PoseStack;
import mod.azure.azurelib.model.AzBone;

public class RenderUtils {
    public static void translateAndRotateMatrixForBone(PoseStack pose, AzBone bone) {
        pose.m_252880_(-bone.getPosX() / 16F, bone.getPosY() / 16F, bone.getPosZ() / 16F);
    }
}

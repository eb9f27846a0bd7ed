/*
 * Finds where a player's hand sits relative to the player and uses that point to move running
 * Photon effects to it or to start new ones there. The rendered-hand entry points read the hand
 * from the player model in a fresh pose stack and turn it by the body yaw. The first-person entry
 * points read the hand from the caller's pose stack, convert it to world space with the camera's
 * axes, and subtract the player's position. Each offset then goes to one of three paths:
 * re-offsetting live effects in `EntityEffect.CACHE`, starting an effect through
 * `PhotonEffectHelper`, or starting a facing effect and stretching it. Separate helpers turn a
 * pose stack so its Y axis points along the look direction, or move it to a world point seen from
 * the camera.
 */
package org.galnetor.anime.util.client;

import com.lowdragmc.photon.client.fx.EntityEffect;
import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.joml.Matrix3f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;

/**
 * Holds only static helpers and can't be instantiated; every camera lookup goes through the
 * `Minecraft` singleton, so calls only make sense on the client while a level is rendering.
 */
@OnlyIn(Dist.CLIENT)
public final class AnimePhotonEffectHelper {

    private AnimePhotonEffectHelper() {
    }

    /**
     * Moves effects that are already running and starts none. Only live cached effects whose fx
     * location equals one of `fxLocations` are updated, so passing no locations changes nothing.
     * The `stack` argument isn't read, because the hand is measured in a separate pose stack.
     */
    public static void attachEffectsToRenderedHand(AbstractClientPlayer player,
                                                   PlayerModel<AbstractClientPlayer> model,
                                                   PoseStack stack,
                                                   HumanoidArm arm,
                                                   double armX,
                                                   double armY,
                                                   double armZ,
                                                   double effectYOffset,
                                                   float partialTick,
                                                   ResourceLocation... fxLocations) {
        // Returning early when the player has no cached effects skips the matrix work in
        // `getRenderedHandOffset`; `updateEffectOffsets` runs the same check again.
        List<EntityEffect> activeEffects = EntityEffect.CACHE.get(player);
        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        Vector3f offset = getRenderedHandOffset(
                player,
                model,
                arm,
                armX,
                armY,
                armZ,
                effectYOffset,
                partialTick
        );
        updateEffectOffsets(player, offset, fxLocations);
    }

    /**
     * Starts a new effect on every call, so calling it every frame would start one effect per
     * frame; `mode` and `angle` go unchanged to `startEffectAtOffset`.
     */
    public static void attachEffectToRenderedHand(AbstractClientPlayer player,
                                                  PlayerModel<AbstractClientPlayer> model,
                                                  PoseStack stack,
                                                  HumanoidArm arm,
                                                  double armX,
                                                  double armY,
                                                  double armZ,
                                                  double effectYOffset,
                                                  float partialTick,
                                                  String fxID,
                                                  ResourceLocation fxLocation,
                                                  int mode,
                                                  double angle) {
        Vector3f offset = getRenderedHandOffset(
                player,
                model,
                arm,
                armX,
                armY,
                armZ,
                effectYOffset,
                partialTick
        );
        startEffectAtOffset(player, offset, fxID, fxLocation, mode, angle);
    }

    /**
     * Starts an effect that faces `direction`, then stretches along X every live effect that
     * shares `fxLocation`.
     */
    public static void attachClashEffectToRenderedHand(AbstractClientPlayer player,
                                                       PlayerModel<AbstractClientPlayer> model,
                                                       PoseStack stack,
                                                       HumanoidArm arm,
                                                       double armX,
                                                       double armY,
                                                       double armZ,
                                                       double effectYOffset,
                                                       float partialTick,
                                                       String fxID,
                                                       ResourceLocation fxLocation,
                                                       Vec3 direction,
                                                       float lengthScale) {
        Vector3f offset = getRenderedHandOffset(
                player,
                model,
                arm,
                armX,
                armY,
                armZ,
                effectYOffset,
                partialTick
        );
        startScaledFacingEffect(player, offset, fxID, fxLocation, direction, lengthScale);
    }

    /**
     * Same role as `attachEffectsToRenderedHand`, but the hand is read from the caller's stack,
     * which already holds the first-person view transform, and is mapped through the camera
     * instead of the body yaw.
     */
    public static void attachEffectsToFirstPersonHand(AbstractClientPlayer player,
                                                      PlayerModel<AbstractClientPlayer> model,
                                                      PoseStack stack,
                                                      HumanoidArm arm,
                                                      double armX,
                                                      double armY,
                                                      double armZ,
                                                      double effectYOffset,
                                                      float partialTick,
                                                      ResourceLocation... fxLocations) {
        List<EntityEffect> activeEffects = EntityEffect.CACHE.get(player);
        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        // The caller's stack is changed between this call and the matching call at the end, so the
        // arm transform and the `armX/armY/armZ` translation must come before the palm is read
        // from the stack's matrix.
        stack.m_85836_();
        model.m_6002_(arm, stack);
        stack.m_85837_(armX, armY, armZ);
        Vector3f offset = getFirstPersonEffectOffset(player, stack, effectYOffset, partialTick);
        updateEffectOffsets(player, offset, fxLocations);
        stack.m_85849_();
    }

    /**
     * Overload that adds no screen-space nudge, passing 0.0 for both screen offsets.
     */
    public static void attachEffectToFirstPersonHand(AbstractClientPlayer player,
                                                     PlayerModel<AbstractClientPlayer> model,
                                                     PoseStack stack,
                                                     HumanoidArm arm,
                                                     double armX,
                                                     double armY,
                                                     double armZ,
                                                     double effectYOffset,
                                                     float partialTick,
                                                     String fxID,
                                                     ResourceLocation fxLocation,
                                                     int mode,
                                                     double angle) {
        attachEffectToFirstPersonHand(
                player, model, stack, arm, armX, armY, armZ, effectYOffset,
                partialTick, fxID, fxLocation, mode, angle, 0.0, 0.0);
    }

    public static void attachEffectToFirstPersonHand(AbstractClientPlayer player,
                                                     PlayerModel<AbstractClientPlayer> model,
                                                     PoseStack stack,
                                                     HumanoidArm arm,
                                                     double armX,
                                                     double armY,
                                                     double armZ,
                                                     double effectYOffset,
                                                     float partialTick,
                                                     String fxID,
                                                     ResourceLocation fxLocation,
                                                     int mode,
                                                     double angle,
                                                     double screenRightOffset,
                                                     double screenUpOffset) {
        stack.m_85836_();
        model.m_6002_(arm, stack);
        stack.m_85837_(armX, armY, armZ);
        Vector3f offset = getFirstPersonEffectOffset(player, stack, effectYOffset, partialTick);
        // The nudge is added after the world-space palm is known, so it moves along the camera's
        // right and up axes whatever way the arm points.
        addFirstPersonScreenOffset(offset, screenRightOffset, screenUpOffset);
        startEffectAtOffset(player, offset, fxID, fxLocation, mode, angle);
        stack.m_85849_();
    }

    public static void attachClashEffectToFirstPersonHand(AbstractClientPlayer player,
                                                          PlayerModel<AbstractClientPlayer> model,
                                                          PoseStack stack,
                                                          HumanoidArm arm,
                                                          double armX,
                                                          double armY,
                                                          double armZ,
                                                          double effectYOffset,
                                                          float partialTick,
                                                          String fxID,
                                                          ResourceLocation fxLocation,
                                                          Vec3 direction,
                                                          float lengthScale) {
        stack.m_85836_();
        model.m_6002_(arm, stack);
        stack.m_85837_(armX, armY, armZ);
        Vector3f offset = getFirstPersonEffectOffset(player, stack, effectYOffset, partialTick);
        startScaledFacingEffect(player, offset, fxID, fxLocation, direction, lengthScale);
        stack.m_85849_();
    }

    /**
     * Has the same body as `orientFirstPersonYAxisToLook`: the look vector is projected onto the
     * camera's axes and the stack's local Y axis is turned toward it.
     */
    public static void orientRenderedYAxisToLook(PoseStack stack, AbstractClientPlayer player) {
        Vector3f look = worldToRenderedDirection(player.m_20154_().m_252839_());
        orientYAxisToVector(stack, look);
    }

    public static void orientFirstPersonYAxisToLook(PoseStack stack, AbstractClientPlayer player) {
        Vector3f look = worldToRenderedDirection(player.m_20154_().m_252839_());
        orientYAxisToVector(stack, look);
    }

    /**
     * Positions are made relative to the camera before they are projected, because
     * `worldToRenderedDirection` only rotates. Example: a point 2 blocks along the camera's
     * forward axis gives dot products of 0, 0 and 2, so the stack receives (0, 0, -2).
     */
    public static void moveToFirstPersonWorldPosition(PoseStack stack, Vec3 worldPosition) {
        Minecraft minecraft = Minecraft.m_91087_();
        Vec3 cameraPosition = minecraft.f_91063_.m_109153_().m_90583_();
        Vector3f relativePosition = worldToRenderedDirection(worldPosition.m_82546_(cameraPosition).m_252839_());

        stack.m_166856_();
        stack.m_252880_(
                relativePosition.x(),
                relativePosition.y(),
                relativePosition.z()
        );
    }

    /**
     * Changes `direction` in place, so callers must pass a vector they own. Multiplying by the
     * inverse of the stack's current 3x3 matrix expresses the target in the stack's local frame,
     * which means the rotation adds to whatever rotation is already on the stack.
     */
    private static void orientYAxisToVector(PoseStack stack, Vector3f direction) {
        Matrix3f rotationMatrix = new Matrix3f(stack.m_85850_().m_252943_());
        rotationMatrix.invert().transform(direction);

        // A near-zero vector, such as a look direction projected after the stack has collapsed an
        // axis, would normalize to NaN. In that case the stack is left unrotated.
        if (direction.lengthSquared() > 1.0E-6F) {
            direction.normalize();
            // Example: a local target of (0, 0, -1) gives a quarter turn about X that carries +Y
            // onto -Z.
            Quaternionf rotation = new Quaternionf()
                    .rotationTo(new Vector3f(0F, 1F, 0F), direction);
            stack.m_252781_(rotation);
        }
    }

    private static void startEffectAtOffset(AbstractClientPlayer player,
                                            Vector3f offset,
                                            String fxID,
                                            ResourceLocation fxLocation,
                                            int mode,
                                            double angle) {
        // In mode 2 the effect faces the player's look vector and `angle` is ignored. Any other
        // mode is forwarded together with `angle` as the middle of three trailing values, with
        // zero on each side.
        if (mode == 2) {
            PhotonEffectHelper.startEntityEffectFacing(
                    player,
                    fxID,
                    fxLocation,
                    offset.x(),
                    offset.y(),
                    offset.z(),
                    player.m_20154_()
            );
        } else {
            PhotonEffectHelper.startEntityEffect(
                    player,
                    fxID,
                    fxLocation,
                    mode,
                    offset.x(),
                    offset.y(),
                    offset.z(),
                    0.0,
                    angle,
                    0.0
            );
        }
    }

    /**
     * Starting the effect and rescaling it happen in this order so the new effect is already in
     * the cache when `updateEffectScale` searches it.
     */
    private static void startScaledFacingEffect(AbstractClientPlayer player,
                                                Vector3f offset,
                                                String fxID,
                                                ResourceLocation fxLocation,
                                                Vec3 direction,
                                                float lengthScale) {
        PhotonEffectHelper.startEntityEffectFacing(
                player,
                fxID,
                fxLocation,
                offset.x(),
                offset.y(),
                offset.z(),
                direction
        );
        updateEffectScale(player, fxLocation, lengthScale);
    }

    /**
     * Rescales every live cached effect whose fx location equals `fxLocation`, so effects from
     * earlier calls with the same location are stretched too.
     */
    private static void updateEffectScale(AbstractClientPlayer player,
                                          ResourceLocation fxLocation,
                                          float lengthScale) {
        List<EntityEffect> activeEffects = EntityEffect.CACHE.get(player);
        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        // Only X carries the length, and it is clamped to at least 0.01. Example: `lengthScale` 0
        // or -3 gives (0.01, 1, 1), and 2.5 gives (2.5, 1, 1).
        Vector3f scale = new Vector3f(Math.max(0.01f, lengthScale), 1.0f, 1.0f);
        // Iterating over a copy keeps the loop independent of changes to the cached list while
        // effects are updated.
        for (EntityEffect effect : List.copyOf(activeEffects)) {
            if (effect.getRuntime() == null || !effect.getRuntime().isAlive()
                    || effect.getFx() == null || !fxLocation.equals(effect.getFx().getFxLocation())) {
                continue;
            }

            // The effect and its runtime root each get their own vector, so a later change to one
            // can't reach the other through a shared object.
            effect.setScale(new Vector3f(scale));
            effect.getRuntime().getRoot().updateScale(new Vector3f(scale));
        }
    }

    /**
     * Replaces the offset of each live, matching cached effect; effects with no runtime, a dead
     * runtime, no fx, or an fx location not in the list are skipped.
     */
    private static void updateEffectOffsets(AbstractClientPlayer player,
                                            Vector3f offset,
                                            ResourceLocation... fxLocations) {
        List<EntityEffect> activeEffects = EntityEffect.CACHE.get(player);
        if (activeEffects == null || activeEffects.isEmpty()) {
            return;
        }

        // Matching uses `equals` on `ResourceLocation` through a linear scan, and duplicate
        // locations in the array have no extra effect.
        List<ResourceLocation> acceptedLocations = Arrays.asList(fxLocations);
        for (EntityEffect effect : List.copyOf(activeEffects)) {
            if (effect.getRuntime() == null || !effect.getRuntime().isAlive()
                    || effect.getFx() == null
                    || !acceptedLocations.contains(effect.getFx().getFxLocation())) {
                continue;
            }

            // Each effect gets its own copy of the offset so they never share the caller's vector
            // or each other's.
            effect.setOffset(new Vector3f(offset));
        }
    }

    private static Vector3f getRenderedHandOffset(AbstractClientPlayer player,
                                                  PlayerModel<AbstractClientPlayer> model,
                                                  HumanoidArm arm,
                                                  double armX,
                                                  double armY,
                                                  double armZ,
                                                  double effectYOffset,
                                                  float partialTick) {
        // A new stack holds only the arm transform and the arm translation, so the result doesn't
        // depend on anything the caller has pushed.
        PoseStack handPose = new PoseStack();
        model.m_6002_(arm, handPose);
        handPose.m_85837_(armX, armY, armZ);

        Vector4f modelPalm = new Vector4f(0F, 0F, 0F, 1F);
        modelPalm.mul(handPose.m_85850_().m_252922_());

        // The player model is rendered with flipped X/Y axes, so the palm is
        // mirrored and measured down from the model's 1.501 pivot height.
        Vector3f offset = new Vector3f(
                -modelPalm.x(),
                1.501f - modelPalm.y() - (float) effectYOffset,
                modelPalm.z()
        );

        // Rotate the model-space offset into the player's interpolated body yaw.
        float bodyYaw = Mth.m_14189_(partialTick, player.f_20884_, player.f_20883_);
        // Example: a palm at (0.3, 0.7, 0.1) with an `effectYOffset` of 0 gives (-0.3, 0.801,
        // 0.1). A body yaw of 180 means a zero-degree turn, while a body yaw of 90 turns the
        // vector a quarter turn about Y.
        offset.rotateY((float) Math.toRadians(180.0F - bodyYaw));

        // When the player's `m_6047_` check is true, the offset drops 0.125 blocks to match the
        // lowered model.
        if (player.m_6047_()) {
            offset.y -= 0.125F;
        }

        return offset;
    }

    /**
     * Returns the palm relative to the player's interpolated position along world axes. Unlike the
     * rendered path, no yaw turn is applied, because the camera axes already carry the view's
     * orientation. `effectYOffset` is subtracted along world Y here, not in model space before the
     * turn.
     */
    private static Vector3f getFirstPersonEffectOffset(AbstractClientPlayer player,
                                                       PoseStack stack,
                                                       double effectYOffset,
                                                       float partialTick) {
        Vector4f renderedPalm = new Vector4f(0F, 0F, 0F, 1F);
        // The palm is the stack's origin pushed through its current 4x4 matrix, so whatever the
        // caller pushed before the arm transform also moves the result.
        renderedPalm.mul(stack.m_85850_().m_252922_());

        Minecraft minecraft = Minecraft.m_91087_();
        Camera camera = minecraft.f_91063_.m_109153_();
        Vector3f viewLeft = camera.m_252775_();
        Vector3f viewUp = camera.m_253028_();
        Vector3f viewForward = camera.m_253058_();

        // Map view-space pose axes to world space: X is negative left, Y is up
        // and negative Z points forward into the scene.
        Vector3f cameraRelativePalm = new Vector3f(
                -viewLeft.x() * renderedPalm.x() + viewUp.x() * renderedPalm.y() - viewForward.x() * renderedPalm.z(),
                -viewLeft.y() * renderedPalm.x() + viewUp.y() * renderedPalm.y() - viewForward.y() * renderedPalm.z(),
                -viewLeft.z() * renderedPalm.x() + viewUp.z() * renderedPalm.y() - viewForward.z() * renderedPalm.z()
        );

        // Example: a view-space palm of (0.5, -0.4, -1.0) ends 0.5 along -`viewLeft` (to the
        // right), 0.4 down and 1.0 forward of the camera, before the camera position is added.
        Vec3 cameraPosition = camera.m_90583_();
        Vec3 worldPalm = cameraPosition.m_82520_(
                cameraRelativePalm.x(),
                cameraRelativePalm.y(),
                cameraRelativePalm.z()
        );
        // Taking the player's position at the same `partialTick` as the camera keeps the offset
        // from jittering between ticks while the player moves.
        Vec3 playerPosition = player.m_20318_(partialTick);

        return new Vector3f(
                (float) (worldPalm.f_82479_ - playerPosition.f_82479_),
                (float) (worldPalm.f_82480_ - playerPosition.f_82480_ - effectYOffset),
                (float) (worldPalm.f_82481_ - playerPosition.f_82481_)
        );
    }

    /**
     * Changes `offset` in place. "Right" is the negated `viewLeft` axis. Example: a right offset
     * of 0.2 and an up offset of 0.1 add 0.2 blocks toward screen right and 0.1 toward screen up,
     * in world coordinates.
     */
    private static void addFirstPersonScreenOffset(Vector3f offset,
                                                    double screenRightOffset,
                                                    double screenUpOffset) {
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vector3f viewLeft = camera.m_252775_();
        Vector3f viewUp = camera.m_253028_();

        offset.add(
                (float) (-viewLeft.x() * screenRightOffset + viewUp.x() * screenUpOffset),
                (float) (-viewLeft.y() * screenRightOffset + viewUp.y() * screenUpOffset),
                (float) (-viewLeft.z() * screenRightOffset + viewUp.z() * screenUpOffset)
        );
    }

    /**
     * Undoes the view-to-world mapping in `getFirstPersonEffectOffset` by projecting onto each
     * camera axis and flipping the left and forward signs. This matches that mapping only while
     * the three camera axes are unit length and perpendicular to each other.
     */
    private static Vector3f worldToRenderedDirection(Vector3f worldDirection) {
        Camera camera = Minecraft.m_91087_().f_91063_.m_109153_();
        Vector3f viewLeft = camera.m_252775_();
        Vector3f viewUp = camera.m_253028_();
        Vector3f viewForward = camera.m_253058_();

        return new Vector3f(
                -worldDirection.dot(viewLeft),
                worldDirection.dot(viewUp),
                -worldDirection.dot(viewForward)
        );
    }
}

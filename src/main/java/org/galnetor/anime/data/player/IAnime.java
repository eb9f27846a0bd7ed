/*
 * Declares the per-player state and operations held by the anime capability: verification, saved
 * locations paired with dimension ids, Sharingan, Byakugan and Kamui animation frames, dodge and
 * meter counters, stored transformations, and syncing to clients. It extends INBTSerializable so
 * the whole state round-trips through one CompoundTag. The capability handler uses that tag for
 * saving, and the tracking event sends it in client packets. The tick handler calls
 * updateDataServer(player) then update() on the server, and only update() on clients.
 */
package org.galnetor.anime.data.player;

import com.mojang.authlib.GameProfile;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.INBTSerializable;

import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;

public interface IAnime extends INBTSerializable<CompoundTag> {
    boolean isVerified();

    void verify(boolean isVerified);

    /**
     * Runs on both sides after each tick; server-only work belongs in updateDataServer, which is
     * called just before it on the server.
     */
    void update();

    int getWaterMovementTicks();

    void setWaterMovementTicks(int ticks);

    Vec3 getSubstitutionLocation();

    /**
     * Each setter takes a location and its dimension together, so both halves of a saved point are
     * written in one call.
     */
    void setSubstitutionLocation(Vec3 location, ResourceLocation dimension);

    ResourceLocation getSubstitutionDimension();

    Vec3 getFlyingRaijeenLocation();

    void setFlyingRaijeenLocation(Vec3 location, ResourceLocation dimension);

    ResourceLocation getFlyingRaijeenDimension();

    Vec3 getFlyingRaijeen2Location();

    void setFlyingRaijeen2Location(Vec3 location, ResourceLocation dimension);

    ResourceLocation getFlyingRaijeen2Dimension();

    Vec3 getFlyingRaijeen3Location();

    void setFlyingRaijeen3Location(Vec3 location, ResourceLocation dimension);

    ResourceLocation getFlyingRaijeen3Dimension();

    Vec3 getFlyingRaijeen4Location();

    void setFlyingRaijeen4Location(Vec3 location, ResourceLocation dimension);

    ResourceLocation getFlyingRaijeen4Dimension();

    /**
     * There are four numbered Flying Raijeen locations; the boolean chooses which way to cycle,
     * and the selected slot is exposed as an index.
     */
    void cycleFlyingRaijeenLocation(boolean direction);

    int getCurrentFlyingRaijeenIndex();

    void setCurrentFlyingRaijeenIndex(int index);

    /**
     * Each animation has a frame, a max frame count, a per-frame duration and a timer; onJoinWorld
     * zeroes the Sharingan frame and timer.
     */
    int getSharinganFrame();

    void setSharinganFrame(int frame);

    int getMaxSharinganFrames();

    int getSharinganFrameDuration();

    int getSharinganFrameTimer();

    void setSharinganFrameTimer(int timer);

    int getByakuganFrame();

    void setByakuganFrame(int frame);

    int getMaxByakuganFrames();

    int getByakuganFrameDuration();

    int getByakuganFrameTimer();

    void setByakuganFrameTimer(int timer);

    // Kamui animation state
    int getKamuiFrame();

    void setKamuiFrame(int frame);

    int getMaxKamuiFrames();

    int getKamuiFrameDuration();

    int getKamuiFrameTimer();

    void setKamuiFrameTimer(int timer);

    int getSharinganDodgeCooldown();

    void setSharinganDodgeCooldown(int sharinganDodgeCooldown);

    int getSharinganDodgeDuration();

    void setSharinganDodgeDuration(int sharinganDodgeDuration);

    int getJouganDodgeCooldown();

    void setJouganDodgeCooldown(int value);

    int getJouganDodgeDuration();

    void setJouganDodgeDuration(int value);

    int getRageMeterHitTimer();

    void setRageMeterHitTimer(int value);

    int getCurseMarkMeterHitTime();

    void setCurseMarkMeterHitTimer(int curseMarkMeterHitTimer);

    void updateDataServer(Player player);

    void scheduleDelayedTickEvent(Consumer<Player> action, int delay);

    int getKamuiTargetTime();

    void setKamuiTargetTime(int kamuiTargetTime);

    void incrementKamuiTargetTime();

    void resetKamuiTargetTime();

    List<ShadowCloneEntity> getShadowClones();

    void addShadowClone(ShadowCloneEntity shadowClone);

    void removeShadowClone(ShadowCloneEntity shadowClone);

    void killAllShadowClones();

    ISharinganCopyable lastUsedJutsu();

    void setLastUsedJutsu(ISharinganCopyable copiedJutsu);

    ISharinganCopyable copiedJutsu();

    void setCopiedJutsu(ISharinganCopyable copiedJutsu);

    /**
     * Meters come as set and add pairs; a death clone sets rage and curse mark percent to 0.
     */
    int getRageMeterPercent();

    void setRageMeterPercent(int rageMeterPercent);

    void addRageMeterPercent(int amount);

    int getCurseMarkPercent();

    void setCurseMarkPercent(int curseMarkPercent);

    void addCurseMarkPercent(int amount);

    int getCurseMarkStage();

    void setCurseMarkStage(int curseMarkStage);

    int getCurseMarkTicksRemaining();

    void setCurseMarkTicksRemaining(int ticks);

    void clearCurseMarkState();

    int getKarmaPercent();

    void setKarmaPercent(int karmaPercent);

    void addKarmaPercent(int amount);

    int getKarmaAbsorbPercent();

    void setKarmaAbsorbPercent(int karmaAbsorbPercent);

    void addKarmaAbsorbPercent(int amount);

    int getKarmaExhaustion();

    void setKarmaExhaustion(int karmaExhaustion);

    boolean isKarmaActive();

    void setKarmaActive(boolean karmaActive);

    void clearKarmaState();

    KarmaVariant getKarmaVariant();

    void setKarmaVariant(KarmaVariant karmaVariant);

    int getKarmaHornTicks();

    void setKarmaHornTicks(int karmaHornTicks);

    boolean isKarmaPossessed();

    void setKarmaPossessed(boolean karmaPossessed);

    boolean isKokuganActive();

    void setKokuganActive(boolean kokuganActive);

    void clearKokuganState();

    int getKokuganSpokes();

    void setKokuganSpokes(int spokes);

    /**
     * These cooldown ends are long values, unlike the int tick counters elsewhere, and are set as
     * end points rather than as remaining ticks.
     */
    long getKokuganShrinkCooldownEnd();

    void setKokuganShrinkCooldownEnd(long endTime);

    long getKokuganCubeCooldownEnd();

    void setKokuganCubeCooldownEnd(long endTime);

    long getKokuganRodCooldownEnd();

    void setKokuganRodCooldownEnd(long endTime);

    /**
     * A death clone restores capacity to 100 and zeroes both its lockout and regen ticks.
     */
    int getReverseScaleCapacity();

    void setReverseScaleCapacity(int capacity);

    int getReverseScaleLockoutTicks();

    void setReverseScaleLockoutTicks(int ticks);

    int getReverseScaleRegenTicks();

    void setReverseScaleRegenTicks(int ticks);

    AmadoCalibration getAmadoCalibration();

    void setAmadoCalibration(AmadoCalibration calibration);

    long getAmadoCalibrationCooldownEnd();

    void setAmadoCalibrationCooldownEnd(long endTime);

    boolean isAbsorbingJutsu();

    void setAbsorbingJutsu(boolean bool);

    int getAbsorbingJutsuTime();

    void setAbsorbingJutsuTime(int ticks);

    /**
     * Ki is set to 0 after a death clone.
     */
    int getKi();

    void setKi(int ki);

    void addKi(int amount);

    boolean getUI();

    void setUI(boolean bool);

    int getUiCooldownTicks();

    void setUiCooldownTicks(int ticks);

    boolean isUIDodging();

    void setUiDodgeTicks(int ticks);

    boolean isUiDodgeCooldown();

    void setUiDodgeCooldown(int ticks);

    boolean isChakraControlEnabled();

    void setChakraControlEnabled(boolean enabled);

    String getEquippedScouter();

    void setEquippedScouter(String name);

    SharinganStage getSharinganStage();

    SharinganVariant getSharinganVariant();

    void setSharinganState(SharinganVariant variant, SharinganStage stage);

    void clearSharinganState();

    boolean isByakuganActive();

    void setByakuganActive(boolean active);

    void clearByakuganState();

    /**
     * onCloned calls this on the new player's data, passing the old player's data as the argument.
     */
    IAnime copy(IAnime iAnime);

    /**
     * sync and syncToAll return IAnime so calls can chain; onJoinWorld uses syncToAll after its
     * resets.
     */
    IAnime sync();

    IAnime syncToAll();

    boolean getRightClick();

    void setRightClick(boolean rightClick);

    boolean hasActiveTransformation();

    /**
     * The name events null-check this even after hasActiveTransformation returns true, so other
     * callers should check it too.
     */
    GameProfile getActiveTransformationProfile();

    int getTransformationTicksRemaining();

    int getTransformationCooldownTicks();

    List<StoredTransformation> getStoredTransformations();

    StoredTransformation getStoredTransformation(int slotIndex);

    /**
     * Transformation operations report their outcome as a TransformationResult, where only SUCCESS
     * passes isSuccess.
     */
    TransformationResult addStoredTransformation(GameProfile profile);

    TransformationResult removeStoredTransformation(int slotIndex);

    TransformationResult activateTransformation(GameProfile profile);

    TransformationResult transformToStored(int slotIndex);

    TransformationResult detransform();

    TransformationResult setTransformationLocked(int slotIndex, boolean locked);

    /**
     * Called when a server player joins a level, before syncToAll.
     */
    void refreshTransformationIdentity();

    ItemStack getTransformedArmor(EquipmentSlot slot);

    int getTransformedModelPartMask();

    boolean transformedTargetHasLegendsSuit();
}

/*
 * Keeps one player's ability state and advances it through update(): ki and UI mode, curse mark,
 * karma seal, eye techniques, Kokugan, stored transformations, teleport markers and shadow clones.
 * update() first runs the timers, drains and limits that apply only where
 * player.m_9236_().m_5776_() is false, and collects their changes into at most one syncToAll(). It
 * then runs countdowns and animation-driven sword attacks on every side, and ends with an
 * owner-only sync() every 10 ticks. Many setters return early on that same side check.
 * serializeNBT() builds one tag that saving, both sync packets and copy() share, and
 * deserializeNBT() reads it back with fallback keys and defaults. Transformations live in ten
 * fixed slots ordered by a shared counter, and their name and gear are refreshed from a matching
 * ServerPlayer.
 */
package org.galnetor.anime.data.player;

import com.mojang.authlib.GameProfile;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.armors.LegendsSuit;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.particle.LegendsParticles;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.data.living.LegendsLivingEntityProvider;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.sekclib.capabilitysync.capabilitysync.annotation.Sync;
import com.tihyo.legends.sounds.LegendsSounds;
import com.tihyo.legends.utils.AttributeHelper;
import com.tihyo.legends.utils.EntityHelper;
import com.tihyo.legends.utils.PlayerHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.player.PlayerModelPart;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.PacketDistributor;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.abilities.ISharinganCopyable;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.armors.boruto.BorutoTBV;
import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.armors.kakashi.Kakashi;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;
import org.galnetor.anime.items.weapons.SwordOfKusanagiSasukeItem;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketSyncAnimePlayer;
import org.galnetor.anime.particle.AnimeParticles;
import org.galnetor.anime.util.AnimeEntityHelper;
import org.galnetor.anime.util.AnimeSounds;
import org.galnetor.anime.util.TransformationUtil;
import org.galnetor.anime.util.interfaces.IKi;
import org.galnetor.anime.util.interfaces.IUchiha;

/**
 * One instance is bound to the single Player passed to the constructor. Every instance field below
 * is that player's state, and the private static helpers only convert values to and from tags or
 * masks.
 */
public class AnimeCap implements IAnime {
    /**
     * Cooldown applied on leaving UI mode, in ticks: 20 × 60 = 1200. setUI and update() both use
     * Math.max with it, so a longer cooldown that is already running is kept.
     */
    private int uiCooldownDuration = 20 * 60;
    /**
     * Ki added once on entering UI mode, capped at the suit's IKi maximum. For example, ki 400
     * with a maximum of 500 becomes 500, not 550.
     */
    private int uiEntryKi = 150;
    /**
     * Ki removed from an IKi suit wearer each time player.f_19797_ is a multiple of 20 while UI is
     * on. Ki reaching 0 ends UI and starts the cooldown.
     */
    private int uiKiDrainPerSecond = 10;
    /**
     * Set through setLastUsedJutsu. serializeNBT stores only its ability ID, and deserializeNBT
     * resolves that ID through LegendsAbilities.getAbilityFromID, storing null when the result is
     * not an ISharinganCopyable.
     */
    private ISharinganCopyable lastUsedJutsu;
    private ISharinganCopyable copiedJutsu;

    /**
     * Current eye animation frame. update() moves it one step at a time toward 0, or toward
     * maxSharinganFrames - 1 while a stage is active; sharinganFrameTimer is the wait before the
     * next step.
     */
    private int sharinganFrame = 0;
    private final int maxSharinganFrames = 4;
    private final int sharinganFrameDuration = 5;
    private int sharinganFrameTimer = 0;
    /**
     * Counts ticks while a Sharingan stage is active; at 200 it resets and charges 5 mana.
     * setSharinganState zeroes it only on a change from an inactive to an active stage, so
     * switching stages mid-use keeps the count.
     */
    private int sharinganDrainTimer = 0;
    private int byakuganFrame = 0;
    private final int maxByakuganFrames = 4;
    private final int byakuganFrameDuration = 5;
    private int byakuganFrameTimer = 0;
    private int byakuganDrainTimer = 0;
    /**
     * Uses the same scheme as the Sharingan fields. The frame eases toward maxByakuganFrames - 1
     * while this flag is set, and byakuganDrainTimer charges 5 mana every 200 ticks.
     */
    private boolean byakuganActive = false;
    /**
     * Counts ticks toward the next stamina drain while the karma seal is active. It is reset to 0
     * when a drain fires, when horn mode is on, and on every tick the seal is inactive.
     */
    private int karmaDrainTimer = 0;
    private boolean karmaActive = false;
    private KarmaVariant karmaVariant = KarmaVariant.NONE;
    /**
     * Remaining horn-mode ticks. setKarmaHornTicks and the countdown in update() both clear
     * karmaPossessed when this reaches 0.
     */
    private int karmaHornTicks = 0;
    private boolean karmaPossessed = false;
    private boolean kokuganActive = false;
    /**
     * Spoke count, passed through Mth.m_14045_ with bounds 0 and 8 by setKokuganSpokes. update()
     * checks for the eight-spoke ability when this is 8 or more, and for the two-spoke ability
     * otherwise.
     */
    private int kokuganSpokes = 0;
    /**
     * Absolute tick values at which each Kokugan cooldown ends, supplied by callers. The setters
     * and deserializeNBT floor them at 0L.
     */
    private long kokuganShrinkCooldownEnd = 0L;
    private long kokuganCubeCooldownEnd = 0L;
    private long kokuganRodCooldownEnd = 0L;
    /**
     * Starts at 100. deserializeNBT also uses 100 when the tag has no ReverseScaleCapacity entry,
     * and applies the same 0 and 100 bounds as the setter.
     */
    private int reverseScaleCapacity = 100;
    private int reverseScaleLockoutTicks = 0;
    private int reverseScaleRegenTicks = 0;
    /**
     * Never left null by the setter or by deserializeNBT: the setter falls back to BALANCED, and
     * deserializeNBT goes through AmadoCalibration.fromName.
     */
    private AmadoCalibration amadoCalibration = AmadoCalibration.BALANCED;
    private long amadoCalibrationCooldownEnd = 0L;
    /**
     * Dash direction for the afterglow animation. update() sets it to f_82478_ at animation tick 1
     * and captures a direction at tick 10. Whenever its m_82556_ is not above 0.0001, update()
     * asks SwordOfKusanagiSasukeItem for a fresh direction.
     */
    private net.minecraft.world.phys.Vec3 afterglowDashDirection = net.minecraft.world.phys.Vec3.f_82478_;
    private static final java.util.UUID SPECIAL_PLAYER_UUID =
            java.util.UUID.fromString("00000000-0000-4000-8000-000000000001");

    /**
     * Frame state exposed only through getters and setters. Unlike the Sharingan and Byakugan
     * frames, update() does not advance it and serializeNBT does not write it.
     */
    private int kamuiFrame = 0;
    private final int maxkamuiFrames = 4;
    private final int kamuiFrameDuration = 5;
    private int kamuiFrameTimer = 0;

    @Override
    public boolean isVerified() {
        return false;
    }


    @Override
    public void verify(boolean b) {}



    /**
     * Returns the m_20182_ value stored at the very end of the last update() call. It stays null
     * until update() has run once.
     */
    public Vec3 getPrevPos() {
        return this.prevPos;
    }

    /**
     * Compares the current m_20182_ with prevPos. Before the first update() prevPos is null, and
     * equals(null) is false, so this reports movement. An active water-movement countdown also
     * counts as moving.
     */
    public boolean isMoving() {
        return !player.m_20182_().equals(this.prevPos) || getWaterMovementTicks() > 0;
    }

    /**
     * Dodge windows and their cooldowns. Each is decremented by one per update() on every side and
     * stops at 0.
     */
    private int sharinganDodgeCooldown, sharinganDodgeDuration;
    private int jouganDodgeCooldown, jouganDodgeDuration;
    /**
     * rageMeterHitTimer counts down on every side. curseMarkMeterHitTimer and karmaAbsorb count
     * down only inside update()'s block where m_5776_ is false.
     */
    private int curseMarkMeterHitTimer, karmaAbsorb, rageMeterHitTimer;
    private final Player player;
    private boolean isAbsorbingJutsu = false;
    private int absorbingJutsuTime = 0;
    /**
     * Turned off by update() when mana is under 5. That also resets the Legends player
     * capability's wall-climbing state to Direction.UP and its wall running to false.
     */
    private boolean chakraControlEnabled;
    /**
     * setEquippedScouter replaces a null id with an empty string before storing it and syncing to
     * all.
     */
    private String equippedScouter = "";
    /**
     * normalizeSharinganState keeps these two either both active or both NONE.
     */
    private SharinganStage sharinganStage = SharinganStage.NONE;
    private SharinganVariant sharinganVariant = SharinganVariant.NONE;
    /**
     * The add and set methods store any value. Where m_5776_ is false, update() clamps
     * curseMarkMeter, rageMeter and karmaMeter to 0..100 on each call, while curseMarkStage is
     * bounded to 0..2 by its setter.
     */
    private int curseMarkMeter, curseMarkStage, curseMarkTicksRemaining, rageMeter, karmaMeter, karmaExhaustion;
    private int ki = 0;
    /**
     * Set from outside through setRightClick. update() clears it when UI is shut off by the suit
     * check or when ki drains to 0.
     */
    private boolean rightClick;
    /**
     * Serialized as ui_ticks_to_stop. setUI and update() both force it back to 0.
     */
    private int ticksTilNoUI;
    private boolean ui;
    private int uiDodgeTicks;
    private int uiDodgeCooldownTicks;
    private int uiCooldownTicks;
    /**
     * The identity currently worn, or null when not transformed. hasActiveTransformation also
     * requires transformationTicksRemaining to be above 0.
     */
    private GameProfile activeTransformationProfile;
    private int transformationTicksRemaining;
    private int transformationCooldownTicks;
    /**
     * Only ever raised by one, through ++ before use. Each new or reused slot gets the next value,
     * so the smallest value among unlocked slots marks the slot to overwrite when all ten are
     * full.
     */
    private long transformationOrderCounter;
    /**
     * Fixed list of ten slots created by initializeTransformationSlots. A null entry means an
     * empty slot, and after setup entries are only replaced with set, never added or removed.
     */
    private final List<StoredTransformation> storedTransformations = new ArrayList<>();
    /**
     * The imitated player's four armor stacks, with the model part mask and suit flag below.
     * setTransformedAppearance always changes all six fields together.
     */
    private ItemStack transformedHelmet = ItemStack.f_41583_;
    private ItemStack transformedChestplate = ItemStack.f_41583_;
    private ItemStack transformedLeggings = ItemStack.f_41583_;
    private ItemStack transformedBoots = ItemStack.f_41583_;
    private int transformedModelPartMask;
    private boolean transformedTargetHasLegendsSuit;
    /**
     * Custom name held while a transformation identity is applied, and restored when it ends.
     * originalCustomNameSaved tells a saved null name apart from nothing saved yet.
     */
    @Nullable
    private Component originalCustomName;
    private boolean originalCustomNameSaved;

    /**
     * Countdown decremented by each update(). setWaterMovementTicks starts it only when it is
     * already 0, so a running countdown is never extended or shortened.
     */
    @Sync(minTicks = 1)
    private int waterMovementTicks;

    private Vec3 prevPos;

    /**
     * Each teleport marker pairs a position with the dimension id it was set in, and the location
     * setters update both together. serializeNBT writes no key for a null value, so an unset
     * marker round-trips as null.
     */
    @Sync
    private ResourceLocation substitutionDimension;

    @Sync
    private Vec3 substitutionLocation;

    @Sync
    private ResourceLocation flyingRaijeenDimension;

    @Sync
    private ResourceLocation flyingRaijeen2Dimension;

    @Sync
    private ResourceLocation flyingRaijeen3Dimension;

    @Sync
    private ResourceLocation flyingRaijeen4Dimension;

    @Sync
    private Vec3 flyingRaijeenLocation;
    @Sync
    private Vec3 flyingRaijeen2Location;
    @Sync
    private Vec3 flyingRaijeen3Location;
    @Sync
    private Vec3 flyingRaijeen4Location;

    /**
     * Pending actions queued by scheduleDelayedTickEvent and run by updateDataServer. serializeNBT
     * does not write them.
     */
    private ArrayList<DelayedPlayerTickEvent> delayedTickEvents = new ArrayList<>();

    /**
     * A CopyOnWriteArrayList, so killAllShadowClones iterates over a snapshot while entities are
     * discarded. getShadowClones returns this same list object.
     */
    private final List<ShadowCloneEntity> shadowClones = new java.util.concurrent.CopyOnWriteArrayList<>();

    /**
     * Queues action to run after delay. DelayedPlayerTickEvent keeps the countdown, which advances
     * only when updateDataServer is called.
     */
    @Override
    public void scheduleDelayedTickEvent(Consumer<Player> action, int delay) {
        this.delayedTickEvents.add(new DelayedPlayerTickEvent(action, delay));
    }

    @Override
    public int getWaterMovementTicks() {
        return this.waterMovementTicks;
    }

    /**
     * A call while the countdown is running is ignored. For example, with 5 ticks left,
     * setWaterMovementTicks(40) leaves 5.
     */
    @Override
    public void setWaterMovementTicks(int amount) {
        if (this.waterMovementTicks == 0) {
            this.waterMovementTicks = amount;
        }
    }

    /**
     * Raised one at a time by incrementKamuiTargetTime and zeroed by resetKamuiTargetTime.
     * serializeNBT does not write it.
     */
    @Sync
    private int kamuiTargetTime = 0;

    @Override
    public int getKamuiTargetTime() { return kamuiTargetTime; }
    @Override
    public void setKamuiTargetTime(int t) { this.kamuiTargetTime = t; }

    @Override
    public void incrementKamuiTargetTime() { this.kamuiTargetTime++; }

    @Override
    public void resetKamuiTargetTime() { this.kamuiTargetTime = 0; }

    @Override
    public List<ShadowCloneEntity> getShadowClones() { return shadowClones; }

    @Override
    public void addShadowClone(ShadowCloneEntity clone) { shadowClones.add(clone); }

    /**
     * Discards the clone entity through m_146870_ unless m_213877_ already reports it, then
     * removes it from the list. A null clone only triggers the list removal.
     */
    @Override
    public void removeShadowClone(ShadowCloneEntity clone) {
        if (clone != null && !clone.m_213877_()) {
            clone.m_146870_();
        }
        shadowClones.remove(clone);
    }

    /**
     * Applies the same discard step to every tracked clone, then empties the list.
     */
    @Override
    public void killAllShadowClones() {
        for (ShadowCloneEntity clone : shadowClones) {
            if (clone != null && !clone.m_213877_()) { // if not already removed
                clone.m_146870_(); // remove entity from world
            }
        }
        shadowClones.clear();
    }


    /**
     * update() sets isAbsorbingJutsu back to false on any call where absorbingJutsuTime is 0 or
     * less. The flag therefore lasts only while a positive time is set alongside it.
     */
    @Override
    public boolean isAbsorbingJutsu() { return isAbsorbingJutsu; }

    @Override
    public void setAbsorbingJutsu(boolean value) { this.isAbsorbingJutsu = value; }

    @Override
    public int getAbsorbingJutsuTime() { return absorbingJutsuTime; }

    @Override
    public void setAbsorbingJutsuTime(int value) { this.absorbingJutsuTime = value; }


    @Override
    public int getKi() {
        return this.ki;
    }

    /**
     * Stores amt and compares the getGokuForm value before and after. Crossing a threshold uses
     * syncToAll so every tracker sees it; for example, 190 to 210 moves from 1 to 2. Any other
     * change syncs to the owner only. No clamping happens here: update() floors negative ki at 0
     * and caps it at the suit's IKi maximum.
     */
    @Override
    public void setKi(int amt) {
        if (player.m_9236_().m_5776_()) return;

        int oldForm = getGokuForm(ki, ui);
        this.ki = amt;

        if (getGokuForm(ki, ui) != oldForm) {
            syncToAll();
        } else {
            sync();
        }
    }

    /**
     * Goes through setKi, so the threshold check and the sync apply.
     */
    @Override
    public void addKi(int amt) {
        if (player.m_9236_().m_5776_()) return;
        setKi(this.ki + amt);
    }

    @Override
    public boolean getUI() {
        return ui;
    }

    /**
     * Entering UI is refused while uiCooldownTicks > 0, but leaving always works, and ticksTilNoUI
     * is zeroed either way. On entry, ki gains uiEntryKi capped at the IKi suit maximum
     * (Integer.MAX_VALUE for any other suit), and 50 mana and 50 stamina are added. On exit, the
     * cooldown becomes at least uiCooldownDuration. Only an actual change syncs to all.
     */
    @Override
    public void setUI(boolean ui) {
        if (player.m_9236_().m_5776_()) return;
        if (ui && !this.ui && uiCooldownTicks > 0) return;
        boolean changed = this.ui != ui;
        this.ticksTilNoUI = 0;
        this.ui = ui;
        if (changed && ui) {
            int maximumKi = LegendsSuit.getSuit(player) instanceof IKi iKi ? iKi.getMaxKi() : Integer.MAX_VALUE;
            this.ki = Math.min(maximumKi, this.ki + uiEntryKi);
            AttributeHelper.addManaAndSync(player, 50);
            AttributeHelper.addStaminaAndSync(player, 50);
            LegendsSounds.playSoundAtEntity(player, AnimeSounds.superSaiyanUiEnter, 1, 1);
        }
        if (changed && !ui) {
            this.uiCooldownTicks = Math.max(this.uiCooldownTicks, uiCooldownDuration);
        }
        if (changed) syncToAll();
    }

    @Override
    public int getUiCooldownTicks() {
        return uiCooldownTicks;
    }

    /**
     * A negative value is stored as 0, then synced to the owner only.
     */
    @Override
    public void setUiCooldownTicks(int ticks) {
        if (player.m_9236_().m_5776_()) return;
        this.uiCooldownTicks = Math.max(0, ticks);
        sync();
    }

    @Override
    public boolean isUIDodging() {
        return uiDodgeTicks > 0;
    }

    /**
     * Unlike most nearby setters, this has no side check. sync() itself does nothing where m_5776_
     * is true.
     */
    @Override
    public void setUiDodgeTicks(int ticks) {
        this.uiDodgeTicks = ticks;
        sync();
    }

    @Override
    public boolean isUiDodgeCooldown() {
        return uiDodgeCooldownTicks > 0;
    }

    @Override
    public void setUiDodgeCooldown(int ticks) {
        this.uiDodgeCooldownTicks = ticks;
        sync();
    }

    @Override
    public boolean isChakraControlEnabled() {
        return chakraControlEnabled;
    }

    @Override
    public void setChakraControlEnabled(boolean enabled) {
        if (player.m_9236_().m_5776_()) return;
        this.chakraControlEnabled = enabled;
    }

    @Override
    public String getEquippedScouter() {
        return equippedScouter;
    }

    @Override
    public void setEquippedScouter(String scouterId) {
        if (player.m_9236_().m_5776_()) return;
        this.equippedScouter = scouterId == null ? "" : scouterId;
        syncToAll();
    }

    @Override
    public SharinganStage getSharinganStage() {
        return sharinganStage;
    }

    @Override
    public SharinganVariant getSharinganVariant() {
        return sharinganVariant;
    }

    /**
     * Null arguments become NONE. normalizeSharinganState then drops the pair to NONE/NONE unless
     * both are active. The drain timer restarts only when moving from an inactive stage to an
     * active one.
     */
    @Override
    public void setSharinganState(SharinganVariant variant, SharinganStage stage) {
        if (player.m_9236_().m_5776_()) return;

        if (!this.sharinganStage.isActive() && stage != null && stage.isActive()) {
            this.sharinganDrainTimer = 0;
        }

        this.sharinganVariant = variant != null ? variant : SharinganVariant.NONE;
        this.sharinganStage = stage != null ? stage : SharinganStage.NONE;
        normalizeSharinganState();
    }

    /**
     * Leaves the frame fields alone; update() then walks sharinganFrame back to 0 one step at a
     * time. Nothing is synced here.
     */
    @Override
    public void clearSharinganState() {
        if (player.m_9236_().m_5776_()) return;
        this.sharinganVariant = SharinganVariant.NONE;
        this.sharinganStage = SharinganStage.NONE;
        this.sharinganDrainTimer = 0;
    }

    @Override
    public boolean isByakuganActive() {
        return byakuganActive;
    }

    /**
     * The drain timer restarts only on a change from false to true, so calling this with true
     * while already active keeps the count.
     */
    @Override
    public void setByakuganActive(boolean active) {
        if (player.m_9236_().m_5776_()) return;
        if (active && !this.byakuganActive) {
            this.byakuganDrainTimer = 0;
        }
        this.byakuganActive = active;
    }

    @Override
    public void clearByakuganState() {
        if (player.m_9236_().m_5776_()) return;
        this.byakuganActive = false;
        this.byakuganDrainTimer = 0;
    }

    @Override
    public ISharinganCopyable lastUsedJutsu() {
        return lastUsedJutsu;
    }

    @Override
    public void setLastUsedJutsu(ISharinganCopyable iSharinganCopyable) {
        this.lastUsedJutsu = iSharinganCopyable;
    }

    @Override
    public ISharinganCopyable copiedJutsu() {
        return copiedJutsu;
    }

    @Override
    public void setCopiedJutsu(ISharinganCopyable iSharinganCopyable) {
        this.copiedJutsu = iSharinganCopyable;
    }

    @Override
    public int getRageMeterPercent() {
        return rageMeter;
    }

    @Override
    public void setRageMeterPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.rageMeter = amt;
    }

    @Override
    public void addRageMeterPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.rageMeter += amt;
    }

    @Override
    public int getCurseMarkPercent() {
        return curseMarkMeter;
    }

    @Override
    public void setCurseMarkPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.curseMarkMeter = amt;
    }

    @Override
    public void addCurseMarkPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.curseMarkMeter += amt;
    }

    @Override
    public int getCurseMarkStage() {
        return curseMarkStage;
    }

    /**
     * Clamped to 0..2. For example, 5 stores 2 and -1 stores 0.
     */
    @Override
    public void setCurseMarkStage(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.curseMarkStage = Math.max(0, Math.min(amt, 2));
    }

    @Override
    public int getCurseMarkTicksRemaining() {
        return curseMarkTicksRemaining;
    }

    /**
     * A negative value is stored as 0, and a result of 0 also resets the stage, so the stage
     * cannot outlive its timer.
     */
    @Override
    public void setCurseMarkTicksRemaining(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.curseMarkTicksRemaining = Math.max(0, amt);
        if (this.curseMarkTicksRemaining == 0) {
            this.curseMarkStage = 0;
        }
    }

    @Override
    public void clearCurseMarkState() {
        if (player.m_9236_().m_5776_()) return;
        this.curseMarkStage = 0;
        this.curseMarkTicksRemaining = 0;
    }

    @Override
    public int getKarmaPercent() {
        return karmaMeter;
    }

    @Override
    public void setKarmaPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaMeter = amt;
    }

    @Override
    public void addKarmaPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaMeter += amt;
    }

    @Override
    public int getKarmaAbsorbPercent() {
        return karmaAbsorb;
    }

    @Override
    public void setKarmaAbsorbPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaAbsorb = amt;
    }

    @Override
    public void addKarmaAbsorbPercent(int amt) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaAbsorb += amt;
    }

    @Override
    public int getKarmaExhaustion() {
        return karmaExhaustion;
    }

    /**
     * The upper bound is KarmaSealAbility.maxExhaustion when KARMA_SEAL is present, and 1200
     * otherwise. With a bound of 1200, 1500 stores 1200 and -10 stores 0.
     */
    @Override
    public void setKarmaExhaustion(int amt) {
        if (player.m_9236_().m_5776_()) return;
        int maximum = AnimeAbilities.KARMA_SEAL.isPresent()
                ? ((KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get()).maxExhaustion
                : 1200;
        this.karmaExhaustion = Math.max(0, Math.min(amt, maximum));
    }

    @Override
    public boolean isKarmaActive() {
        return karmaActive;
    }

    @Override
    public void setKarmaActive(boolean active) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaActive = active;
    }

    /**
     * Releases the forced pose only while possessed, then resets the active flag, variant, horn
     * ticks and possession. The meter, exhaustion and drain timer are left for the caller to
     * settle, as update() does after calling this.
     */
    @Override
    public void clearKarmaState() {
        if (player.m_9236_().m_5776_()) return;
        if (this.karmaPossessed) {
            player.setForcedPose(null);
        }
        this.karmaActive = false;
        this.karmaVariant = KarmaVariant.NONE;
        this.karmaHornTicks = 0;
        this.karmaPossessed = false;
    }

    @Override
    public KarmaVariant getKarmaVariant() {
        return karmaVariant;
    }

    @Override
    public void setKarmaVariant(KarmaVariant variant) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaVariant = variant == null ? KarmaVariant.NONE : variant;
    }

    @Override
    public int getKarmaHornTicks() {
        return karmaHornTicks;
    }

    @Override
    public void setKarmaHornTicks(int hornTicks) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaHornTicks = Math.max(0, hornTicks);
        if (this.karmaHornTicks == 0) {
            this.karmaPossessed = false;
        }
    }

    @Override
    public boolean isKarmaPossessed() {
        return karmaPossessed;
    }

    /**
     * Stores true only when horn ticks remain and the variant is BORUTO; in every other case it
     * stores false. deserializeNBT applies the same rule.
     */
    @Override
    public void setKarmaPossessed(boolean possessed) {
        if (player.m_9236_().m_5776_()) return;
        this.karmaPossessed = possessed && this.karmaHornTicks > 0 && this.karmaVariant == KarmaVariant.BORUTO;
    }

    @Override
    public boolean isKokuganActive() { return kokuganActive; }

    @Override
    public void setKokuganActive(boolean active) {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganActive = active;
    }

    @Override
    public void clearKokuganState() {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganActive = false;
        this.kokuganSpokes = 0;
    }

    @Override
    public int getKokuganSpokes() { return kokuganSpokes; }

    /**
     * kokuganActive follows the bounded count: any count above 0 turns it on, and 0 turns it off.
     */
    @Override
    public void setKokuganSpokes(int spokes) {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganSpokes = Mth.m_14045_(spokes, 0, 8);
        this.kokuganActive = this.kokuganSpokes > 0;
    }

    @Override
    public long getKokuganShrinkCooldownEnd() { return kokuganShrinkCooldownEnd; }

    @Override
    public void setKokuganShrinkCooldownEnd(long endTick) {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganShrinkCooldownEnd = Math.max(0L, endTick);
    }

    @Override
    public long getKokuganCubeCooldownEnd() { return kokuganCubeCooldownEnd; }

    @Override
    public void setKokuganCubeCooldownEnd(long endTick) {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganCubeCooldownEnd = Math.max(0L, endTick);
    }

    @Override
    public long getKokuganRodCooldownEnd() { return kokuganRodCooldownEnd; }

    @Override
    public void setKokuganRodCooldownEnd(long endTick) {
        if (player.m_9236_().m_5776_()) return;
        this.kokuganRodCooldownEnd = Math.max(0L, endTick);
    }

    @Override
    public int getReverseScaleCapacity() { return reverseScaleCapacity; }

    @Override
    public void setReverseScaleCapacity(int capacity) {
        if (player.m_9236_().m_5776_()) return;
        this.reverseScaleCapacity = Mth.m_14045_(capacity, 0, 100);
    }

    @Override
    public int getReverseScaleLockoutTicks() { return reverseScaleLockoutTicks; }

    @Override
    public void setReverseScaleLockoutTicks(int ticks) {
        if (player.m_9236_().m_5776_()) return;
        this.reverseScaleLockoutTicks = Math.max(0, ticks);
    }

    @Override
    public int getReverseScaleRegenTicks() { return reverseScaleRegenTicks; }

    @Override
    public void setReverseScaleRegenTicks(int ticks) {
        if (player.m_9236_().m_5776_()) return;
        this.reverseScaleRegenTicks = Math.max(0, ticks);
    }

    @Override
    public AmadoCalibration getAmadoCalibration() { return amadoCalibration; }

    @Override
    public void setAmadoCalibration(AmadoCalibration calibration) {
        if (player.m_9236_().m_5776_()) return;
        this.amadoCalibration = calibration == null ? AmadoCalibration.BALANCED : calibration;
    }

    @Override
    public long getAmadoCalibrationCooldownEnd() { return amadoCalibrationCooldownEnd; }

    @Override
    public void setAmadoCalibrationCooldownEnd(long endTick) {
        if (player.m_9236_().m_5776_()) return;
        this.amadoCalibrationCooldownEnd = Math.max(0L, endTick);
    }

    /**
     * Binds this state to one player and creates the ten empty transformation slots. The player
     * reference is final and is used by every side check and sync.
     */
    public AnimeCap(Player player) {
        this.player = player;
        initializeTransformationSlots();
    }

    /**
     * Writes one flat tag, used for saving and for both sync packets. Jutsu are stored as ability
     * IDs, shadow clones as numbered keys holding m_19879_ values, and enums by name. Kamui state,
     * kamuiTargetTime, rightClick, the absorbing-jutsu state, the saved custom name and delayed
     * events are not written.
     */
    @Override
    public CompoundTag serializeNBT() {
        CompoundTag tag = new CompoundTag();

        if (this.lastUsedJutsu != null) tag.m_128359_("lastUsedJutsu", lastUsedJutsu.getLegendsAbility().getAbilityID());
        if (this.copiedJutsu != null) tag.m_128359_("copiedJutsu", copiedJutsu.getLegendsAbility().getAbilityID());

        // Writes one key per clone in list order, such as shadow_clone_0 and shadow_clone_1.
        // deserializeNBT accepts any key containing shadow_clone_, so the numbers are not read
        // back.
        for (int i = 0; i < this.shadowClones.size(); i++) {
            tag.m_128405_("shadow_clone_" + i, shadowClones.get(i).m_19879_());
        }

        tag.m_128405_("Rage", this.rageMeter);
        tag.m_128405_("CurseMark", this.curseMarkMeter);
        tag.m_128405_("CurseMarkStage", this.curseMarkStage);
        tag.m_128405_("CurseMarkTicksRemaining", this.curseMarkTicksRemaining);
        tag.m_128405_("Karma", this.karmaMeter);
        tag.m_128405_("KarmaAbsorb", this.karmaAbsorb);
        tag.m_128405_("KarmaExhaustion", this.karmaExhaustion);
        tag.m_128405_("KarmaDrainTimer", this.karmaDrainTimer);
        tag.m_128379_("KarmaActive", this.karmaActive);
        tag.m_128359_("KarmaVariant", this.karmaVariant.name());
        tag.m_128405_("KarmaHornTicks", this.karmaHornTicks);
        tag.m_128379_("KarmaPossessed", this.karmaPossessed);
        tag.m_128379_("KokuganActive", this.kokuganActive);
        tag.m_128405_("KokuganSpokes", this.kokuganSpokes);
        tag.m_128356_("KokuganShrinkCooldownEnd", this.kokuganShrinkCooldownEnd);
        tag.m_128356_("KokuganCubeCooldownEnd", this.kokuganCubeCooldownEnd);
        tag.m_128356_("KokuganRodCooldownEnd", this.kokuganRodCooldownEnd);
        tag.m_128405_("ReverseScaleCapacity", this.reverseScaleCapacity);
        tag.m_128405_("ReverseScaleLockoutTicks", this.reverseScaleLockoutTicks);
        tag.m_128405_("ReverseScaleRegenTicks", this.reverseScaleRegenTicks);
        tag.m_128359_("AmadoCalibration", this.amadoCalibration.name());
        tag.m_128356_("AmadoCalibrationCooldownEnd", this.amadoCalibrationCooldownEnd);
        tag.m_128405_("waterMovementTicks", this.waterMovementTicks);
        tag.m_128405_("sharinganFrame", this.sharinganFrame);
        tag.m_128405_("sharinganFrameTimer", this.sharinganFrameTimer);
        tag.m_128405_("sharinganDrainTimer", this.sharinganDrainTimer);
        tag.m_128405_("byakuganFrame", this.byakuganFrame);
        tag.m_128405_("byakuganFrameTimer", this.byakuganFrameTimer);
        tag.m_128405_("byakuganDrainTimer", this.byakuganDrainTimer);
        tag.m_128379_("byakuganActive", this.byakuganActive);
        tag.m_128405_("sharinganDodgeDuration", this.sharinganDodgeDuration);
        tag.m_128405_("sharinganDodgeCooldown", this.sharinganDodgeCooldown);
        tag.m_128405_("rageMeterHitTimer", this.rageMeterHitTimer);
        tag.m_128405_("curseMarkMeterHitTimer", this.curseMarkMeterHitTimer);
        tag.m_128405_("jouganDodgeDuration", this.jouganDodgeDuration);
        tag.m_128405_("jouganDodgeCooldown", this.jouganDodgeCooldown);
        tag.m_128405_("ki", this.ki);
        tag.m_128379_("ui", this.ui);
        tag.m_128405_("UiDodgeTicks", this.uiDodgeTicks);
        tag.m_128405_("UiDodgeCooldownTicks", this.uiDodgeCooldownTicks);
        tag.m_128405_("uiCooldownTicks", this.uiCooldownTicks);
        tag.m_128379_("chakraControlEnabled", this.chakraControlEnabled);
        tag.m_128359_("equippedScouter", this.equippedScouter);
        tag.m_128359_("sharinganStage", this.sharinganStage.name());
        tag.m_128359_("sharinganVariant", this.sharinganVariant.name());
        tag.m_128405_("ui_ticks_to_stop", this.ticksTilNoUI);
        tag.m_128405_("transformationTicksRemaining", this.transformationTicksRemaining);
        tag.m_128405_("transformationCooldownTicks", this.transformationCooldownTicks);
        tag.m_128356_("transformationOrderCounter", this.transformationOrderCounter);
        // The profile is written only while one is set; without the key, deserializeNBT restores
        // null.
        if (this.activeTransformationProfile != null) {
            CompoundTag profileTag = new CompoundTag();
            NbtUtils.m_129230_(profileTag, this.activeTransformationProfile);
            tag.m_128365_("activeTransformationProfile", profileTag);
        }

        // Every slot gets an entry with its Index, but only filled slots get a Value.
        // deserializeNBT can then leave empty slots null by position.
        ListTag list = new ListTag();
        for (int i = 0; i < this.storedTransformations.size(); i++) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Index", i);
            StoredTransformation transformation = this.storedTransformations.get(i);
            if (transformation != null) {
                entry.m_128365_("Value", transformation.serializeNBT());
            }
            list.add(entry);
        }
        tag.m_128365_("storedTransformations", list);
        tag.m_128365_("transformedHelmet", this.transformedHelmet.m_41739_(new CompoundTag()));
        tag.m_128365_("transformedChestplate", this.transformedChestplate.m_41739_(new CompoundTag()));
        tag.m_128365_("transformedLeggings", this.transformedLeggings.m_41739_(new CompoundTag()));
        tag.m_128365_("transformedBoots", this.transformedBoots.m_41739_(new CompoundTag()));
        tag.m_128405_("transformedModelPartMask", this.transformedModelPartMask);
        tag.m_128379_("transformedTargetHasLegendsSuit", this.transformedTargetHasLegendsSuit);

        // Null markers write no key. readVec3 and readResourceLocation return null for a missing
        // key, so an unset marker stays unset after a round trip.
        writeVec3(tag, "substitutionLocation", substitutionLocation);
        writeResourceLocation(tag, "substitutionDimension", substitutionDimension);
        writeVec3(tag, "flyingRaijeenLocation", flyingRaijeenLocation);
        writeResourceLocation(tag, "flyingRaijeenDimension", flyingRaijeenDimension);
        writeVec3(tag, "flyingRaijeen2Location", flyingRaijeen2Location);
        writeResourceLocation(tag, "flyingRaijeen2Dimension", flyingRaijeen2Dimension);
        writeVec3(tag, "flyingRaijeen3Location", flyingRaijeen3Location);
        writeResourceLocation(tag, "flyingRaijeen3Dimension", flyingRaijeen3Dimension);
        writeVec3(tag, "flyingRaijeen4Location", flyingRaijeen4Location);
        writeResourceLocation(tag, "flyingRaijeen4Dimension", flyingRaijeen4Dimension);
        tag.m_128405_("currentFlyingRaijeenIndex", this.currentFlyingRaijeenIndex);

        return tag;
    }

    /**
     * Overwrites every serialized field. Several entries fall back to alternate keys or fixed
     * defaults when absent, and the bounds for horn ticks, spokes, capacity, lockout, regen and
     * cooldown ends are applied again. It does not call refreshTransformationIdentity.
     */
    @Override
    public void deserializeNBT(CompoundTag nbt) {
        if (nbt.m_128441_("lastUsedJutsu")) {
            // A stored ID that resolves to anything other than an ISharinganCopyable becomes null.
            Object ability = LegendsAbilities.getAbilityFromID(player, nbt.m_128461_("lastUsedJutsu"));
            this.lastUsedJutsu = ability instanceof ISharinganCopyable ? (ISharinganCopyable) ability : null;
        } else {
            this.lastUsedJutsu = null;
        }
        if (nbt.m_128441_("copiedJutsu")) {
            Object ability = LegendsAbilities.getAbilityFromID(player, nbt.m_128461_("copiedJutsu"));
            this.copiedJutsu = ability instanceof ISharinganCopyable ? (ISharinganCopyable) ability : null;
        } else {
            this.copiedJutsu = null;
        }
        // Any key containing shadow_clone_ is resolved through m_6815_ in the player's level. Ids
        // that no longer resolve to a ShadowCloneEntity are skipped, and found clones replace the
        // current list.
        this.shadowClones.clear();
        for (String key : nbt.m_128431_()) {
            if (key.contains("shadow_clone_")) {
                Entity e = player.m_9236_().m_6815_(nbt.m_128451_(key));
                if (e instanceof ShadowCloneEntity) {
                    this.shadowClones.add((ShadowCloneEntity) e);
                }
            }
        }

        this.rageMeter = nbt.m_128451_("Rage");
        this.curseMarkMeter = nbt.m_128451_("CurseMark");
        this.curseMarkStage = nbt.m_128441_("CurseMarkStage") ? nbt.m_128451_("CurseMarkStage") : 0;
        this.curseMarkTicksRemaining = nbt.m_128441_("CurseMarkTicksRemaining") ? nbt.m_128451_("CurseMarkTicksRemaining") : 0;
        this.karmaMeter = nbt.m_128451_("Karma");
        this.karmaAbsorb = nbt.m_128451_("KarmaAbsorb");
        // KarmaExhaustion and KarmaDrainTimer fall back to KarmaMasteryExhaustion and
        // KarmaMasteryDrainTimer when absent.
        this.karmaExhaustion = nbt.m_128441_("KarmaExhaustion") ? nbt.m_128451_("KarmaExhaustion") : nbt.m_128451_("KarmaMasteryExhaustion");
        this.karmaDrainTimer = nbt.m_128441_("KarmaDrainTimer") ? nbt.m_128451_("KarmaDrainTimer") : nbt.m_128451_("KarmaMasteryDrainTimer");
        // Karma is active if KarmaActive is true (or KawakiKarmaActive, when KarmaActive is
        // absent), or if KarmaMasteryActive is true.
        boolean legacyMasteryWasActive = nbt.m_128471_("KarmaMasteryActive");
        this.karmaActive = (nbt.m_128441_("KarmaActive") ? nbt.m_128471_("KarmaActive") : nbt.m_128471_("KawakiKarmaActive")) || legacyMasteryWasActive;
        this.karmaVariant = KarmaVariant.fromName(nbt.m_128461_("KarmaVariant"));
        this.karmaHornTicks = Math.max(0, nbt.m_128451_("KarmaHornTicks"));
        // Applies the same possession rule as setKarmaPossessed. It runs after horn ticks and
        // variant are read, so it checks their new values.
        this.karmaPossessed = nbt.m_128471_("KarmaPossessed") && this.karmaHornTicks > 0 && this.karmaVariant == KarmaVariant.BORUTO;
        this.kokuganActive = nbt.m_128471_("KokuganActive");
        // Without a KokuganSpokes key, an active Kokugan gets 2 spokes and an inactive one gets 0.
        this.kokuganSpokes = nbt.m_128441_("KokuganSpokes")
                ? Mth.m_14045_(nbt.m_128451_("KokuganSpokes"), 0, 8)
                : (this.kokuganActive ? 2 : 0);
        this.kokuganShrinkCooldownEnd = Math.max(0L, nbt.m_128454_("KokuganShrinkCooldownEnd"));
        this.kokuganCubeCooldownEnd = Math.max(0L, nbt.m_128454_("KokuganCubeCooldownEnd"));
        this.kokuganRodCooldownEnd = Math.max(0L, nbt.m_128454_("KokuganRodCooldownEnd"));
        this.reverseScaleCapacity = nbt.m_128441_("ReverseScaleCapacity")
                ? Mth.m_14045_(nbt.m_128451_("ReverseScaleCapacity"), 0, 100)
                : 100;
        this.reverseScaleLockoutTicks = Math.max(0, nbt.m_128451_("ReverseScaleLockoutTicks"));
        this.reverseScaleRegenTicks = Math.max(0, nbt.m_128451_("ReverseScaleRegenTicks"));
        this.amadoCalibration = AmadoCalibration.fromName(nbt.m_128461_("AmadoCalibration"));
        this.amadoCalibrationCooldownEnd = Math.max(0L, nbt.m_128454_("AmadoCalibrationCooldownEnd"));
        this.waterMovementTicks = nbt.m_128451_("waterMovementTicks");
        this.sharinganFrame = nbt.m_128441_("sharinganFrame") ? nbt.m_128451_("sharinganFrame") : 0;
        this.sharinganFrameTimer = nbt.m_128441_("sharinganFrameTimer") ? nbt.m_128451_("sharinganFrameTimer") : 0;
        this.sharinganDrainTimer = nbt.m_128441_("sharinganDrainTimer") ? nbt.m_128451_("sharinganDrainTimer") : 0;
        this.byakuganFrame = nbt.m_128441_("byakuganFrame") ? nbt.m_128451_("byakuganFrame") : 0;
        this.byakuganFrameTimer = nbt.m_128441_("byakuganFrameTimer") ? nbt.m_128451_("byakuganFrameTimer") : 0;
        this.byakuganDrainTimer = nbt.m_128441_("byakuganDrainTimer") ? nbt.m_128451_("byakuganDrainTimer") : 0;
        this.byakuganActive = nbt.m_128471_("byakuganActive");
        this.sharinganDodgeDuration = nbt.m_128451_("sharinganDodgeDuration");
        this.sharinganDodgeCooldown = nbt.m_128451_("sharinganDodgeCooldown");
        this.rageMeterHitTimer = nbt.m_128451_("rageMeterHitTimer");
        this.curseMarkMeterHitTimer = nbt.m_128451_("curseMarkMeterHitTimer");

        this.jouganDodgeDuration = nbt.m_128451_("jouganDodgeDuration");
        this.jouganDodgeCooldown = nbt.m_128451_("jouganDodgeCooldown");
        this.ki = nbt.m_128451_("ki");
        this.ui = nbt.m_128471_("ui");
        this.uiDodgeTicks = nbt.m_128451_("UiDodgeTicks");
        this.uiDodgeCooldownTicks = nbt.m_128451_("UiDodgeCooldownTicks");
        // Only uiCooldownTicks is floored at 0; the other UI timers are taken as stored.
        this.uiCooldownTicks = Math.max(0, nbt.m_128451_("uiCooldownTicks"));
        this.chakraControlEnabled = nbt.m_128471_("chakraControlEnabled");
        this.equippedScouter = nbt.m_128461_("equippedScouter");
        // 8 = string tag
        if (nbt.m_128425_("sharinganStage", 8) || nbt.m_128425_("sharinganVariant", 8)) {
            this.sharinganStage = SharinganStage.fromName(nbt.m_128461_("sharinganStage"));
            this.sharinganVariant = SharinganVariant.fromName(nbt.m_128461_("sharinganVariant"));
            normalizeSharinganState();
        } else if (nbt.m_128471_("kakashiSharinganEnabled")) {
            this.sharinganVariant = SharinganVariant.KAKASHI;
            this.sharinganStage = SharinganStage.TOMOE_3;
        } else if (nbt.m_128471_("sharinganEnabled")) {
            this.sharinganVariant = SharinganVariant.UCHIHA;
            this.sharinganStage = SharinganStage.TOMOE_3;
        } else {
            this.sharinganVariant = SharinganVariant.NONE;
            this.sharinganStage = SharinganStage.NONE;
        }
        this.ticksTilNoUI = nbt.m_128451_("ui_ticks_to_stop");
        this.transformationTicksRemaining = nbt.m_128451_("transformationTicksRemaining");
        this.transformationCooldownTicks = nbt.m_128451_("transformationCooldownTicks");
        this.transformationOrderCounter = nbt.m_128454_("transformationOrderCounter");
        // 10 = compound tag, 9 = list tag
        this.activeTransformationProfile = nbt.m_128425_("activeTransformationProfile", 10)
                ? NbtUtils.m_129228_(nbt.m_128469_("activeTransformationProfile"))
                : null;
        // Resets to ten empty slots before filling, so slots from the previous state never survive
        // into a tag that lacks them.
        initializeTransformationSlots();
        if (nbt.m_128425_("storedTransformations", 9)) {
            ListTag list = nbt.m_128437_("storedTransformations", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag entry = list.m_128728_(i);
                int index = entry.m_128451_("Index");
                // Entries whose Index falls outside the slot range, or that lack a compound Value,
                // are skipped, and that slot stays empty.
                if (index >= 0 && index < this.storedTransformations.size() && entry.m_128425_("Value", 10)) {
                    this.storedTransformations.set(index, StoredTransformation.fromNBT(entry.m_128469_("Value")));
                }
            }
        }
        this.transformedHelmet = nbt.m_128425_("transformedHelmet", 10)
                ? ItemStack.m_41712_(nbt.m_128469_("transformedHelmet"))
                : ItemStack.f_41583_;
        this.transformedChestplate = nbt.m_128425_("transformedChestplate", 10)
                ? ItemStack.m_41712_(nbt.m_128469_("transformedChestplate"))
                : ItemStack.f_41583_;
        this.transformedLeggings = nbt.m_128425_("transformedLeggings", 10)
                ? ItemStack.m_41712_(nbt.m_128469_("transformedLeggings"))
                : ItemStack.f_41583_;
        this.transformedBoots = nbt.m_128425_("transformedBoots", 10)
                ? ItemStack.m_41712_(nbt.m_128469_("transformedBoots"))
                : ItemStack.f_41583_;
        this.transformedModelPartMask = nbt.m_128451_("transformedModelPartMask");
        this.transformedTargetHasLegendsSuit = nbt.m_128471_("transformedTargetHasLegendsSuit");

        substitutionLocation = readVec3(nbt, "substitutionLocation");
        substitutionDimension = readResourceLocation(nbt, "substitutionDimension");
        flyingRaijeenLocation = readVec3(nbt, "flyingRaijeenLocation");
        flyingRaijeenDimension = readResourceLocation(nbt, "flyingRaijeenDimension");
        flyingRaijeen2Location = readVec3(nbt, "flyingRaijeen2Location");
        flyingRaijeen2Dimension = readResourceLocation(nbt, "flyingRaijeen2Dimension");
        flyingRaijeen3Location = readVec3(nbt, "flyingRaijeen3Location");
        flyingRaijeen3Dimension = readResourceLocation(nbt, "flyingRaijeen3Dimension");
        flyingRaijeen4Location = readVec3(nbt, "flyingRaijeen4Location");
        flyingRaijeen4Dimension = readResourceLocation(nbt, "flyingRaijeen4Dimension");
        // Defaults to marker 1 when the key is missing.
        this.currentFlyingRaijeenIndex =  nbt.m_128441_("currentFlyingRaijeenIndex") ? nbt.m_128451_("currentFlyingRaijeenIndex") : 1;
    }


    /**
     * Writes x, y and z as doubles under a nested compound; a null vector writes nothing.
     */
    private static void writeVec3(CompoundTag tag, String key, Vec3 vec) {
        if (vec == null) return;
        CompoundTag coords = new CompoundTag();
        coords.m_128347_("x", vec.f_82479_);
        coords.m_128347_("y", vec.f_82480_);
        coords.m_128347_("z", vec.f_82481_);
        tag.m_128365_(key, coords);
    }

    /**
     * Requires a compound (type 10) under key and returns null otherwise.
     */
    @Nullable
    private static Vec3 readVec3(CompoundTag tag, String key) {
        if (!tag.m_128425_(key, 10)) return null;
        CompoundTag coords = tag.m_128469_(key);
        return new Vec3(coords.m_128459_("x"), coords.m_128459_("y"), coords.m_128459_("z"));
    }

    private static void writeResourceLocation(CompoundTag tag, String key, ResourceLocation location) {
        if (location != null) tag.m_128359_(key, location.toString());
    }

    /**
     * Returns null when the key is missing; otherwise parses the stored string with
     * ResourceLocation.m_135820_.
     */
    @Nullable
    private static ResourceLocation readResourceLocation(CompoundTag tag, String key) {
        if (!tag.m_128441_(key)) return null;
        return ResourceLocation.m_135820_(tag.m_128461_(key));
    }

    @Override
    public Vec3 getSubstitutionLocation() {
        return substitutionLocation;
    }

    /**
     * Sets position and dimension together. No sync is sent here, so clients receive the change
     * with the next sync() or syncToAll().
     */
    @Override
    public void setSubstitutionLocation(Vec3 substitutionLocation, net.minecraft.resources.ResourceLocation dimension) {
        this.substitutionLocation = substitutionLocation;
        this.substitutionDimension = dimension;
    }

    @Override
    public net.minecraft.resources.ResourceLocation getSubstitutionDimension() {
        return substitutionDimension;
    }

    public void setSubstitutionDimension(net.minecraft.resources.ResourceLocation dimension) {
        this.substitutionDimension = dimension;
    }

    public void setFlyingRaijeenDimension(net.minecraft.resources.ResourceLocation dimension) {
        this.flyingRaijeenDimension = dimension;
    }

    @Override
    public Vec3 getFlyingRaijeenLocation() {return flyingRaijeenLocation; }

    @Override
    public void setFlyingRaijeenLocation(Vec3 flyingRaijeenLocation, net.minecraft.resources.ResourceLocation dim) {
        this.flyingRaijeenLocation = flyingRaijeenLocation;
        this.flyingRaijeenDimension = dim;
    }

    @Override
    public net.minecraft.resources.ResourceLocation getFlyingRaijeenDimension() {return flyingRaijeenDimension; }

    public void setFlyingRaijeen2Dimension(net.minecraft.resources.ResourceLocation dimension) {
        this.flyingRaijeen2Dimension = dimension;
    }

    @Override
    public Vec3 getFlyingRaijeen2Location() {
        return flyingRaijeen2Location;
    }

    @Override
    public void setFlyingRaijeen2Location(Vec3 flyingRaijeenLocation, net.minecraft.resources.ResourceLocation dim) {
        this.flyingRaijeen2Location = flyingRaijeenLocation;
        this.flyingRaijeen2Dimension = dim;
    }

    @Override
    public net.minecraft.resources.ResourceLocation getFlyingRaijeen2Dimension() {return flyingRaijeen2Dimension; }

    public void setFlyingRaijeen3Dimension(net.minecraft.resources.ResourceLocation dimension) {
        this.flyingRaijeen3Dimension = dimension;
    }

    @Override
    public Vec3 getFlyingRaijeen3Location() {
        return flyingRaijeen3Location;
    }

    @Override
    public void setFlyingRaijeen3Location(Vec3 flyingRaijeenLocation, net.minecraft.resources.ResourceLocation dim) {
        this.flyingRaijeen3Location = flyingRaijeenLocation;
        this.flyingRaijeen3Dimension = dim;
    }

    @Override
    public net.minecraft.resources.ResourceLocation getFlyingRaijeen3Dimension() {return flyingRaijeen3Dimension; }

    public void setFlyingRaijeen4Dimension(net.minecraft.resources.ResourceLocation dimension) {
        this.flyingRaijeen4Dimension = dimension;
    }

    @Override
    public Vec3 getFlyingRaijeen4Location() {
        return flyingRaijeen4Location;
    }

    @Override
    public void setFlyingRaijeen4Location(Vec3 flyingRaijeenLocation, net.minecraft.resources.ResourceLocation dim) {
        this.flyingRaijeen4Location = flyingRaijeenLocation;
        this.flyingRaijeen4Dimension = dim;
    }

    @Override
    public net.minecraft.resources.ResourceLocation getFlyingRaijeen4Dimension() {return flyingRaijeen4Dimension; }

    private int currentFlyingRaijeenIndex = 1;

    /**
     * Collects the marker numbers 1–4 that have a location and moves currentFlyingRaijeenIndex to
     * the next or previous one, wrapping around. For example, with markers 1, 2 and 4 set and the
     * current marker 4, up gives 1 and down gives 2. If the current number is not among them, up
     * gives the first set marker and down gives the second-to-last.
     */
    @Override
    public void cycleFlyingRaijeenLocation(boolean up) {
        int[] validIndices = new int[4];
        int count = 0;
        if (getFlyingRaijeenLocation() != null) validIndices[count++] = 1;
        if (getFlyingRaijeen2Location() != null) validIndices[count++] = 2;
        if (getFlyingRaijeen3Location() != null) validIndices[count++] = 3;
        if (getFlyingRaijeen4Location() != null) validIndices[count++] = 4;

        // With zero or one marker set there is nothing to cycle, so the index is left unchanged.
        if (count < 2) {
            return;
        }
        int currentIdxInValid = -1;
        for (int i = 0; i < count; i++) {
            if (validIndices[i] == currentFlyingRaijeenIndex) {
                currentIdxInValid = i;
                break;
            }
        }
        if (up) {
            currentFlyingRaijeenIndex = validIndices[(currentIdxInValid + 1) % count];
        } else {
            currentFlyingRaijeenIndex = validIndices[(currentIdxInValid - 1 + count) % count];
        }
    }

    /**
     * The value is stored unchecked. cycleFlyingRaijeenLocation treats a number without a location
     * as not found.
     */
    @Override
    public void setCurrentFlyingRaijeenIndex(int i) { currentFlyingRaijeenIndex = i; }

    @Override
    public int getCurrentFlyingRaijeenIndex() { return currentFlyingRaijeenIndex; }

    @Override
    public int getSharinganFrame() { return sharinganFrame; }

    @Override
    public void setSharinganFrame(int frame) { this.sharinganFrame = frame; }

    @Override
    public int getMaxSharinganFrames() { return maxSharinganFrames; }

    @Override
    public int getSharinganFrameDuration() { return sharinganFrameDuration; }

    @Override
    public int getSharinganFrameTimer() { return sharinganFrameTimer; }

    @Override
    public void setSharinganFrameTimer(int timer) { this.sharinganFrameTimer = timer; }

    @Override
    public int getByakuganFrame() { return byakuganFrame; }

    /**
     * Clamped to 0..maxByakuganFrames - 1, which is 0..3.
     */
    @Override
    public void setByakuganFrame(int frame) { this.byakuganFrame = Math.max(0, Math.min(frame, maxByakuganFrames - 1)); }

    @Override
    public int getMaxByakuganFrames() { return maxByakuganFrames; }

    @Override
    public int getByakuganFrameDuration() { return byakuganFrameDuration; }

    @Override
    public int getByakuganFrameTimer() { return byakuganFrameTimer; }

    /**
     * A negative timer is stored as 0.
     */
    @Override
    public void setByakuganFrameTimer(int timer) { this.byakuganFrameTimer = Math.max(0, timer); }

    @Override
    public int getSharinganDodgeDuration() { return sharinganDodgeDuration; }

    @Override
    public void setSharinganDodgeDuration(int duration) { this.sharinganDodgeDuration = duration; }

    @Override
    public int getSharinganDodgeCooldown() { return sharinganDodgeCooldown; }

    @Override
    public void setSharinganDodgeCooldown(int cooldown) { this.sharinganDodgeCooldown = cooldown; }

    @Override
    public int getJouganDodgeDuration() { return jouganDodgeDuration; }

    @Override
    public void setJouganDodgeDuration(int duration) { this.jouganDodgeDuration = duration; }

    @Override
    public int getJouganDodgeCooldown() { return jouganDodgeCooldown; }

    @Override
    public void setJouganDodgeCooldown(int cooldown) { this.jouganDodgeCooldown = cooldown; }

    @Override
    public int getKamuiFrame() { return kamuiFrame; }
    @Override
    public void setKamuiFrame(int frame) { this.kamuiFrame = frame; }
    @Override
    public int getMaxKamuiFrames() { return maxkamuiFrames; }
    @Override
    public int getKamuiFrameDuration() { return kamuiFrameDuration; }
    @Override
    public int getKamuiFrameTimer() { return kamuiFrameTimer; }
    @Override
    public void setKamuiFrameTimer(int timer) { this.kamuiFrameTimer = timer; }

    @Override
    public int getRageMeterHitTimer() { return rageMeterHitTimer; }

    @Override
    public void setRageMeterHitTimer(int time) { this.rageMeterHitTimer = time; }

    @Override
    public int getCurseMarkMeterHitTime() { return curseMarkMeterHitTimer; }

    @Override
    public void setCurseMarkMeterHitTimer(int time) { this.curseMarkMeterHitTimer = time; }

    /**
     * Advances every queued event by one step, in queue order, then runs and removes those whose
     * shouldRun is true. Removal goes through the iterator so entries can be dropped while walking
     * the list. Events receive the player argument passed here.
     */
    @Override
    public void updateDataServer(Player player) {
        for (Iterator<DelayedPlayerTickEvent> iterator = this.delayedTickEvents.iterator(); iterator.hasNext(); ) {
            DelayedPlayerTickEvent delayedTickEvent = iterator.next();
            delayedTickEvent.tick();
            if (delayedTickEvent.shouldRun()) {
                delayedTickEvent.run(player);
                iterator.remove();
            }
        }
    }

    /**
     * Advances state by one step per call. The first block runs only where m_5776_ is false and
     * gathers capabilityStateChanged, so all changes in one call cause at most one syncToAll. The
     * countdowns and animation attacks after it run on every side. The method ends with sync()
     * every 10 ticks and stores prevPos for isMoving.
     */
    @Override
    public void update() {
        // A negative countdown is reset to 0 rather than counted further.
        if (this.waterMovementTicks > 0) {
            this.waterMovementTicks--;
        } else if (this.waterMovementTicks < 0) {
            this.waterMovementTicks = 0;
        }
        if (!this.player.m_9236_().m_5776_()) {
            // The getGokuForm value before this call's changes. Ki edits below that set no flag
            // still trigger syncToAll when they cross a threshold.
            int oldGokuForm = getGokuForm(this.ki, this.ui);
            boolean capabilityStateChanged = false;
            // Wearing anything but a Goku suit shuts UI down completely. If UI was on, the
            // cooldown is applied just as on a normal exit.
            if (!(LegendsSuit.getSuit(this.player) instanceof Goku)
                    && (this.ui || this.ticksTilNoUI != 0 || this.uiDodgeTicks != 0
                    || this.uiDodgeCooldownTicks != 0 || this.rightClick)) {
                if (this.ui) {
                    this.uiCooldownTicks = Math.max(this.uiCooldownTicks, uiCooldownDuration);
                }
                this.ui = false;
                this.ticksTilNoUI = 0;
                this.uiDodgeTicks = 0;
                this.uiDodgeCooldownTicks = 0;
                this.rightClick = false;
                capabilityStateChanged = true;
            }
            // ticksTilNoUI is kept at 0 on this side; a nonzero value only causes a resync.
            if (this.ticksTilNoUI != 0) {
                this.ticksTilNoUI = 0;
                capabilityStateChanged = true;
            }
            // The passive is added again on every call while UI is on.
            if (this.ui) {
                LegendsAbilities.addPassive(this.player, AnimeAbilities.ULTRA_INSTINCT_PASSIVE.get(), 1);
            }
            // Negative ki is only floored here; the suit cap and drains below wait for a later
            // call.
            if(this.ki < 0) {
                this.ki = 0;
            } else {
                if (LegendsSuit.getSuit(this.player) instanceof IKi iKi) {
                    if (this.ki > iKi.getMaxKi()) {
                        this.ki = iKi.getMaxKi();
                    }
                    // UI drain takes 10 ki each time f_19797_ is a multiple of 20. For example, 55
                    // ki lasts 6 drains, and the last one takes it to 0. That ends UI, starts the
                    // cooldown, and clears the dodge ticks and rightClick.
                    if (this.ui) {
                        if (this.ki <= 0) {
                            this.ui = false;
                            this.uiCooldownTicks = Math.max(this.uiCooldownTicks, uiCooldownDuration);
                            capabilityStateChanged = true;
                        } else if (this.player.f_19797_ % 20 == 0) {
                            this.ki = Math.max(0, this.ki - uiKiDrainPerSecond);
                            capabilityStateChanged = true;
                            if (this.ki == 0) {
                                this.ui = false;
                                this.uiCooldownTicks = Math.max(this.uiCooldownTicks, uiCooldownDuration);
                                this.uiDodgeTicks = 0;
                                this.rightClick = false;
                            }
                        }
                    } else if (this.player.f_19797_ % 100 == 0 && this.ki > 100 && !EntityHelper.checkAbilityActive(this.player, AnimeAbilities.SUPER_SAIYAN_CHARGE.get())) {
                        // Outside UI and while not charging, ki above 100 decays every 100 ticks:
                        // by 2, by 4 above 200, or by 6 above 300. For example, 250 drops to 246.
                        // These edits set no flag, so clients learn of them through the threshold
                        // check or the 10-tick sync().
                        int amt = 2;
                        if (this.ki > 300) {
                            amt *= 3;
                        } else if (this.ki > 200) {
                            amt *= 2;
                        }
                        this.ki -= amt;
                    } else if (this.player.f_19797_ % 20 == 0 && this.ki > 0 && AnimeEntityHelper.isDepletingKi(this.player)) {
                        // Otherwise, while AnimeEntityHelper.isDepletingKi holds, 2 ki are taken
                        // every 20 ticks.
                        this.ki -= 2;
                    }
                }
            }
            // Plain countdowns to 0. They set no flag, so clients learn of them through the
            // 10-tick sync().
            if (this.uiDodgeTicks > 0) {
                this.uiDodgeTicks--;
            }
            if (this.uiDodgeCooldownTicks > 0) {
                this.uiDodgeCooldownTicks--;
            }
            if (this.uiCooldownTicks > 0) {
                this.uiCooldownTicks--;
            }
            if (this.curseMarkMeterHitTimer >0) {
                this.curseMarkMeterHitTimer--;
            }
            // Keeps the meter within 0..100 and decays it by 1 every 100 ticks while it is above
            // 0.
            if (this.curseMarkMeter > 100) {
                this.curseMarkMeter = 100;
            } else if (this.curseMarkMeter < 0) {
                this.curseMarkMeter = 0;
            }
            if (this.player.f_19797_ % 100 == 0 && this.curseMarkMeter > 0) {
                this.curseMarkMeter--;
            }
            // A stage without the CURSE_MARK ability, or without remaining ticks, is cleared.
            // While the timer runs, a resync is requested every 20 ticks so clients get the
            // countdown at least that often.
            if (this.curseMarkStage > 0 && !EntityHelper.hasAbility(this.player, AnimeAbilities.CURSE_MARK.get())) {
                clearCurseMarkState();
                capabilityStateChanged = true;
            }
            if (this.curseMarkTicksRemaining > 0) {
                this.curseMarkTicksRemaining--;
                if (this.curseMarkTicksRemaining <= 0) {
                    clearCurseMarkState();
                    capabilityStateChanged = true;
                } else if (this.player.f_19797_ % 20 == 0) {
                    capabilityStateChanged = true;
                }
            } else if (this.curseMarkStage != 0) {
                clearCurseMarkState();
                capabilityStateChanged = true;
            }
            // Clamps the karma meter to 0..100 before any karma logic reads it.
            if (this.karmaMeter > 100) {
                this.karmaMeter = 100;
            } else if (this.karmaMeter < 0) {
                this.karmaMeter = 0;
            }
            // Tuning values come from the registered KARMA_SEAL ability. Each interval below is
            // floored at 1 before the % check, so a 0 setting cannot cause division by zero.
            final KarmaSealAbility karmaSettings = (KarmaSealAbility) AnimeAbilities.KARMA_SEAL.get();
            boolean karmaSealActive = this.karmaActive;
            boolean hasKarmaActivator = EntityHelper.hasAbility(this.player, AnimeAbilities.KARMA_SEAL.get());
            // The seal is still marked active, but the KARMA_SEAL ability is gone, so the seal
            // ends. Horn state and variant are read before clearKarmaState wipes them. If horn
            // mode was running, the full exhaustion penalty applies, plus Byakugan loss for the
            // BORUTO variant. Kokugan is reset either way.
            if (karmaSealActive && !hasKarmaActivator) {
                boolean hornWasActive = this.karmaHornTicks > 0;
                KarmaVariant exitingVariant = this.karmaVariant;
                clearKarmaState();
                if (hornWasActive) {
                    this.karmaMeter = 0;
                    this.karmaExhaustion = karmaSettings.getExhaustionAfterDebuff();
                    this.karmaDrainTimer = 0;
                    karmaSettings.applyExhaustionEffects(this.player, karmaSettings.exhaustedDurationTicks);
                    if (exitingVariant == KarmaVariant.BORUTO) {
                        clearByakuganState();
                    }
                }
                LegendsAbilities.resetAbility(this.player, AnimeAbilities.KOKUGAN.get(), true);
                karmaSealActive = false;
                capabilityStateChanged = true;
            }
            if (karmaSealActive) {
                // A missing variant is resolved from the player on the first active call.
                if (this.karmaVariant == KarmaVariant.NONE) {
                    this.karmaVariant = KarmaSealAbility.resolveKarmaVariant(this.player);
                    capabilityStateChanged = true;
                }
                // Horn mode counts down. On its last tick the meter, possession and pose reset,
                // exhaustion jumps to the post-debuff value, and exhaustion effects apply. The
                // player then either gets applyFailedMomoshikiResistance, if still possessed, or
                // the True Essence message. The seal itself stays active.
                if (this.karmaHornTicks > 0) {
                    this.karmaHornTicks--;
                    if (this.karmaHornTicks <= 0) {
                        boolean failedToResistMomoshiki = this.karmaPossessed;
                        this.karmaHornTicks = 0;
                        this.karmaPossessed = false;
                        this.karmaMeter = 0;
                        this.karmaExhaustion = karmaSettings.getExhaustionAfterDebuff();
                        this.karmaDrainTimer = 0;
                        karmaSettings.applyExhaustionEffects(this.player, karmaSettings.exhaustedDurationTicks);
                        if (this.karmaVariant == KarmaVariant.BORUTO) {
                            clearByakuganState();
                        }
                        this.player.setForcedPose(null);
                        if (failedToResistMomoshiki) {
                            karmaSettings.applyFailedMomoshikiResistance(this.player);
                        } else {
                            this.player.m_213846_(Component.m_237113_("True Essence ended. Your Karma Meter returned to 0%.")
                                    .m_130940_(ChatFormatting.DARK_PURPLE));
                        }
                        capabilityStateChanged = true;
                    }
                } else {
                    // Outside horn mode the meter rises by meterGainAmount every
                    // meterGainIntervalTicks, capped at 100.
                    if (this.player.f_19797_ % Math.max(1, karmaSettings.meterGainIntervalTicks) == 0) {
                        this.karmaMeter = Math.min(100, this.karmaMeter + Math.max(0, karmaSettings.meterGainAmount));
                        capabilityStateChanged = true;
                    }
                    // Once the meter reaches enhancedMeterThreshold, a horn roll happens every
                    // hornTriggerCheckIntervalTicks. The chance is hornCriticalChance if either
                    // the m_21223_/m_21233_ ratio or the mana ratio is at or below its threshold.
                    // Otherwise it is hornFullMeterChance if the meter reaches hornMeterThreshold,
                    // and 0 if not. A non-positive denominator counts as ratio 1.
                    if (this.karmaMeter >= karmaSettings.enhancedMeterThreshold
                            && this.player.f_19797_ % Math.max(1, karmaSettings.hornTriggerCheckIntervalTicks) == 0) {
                        float healthRatio = this.player.m_21233_() <= 0.0F
                                ? 1.0F
                                : this.player.m_21223_() / this.player.m_21233_();
                        float chakraRatio = AttributeHelper.getMaxMana(this.player) <= 0
                                ? 1.0F
                                : (float) AttributeHelper.getMana(this.player) / (float) AttributeHelper.getMaxMana(this.player);
                        boolean criticalResources = healthRatio <= karmaSettings.hornHealthThreshold
                                || chakraRatio <= karmaSettings.hornChakraThreshold;
                        boolean fullMeter = this.karmaMeter >= karmaSettings.hornMeterThreshold;
                        float triggerChance = criticalResources
                                ? karmaSettings.hornCriticalChance
                                : fullMeter ? karmaSettings.hornFullMeterChance : 0.0F;
                        if (triggerChance > 0.0F && this.player.m_217043_().m_188501_() < triggerChance) {
                            karmaSettings.activateHornMode(this.player, this, criticalResources);
                            capabilityStateChanged = true;
                        }
                    }
                }
                // Stage 3 or more (hornActive) holds exhaustion and the drain timer at 0. Below
                // that, exhaustion grows only while m_21023_ does not report EXHAUSTED.
                int karmaStage = KarmaSealAbility.getKarmaStage(this.player);
                boolean hornActive = karmaStage >= 3;
                boolean exhausted = this.player.m_21023_(LegendsAbilities.EXHAUSTED.get());
                if (hornActive) {
                    if (this.karmaExhaustion != 0 || this.karmaDrainTimer != 0) {
                        this.karmaExhaustion = 0;
                        this.karmaDrainTimer = 0;
                        capabilityStateChanged = true;
                    }
                } else if (!exhausted) {
                    boolean flying = PlayerHelper.isFlying(this.player);
                    // Stage 2 uses v2ExhaustionGain, and lower stages use v1ExhaustionGain. Flying
                    // at stage 2 or more adds flyingExhaustionGain on its own interval. Both gains
                    // are capped at maxExhaustion.
                    int exhaustionGain = karmaStage >= 2 ? karmaSettings.v2ExhaustionGain : karmaSettings.v1ExhaustionGain;
                    if (this.player.f_19797_ % Math.max(1, karmaSettings.exhaustionGainIntervalTicks) == 0) {
                        this.karmaExhaustion = Math.min(
                                karmaSettings.maxExhaustion,
                                this.karmaExhaustion + Math.max(0, exhaustionGain)
                        );
                    }
                    if (karmaStage >= 2 && flying
                            && this.player.f_19797_ % Math.max(1, karmaSettings.flyingExhaustionIntervalTicks) == 0) {
                        this.karmaExhaustion = Math.min(
                                karmaSettings.maxExhaustion,
                                this.karmaExhaustion + Math.max(0, karmaSettings.flyingExhaustionGain)
                        );
                    }
                    // Reaching a positive maxExhaustion collapses the seal. The state is cleared,
                    // BorutoTBV loses Byakugan, and exhaustion resets to the post-debuff value.
                    // VULNERABLE is passed to m_21195_ before the exhaustion effects and GROUNDED
                    // are applied. With exhaustionSleepChance (bounded through Mth.m_14036_ by 0
                    // and 1), the player is also put to sleep. karmaSealActive goes false, so mana
                    // regen below is skipped.
                    if (karmaSettings.maxExhaustion > 0 && this.karmaExhaustion >= karmaSettings.maxExhaustion) {
                        clearKarmaState();
                        karmaSealActive = false;
                        if (PlayerHelper.getPlayerCharacter(this.player) instanceof BorutoTBV) {
                            clearByakuganState();
                        }
                        this.karmaExhaustion = karmaSettings.getExhaustionAfterDebuff();
                        this.karmaDrainTimer = 0;
                        this.player.m_21195_(LegendsAbilities.VULNERABLE.get());
                        karmaSettings.applyExhaustionEffects(this.player, karmaSettings.exhaustedDurationTicks);
                        LegendsAbilities.addEffect(
                                this.player,
                                LegendsAbilities.GROUNDED.get(),
                                Math.max(1, karmaSettings.exhaustionGroundedDurationTicks),
                                1
                        );
                        if (this.player.m_217043_().m_188501_() < Mth.m_14036_(karmaSettings.exhaustionSleepChance, 0.0F, 1.0F)) {
                            // Sleep values only grow here: a longer existing sleep or cooldown is
                            // kept through Math.max, and each is at least 1.
                            this.player.getCapability(LegendsLivingEntityProvider.CAPABILITY).ifPresent(cap -> {
                                cap.setSleepingTicks(Math.max(
                                        cap.getSleepingTicks(),
                                        Math.max(1, karmaSettings.exhaustionSleepDurationTicks)
                                ));
                                cap.setSleepingCooldownTicks(Math.max(
                                        cap.getSleepingCooldownTicks(),
                                        Math.max(1, karmaSettings.exhaustionSleepCooldownTicks)
                                ));
                                AnimationHelper.playAnimation(this.player, LegendsAnimations.SLEEP);
                            });
                        }
                        capabilityStateChanged = true;
                    } else {
                        // The stamina drain speeds up with exhaustion: tier = min(3, ratio × 4)
                        // and interval = max(20, base − tier × 20). The amount is
                        // staminaDrainAmount + tier, limited by current stamina. For example, base
                        // 100 and ratio 0.6 give tier 2 and a drain every 60 ticks.
                        float exhaustionRatio = karmaSettings.maxExhaustion <= 0
                                ? 0.0F
                                : (float) this.karmaExhaustion / (float) karmaSettings.maxExhaustion;
                        int exhaustionTier = Math.min(3, (int) (exhaustionRatio * 4.0F));
                        int baseDrainInterval = karmaStage >= 2
                                ? karmaSettings.v2StaminaDrainIntervalTicks
                                : karmaSettings.v1StaminaDrainIntervalTicks;
                        int drainInterval = Math.max(20, baseDrainInterval - (exhaustionTier * 20));
                        this.karmaDrainTimer++;
                        if (this.karmaDrainTimer >= drainInterval) {
                            this.karmaDrainTimer = 0;
                            int drain = Math.min(
                                    AttributeHelper.getStamina(this.player),
                                    karmaSettings.staminaDrainAmount + exhaustionTier
                            );
                            if (drain > 0) {
                                AttributeHelper.consumeStaminaAndSync(this.player, drain);
                            }
                        }
                        // From exhaustionVulnerabilityStart on, VULNERABLE is reapplied for 40
                        // ticks every 20 ticks. Its level uses progress = (ratio − start) /
                        // max(0.01, 1 − start); for example, start 0.5 and ratio 0.75 give
                        // progress 0.5. Progress is scaled by exhaustionMaxVulnerability through
                        // Mth.m_14167_ and kept at least 1.
                        if (exhaustionRatio >= karmaSettings.exhaustionVulnerabilityStart
                                && this.player.f_19797_ % 20 == 0) {
                            float vulnerabilityProgress = (exhaustionRatio - karmaSettings.exhaustionVulnerabilityStart)
                                    / Math.max(0.01F, 1.0F - karmaSettings.exhaustionVulnerabilityStart);
                            int vulnerability = Math.max(
                                    1,
                                    Mth.m_14167_(vulnerabilityProgress * karmaSettings.exhaustionMaxVulnerability)
                            );
                            LegendsAbilities.addEffect(
                                    this.player,
                                    LegendsAbilities.VULNERABLE.get(),
                                    40,
                                    vulnerability
                            );
                        }
                    }
                }
                // Mana regen is chosen by stage. karmaSealActive is checked again because the
                // exhaustion collapse above may have just ended the seal.
                if (karmaSealActive && this.player.f_19797_ % Math.max(1, karmaSettings.manaRegenIntervalTicks) == 0) {
                    int manaRegen = switch (karmaStage) {
                        case 2 -> karmaSettings.v2ManaRegenAmount;
                        case 3 -> karmaSettings.v3ManaRegenAmount;
                        default -> karmaSettings.v1ManaRegenAmount;
                    };
                    AttributeHelper.addManaAndSync(this.player, Math.max(0, manaRegen));
                }
                // While the seal is on, a resync every 20 ticks carries the meter and exhaustion
                // values.
                if (this.player.f_19797_ % 20 == 0) {
                    capabilityStateChanged = true;
                }
            } else {
                // Seal inactive: a BorutoTBV character loses Byakugan, the meter decays, the drain
                // timer resets and exhaustion recovers. Recovery uses
                // restingExhaustionRecoveryAmount when m_20142_ is false and PlayerHelper.isFlying
                // is false, and exhaustionRecoveryAmount otherwise.
                if (this.byakuganActive && PlayerHelper.getPlayerCharacter(this.player) instanceof BorutoTBV) {
                    clearByakuganState();
                    capabilityStateChanged = true;
                }
                if (this.karmaMeter > 0 && this.player.f_19797_ % Math.max(1, karmaSettings.meterDecayIntervalTicks) == 0) {
                    this.karmaMeter = Math.max(0, this.karmaMeter - Math.max(0, karmaSettings.meterDecayAmount));
                    capabilityStateChanged = true;
                }
                if (this.karmaDrainTimer != 0) {
                    this.karmaDrainTimer = 0;
                    capabilityStateChanged = true;
                }
                if (this.karmaExhaustion > 0 && this.player.f_19797_ % Math.max(1, karmaSettings.exhaustionRecoveryIntervalTicks) == 0) {
                    boolean resting = !this.player.m_20142_() && !PlayerHelper.isFlying(this.player);
                    int recoveryAmount = resting
                            ? karmaSettings.restingExhaustionRecoveryAmount
                            : karmaSettings.exhaustionRecoveryAmount;
                    this.karmaExhaustion = Math.max(0, this.karmaExhaustion - Math.max(0, recoveryAmount));
                    // Recovery flags a change only on calls that also fall on a multiple of 20.
                    if (this.player.f_19797_ % 20 == 0) {
                        capabilityStateChanged = true;
                    }
                }
            }
            // Runs on every call whether or not the seal is active.
            karmaSettings.tickMomoshikiControl(this.player, this);
            // The rage meter follows the same pattern as the curse mark: clamp to 0..100, then
            // lose 1 every 100 ticks.
            if (this.rageMeter > 100) {
                this.rageMeter = 100;
            } else if (this.rageMeter < 0) {
                this.rageMeter = 0;
            }
            if (this.player.f_19797_ % 100 == 0 && this.rageMeter > 0) {
                this.rageMeter--;
            }
            // karmaAbsorb drops by 1 on each call on this side.
            if (this.karmaAbsorb > 0) {
                this.karmaAbsorb--;
            }
            // Eight or more spokes need the eight-spoke ability, and fewer need the two-spoke one.
            // Fewer than eight also need the karma seal to be active, so this check must follow
            // the karma block that may have just cleared karmaSealActive.
            boolean hasMatchingKokugan = this.kokuganSpokes >= 8
                    ? EntityHelper.hasAbility(this.player, AnimeAbilities.ACTIVATE_KOKUGAN_EIGHT_SPOKES.get())
                    : EntityHelper.hasAbility(this.player, AnimeAbilities.ACTIVATE_KOKUGAN_TWO_SPOKES.get());
            if (this.kokuganActive && (!hasMatchingKokugan || (this.kokuganSpokes < 8 && !karmaSealActive))) {
                clearKokuganState();
                capabilityStateChanged = true;
            }
            // On natural expiry, clearTransformation(true) applies the 600-tick cooldown. Losing
            // TRANSFORMATION_UTILITY ends the transformation early, with TransformationUtil's
            // cooldown for the remaining ticks.
            if (this.transformationCooldownTicks > 0) {
                this.transformationCooldownTicks--;
            }
            if (this.activeTransformationProfile != null && this.transformationTicksRemaining > 0) {
                this.transformationTicksRemaining--;
                if (this.transformationTicksRemaining <= 0) {
                    clearTransformation(true);
                    capabilityStateChanged = true;
                }
            }
            if (this.activeTransformationProfile != null
                    && !EntityHelper.hasAbility(this.player, AnimeAbilities.TRANSFORMATION_UTILITY.get())) {
                clearTransformation(TransformationUtil.getEarlyDetransformCooldownTicks(this.transformationTicksRemaining));
                capabilityStateChanged = true;
            }
            // While transformed, the imitated player's gear is read again every 20 ticks. Once not
            // transformed, clearTransformedArmor returns true only when it actually blanks
            // something, so that change triggers a single sync.
            if (this.activeTransformationProfile != null && this.player.f_19797_ % 20 == 0) {
                if (refreshTransformedArmorFromNearbyPlayer()) {
                    capabilityStateChanged = true;
                }
            } else if (this.activeTransformationProfile == null && clearTransformedArmor()) {
                capabilityStateChanged = true;
            }
            // Resyncs every 20 ticks so remaining time and cooldown stay current on clients.
            if ((this.activeTransformationProfile != null || this.transformationCooldownTicks > 0)
                    && this.player.f_19797_ % 20 == 0) {
                capabilityStateChanged = true;
            }
            // A stage stays only while the character matches its variant: UCHIHA needs an IUchiha
            // character, KAKASHI needs Kakashi, and any other variant is dropped. Upkeep is 5 mana
            // per 200 ticks. Lacking 5 mana ends the stage, zeroes the dodge window, and messages
            // a ServerPlayer.
            if (this.sharinganStage.isActive()) {
                boolean hasSharinganActivator = switch (this.sharinganVariant) {
                    case UCHIHA -> PlayerHelper.getPlayerCharacter(this.player) instanceof IUchiha;
                    case KAKASHI -> PlayerHelper.getPlayerCharacter(this.player) instanceof Kakashi;
                    default -> false;
                };
                if (!hasSharinganActivator) {
                    clearSharinganState();
                    this.sharinganDodgeDuration = 0;
                    capabilityStateChanged = true;
                } else {
                    this.sharinganDrainTimer++;
                    if (this.sharinganDrainTimer >= 200) {
                        this.sharinganDrainTimer = 0;
                        if (AttributeHelper.getMana(this.player) >= 5.0F) {
                            AttributeHelper.consumeManaAndSync(this.player, 5);
                        } else {
                            clearSharinganState();
                            this.sharinganDodgeDuration = 0;
                            if (this.player instanceof ServerPlayer serverPlayer) {
                                serverPlayer.m_213846_(Component.m_237113_("Sharingan disabled: not enough chakra.")
                                        .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
                            }
                        }
                        capabilityStateChanged = true;
                    }
                }
                if (this.player.f_19797_ % 20 == 0) {
                    capabilityStateChanged = true;
                }
            } else if (this.sharinganDrainTimer != 0) {
                this.sharinganDrainTimer = 0;
                capabilityStateChanged = true;
            }
            if (this.byakuganActive && !EntityHelper.hasAbility(this.player, AnimeAbilities.BYAKUGAN.get())) {
                clearByakuganState();
                capabilityStateChanged = true;
            }
            if (this.byakuganActive) {
                this.byakuganDrainTimer++;
                if (this.byakuganDrainTimer >= 200) {
                    this.byakuganDrainTimer = 0;
                    if (AttributeHelper.getMana(this.player) >= 5.0F) {
                        AttributeHelper.consumeManaAndSync(this.player, 5);
                    } else {
                        clearByakuganState();
                        if (this.player instanceof ServerPlayer serverPlayer) {
                            serverPlayer.m_213846_(Component.m_237113_("Byakugan disabled: not enough chakra.")
                                    .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
                        }
                    }
                    capabilityStateChanged = true;
                }
            } else if (this.byakuganDrainTimer != 0) {
                this.byakuganDrainTimer = 0;
                capabilityStateChanged = true;
            }
            // Below 5 mana, every chakra-fed state ends at once, even mid-interval: Sharingan,
            // Byakugan and chakra control.
            if (AttributeHelper.getMana(this.player) < 5.0F) {
                if (this.sharinganStage.isActive()) {
                    clearSharinganState();
                    this.sharinganDodgeDuration = 0;
                    capabilityStateChanged = true;
                }
                if (this.byakuganActive) {
                    clearByakuganState();
                    capabilityStateChanged = true;
                }
                if (this.chakraControlEnabled) {
                    this.chakraControlEnabled = false;
                    this.player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(playerCap -> {
                        playerCap.setWallClimbingState(Direction.UP);
                        playerCap.setWallRunning(false);
                    });
                    if (this.player instanceof ServerPlayer serverPlayer) {
                        serverPlayer.m_213846_(Component.m_237113_("Chakra Control disabled: not enough chakra.")
                                .m_130944_(ChatFormatting.YELLOW, ChatFormatting.ITALIC));
                    }
                    capabilityStateChanged = true;
                }
            }
            // The frame moves one step toward its target, then waits max(1, duration / 2) − 1
            // calls, which is 1 with duration 5. Going from 0 to 3, the steps land on the 1st, 3rd
            // and 5th call.
            int targetSharinganFrame = sharinganStage.isActive() ? maxSharinganFrames - 1 : 0;
            if (sharinganFrame != targetSharinganFrame) {
                if (sharinganFrameTimer > 0) {
                    sharinganFrameTimer--;
                } else {
                    sharinganFrame += Integer.compare(targetSharinganFrame, sharinganFrame);
                    sharinganFrameTimer = Math.max(1, sharinganFrameDuration / 2) - 1;
                    capabilityStateChanged = true;
                }
            } else if (sharinganFrameTimer != 0) {
                sharinganFrameTimer = 0;
            }
            // The Byakugan frame eases the same way, toward 3 while active and toward 0 otherwise.
            int targetByakuganFrame = byakuganActive ? maxByakuganFrames - 1 : 0;
            if (byakuganFrame != targetByakuganFrame) {
                if (byakuganFrameTimer > 0) {
                    byakuganFrameTimer--;
                } else {
                    byakuganFrame += Integer.compare(targetByakuganFrame, byakuganFrame);
                    byakuganFrameTimer = Math.max(1, byakuganFrameDuration / 2) - 1;
                    capabilityStateChanged = true;
                }
            } else if (byakuganFrameTimer != 0) {
                byakuganFrameTimer = 0;
            }
            // One syncToAll covers every flagged change from this call, plus any getGokuForm
            // change from ki edits that set no flag.
            if (capabilityStateChanged || getGokuForm(this.ki, this.ui) != oldGokuForm) {
                syncToAll();
            }
        }
        // These countdowns run on every side, unlike the block above.
        if(this.rageMeterHitTimer > 0) {
            this.rageMeterHitTimer--;
        }
        if (sharinganDodgeDuration > 0) {
            sharinganDodgeDuration--;
        }
        if (absorbingJutsuTime > 0) {
            absorbingJutsuTime--;
        }
        // With no time left the flag is cleared, so setAbsorbingJutsu(true) needs a positive
        // absorbingJutsuTime to last past the next update().
        if (absorbingJutsuTime <= 0) {
            isAbsorbingJutsu = false;
        }
        if (sharinganDodgeCooldown > 0) {
            sharinganDodgeCooldown--;
        }

        if (jouganDodgeDuration > 0) {
            jouganDodgeDuration--;
        }
        if (jouganDodgeCooldown > 0) {
            jouganDodgeCooldown--;
        }

        // Afterglow dash, keyed on the animation tick value. At 10 the dash direction is captured,
        // and at 1 it is reset to f_82478_. Values up to 2 pass f_82478_ to m_20256_. Values 3 to
        // 8 set the x and z velocity to the direction scaled by getAfterglowDashBoost, keep the
        // f_82480_ component of m_20184_, and are skipped while mobility or movement is impaired.
        if (AnimationHelper.getActiveAnimation(player).equals("animation.player.afterglow")) {
            if (AnimationHelper.getAnimationTick(player) == 10) {
                this.afterglowDashDirection = SwordOfKusanagiSasukeItem.getAfterglowDashDirection(this.player);
            }
            if (AnimationHelper.getAnimationTick(player) == 1) {
                this.afterglowDashDirection = net.minecraft.world.phys.Vec3.f_82478_;
            }
            if (AnimationHelper.getAnimationTick(player) <= 2) {
                this.player.m_20256_(net.minecraft.world.phys.Vec3.f_82478_);
            }
            if (AnimationHelper.getAnimationTick(player) <= 8) {

                // A stored direction whose m_82556_ is at or below 0.0001 is replaced by a fresh
                // one from SwordOfKusanagiSasukeItem.
                net.minecraft.world.phys.Vec3 vec = this.afterglowDashDirection.m_82556_() > 0.0001
                        ? this.afterglowDashDirection
                        : SwordOfKusanagiSasukeItem.getAfterglowDashDirection(this.player);
                double boost = SwordOfKusanagiSasukeItem.getAfterglowDashBoost(this.player);

                if (!EntityHelper.isMobilityImpaired(this.player) && !EntityHelper.isMovementImpaired(this.player) && AnimationHelper.getAnimationTick(player) > 2) {
                    this.player.m_20334_(vec.f_82479_ * boost, this.player.m_20184_().f_82480_, vec.f_82481_ * boost);
                    this.player.m_183634_();
                    this.player.f_19864_ = true;
                }

                // The swing sound and m_6674_ fire once, at tick 7.
                if (AnimationHelper.getAnimationTick(player) == 7) {
                    LegendsSounds.playSoundAtEntity(this.player, LegendsSounds.SWING, 1, 1);
                    this.player.m_6674_(this.player.m_7655_());
                }

                // Every LivingEntity in the box grown by getAfterglowHitRadius is hit, with some
                // exceptions: the player itself, entities for which m_7307_ holds, armor stands
                // with m_31677_ set, and tamables whose m_269323_ is this player. The same filter
                // guards each attack below.
                for (net.minecraft.world.entity.LivingEntity e : this.player.m_9236_().m_45976_(
                        net.minecraft.world.entity.LivingEntity.class,
                        this.player.m_20191_().m_82400_(SwordOfKusanagiSasukeItem.getAfterglowHitRadius(this.player)))) {
                    if (e != this.player
                            && !this.player.m_7307_(e)
                            && !(e instanceof net.minecraft.world.entity.decoration.ArmorStand armorStand && armorStand.m_31677_())
                            && !(e instanceof net.minecraft.world.entity.TamableAnimal tamable && tamable.m_269323_() == this.player)) {
                        SwordOfKusanagiSasukeItem.applyAfterglowHit(this.player, e);
                    }
                }

                // Emits a lightning aura on each dash tick while the Chidori katana is empowered.
                if (SwordOfKusanagiSasukeItem.isChidoriKatanaEmpowered(this.player)) {
                    SwordOfKusanagiSasukeItem.emitLightningAura(this.player, 4);
                }
            }
        }

        // Boruto lightning slash for animation ticks under 12. Velocity is added only at tick 11,
        // with boost 3.3 when m_20142_ or m_20096_ is true and 3.4 otherwise, and the swing sound
        // fires at that tick. The hit sweep over a box grown by 3 runs on every tick under 12.
        if (AnimationHelper.getActiveAnimation(player).equals("animation.player.lightning_slash_boruto") && AnimationHelper.getAnimationTick(player) < 12) {
            net.minecraft.world.phys.Vec3 vec = this.player.m_20154_();
            double boost = (this.player.m_20142_() || this.player.m_20096_()) ? 3.3f : 3.4f;
            if (!EntityHelper.isMobilityImpaired(player) && !EntityHelper.isMovementImpaired(player) && AnimationHelper.getAnimationTick(player) > 10) {
                this.player.m_20334_(this.player.m_20184_().f_82479_ + vec.f_82479_ * boost,
                        this.player.m_20184_().f_82480_,
                        this.player.m_20184_().f_82481_ + vec.f_82481_ * boost);
            }
            if (AnimationHelper.getAnimationTick(player) == 11) {
                LegendsSounds.playSoundAtEntity(this.player, LegendsSounds.SWING, 1.f, 1.f);
                this.player.m_6674_(this.player.m_7655_());
            }
            for (net.minecraft.world.entity.LivingEntity e : player.m_9236_().m_45976_(net.minecraft.world.entity.LivingEntity.class,
                    this.player.m_20191_().m_82400_(3.0D))) {
                if (e != this.player && !this.player.m_7307_(e) && !(e instanceof net.minecraft.world.entity.decoration.ArmorStand armorStand && armorStand.m_31677_())
                        && !(e instanceof net.minecraft.world.entity.TamableAnimal tamable && tamable.m_269323_() == this.player)) {
                    // The dealSwordDamage result for 16 decides the extras. On success: bleeding
                    // for 40 ticks on entities with blood, f_19597_ at level 5 for 40 ticks where
                    // the level's f_46443_ is false, and two impact sounds. Lightning particles
                    // appear on every filtered entity either way.
                    if (SwordOfKusanagiBorutoItem.dealSwordDamage(this.player, e, 16.0f, false)) {
                        if (EntityHelper.hasBlood(e)) EntityHelper.setBleeding(e, 40);
                        if (!e.m_9236_().f_46443_) LegendsAbilities.addEffect(e, MobEffects.f_19597_, 40, 5);
                        LegendsSounds.playSoundAtEntity(e, AnimeSounds.PIERCING_THRUST, 1, 1);
                        LegendsSounds.playSoundAtEntity(e, LegendsSounds.ELECTRIC_IMPACT, 1, 1);
                    }
                    if (e.m_9236_() instanceof net.minecraft.server.level.ServerLevel server) {
                        server.m_8767_(LegendsParticles.LIGHTNING.get(), e.m_20185_(), e.m_20186_() + (e.m_20206_() * .7f), e.m_20189_(), 5, .0D, 0.D, .0D, .5D);
                    }
                }
            }
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel server)
                server.m_8767_(LegendsParticles.LIGHTNING.get(), player.m_20185_(), player.m_20186_() + (player.m_20206_() * .7f), player.m_20189_(), 5, .0D, 0.D, .0D, .5D);
        }

        // Quick-draw hits run for animation ticks above getQuickDrawStartTick and up to
        // getQuickDrawEndTick inclusive, over a box grown by getQuickDrawRange.
        if (AnimationHelper.getActiveAnimation(player).equals("animation.player.uchiha_kenjutsu")
                && AnimationHelper.getAnimationTick(player) <= SwordOfKusanagiSasukeItem.getQuickDrawEndTick(this.player)
                && AnimationHelper.getAnimationTick(player) > SwordOfKusanagiSasukeItem.getQuickDrawStartTick(this.player)) {

            if (SwordOfKusanagiSasukeItem.isChidoriKatanaEmpowered(this.player)) {
                SwordOfKusanagiSasukeItem.emitLightningAura(this.player, 4);
            }

            for (net.minecraft.world.entity.LivingEntity e : this.player.m_9236_().m_45976_(
                    net.minecraft.world.entity.LivingEntity.class,
                    this.player.m_20191_().m_82400_(SwordOfKusanagiSasukeItem.getQuickDrawRange(this.player)))) {
                if (e != this.player
                        && !this.player.m_7307_(e)
                        && !(e instanceof net.minecraft.world.entity.decoration.ArmorStand armorStand && armorStand.m_31677_())
                        && !(e instanceof net.minecraft.world.entity.TamableAnimal tamable && tamable.m_269323_() == this.player)) {
                    SwordOfKusanagiSasukeItem.applyQuickDrawHit(this.player, e);
                }
            }
        }

        // Burst blade storm for ticks 2 to 9. Each tick adds m_20154_'s x and z scaled by 1.3 or
        // 1.4, spawns particles, and sweeps a box grown by 6.
        if (AnimationHelper.getActiveAnimation(player).equals("animation.player.burst_blade_storm") && AnimationHelper.getAnimationTick(player) < 10 && AnimationHelper.getAnimationTick(player) > 1) {
            net.minecraft.world.phys.Vec3 vec = this.player.m_20154_();
            double boost = (this.player.m_20142_() || this.player.m_20096_()) ? 1.3f : 1.4f;
            if (!EntityHelper.isMobilityImpaired(player) && !EntityHelper.isMovementImpaired(player)) {
                this.player.m_20334_(this.player.m_20184_().f_82479_ + vec.f_82479_ * boost,
                        this.player.m_20184_().f_82480_,
                        this.player.m_20184_().f_82481_ + vec.f_82481_ * boost);
            }
            if (player.m_9236_() instanceof net.minecraft.server.level.ServerLevel server) {
                server.m_8767_(LegendsParticles.LIGHTNING.get(), player.m_20185_(), player.m_20186_() + (player.m_20206_() * .7f), player.m_20189_(), 5, .0D, 0.D, .0D, .5D);
                server.m_8767_(net.minecraft.core.particles.ParticleTypes.f_123759_, player.m_20185_(), player.m_20186_() + (player.m_20206_() * .7f), player.m_20189_(), 5, .0D, 0.D, .0D, .5D);
            }
            for (net.minecraft.world.entity.LivingEntity e : player.m_9236_().m_45976_(net.minecraft.world.entity.LivingEntity.class, this.player.m_20191_().m_82400_(6.0D))) {
                if (e != this.player && !this.player.m_7307_(e) && !(e instanceof net.minecraft.world.entity.decoration.ArmorStand armorStand && armorStand.m_31677_())
                        && !(e instanceof net.minecraft.world.entity.TamableAnimal tamable && tamable.m_269323_() == this.player)) {
                    // With REALMHEART active, the hit is tried at 25. When REALMHEART is inactive,
                    // or that m_6469_ call returns false, the else branch tries 20. Either success
                    // applies bleeding, two 40-tick effects, a sound and ten scattered slash
                    // particles.
                    if (EntityHelper.checkAbilityActive(this.player, AnimeAbilities.REALMHEART.get())
                            && e.m_6469_(LegendsDamageSource.slashing(e.m_9236_(), e, this.player, 40, false, true), 25.0F)) {
                        if (EntityHelper.hasBlood(e)) EntityHelper.setBleeding(e, 40);
                        if (!e.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(e, MobEffects.f_19597_, 40, 4);
                            LegendsAbilities.addEffect(e, MobEffects.f_19613_, 40, 2);
                        }
                        LegendsSounds.playSoundAtEntity(e, AnimeSounds.PIERCING_THRUST, 1, 1);
                        for (int i = 0; i < 10; i++) {
                            float xOff = e.m_9236_().f_46441_.m_188501_() - 0.5f, yOff = e.m_9236_().f_46441_.m_188501_(), zOff = e.m_9236_().f_46441_.m_188501_() - 0.5f;
                            if (e.m_9236_() instanceof net.minecraft.server.level.ServerLevel server) server.m_8767_(AnimeParticles.SLASHES.get(), e.m_20185_() + xOff, e.m_20186_() + 0.5D + yOff, e.m_20189_() + zOff, 1, .0D, .0D, .0D, .0D);
                        }
                    } else if (e.m_6469_(LegendsDamageSource.slashing(e.m_9236_(), e, this.player, 40, false, true), 20.0F)) {
                        if (EntityHelper.hasBlood(e)) EntityHelper.setBleeding(e, 40);
                        if (!e.m_9236_().f_46443_) {
                            LegendsAbilities.addEffect(e, MobEffects.f_19597_, 40, 4);
                            LegendsAbilities.addEffect(e, MobEffects.f_19613_, 40, 2);
                        }
                        LegendsSounds.playSoundAtEntity(e, AnimeSounds.PIERCING_THRUST, 1, 1);
                        for (int i = 0; i < 10; i++) {
                            float xOff = e.m_9236_().f_46441_.m_188501_() - 0.5f, yOff = e.m_9236_().f_46441_.m_188501_(), zOff = e.m_9236_().f_46441_.m_188501_() - 0.5f;
                            if (e.m_9236_() instanceof net.minecraft.server.level.ServerLevel server) server.m_8767_(AnimeParticles.SLASHES.get(), e.m_20185_() + xOff, e.m_20186_() + 0.5D + yOff, e.m_20189_() + zOff, 1, .0D, .0D, .0D, .0D);
                        }
                    }
                }
            }
        }

        // Called on every update() regardless of which animation is playing.
        SwordOfKusanagiBorutoItem.handleComboAnimationTick(this.player);

        // The owner-only resync every 10 ticks covers values changed without a flag. prevPos is
        // stored last so isMoving compares against this call's final position.
        if (this.player.f_19797_ % 10 == 0) sync();
        this.prevPos = this.player.m_20182_();
    }

    /**
     * Returns null when the entity has no ANIME_DATA capability, so callers must check the result.
     */
    @Nullable
    public static IAnime getCap(Entity player) {
        LazyOptional<IAnime> capability = player.getCapability(AnimeCapabilityHandler.ANIME_DATA);
        return capability.orElse(null);
    }

    /**
     * Copies through a full serialize and deserialize round trip, so only fields written by
     * serializeNBT carry over. Shadow clones are looked up by id in this player's level. The
     * result is pushed to all trackers at once.
     */
    @Override
    public IAnime copy(IAnime other) {
        this.deserializeNBT((CompoundTag) other.serializeNBT());
        this.syncToAll();
        return this;
    }

    /**
     * Sends the whole serialized state to the owning ServerPlayer's connection only. It does
     * nothing where m_5776_ is true, or for a Player that is not a ServerPlayer.
     */
    @Override
    public IAnime sync() {
        if (player.m_9236_().m_5776_()) return this;
        if (this.player instanceof ServerPlayer) {
            AnimeNetworking.INSTANCE.sendTo(new ClientPacketSyncAnimePlayer(this.player.m_19879_(), this.serializeNBT()), ((ServerPlayer) this.player).f_8906_.f_9742_, NetworkDirection.PLAY_TO_CLIENT);
        }
        return this;
    }

    /**
     * Sends the same packet through TRACKING_ENTITY_AND_SELF, reaching players tracking this one
     * and the player itself. Methods here use it where others need the change, such as a
     * getGokuForm change in setKi.
     */
    @Override
    public IAnime syncToAll() {
        Level world = this.player.m_9236_();
        if (world.m_5776_()) return this;
        AnimeNetworking.INSTANCE.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> this.player), new ClientPacketSyncAnimePlayer(this.player.m_19879_(), this.serializeNBT()));

        return this;
    }

    /**
     * Used in this class only to decide when to sync to everyone. UI gives 4; otherwise ki ≥300
     * gives 3, ≥200 gives 2, ≥100 gives 1, and anything lower gives 0. For example, ki 299 gives
     * 2.
     */
    private static int getGokuForm(int ki, boolean ui) {
        if (ui) {
            return 4;
        }

        if (ki >= 300) {
            return 3;
        }

        if (ki >= 200) {
            return 2;
        }

        if (ki >= 100) {
            return 1;
        }

        return 0;
    }

    @Override
    public boolean getRightClick() {
        return this.rightClick;
    }

    @Override
    public void setRightClick(boolean rightClick) {
        this.rightClick = rightClick;
    }

    /**
     * Needs both a profile and time left, so a profile with 0 ticks counts as not transformed. The
     * cooldown checks rely on this to let only a running transformation bypass them.
     */
    @Override
    public boolean hasActiveTransformation() {
        return this.activeTransformationProfile != null && this.transformationTicksRemaining > 0;
    }

    @Override
    @Nullable
    public GameProfile getActiveTransformationProfile() {
        return this.activeTransformationProfile;
    }

    @Override
    public int getTransformationTicksRemaining() {
        return this.transformationTicksRemaining;
    }

    @Override
    public int getTransformationCooldownTicks() {
        return this.transformationCooldownTicks;
    }

    /**
     * Returns an unmodifiable snapshot that includes the null empty slots, so callers can index it
     * by slot but cannot change the stored list.
     */
    @Override
    public List<StoredTransformation> getStoredTransformations() {
        return Collections.unmodifiableList(new ArrayList<>(this.storedTransformations));
    }

    @Override
    @Nullable
    public StoredTransformation getStoredTransformation(int slot) {
        if (slot < 0 || slot >= this.storedTransformations.size()) {
            return null;
        }
        return this.storedTransformations.get(slot);
    }

    /**
     * An existing slot with the same id or case-insensitive name is refreshed. Otherwise the first
     * empty slot is used, or else the unlocked slot with the smallest order value is overwritten.
     * Each path stamps the next counter value and syncs to all. With all ten slots filled and
     * locked, it returns NO_UNLOCKED_SLOT and changes nothing.
     */
    @Override
    public TransformationResult addStoredTransformation(GameProfile profile) {
        int existingSlot = findStoredTransformation(profile);
        if (existingSlot >= 0) {
            StoredTransformation existing = this.storedTransformations.get(existingSlot);
            // Replaces the stored profile and stamps it as newest, so it becomes the last
            // candidate for overwriting.
            this.storedTransformations.set(existingSlot, existing.withProfile(profile).withOrder(++this.transformationOrderCounter));
            syncToAll();
            return TransformationResult.SUCCESS;
        }

        int emptySlot = findFirstEmptyTransformationSlot();
        if (emptySlot >= 0) {
            this.storedTransformations.set(
                    emptySlot,
                    new StoredTransformation(profile, false, ++this.transformationOrderCounter)
            );
            syncToAll();
            return TransformationResult.SUCCESS;
        }

        // Example: ten slots stamped 3 to 12, with the slot stamped 3 locked. The slot stamped 4
        // is overwritten and stamped 13.
        int replacementSlot = findOldestUnlockedTransformationSlot();
        if (replacementSlot < 0) {
            return TransformationResult.NO_UNLOCKED_SLOT;
        }

        this.storedTransformations.set(
                replacementSlot,
                new StoredTransformation(profile, false, ++this.transformationOrderCounter)
        );
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * Empties a slot. Out-of-range and already-empty slots return INVALID_SLOT and EMPTY_SLOT
     * instead.
     */
    @Override
    public TransformationResult removeStoredTransformation(int slot) {
        if (slot < 0 || slot >= this.storedTransformations.size()) {
            return TransformationResult.INVALID_SLOT;
        }
        if (this.storedTransformations.get(slot) == null) {
            return TransformationResult.EMPTY_SLOT;
        }

        this.storedTransformations.set(slot, null);
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * The cooldown blocks only a fresh transformation; switching identity while transformed is
     * allowed. The profile is stored first, failing if no slot is free, and the old look is
     * dropped when the identity differs. 6000 ticks are granted only when not already transformed,
     * so a switch keeps the remaining time. Effects, gear, name and a sync to all follow.
     */
    @Override
    public TransformationResult activateTransformation(GameProfile profile) {
        boolean alreadyTransformed = hasActiveTransformation();
        if (!alreadyTransformed && this.transformationCooldownTicks > 0) {
            return TransformationResult.COOLDOWN;
        }

        TransformationResult storageResult = addStoredTransformation(profile);
        if (!storageResult.isSuccess()) {
            return storageResult;
        }

        if (!matchesProfile(this.activeTransformationProfile, profile)) {
            clearTransformedAppearance();
        }
        this.activeTransformationProfile = profile;
        if (!alreadyTransformed || this.transformationTicksRemaining <= 0) {
            this.transformationTicksRemaining = 6000;
        }
        playTransformationEffects();
        refreshTransformedArmorFromNearbyPlayer();
        refreshTransformationIdentity();
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * Same flow as activateTransformation, but for an existing slot. The slot is only restamped as
     * newest, not stored again, so no other slot can be displaced.
     */
    @Override
    public TransformationResult transformToStored(int slot) {
        if (slot < 0 || slot >= this.storedTransformations.size()) {
            return TransformationResult.INVALID_SLOT;
        }

        StoredTransformation storedTransformation = this.storedTransformations.get(slot);
        if (storedTransformation == null) {
            return TransformationResult.EMPTY_SLOT;
        }

        boolean alreadyTransformed = hasActiveTransformation();
        if (!alreadyTransformed && this.transformationCooldownTicks > 0) {
            return TransformationResult.COOLDOWN;
        }

        this.storedTransformations.set(slot, storedTransformation.withOrder(++this.transformationOrderCounter));
        GameProfile targetProfile = storedTransformation.getProfile();
        if (!matchesProfile(this.activeTransformationProfile, targetProfile)) {
            clearTransformedAppearance();
        }
        this.activeTransformationProfile = targetProfile;
        if (!alreadyTransformed || this.transformationTicksRemaining <= 0) {
            this.transformationTicksRemaining = 6000;
        }
        playTransformationEffects();
        refreshTransformedArmorFromNearbyPlayer();
        refreshTransformationIdentity();
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * Ending by hand gives the cooldown TransformationUtil computes from the remaining ticks,
     * instead of the flat 600 that natural expiry applies.
     */
    @Override
    public TransformationResult detransform() {
        if (!hasActiveTransformation()) {
            return TransformationResult.NO_ACTIVE_TRANSFORMATION;
        }

        clearTransformation(TransformationUtil.getEarlyDetransformCooldownTicks(this.transformationTicksRemaining));
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * findOldestUnlockedTransformationSlot skips locked slots, so addStoredTransformation never
     * overwrites them. They can still be removed, or refreshed by a matching profile.
     */
    @Override
    public TransformationResult setTransformationLocked(int slot, boolean locked) {
        if (slot < 0 || slot >= this.storedTransformations.size()) {
            return TransformationResult.INVALID_SLOT;
        }

        StoredTransformation storedTransformation = this.storedTransformations.get(slot);
        if (storedTransformation == null) {
            return TransformationResult.EMPTY_SLOT;
        }

        this.storedTransformations.set(slot, storedTransformation.withLocked(locked));
        syncToAll();
        return TransformationResult.SUCCESS;
    }

    /**
     * Any slot other than the four armor slots gives ItemStack.f_41583_.
     */
    @Override
    public ItemStack getTransformedArmor(EquipmentSlot slot) {
        return switch (slot) {
            case HEAD -> this.transformedHelmet;
            case CHEST -> this.transformedChestplate;
            case LEGS -> this.transformedLeggings;
            case FEET -> this.transformedBoots;
            default -> ItemStack.f_41583_;
        };
    }

    @Override
    public int getTransformedModelPartMask() {
        return this.transformedModelPartMask;
    }

    @Override
    public boolean transformedTargetHasLegendsSuit() {
        return this.transformedTargetHasLegendsSuit;
    }

    /**
     * Rebuilds exactly ten null slots. Every slot range check elsewhere uses this list's size.
     */
    private void initializeTransformationSlots() {
        if (!this.storedTransformations.isEmpty()) {
            this.storedTransformations.clear();
        }
        for (int i = 0; i < 10; i++) {
            this.storedTransformations.add(null);
        }
    }

    /**
     * Runs only on a ServerLevel: a cast sound plus two particle bursts at 70% of m_20206_ above
     * m_20186_.
     */
    private void playTransformationEffects() {
        if (!(this.player.m_9236_() instanceof ServerLevel level)) return;
        LegendsSounds.playSoundAtEntity(this.player, AnimeSounds.JUTSU_CAST, 1.0f, 1.0f);
        level.m_8767_(
                ParticleTypes.f_123762_,
                this.player.m_20185_(),
                this.player.m_20186_() + (this.player.m_20206_() * 0.7f),
                this.player.m_20189_(),
                16,
                0.5D,
                0.9D,
                0.5D,
                0.1D
        );
        level.m_8767_(
                ParticleTypes.f_123755_,
                this.player.m_20185_(),
                this.player.m_20186_() + (this.player.m_20206_() * 0.7f),
                this.player.m_20189_(),
                6,
                0.35D,
                0.7D,
                0.35D,
                0.02D
        );
    }

    /**
     * Returns the first slot whose profile has the same non-null id or, failing that, the same
     * non-null name ignoring case. Both checks run per slot in order, so an earlier name match
     * beats a later id match.
     */
    private int findStoredTransformation(GameProfile profile) {
        for (int i = 0; i < this.storedTransformations.size(); i++) {
            StoredTransformation storedTransformation = this.storedTransformations.get(i);
            if (storedTransformation == null) {
                continue;
            }
            GameProfile storedProfile = storedTransformation.getProfile();
            if (storedProfile.getId() != null && profile.getId() != null && storedProfile.getId().equals(profile.getId())) {
                return i;
            }
            if (storedProfile.getName() != null && profile.getName() != null && storedProfile.getName().equalsIgnoreCase(profile.getName())) {
                return i;
            }
        }
        return -1;
    }

    private int findFirstEmptyTransformationSlot() {
        for (int i = 0; i < this.storedTransformations.size(); i++) {
            if (this.storedTransformations.get(i) == null) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the smallest order among filled, unlocked slots, or −1 when none qualify. Because
     * the comparison is strict, ties keep the lower slot number.
     */
    private int findOldestUnlockedTransformationSlot() {
        int oldestOrderedSlot = -1;
        long oldestOrder = Long.MAX_VALUE;
        for (int i = 0; i < this.storedTransformations.size(); i++) {
            StoredTransformation storedTransformation = this.storedTransformations.get(i);
            if (storedTransformation == null || storedTransformation.isLocked()) {
                continue;
            }
            if (storedTransformation.getOrder() < oldestOrder) {
                oldestOrder = storedTransformation.getOrder();
                oldestOrderedSlot = i;
            }
        }
        return oldestOrderedSlot;
    }

    /**
     * Drops identity, time and gear. The flat 600-tick cooldown applies only when requested, and
     * the name is restored through refreshTransformationIdentity.
     */
    private void clearTransformation(boolean applyCooldown) {
        this.activeTransformationProfile = null;
        this.transformationTicksRemaining = 0;
        clearTransformedArmor();
        if (applyCooldown) {
            this.transformationCooldownTicks = 600;
        }
        refreshTransformationIdentity();
    }

    /**
     * A negative cooldown is stored as 0.
     */
    private void clearTransformation(int cooldownTicks) {
        this.activeTransformationProfile = null;
        this.transformationTicksRemaining = 0;
        clearTransformedArmor();
        this.transformationCooldownTicks = Math.max(0, cooldownTicks);
        refreshTransformationIdentity();
    }

    /**
     * Where m_5776_ is false, the first transformed call saves the current m_7770_ value, then
     * m_6593_ gets the transformed name. When not transformed, the saved value is restored and
     * forgotten. The saved flag stops identity switches from overwriting the original with a
     * transformed name. Display and tab-list names are refreshed on every call.
     */
    @Override
    public void refreshTransformationIdentity() {
        if (!this.player.m_9236_().m_5776_()) {
            if (hasActiveTransformation()) {
                if (!this.originalCustomNameSaved) {
                    this.originalCustomName = this.player.m_7770_();
                    this.originalCustomNameSaved = true;
                }
                GameProfile activeProfile = getActiveTransformationProfile();
                this.player.m_6593_(activeProfile != null ? TransformationUtil.getTransformedName(activeProfile) : null);
            } else {
                this.player.m_6593_(this.originalCustomName);
                this.originalCustomName = null;
                this.originalCustomNameSaved = false;
            }
        }

        this.player.refreshDisplayName();
        if (this.player instanceof ServerPlayer serverPlayer) {
            serverPlayer.refreshTabListName();
        }
    }

    /**
     * Finds the first player from serverPlayer.f_8924_.m_6846_().m_11314_() that matches the
     * active profile. It takes that player's four armor stacks through m_41777_, plus the model
     * part mask and suit flag. With no match, the last captured look is kept, or the default mask
     * is used if nothing was captured. Returns whether anything changed.
     */
    private boolean refreshTransformedArmorFromNearbyPlayer() {
        if (!(this.player instanceof ServerPlayer serverPlayer) || this.activeTransformationProfile == null) {
            return clearTransformedArmor();
        }

        ServerPlayer target = serverPlayer.f_8924_.m_6846_().m_11314_().stream()
                .filter(this::matchesActiveTransformation)
                .findFirst()
                .orElse(null);
        if (target == null) {
            return ensureFallbackTransformedAppearance();
        }

        return setTransformedAppearance(
                target.m_6844_(EquipmentSlot.HEAD).m_41777_(),
                target.m_6844_(EquipmentSlot.CHEST).m_41777_(),
                target.m_6844_(EquipmentSlot.LEGS).m_41777_(),
                target.m_6844_(EquipmentSlot.FEET).m_41777_(),
                getPlayerModelPartMask(target),
                hasLegendsSuitEquipped(target)
        );
    }

    /**
     * Matches by the target's m_20148_ against the profile id, or by m_36316_'s name ignoring
     * case.
     */
    private boolean matchesActiveTransformation(ServerPlayer target) {
        return matchesProfile(this.activeTransformationProfile, target.m_36316_(), target.m_20148_());
    }

    private boolean matchesProfile(GameProfile currentProfile, GameProfile otherProfile) {
        return matchesProfile(currentProfile, otherProfile, otherProfile != null ? otherProfile.getId() : null);
    }

    /**
     * A UUID match wins. Otherwise both names must be non-null and equal ignoring case. A null
     * currentProfile never matches.
     */
    private boolean matchesProfile(GameProfile currentProfile, GameProfile otherProfile, UUID otherUuid) {
        if (currentProfile == null) {
            return false;
        }

        if (currentProfile.getId() != null && otherUuid != null && otherUuid.equals(currentProfile.getId())) {
            return true;
        }

        String activeName = currentProfile.getName();
        String otherName = otherProfile != null ? otherProfile.getName() : null;
        return activeName != null && otherName != null && activeName.equalsIgnoreCase(otherName);
    }

    /**
     * ORs together the m_36445_ bit of each part for which target.m_36170_ is true.
     */
    private int getPlayerModelPartMask(Player target) {
        int mask = 0;
        for (PlayerModelPart part : PlayerModelPart.values()) {
            if (target.m_36170_(part)) {
                mask |= part.m_36445_();
            }
        }
        return mask;
    }

    /**
     * True if any equipment slot, hands included, holds a LegendsArmorItem.
     */
    private boolean hasLegendsSuitEquipped(Player target) {
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            if (target.m_6844_(slot).m_41720_() instanceof LegendsArmorItem) {
                return true;
            }
        }
        return false;
    }

    private boolean clearTransformedAppearance() {
        return setTransformedAppearance(ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, ItemStack.f_41583_, 0, false);
    }

    /**
     * Same as clearTransformedAppearance; returns true only when something was not already blank.
     */
    private boolean clearTransformedArmor() {
        return clearTransformedAppearance();
    }

    /**
     * Applies the default mask only when the current look is completely blank, so a look captured
     * earlier survives while no matching player is found.
     */
    private boolean ensureFallbackTransformedAppearance() {
        if (this.transformedModelPartMask != 0
                || !this.transformedHelmet.m_41619_()
                || !this.transformedChestplate.m_41619_()
                || !this.transformedLeggings.m_41619_()
                || !this.transformedBoots.m_41619_()
                || this.transformedTargetHasLegendsSuit) {
            return false;
        }
        return setTransformedAppearance(
                ItemStack.f_41583_,
                ItemStack.f_41583_,
                ItemStack.f_41583_,
                ItemStack.f_41583_,
                getDefaultTransformedModelPartMask(),
                false
        );
    }

    /**
     * Combines the hat, jacket, both sleeves and both pants legs, leaving the cape bit out.
     */
    private static int getDefaultTransformedModelPartMask() {
        return PlayerModelPart.HAT.m_36445_()
                | PlayerModelPart.JACKET.m_36445_()
                | PlayerModelPart.LEFT_SLEEVE.m_36445_()
                | PlayerModelPart.RIGHT_SLEEVE.m_36445_()
                | PlayerModelPart.LEFT_PANTS_LEG.m_36445_()
                | PlayerModelPart.RIGHT_PANTS_LEG.m_36445_();
    }

    /**
     * Compares each stack with ItemStack.m_41728_, and the mask and flag directly. It stores all
     * six values only if any differ and returns that result, which callers use to decide whether
     * to sync.
     */
    private boolean setTransformedAppearance(
            ItemStack helmet,
            ItemStack chestplate,
            ItemStack leggings,
            ItemStack boots,
            int modelPartMask,
            boolean targetHasLegendsSuit
    ) {
        boolean changed = !ItemStack.m_41728_(this.transformedHelmet, helmet)
                || !ItemStack.m_41728_(this.transformedChestplate, chestplate)
                || !ItemStack.m_41728_(this.transformedLeggings, leggings)
                || !ItemStack.m_41728_(this.transformedBoots, boots)
                || this.transformedModelPartMask != modelPartMask
                || this.transformedTargetHasLegendsSuit != targetHasLegendsSuit;
        if (!changed) {
            return false;
        }
        this.transformedHelmet = helmet;
        this.transformedChestplate = chestplate;
        this.transformedLeggings = leggings;
        this.transformedBoots = boots;
        this.transformedModelPartMask = modelPartMask;
        this.transformedTargetHasLegendsSuit = targetHasLegendsSuit;
        return true;
    }

    /**
     * Nulls become NONE, and a pair where either side is inactive collapses to NONE/NONE. An
     * active stage therefore never exists without an active variant.
     */
    private void normalizeSharinganState() {
        if (this.sharinganStage == null) {
            this.sharinganStage = SharinganStage.NONE;
        }
        if (this.sharinganVariant == null) {
            this.sharinganVariant = SharinganVariant.NONE;
        }
        if (!this.sharinganStage.isActive() || !this.sharinganVariant.isActive()) {
            this.sharinganStage = SharinganStage.NONE;
            this.sharinganVariant = SharinganVariant.NONE;
        }
    }

}

/*
 * Drives a guard mob that escorts a transporter entity, fights mobs implementing Enemy and anyone
 * who hurts it or its group, and casts jutsu abilities from a randomly rolled loadout paid for
 * with a synced chakra pool. A role (ordinary, Uchiha or Kakashi) is settled once, and then
 * initializeLoadout picks chakra natures, a combat style, the jutsu list and the held weapon; all
 * of this is written to and read back from NBT. Each server tick updates the charging flag,
 * cooldowns, aggression memory, water movement and ledge jumps. NinjaCombatGoal runs while a valid
 * target exists and EscortFormationGoal runs otherwise. Casting goes from chooseJutsu to
 * beginJutsu to finishJutsuActivation, which stores the casting state that continueCasting drains
 * on later ticks.
 */
package org.galnetor.anime.entity;

import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.animation.AnimationHelper;
import com.tihyo.legends.client.animation.LegendsAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;
import com.tihyo.legends.core.LegendsDamageSource;
import com.tihyo.legends.entities.LegendsEntities;
import com.tihyo.legends.entities.projectiles.ThrowingKnifeEntity;
import com.tihyo.legends.items.LegendsItems;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.client.PhotonEffectHelper;

import dev.kosmx.playerAnim.api.layered.AnimationStack;
import dev.kosmx.playerAnim.api.layered.IAnimation;
import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.impl.IAnimatedPlayer;
import dev.kosmx.playerAnim.impl.animation.AnimationApplier;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.BlockTags;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.GroundPathNavigation;
import net.minecraft.world.entity.ai.util.DefaultRandomPos;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

import org.galnetor.anime.abilities.AnimeAbilities;
import org.galnetor.anime.armors.RegisterAnimeSuits;
import org.galnetor.anime.client.animation.AnimeAnimations;
import org.galnetor.anime.entity.custom.PaperBombEntity;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;
import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.galnetor.anime.entity.projectiles.ShurikenEntity;
import org.galnetor.anime.entity.projectiles.WireKunaiEntity;
import org.galnetor.anime.items.AnimeItems;
import org.galnetor.anime.util.AnimePlayerUtil;
import org.galnetor.anime.util.AnimeSounds;
import org.jetbrains.annotations.NotNull;

/**
 * Implements IAnimatedPlayer so the player-animation library can drive this mob: the stack is
 * ticked on both sides in m_8119_, and named layers are kept in modAnimationData.
 */
public class NinjaGuardEntity extends PathfinderMob implements IAnimatedPlayer  {
    private final AnimationStack animationStack = new AnimationStack();
    private final AnimationApplier animationApplier;
    /**
     * Named animation layers. playerAnimator_setAnimation removes the entry when given null and
     * otherwise replaces it, returning the previous layer in both cases.
     */
    private final Map<ResourceLocation, IAnimation> modAnimationData = new HashMap<>();

    /**
     * Synced accessors, so the client can read role, chakra, charging state, skin and animation
     * lock. CHARGING_CHAKRA drives the client particle effect, and skinVariant is always clamped
     * to 0..4 on read and write.
     */
    private static final EntityDataAccessor<Boolean> UCHIHA = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> CHAKRA = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> CHARGING_CHAKRA = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Boolean> kakashi = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> skinVariant = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135028_);
    private static final EntityDataAccessor<Boolean> sharinganRevealed = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135035_);
    private static final EntityDataAccessor<Integer> actionAnimationTicks = SynchedEntityData.m_135353_(NinjaGuardEntity.class, EntityDataSerializers.f_135028_);

    /**
     * Chakra caps per role: 200 for ordinary guards and 260 for Uchiha. The Kakashi cap of 340 is
     * written inline in setKakashi and getMaxChakra.
     */
    private static final int MAX_CHAKRA = 200;
    private static final int UCHIHA_MAX_CHAKRA = 260;
    /**
     * Aggression memory in ticks: 20 * 60 = 1200, one minute at the standard 20 ticks per second,
     * counted down once per server tick in tickAggression.
     */
    private static final int AGGRO_MEMORY = 20 * 60;
    private static final String CHARGE_CHAKRA_FX_KEY = "ninja_guard_charge_chakra";
    private static final ResourceLocation CHARGE_CHAKRA_FX = ResourceLocation.fromNamespaceAndPath("anime", "charge_chakra");
    /**
     * The fixed Kakashi jutsu list. ensureKakashiLoadout re-adds any entry that is missing, so a
     * saved loadout can't lose one.
     */
    private static final List<Jutsu> KAKASHI_LOADOUT = List.of(
            Jutsu.KAMUI, Jutsu.LIGHTNING_BLADE, Jutsu.EARTH_WALL,
            Jutsu.WATER_BULLET, Jutsu.FIRE_BALL, Jutsu.HEAD_HUNTER,
            Jutsu.YEARS_OF_DEATH, Jutsu.LIGHTNING_BEAST, Jutsu.BODY_FLICKER,
            Jutsu.SHARINGAN_PERCEPTION, Jutsu.SHARINGAN_COPY,
            Jutsu.SHARINGAN_DECEPTION, Jutsu.SHARINGAN_GENJUTSU
    );

    /**
     * Identifies the escorted transporter. It is resolved again by UUID through getTransporter
     * each time it is needed instead of holding an entity reference.
     */
    private UUID transporterUUID;
    private UUID aggressorUUID;
    private int aggressionTicks;
    /**
     * Ticks before any new jutsu may be chosen. finishJutsuActivation sets it to castTicks plus
     * 35..60, and a failed activation raises it to at least 12.
     */
    private int globalJutsuCooldown;
    private int substitutionCooldown;
    private int traversalCooldown;
    private int chargeTicks;
    /**
     * Starts at Integer.MIN_VALUE so it can never equal the tick counter before chargeChakra has
     * run once; the server tick compares it with f_19797_ to set CHARGING_CHAKRA.
     */
    private int lastChargeTick = Integer.MIN_VALUE;
    private int chakraRecoveryCooldown;
    /**
     * Set to 30 after a substitution. While it is above zero the combat goal skips casting and
     * rushes the attacker.
     */
    private int substitutionReengageTicks;
    private boolean clientChargeFxActive;
    /**
     * Remaining ticks for a temporary clone. The server tick decrements it and removes the clone
     * when it reaches 0.
     */
    private int cloneLife;
    /**
     * initialized means the loadout has been rolled; roleChosen means the Kakashi/Uchiha/ordinary
     * roll is settled. Both are saved, so a reloaded guard does not roll again.
     */
    private boolean initialized;
    private boolean roleChosen;
    private boolean temporaryClone;
    @Nullable
    private Jutsu castingJutsu;
    @Nullable
    private Jutsu lastJutsu;
    @Nullable
    private UUID castingTargetUUID;
    private int castingTicks;
    private ChakraNature primaryNature = ChakraNature.FIRE;
    private @Nullable ChakraNature secondaryNature;
    private @Nullable ChakraNature tertiaryNature;
    private CombatStyle combatStyle = CombatStyle.TAIJUTSU;
    /**
     * Jutsu this guard may pick from. It is mutable because the loadout is rebuilt on
     * initialization, on load and for clones.
     */
    private final List<Jutsu> loadout = new ArrayList<>();
    /**
     * Per-jutsu cooldowns in ticks, decremented by tickCooldowns and read with a default of 0, so
     * a jutsu that was never used counts as ready.
     */
    private final EnumMap<Jutsu, Integer> jutsuCooldowns = new EnumMap<>(Jutsu.class);

    public NinjaGuardEntity(EntityType<? extends PathfinderMob> type, Level level) {
        super(type, level);
        // Starting value for f_21364_; setUchiha raises it to 55 and setKakashi to 110.
        this.f_21364_ = 18;
        this.m_6593_(Component.m_237115_("entity.anime.ninja_guard"));
        this.m_20340_(true);
        this.animationApplier = new AnimationApplier(this.animationStack);
        
        // A base modifier layer is added to the stack at priority 1 and also registered under the
        // legendsmod:layer_loc id, so code that looks it up by that id through
        // playerAnimator_getAnimation finds the same layer.
        ModifierLayer<LegendsPlayerAnimator> baseLayer = new ModifierLayer<>();
        this.animationStack.addAnimLayer(1, baseLayer);
        this.playerAnimator_setAnimation(ResourceLocation.fromNamespaceAndPath("legendsmod", "layer_loc"), baseLayer);
        if (this.m_21573_() instanceof GroundPathNavigation navigation) {
            navigation.m_7008_(true);
        }
        // Armor is put on in the constructor and again in the load method, so a guard read back
        // from NBT still wears it.
        this.equipGuardArmor();
    }

    public NinjaGuardEntity(Level level) {
        // Convenience constructor that uses the registered NINJA_GUARD type.
        this(AnimeEntities.NINJA_GUARD.get(), level);
    }

    public AnimationStack getAnimationStack() {
        return this.animationStack;
    }

    public AnimationApplier playerAnimator_getAnimation() {
        return this.animationApplier;
    }

    @Override
    public @Nullable IAnimation playerAnimator_getAnimation(@NotNull ResourceLocation id) {
        return modAnimationData.get(id);
    }

    public @Nullable IAnimation playerAnimator_setAnimation(@NotNull ResourceLocation id, @Nullable IAnimation anim) {
        return anim == null ? modAnimationData.remove(id) : modAnimationData.put(id, anim);
    }

    /**
     * Registers a default for every synced accessor. Chakra starts at MAX_CHAKRA (200) even for
     * roles with a higher cap; setUchiha and setKakashi raise it when they assign the role.
     */
    @Override
    protected void m_8097_() {
        super.m_8097_();
        this.f_19804_.m_135372_(UCHIHA, false);
        this.f_19804_.m_135372_(CHAKRA, MAX_CHAKRA);
        this.f_19804_.m_135372_(CHARGING_CHAKRA, false);
        this.f_19804_.m_135372_(kakashi, false);
        this.f_19804_.m_135372_(skinVariant, 0);
        this.f_19804_.m_135372_(sharinganRevealed, false);
        this.f_19804_.m_135372_(actionAnimationTicks, 0);
    }

    /**
     * Goal priorities: lower numbers win. The combat goal (1) outranks the escort goal (5), and
     * both claim MOVE and LOOK, so only one steers at a time. The target goal accepts only mobs
     * that implement Enemy; other targets come from becomeAggressiveTo.
     */
    @Override
    protected void m_8099_() {
        this.f_21345_.m_25352_(0, new FloatGoal(this));
        this.f_21345_.m_25352_(1, new NinjaCombatGoal());
        this.f_21345_.m_25352_(5, new EscortFormationGoal());
        this.f_21345_.m_25352_(8, new RandomLookAroundGoal(this));
        this.f_21346_.m_25352_(3, new NearestAttackableTargetGoal<>(
                this,
                Mob.class,
                10,
                true,
                false,
                target -> target instanceof Enemy
        ));
    }

    /**
     * Called by a transporter when it sets up its escort. roleChosen is set first, so the lazy
     * chooseStandaloneRole roll is skipped, and a Kakashi request takes priority over the
     * sharingan flag. The loadout is then built right away, unless this guard was already
     * initialized.
     */
    public void configureEscort(NinjaTransporterEntity transporter, boolean sharinganUser, boolean kakashi) {
        this.transporterUUID = transporter.m_20148_();
        this.roleChosen = true;
        this.setSkinVariant(this.f_19796_.m_188503_(5));
        if (kakashi) {
            this.setKakashi(true);
        } else {
            this.setUchiha(sharinganUser);
        }
        this.initializeLoadout();
    }

    /**
     * Turns this guard into a short-lived copy of source. The synced flags are written directly
     * instead of through setUchiha/setKakashi, so the clone keeps its own attributes rather than
     * the role's boosted ones. It gets 60 chakra, only BODY_FLICKER, a value passed to m_21153_
     * capped at 35 (or lower if m_21233_ is lower) and the source's target. initialized = true
     * stops initializeLoadout from rolling a new loadout.
     */
    public void configureCloneFrom(NinjaGuardEntity source, int lifeTicks) {
        this.temporaryClone = true;
        this.cloneLife = lifeTicks;
        this.transporterUUID = source.transporterUUID;
        this.aggressorUUID = source.aggressorUUID;
        this.aggressionTicks = source.aggressionTicks;
        this.primaryNature = source.primaryNature;
        this.secondaryNature = source.secondaryNature;
        this.tertiaryNature = source.tertiaryNature;
        this.combatStyle = CombatStyle.TAIJUTSU;
        this.f_19804_.m_135381_(UCHIHA, source.isUchiha());
        this.f_19804_.m_135381_(kakashi, source.isKakashi());
        this.f_19804_.m_135381_(skinVariant, source.getSkinVariant());
        this.f_19804_.m_135381_(sharinganRevealed, source.isSharinganRevealed());
        this.f_19804_.m_135381_(CHAKRA, 60);
        this.loadout.clear();
        this.loadout.add(Jutsu.BODY_FLICKER);
        this.initialized = true;
        this.roleChosen = true;
        this.m_21153_(Math.min(35.0F, this.m_21233_()));
        this.m_6593_(Component.m_237115_("entity.anime.ninja_shadow_clone"));
        if (source.m_5448_() != null) {
            this.m_6710_(source.m_5448_());
        }
    }

    /**
     * Ignores null, entities failing m_6084_, and guard allies. Otherwise it remembers the
     * aggressor for AGGRO_MEMORY ticks; tickAggression keeps re-targeting it until that memory
     * runs out.
     */
    public void becomeAggressiveTo(LivingEntity aggressor) {
        if (aggressor == null || !aggressor.m_6084_() || this.isGuardAlly(aggressor)) {
            return;
        }
        this.aggressorUUID = aggressor.m_20148_();
        this.aggressionTicks = AGGRO_MEMORY;
        this.m_6710_(aggressor);
    }

    public boolean belongsTo(NinjaTransporterEntity transporter) {
        return this.transporterUUID != null && this.transporterUUID.equals(transporter.m_20148_());
    }

    public boolean isTemporaryClone() {
        return this.temporaryClone;
    }

    /**
     * Server side only: on a client, or when the UUID is unset, unloaded or the entity fails
     * m_6084_, this returns null. Both goals treat null as "no transporter".
     */
    @Nullable
    public NinjaTransporterEntity getTransporter() {
        if (this.transporterUUID == null || !(m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.transporterUUID);
        return entity instanceof NinjaTransporterEntity transporter && transporter.m_6084_() ? transporter : null;
    }

    /**
     * Guards spawned as the KAKASHI_GUARD type are always Kakashi and never Uchiha, whatever the
     * synced flags hold.
     */
    private boolean isDedicatedKakashi() {
        return this.m_6095_() == AnimeEntities.KAKASHI_GUARD.get();
    }

    public boolean isUchiha() {
        return !this.isDedicatedKakashi() && this.f_19804_.m_135370_(UCHIHA);
    }

    public boolean isKakashi() {
        return this.isDedicatedKakashi() || this.f_19804_.m_135370_(kakashi);
    }

    public int getSkinVariant() {
        return Mth.m_14045_(this.f_19804_.m_135370_(skinVariant), 0, 4);
    }

    public void setSkinVariant(int value) {
        this.f_19804_.m_135381_(skinVariant, Mth.m_14045_(value, 0, 4));
    }

    public boolean isSharinganRevealed() {
        return this.f_19804_.m_135370_(sharinganRevealed);
    }

    /**
     * On a dedicated Kakashi type, a true request is sent on to setKakashi. The UCHIHA flag is set
     * before setChakra because setChakra clamps to getMaxChakra, which reads that flag; in the
     * other order 260 would be clamped to 200. Passing false only clears the flag and does not
     * undo the raised attributes.
     */
    public void setUchiha(boolean value) {
        if (value && this.isDedicatedKakashi()) {
            this.setKakashi(true);
            return;
        }
        this.f_19804_.m_135381_(UCHIHA, value);
        if (value) {
            this.f_19804_.m_135381_(kakashi, false);
            this.f_21364_ = 55;
            this.m_21051_(Attributes.f_22276_).m_22100_(230.0);
            this.m_21051_(Attributes.f_22284_).m_22100_(7.0);
            this.m_21051_(Attributes.f_22281_).m_22100_(12.0);
            this.setChakra(UCHIHA_MAX_CHAKRA);
            this.m_21153_(this.m_21233_());
            this.m_6593_(Component.m_237115_("entity.anime.uchiha_guard"));
        }
    }

    /**
     * A dedicated Kakashi type forces value to true. False only clears the flag. True clears
     * UCHIHA, raises the attributes and sets chakra to 340; the flag must already be set at that
     * point, or the clamp in setChakra would cap the value at a lower role's maximum.
     */
    public void setKakashi(boolean value) {
        if (this.isDedicatedKakashi()) {
            value = true;
        }
        this.f_19804_.m_135381_(kakashi, value);
        if (!value) {
            return;
        }
        this.f_19804_.m_135381_(UCHIHA, false);
        this.f_21364_ = 110;
        this.m_21051_(Attributes.f_22276_).m_22100_(340.0);
        this.m_21051_(Attributes.f_22284_).m_22100_(11.0);
        this.m_21051_(Attributes.f_22281_).m_22100_(15.0);
        this.m_21051_(Attributes.f_22279_).m_22100_(0.48);
        this.setChakra(340);
        this.m_21153_(this.m_21233_());
        this.m_6593_(Component.m_237115_("entity.anime.kakashi_guard"));
    }

    public int getCurrentChakra() {
        return this.f_19804_.m_135370_(CHAKRA);
    }

    private int getMaxChakra() {
        // Kakashi is checked first, so a guard with both flags set still gets 340.
        return this.isKakashi() ? 340 : this.isUchiha() ? UCHIHA_MAX_CHAKRA : MAX_CHAKRA;
    }

    /**
     * All chakra writes except those in configureCloneFrom and the load method go through this
     * clamp. For example, an ordinary guard at 190 gaining 50 ends at 200.
     */
    private void setChakra(int amount) {
        this.f_19804_.m_135381_(CHAKRA, Mth.m_14045_(amount, 0, this.getMaxChakra()));
    }

    /**
     * All or nothing: if the pool is short, nothing is taken and false is returned. The water and
     * ledge movement in tickChakraControl ignore the result.
     */
    private boolean spendChakra(int amount) {
        if (this.getCurrentChakra() < amount) {
            return false;
        }
        this.setChakra(this.getCurrentChakra() - amount);
        return true;
    }

    /**
     * Runs once: on later calls the initialized flag makes it return at once. natures is a mutable
     * copy, and picking a nature removes it from the copy, so secondary and tertiary natures
     * always differ from the primary.
     */
    private void initializeLoadout() {
        if (this.initialized) {
            return;
        }
        if (!this.roleChosen) {
            this.chooseStandaloneRole();
        }
        this.initialized = true;
        this.loadout.clear();

        List<ChakraNature> natures = new ArrayList<>(List.of(ChakraNature.values()));
        if (this.isKakashi()) {
            this.primaryNature = ChakraNature.LIGHTNING;
            this.secondaryNature = ChakraNature.EARTH;
            this.tertiaryNature = ChakraNature.WATER;
            // Kakashi has fixed natures, the full fixed loadout, the SHURIKENJUTSU passive, and a
            // 50/50 choice between KUNAI and TAIJUTSU.
            this.combatStyle = this.f_19796_.m_188499_() ? CombatStyle.KUNAI : CombatStyle.TAIJUTSU;
            this.loadout.addAll(KAKASHI_LOADOUT);
            LegendsAbilities.addPassive(this, AnimeAbilities.SHURIKENJUTSU.get(), 1);
        } else if (this.isUchiha()) {
            this.primaryNature = ChakraNature.FIRE;
            natures.remove(ChakraNature.FIRE);
            // Uchiha: FIRE is always primary. The secondary is removed from the other four, so a
            // tertiary (55% chance) drawn with get from the remaining three differs from both. The
            // style is SHURIKEN 70% of the time, otherwise KATANA.
            this.secondaryNature = natures.remove(this.f_19796_.m_188503_(natures.size()));
            if (this.f_19796_.m_188501_() < 0.55F) {
                this.tertiaryNature = natures.get(this.f_19796_.m_188503_(natures.size()));
            }
            this.combatStyle = this.f_19796_.m_188501_() < 0.70F ? CombatStyle.SHURIKEN : CombatStyle.KATANA;
        } else {
            // Ordinary: any nature may be primary, a different secondary appears 38% of the time,
            // and the style is picked uniformly from all seven CombatStyle values.
            this.primaryNature = natures.remove(this.f_19796_.m_188503_(natures.size()));
            if (this.f_19796_.m_188501_() < 0.38F) {
                this.secondaryNature = natures.get(this.f_19796_.m_188503_(natures.size()));
            }
            this.combatStyle = CombatStyle.values()[this.f_19796_.m_188503_(CombatStyle.values().length)];
        }

        if (!this.isKakashi()) {
            // Non-Kakashi guards get one random jutsu per nature, always BODY_FLICKER, and
            // SHADOW_CLONE half the time. Natures are distinct and each jutsu list belongs to one
            // nature, so these entries never repeat.
            this.loadout.add(randomNatureJutsu(this.primaryNature));
            if (this.secondaryNature != null) {
                this.loadout.add(randomNatureJutsu(this.secondaryNature));
            }
            if (this.tertiaryNature != null) {
                this.loadout.add(randomNatureJutsu(this.tertiaryNature));
            }
            this.loadout.add(Jutsu.BODY_FLICKER);
            if (this.f_19796_.m_188499_()) {
                this.loadout.add(Jutsu.SHADOW_CLONE);
            }
        }
        if (this.isUchiha()) {
            // Uchiha guards drop any fire jutsu the nature roll gave them and then add both fire
            // jutsu, so they end with exactly FIRE_BALL and PHOENIX_FLOWER.
            this.loadout.removeIf(jutsu -> jutsu.nature == ChakraNature.FIRE);
            this.loadout.add(Jutsu.FIRE_BALL);
            this.loadout.add(Jutsu.PHOENIX_FLOWER);
            List<Jutsu> sharinganTools = new ArrayList<>(List.of(
                    Jutsu.MANIPULATED_SHURIKEN, Jutsu.SHARINGAN_PERCEPTION,
                    Jutsu.SHARINGAN_DECEPTION, Jutsu.SHARINGAN_GENJUTSU,
                    Jutsu.SHARINGAN_COERCION, Jutsu.SHARINGAN_SHACKLE_STAKES
            ));
            // Two different sharingan tools: the first is removed from the pool before the second
            // is picked.
            this.loadout.add(sharinganTools.remove(this.f_19796_.m_188503_(sharinganTools.size())));
            this.loadout.add(sharinganTools.get(this.f_19796_.m_188503_(sharinganTools.size())));
            LegendsAbilities.addPassive(this, AnimeAbilities.SHURIKENJUTSU.get(), 1);
        }
        this.ensureLoadoutAbilities();
        this.equipForStyle();
    }

    /**
     * Sets roleChosen before rolling so the roll happens at most once. It does nothing when a role
     * is already set, for example on the dedicated Kakashi type. With one roll r: r < 0.015 gives
     * Kakashi (1.5%), 0.015 <= r < 0.055 gives Uchiha (4%), and the remaining 94.5% stay ordinary.
     */
    private void chooseStandaloneRole() {
        this.roleChosen = true;
        this.setSkinVariant(this.f_19796_.m_188503_(5));
        if (this.isKakashi() || this.isUchiha()) {
            return;
        }
        float roleRoll = this.f_19796_.m_188501_();
        if (roleRoll < 0.015F) {
            this.setKakashi(true);
        } else if (roleRoll < 0.055F) {
            this.setUchiha(true);
        }
    }

    /**
     * Completes the Kakashi list and registers every loadout jutsu's ability with
     * LegendsAbilities. The server tick calls it again every 20 ticks, and any jutsu without an
     * ability is skipped.
     */
    private void ensureLoadoutAbilities() {
        this.ensureKakashiLoadout();
        for (Jutsu jutsu : this.loadout) {
            LegendsAssignableAbility ability = this.abilityFor(jutsu);
            if (ability != null) {
                LegendsAbilities.addAbility(this, ability, -1);
            }
        }
    }

    private void ensureKakashiLoadout() {
        if (!this.isKakashi()) {
            return;
        }
        for (Jutsu jutsu : KAKASHI_LOADOUT) {
            if (!this.loadout.contains(jutsu)) {
                this.loadout.add(jutsu);
            }
        }
    }

    /**
     * Each jutsu of the nature is equally likely: 1/2 for most natures and 1/3 for each of the
     * three lightning jutsu.
     */
    private Jutsu randomNatureJutsu(ChakraNature nature) {
        List<Jutsu> choices = switch (nature) {
            case FIRE -> List.of(Jutsu.FIRE_BALL, Jutsu.PHOENIX_FLOWER);
            case WATER -> List.of(Jutsu.WATER_BULLET, Jutsu.SURGING_SEA);
            case WIND -> List.of(Jutsu.GALE_PALM, Jutsu.BREAKTHROUGH);
            case LIGHTNING -> List.of(Jutsu.LIGHTNING_TRIPLET, Jutsu.THUNDERCLAP_ARROW, Jutsu.PURPLE_LIGHTNING);
            case EARTH -> List.of(Jutsu.EARTH_WALL, Jutsu.HEAD_HUNTER);
        };
        return choices.get(this.f_19796_.m_188503_(choices.size()));
    }

    /**
     * Weapon for the rolled style; TAIJUTSU leaves the main hand empty. The switch covers every
     * style, so adding a CombatStyle requires a case here.
     */
    private void equipForStyle() {
        ItemStack weapon = switch (this.combatStyle) {
            case TAIJUTSU -> ItemStack.f_41583_;
            case SHURIKEN -> new ItemStack(AnimeItems.SHURIKEN.get());
            case KUNAI -> new ItemStack(AnimeItems.KUNAI.get());
            case EXPLOSIVE -> new ItemStack(AnimeItems.EXPLOSIVE_KUNAI.get());
            case WIRE_KUNAI -> new ItemStack(AnimeItems.WIRE_KUNAI.get());
            case KATANA -> new ItemStack(LegendsItems.STEEL_KATANA.get());
            case THROWING_KNIFE -> new ItemStack(LegendsItems.IRON_THROWING_KNIFE.get());
        };
        this.m_8061_(EquipmentSlot.MAINHAND, weapon);
        this.m_21409_(EquipmentSlot.MAINHAND, 0.0F);
    }

    private void equipGuardArmor() {
        ArmorHelper.equipArmor(this, RegisterAnimeSuits.KAKASHI.get());
        this.m_21409_(EquipmentSlot.HEAD, 0.0F);
        this.m_21409_(EquipmentSlot.CHEST, 0.0F);
        this.m_21409_(EquipmentSlot.LEGS, 0.0F);
        this.m_21409_(EquipmentSlot.FEET, 0.0F);
    }

    /**
     * The animation stack ticks on both sides. The client then only starts or stops the charge
     * effect and returns, so everything below this line runs on the server.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        this.animationStack.tick();
        if (this.m_9236_().f_46443_) {
            this.tickClientChargeEffect();
            return;
        }

        // CHARGING_CHAKRA is true only on ticks where chargeChakra stored the current tick count,
        // and it is written only when the value changes, so nothing is re-sent every tick.
        boolean chargingThisTick = this.lastChargeTick == this.f_19797_;
        if (this.f_19804_.m_135370_(CHARGING_CHAKRA) != chargingThisTick) {
            this.f_19804_.m_135381_(CHARGING_CHAKRA, chargingThisTick);
        }
        // Guards that were spawned without configureEscort build their loadout here on their first
        // server tick.
        if (!this.initialized) {
            this.initializeLoadout();
        }
        if (this.f_19797_ % 20 == 0) {
            this.ensureLoadoutAbilities();
        }
        this.tickCooldowns();
        this.tickAggression();
        this.tickChakraControl();
        // The action lock counts down by one per tick; jutsu, body flicker and Sharingan Copy all
        // wait for it to reach 0.
        if (this.f_19804_.m_135370_(actionAnimationTicks) > 0) {
            this.f_19804_.m_135381_(actionAnimationTicks, this.f_19804_.m_135370_(actionAnimationTicks) - 1);
        }
        // Pre-decrement: a clone configured with lifeTicks = 200 is removed with a poof on its
        // 200th server tick.
        if (this.temporaryClone && --this.cloneLife <= 0) {
            this.poof();
            this.m_146870_();
        }
    }

    /**
     * Every countdown stops at 0, so any value greater than zero means "not ready yet".
     */
    private void tickCooldowns() {
        if (this.globalJutsuCooldown > 0) {
            this.globalJutsuCooldown--;
        }
        if (this.substitutionCooldown > 0) {
            this.substitutionCooldown--;
        }
        if (this.traversalCooldown > 0) {
            this.traversalCooldown--;
        }
        if (this.chakraRecoveryCooldown > 0) {
            this.chakraRecoveryCooldown--;
        }
        if (this.substitutionReengageTicks > 0) {
            this.substitutionReengageTicks--;
        }
        this.jutsuCooldowns.replaceAll((jutsu, ticks) -> Math.max(0, ticks - 1));
    }

    /**
     * Edge-triggered: the effect starts once when the synced flag turns true and stops once when
     * it turns false. clientChargeFxActive keeps it from being restarted on every tick.
     */
    private void tickClientChargeEffect() {
        boolean shouldPlay = this.f_19804_.m_135370_(CHARGING_CHAKRA);
        if (shouldPlay && !this.clientChargeFxActive) {
            PhotonEffectHelper.startEntityEffect(this, CHARGE_CHAKRA_FX_KEY, CHARGE_CHAKRA_FX, 2);
            this.clientChargeFxActive = true;
        } else if (!shouldPlay && this.clientChargeFxActive) {
            PhotonEffectHelper.stopEntityEffect(this, CHARGE_CHAKRA_FX_KEY);
            this.clientChargeFxActive = false;
        }
    }

    /**
     * Stops a running client charge effect when the entity is removed, so the effect does not stay
     * behind at its last position.
     */
    @Override
    public void m_142687_(Entity.RemovalReason reason) {
        if (this.m_9236_().f_46443_ && this.clientChargeFxActive) {
            PhotonEffectHelper.stopEntityEffect(this, CHARGE_CHAKRA_FX_KEY);
            this.clientChargeFxActive = false;
        }
        super.m_142687_(reason);
    }

    /**
     * Kakashi shows the sharingan while aggression memory is active or while KAMUI is active on
     * it.
     */
    private void tickAggression() {
        if (this.isKakashi()) {
            this.f_19804_.m_135381_(sharinganRevealed, this.aggressionTicks > 0
                    || AnimeAbilities.KAMUI.get().isActive(this));
        }
        // While memory lasts, the aggressor is looked up again every tick. If it is gone, fails
        // m_6084_ or has become an ally, aggression ends at once; otherwise it stays the target
        // even if something else took its place. Once memory is spent, only targets that implement
        // Enemy are kept.
        if (this.aggressionTicks > 0) {
            this.aggressionTicks--;
            LivingEntity target = this.resolveAggressor();
            if (target == null || this.isGuardAlly(target)) {
                this.aggressorUUID = null;
                this.aggressionTicks = 0;
                this.m_6710_(null);
            } else if (this.m_5448_() != target) {
                this.m_6710_(target);
            }
        } else {
            this.aggressorUUID = null;
            if (this.m_5448_() != null && !(this.m_5448_() instanceof Enemy)) {
                this.m_6710_(null);
            }
        }
    }

    @Nullable
    private LivingEntity resolveAggressor() {
        if (this.aggressorUUID == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.aggressorUUID);
        return entity instanceof LivingEntity living && living.m_6084_() ? living : null;
    }

    /**
     * The target takes priority over the transporter as the point to move toward. With chakra and
     * a point to move toward, a guard in m_20069_ keeps 70% of its horizontal motion, adds 0.16
     * toward that point, and gets an upward speed of at least 0.14 (if m_5842_) or 0.08. This
     * costs 1 chakra every 10 ticks.
     */
    private void tickChakraControl() {
        LivingEntity target = this.m_5448_();
        NinjaTransporterEntity transporter = this.getTransporter();
        LivingEntity navigationTarget = target != null ? target : transporter;

        if (this.m_20069_() && this.getCurrentChakra() > 0 && navigationTarget != null) {
            Vec3 motion = this.m_20184_();
            Vec3 toward = navigationTarget.m_20182_().m_82546_(this.m_20182_()).m_82542_(1.0, 0.0, 1.0);
            // Normalizes only when the squared length is above 0.0001, so a guard standing right
            // on the point gets no sideways push instead of normalizing a zero vector.
            if (toward.m_82556_() > 0.0001) {
                toward = toward.m_82541_();
            }
            this.m_20334_(
                    motion.f_82479_ * 0.70 + toward.f_82479_ * 0.16,
                    Math.max(motion.f_82480_, this.m_5842_() ? 0.14 : 0.08),
                    motion.f_82481_ * 0.70 + toward.f_82481_ * 0.16
            );
            if (this.f_19797_ % 10 == 0) {
                this.spendChakra(1);
            }
        }

        // The ledge jump needs a target more than one block above, f_19862_ set, no traversal
        // cooldown and at least 4 chakra. A hit costs 4 chakra and 18 ticks of cooldown, launches
        // the guard 0.78 up and 0.75 along the direction to the ledge, and paths to the ledge
        // centre at speed 1.45.
        if (target == null || !this.f_19862_ || target.m_20186_() <= this.m_20186_() + 1.0
                || this.traversalCooldown != 0 || this.getCurrentChakra() < 4) {
            return;
        }
        Vec3 forward = new Vec3(
                target.m_20185_() - this.m_20185_(),
                0.0,
                target.m_20189_() - this.m_20189_()
        ).m_82541_();
        BlockPos ledge = this.findOpenLedge(forward);
        if (ledge != null) {
            this.spendChakra(4);
            this.traversalCooldown = 18;
            Vec3 toward = Vec3.m_82539_(ledge).m_82546_(this.m_20182_()).m_82541_();
            this.m_20334_(toward.f_82479_ * 0.75, 0.78, toward.f_82481_ * 0.75);
            this.m_21573_().m_26519_(ledge.m_123341_() + 0.5, ledge.m_123342_(), ledge.m_123343_() + 0.5, 1.45);
        }
    }

    /**
     * The x and z steps come from m_14205_ of the direction. Heights 2 to 5 are scanned from low
     * to high, and distances 1 and 2 from near to far. The first position where the feet block and
     * the block above pass m_60795_ and the block below does not is returned; if none is found,
     * the result is null.
     */
    @Nullable
    private BlockPos findOpenLedge(Vec3 direction) {
        BlockPos origin = this.m_20183_();
        int x = Mth.m_14205_(direction.f_82479_);
        int z = Mth.m_14205_(direction.f_82481_);
        for (int y = 2; y <= 5; y++) {
            for (int distance = 1; distance <= 2; distance++) {
                BlockPos feet = origin.m_7918_(x * distance, y, z * distance);
                if (this.m_9236_().m_8055_(feet).m_60795_()
                        && this.m_9236_().m_8055_(feet.m_7494_()).m_60795_()
                        && !this.m_9236_().m_8055_(feet.m_7495_()).m_60795_()) {
                    return feet;
                }
            }
        }
        return null;
    }

    private boolean regroupNear(NinjaTransporterEntity transporter) {
        BlockPos center = transporter.m_20183_();
        // Offsetting the start by entity id mod 8 means guards try different compass slots first.
        // For example, id 13 gives 5, so the first angle is 5 * 45 = 225 degrees. The search then
        // widens from radius 2 to 5 and checks heights from +2 down to -2.
        int startOffset = Math.floorMod(this.m_19879_(), 8);
        for (int radius = 2; radius <= 5; radius++) {
            for (int i = 0; i < 8; i++) {
                double angle = Math.PI * 2.0 * (startOffset + i) / 8.0;
                int dx = Mth.m_14107_(Math.cos(angle) * radius);
                int dz = Mth.m_14107_(Math.sin(angle) * radius);
                for (int dy = 2; dy >= -2; dy--) {
                    BlockPos feet = center.m_7918_(dx, dy, dz);
                    BlockPos ground = feet.m_7495_();
                    BlockState groundState = this.m_9236_().m_8055_(ground);
                    // Rejects ground in either block tag, ground holding fluid, or ground without
                    // a sturdy upward face. It also rejects fluid at the feet or head block.
                    if (groundState.m_204336_(BlockTags.f_13035_)
                            || groundState.m_204336_(BlockTags.f_13106_)
                            || !groundState.m_60819_().m_76178_()
                            || !groundState.m_60783_(this.m_9236_(), ground, Direction.UP)
                            || !this.m_9236_().m_8055_(feet).m_60819_().m_76178_()
                            || !this.m_9236_().m_8055_(feet.m_7494_()).m_60819_().m_76178_()) {
                        continue;
                    }
                    Vec3 destination = Vec3.m_82539_(feet);
                    // Shifts the current hitbox to the destination and requires the level's
                    // collision check m_45756_ to pass there, so the guard does not teleport into
                    // blocks or entities.
                    AABB movedBox = this.m_20191_().m_82383_(destination.m_82546_(this.m_20182_()));
                    if (!this.m_9236_().m_45756_(this, movedBox)) {
                        continue;
                    }
                    // Teleports with a poof, takes the transporter's yaw, clears motion and
                    // navigation, and returns true. False means no slot passed, and the escort
                    // goal keeps walking.
                    this.poof();
                    this.m_7678_(destination.f_82479_, destination.f_82480_, destination.f_82481_,
                            transporter.m_146908_(), this.m_146909_());
                    this.m_20256_(Vec3.f_82478_);
                    this.m_21573_().m_26573_();
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Only extends the lock, never shortens it: with 10 ticks left, a request for 2 keeps 10.
     */
    private void lockActionAnimation(int ticks) {
        this.f_19804_.m_135381_(actionAnimationTicks,
                Math.max(this.f_19804_.m_135370_(actionAnimationTicks), ticks));
    }

    // Guards never take fall damage.
    @Override
    public boolean m_142535_(float distance, float multiplier, DamageSource source) {
        return false;
    }

    /**
     * Holds MOVE and LOOK while the target is alive and is either the remembered aggressor or a
     * mob that implements Enemy.
     */
    private final class NinjaCombatGoal extends Goal {
        /**
         * Goal-local cooldowns in ticks, decremented at the start of each tick: melee swings,
         * weapon throws and paper bomb traps.
         */
        private int meleeCooldown;
        private int weaponCooldown;
        private int trapCooldown;
        private int stuckTicks;
        private boolean recoveringChakra;

        private NinjaCombatGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return NinjaGuardEntity.this.m_5448_() != null
                    && NinjaGuardEntity.this.m_5448_().m_6084_()
                    && (NinjaGuardEntity.this.aggressionTicks > 0
                    || NinjaGuardEntity.this.m_5448_() instanceof Enemy);
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public boolean m_183429_() {
            return true;
        }

        /**
         * If the goal ends in the middle of a chakra recovery that had already charged, chakra
         * recovery is blocked for at least 40 ticks. Casting state, charge count and navigation
         * are reset so the escort goal starts clean.
         */
        @Override
        public void m_8041_() {
            this.stuckTicks = 0;
            if (this.recoveringChakra && NinjaGuardEntity.this.chargeTicks > 0) {
                NinjaGuardEntity.this.chakraRecoveryCooldown = Math.max(
                        NinjaGuardEntity.this.chakraRecoveryCooldown, 20 * 2
                );
            }
            this.recoveringChakra = false;
            NinjaGuardEntity.this.chargeTicks = 0;
            NinjaGuardEntity.this.clearCastingState();
            NinjaGuardEntity.this.m_21573_().m_26573_();
        }

        /**
         * Checks run in a fixed order and each one that acts returns early: defender duty,
         * substitution re-engage, ongoing cast, Lightning Blade release, ready melee jutsu, chakra
         * recovery, stuck handling, jutsu choice, and finally weapons, spacing and melee.
         */
        @Override
        public void m_8037_() {
            LivingEntity target = NinjaGuardEntity.this.m_5448_();
            if (target == null) {
                return;
            }

            if (this.meleeCooldown > 0) {
                this.meleeCooldown--;
            }
            if (this.weaponCooldown > 0) {
                this.weaponCooldown--;
            }
            if (this.trapCooldown > 0) {
                this.trapCooldown--;
            }
            NinjaGuardEntity.this.m_21563_().m_24960_(target, 35.0F, 35.0F);

            double distance = NinjaGuardEntity.this.m_20270_(target);
            NinjaTransporterEntity transporter = NinjaGuardEntity.this.getTransporter();
            // A defender stays with its transporter. It only fights when it is within 6 blocks of
            // the transporter and target.m_20280_(transporter) is at most 100.0. Otherwise it
            // faces the target and returns to the transporter: a body flicker beyond 14 blocks,
            // else a path at speed 1.65 with a jump when pathing fails on the ground.
            if (transporter != null && transporter.isDefender(NinjaGuardEntity.this)) {
                double transporterDistance = NinjaGuardEntity.this.m_20270_(transporter);
                boolean threatReachedTransporter = target.m_20280_(transporter) <= 100.0;
                if (transporterDistance > 6.0 || !threatReachedTransporter) {
                    NinjaGuardEntity.this.faceCastingTarget(target);
                    if (transporterDistance > 6.0) {
                        if (transporterDistance > 14.0
                                && NinjaGuardEntity.this.traversalCooldown == 0
                                && NinjaGuardEntity.this.bodyFlickerTowards(
                                transporter.m_20182_().m_82546_(NinjaGuardEntity.this.m_20182_()))) {
                            return;
                        }
                        if (!NinjaGuardEntity.this.m_21573_().m_5624_(transporter, 1.65)
                                && NinjaGuardEntity.this.m_20096_()) {
                            NinjaGuardEntity.this.m_21569_().m_24901_();
                        }
                    } else {
                        NinjaGuardEntity.this.m_21573_().m_26573_();
                    }
                    return;
                }
            }

            // For 30 ticks after a substitution the guard presses the attacker. Beyond 3 blocks it
            // leaps (1.15 beyond 7 blocks, else 0.90) when it can see the target, is on the
            // ground, and either its path is done or on every 8th tick, and paths at 1.80. Within
            // 3 blocks it stops and strikes every 14 ticks.
            if (NinjaGuardEntity.this.substitutionReengageTicks > 0) {
                NinjaGuardEntity.this.faceCastingTarget(target);
                if (distance > 3.0) {
                    if (NinjaGuardEntity.this.m_142582_(target) && NinjaGuardEntity.this.m_20096_()
                            && (NinjaGuardEntity.this.m_21573_().m_26571_()
                            || NinjaGuardEntity.this.f_19797_ % 8 == 0)) {
                        NinjaGuardEntity.this.leapTowardTarget(target, distance > 7.0 ? 1.15 : 0.90);
                    }
                    if (!NinjaGuardEntity.this.m_21573_().m_5624_(target, 1.80)
                            && NinjaGuardEntity.this.m_20096_()) {
                        NinjaGuardEntity.this.m_21569_().m_24901_();
                    }
                } else {
                    NinjaGuardEntity.this.m_21573_().m_26573_();
                    if (this.meleeCooldown == 0 && NinjaGuardEntity.this.m_142582_(target)) {
                        NinjaGuardEntity.this.m_7327_(target);
                        this.meleeCooldown = 14;
                    }
                }
                return;
            }

            if (NinjaGuardEntity.this.continueCasting(target)) {
                return;
            }

            // Once Kakashi has held Lightning Blade for 20 or more ticks, it is released with the
            // current charge. The ability is then put into hold state 2, its tick reset to 0 and
            // its length set to getReleaseDuration for that charge.
            if (NinjaGuardEntity.this.isKakashi()
                    && AnimeAbilities.LIGHTNING_BLADE.get().isHolding(NinjaGuardEntity.this)
                    && AnimeAbilities.LIGHTNING_BLADE.get().getCurrentTick(NinjaGuardEntity.this) >= 20) {
                var blade = AnimeAbilities.LIGHTNING_BLADE.get();
                int charge = blade.getCurrentTick(NinjaGuardEntity.this);
                blade.onHoldRelease(NinjaGuardEntity.this, charge);
                blade.setHoldState(NinjaGuardEntity.this, 2, true);
                blade.setCurrentTick(NinjaGuardEntity.this, 0, true);
                blade.setMaxTicks(NinjaGuardEntity.this, blade.getReleaseDuration(NinjaGuardEntity.this, charge), true);
                return;
            }

            // && binds tighter than ||, so this reads (Head Hunter active past tick 10) or (Gale
            // Palm active past tick 6). While either holds, the guard closes to 2.8 blocks and
            // strikes every 16 ticks.
            boolean meleeJutsuReady = AnimeAbilities.HEAD_HUNTER_JUTSU.get().isActive(NinjaGuardEntity.this)
                    && AnimeAbilities.HEAD_HUNTER_JUTSU.get().getCurrentTick(NinjaGuardEntity.this) > 10
                    || AnimeAbilities.GALE_PALM.get().isActive(NinjaGuardEntity.this)
                    && AnimeAbilities.GALE_PALM.get().getCurrentTick(NinjaGuardEntity.this) > 6;
            if (meleeJutsuReady) {
                NinjaGuardEntity.this.faceCastingTarget(target);
                if (distance > 2.8) {
                    NinjaGuardEntity.this.m_21573_().m_5624_(target, 1.45);
                } else if (this.meleeCooldown == 0 && NinjaGuardEntity.this.m_142582_(target)) {
                    NinjaGuardEntity.this.m_6674_(InteractionHand.MAIN_HAND);
                    NinjaGuardEntity.this.m_7327_(target);
                    this.meleeCooldown = 16;
                }
                return;
            }

            // Hysteresis: recovery starts at or below 20% of max chakra when
            // chakraRecoveryCooldown is 0, and ends at or above 80%. For Kakashi (340) that is at
            // most 68 to start and at least 272 to stop. Finishing blocks the next recovery for
            // 120 ticks.
            if (!this.recoveringChakra && NinjaGuardEntity.this.chakraRecoveryCooldown == 0
                    && NinjaGuardEntity.this.getCurrentChakra() <= NinjaGuardEntity.this.getMaxChakra() * 0.2F) {
                this.recoveringChakra = true;
            } else if (this.recoveringChakra && NinjaGuardEntity.this.getCurrentChakra() >= NinjaGuardEntity.this.getMaxChakra() * 0.8F) {
                this.recoveringChakra = false;
                NinjaGuardEntity.this.chakraRecoveryCooldown = 20 * 6;
                NinjaGuardEntity.this.chargeTicks = 0;
            }

            if (this.recoveringChakra) {
                this.stuckTicks = 0;
                NinjaGuardEntity.this.faceCastingTarget(target);
                // Charging only happens from safety. A target within 7 blocks with open sight both
                // ways, or f_20916_ above zero, resets the charge count and makes the guard back
                // off, striking if the target is within 3 blocks.
                if ((distance < 7.0 && !NinjaGuardEntity.this.hasCoverFrom(target))
                        || NinjaGuardEntity.this.f_20916_ > 0) {
                    NinjaGuardEntity.this.chargeTicks = 0;
                    NinjaGuardEntity.this.moveAwayFrom(target, NinjaGuardEntity.this.isKakashi() ? 1.60 : 1.45);
                    if (distance <= 3.0 && this.meleeCooldown == 0 && NinjaGuardEntity.this.m_142582_(target)) {
                        NinjaGuardEntity.this.m_7327_(target);
                        this.meleeCooldown = 20;
                    }
                    return;
                }
                NinjaGuardEntity.this.chargeChakra();
                return;
            }
            // Outside recovery the charge count is reset, so the next recovery starts a fresh
            // 4-tick cycle of chakra gains.
            NinjaGuardEntity.this.chargeTicks = 0;

            // Stalled means a path is still running but m_165925_ of the motion is below 0.0025.
            // Stuck ticks grow by 1 while stalled or f_19862_, and shrink by 2 otherwise, so short
            // stops are forgotten quickly.
            boolean stalled = !NinjaGuardEntity.this.m_21573_().m_26571_()
                    && NinjaGuardEntity.this.m_20184_().m_165925_() < 0.0025;
            if (NinjaGuardEntity.this.f_19862_ || stalled) {
                this.stuckTicks++;
            } else {
                this.stuckTicks = Math.max(0, this.stuckTicks - 2);
            }
            // At 16 stuck ticks, throws pause for at least 12 ticks and the guard tries a body
            // flicker toward the clearest direction. If that fails, it jumps (when on the ground)
            // and retreats without returning, so jutsu and melee may still run this tick.
            if (this.stuckTicks >= 16) {
                this.weaponCooldown = Math.max(this.weaponCooldown, 12);
                if (NinjaGuardEntity.this.bodyFlickerTowards(NinjaGuardEntity.this.bestEscapeDirection(target))) {
                    this.stuckTicks = 0;
                    return;
                }
                if (NinjaGuardEntity.this.m_20096_()) {
                    NinjaGuardEntity.this.m_21569_().m_24901_();
                }
                NinjaGuardEntity.this.moveAwayFrom(target, 1.50);
            }

            // A new jutsu is chosen only when the global cooldown and action lock are both 0. When
            // nothing qualifies, choice is retried after 8 ticks. A chosen jutsu that fails to
            // begin sets no global cooldown here; beginJutsu applies its own 12 ticks when the
            // activation call itself fails.
            if (NinjaGuardEntity.this.globalJutsuCooldown == 0
                    && NinjaGuardEntity.this.f_19804_.m_135370_(actionAnimationTicks) == 0) {
                Jutsu jutsu = NinjaGuardEntity.this.chooseJutsu(target);
                if (jutsu != null && NinjaGuardEntity.this.beginJutsu(jutsu, target)) {
                    return;
                }
                if (jutsu == null) {
                    NinjaGuardEntity.this.globalJutsuCooldown = 8;
                }
            }

            // Every style except TAIJUTSU and KATANA counts as a thrower.
            boolean throwingWeapon = NinjaGuardEntity.this.combatStyle == CombatStyle.SHURIKEN
                    || NinjaGuardEntity.this.combatStyle == CombatStyle.KUNAI
                    || NinjaGuardEntity.this.combatStyle == CombatStyle.EXPLOSIVE
                    || NinjaGuardEntity.this.combatStyle == CombatStyle.WIRE_KUNAI
                    || NinjaGuardEntity.this.combatStyle == CombatStyle.THROWING_KNIFE;
            // Throws need 7 to 22 blocks, sight of the target and no stuck ticks. The throw
            // cooldown is 28 ticks for Kakashi, 24 for Uchiha and 38 otherwise.
            if (throwingWeapon && this.stuckTicks == 0 && distance >= 7.0 && distance <= 22.0
                    && NinjaGuardEntity.this.m_142582_(target) && this.weaponCooldown == 0) {
                NinjaGuardEntity.this.throwWeapon(target);
                this.weaponCooldown = NinjaGuardEntity.this.isKakashi() ? 28 : NinjaGuardEntity.this.isUchiha() ? 24 : 38;
            }
            // Explosive-style guards drop a paper bomb when the target is 5 to just under 9 blocks
            // away, at most once every 180 ticks.
            if (NinjaGuardEntity.this.combatStyle == CombatStyle.EXPLOSIVE
                    && distance >= 5.0 && distance < 9.0 && this.trapCooldown == 0) {
                NinjaGuardEntity.this.placePaperBombTrap(target);
                this.trapCooldown = 180;
            }

            // Spacing: throwers approach beyond 11 blocks (desired 9 + 2) and back off under 8;
            // melee styles approach beyond 2.8. Any approach is also forced when the target is out
            // of sight, and a failed path adds 2 stuck ticks.
            double desired = throwingWeapon ? 9.0 : 2.4;
            if (!NinjaGuardEntity.this.m_142582_(target) || distance > (throwingWeapon ? desired + 2.0 : 2.8)) {
                if (!NinjaGuardEntity.this.m_21573_().m_5624_(target, 1.40)) {
                    this.stuckTicks += 2;
                }
            } else if (distance < desired - 1.0 && throwingWeapon) {
                NinjaGuardEntity.this.moveAwayFrom(target, 1.35);
            } else {
                NinjaGuardEntity.this.m_21573_().m_26573_();
            }

            // A close strike within 3 blocks happens whatever the style; the cooldown is 14 ticks
            // with a katana and 20 otherwise.
            if (distance <= 3.0 && this.meleeCooldown == 0 && NinjaGuardEntity.this.m_142582_(target)) {
                NinjaGuardEntity.this.m_7327_(target);
                this.meleeCooldown = NinjaGuardEntity.this.combatStyle == CombatStyle.KATANA ? 14 : 20;
            }
        }
    }

    /**
     * Runs only while the guard has no target and its transporter resolves. getTransporter needs a
     * ServerLevel, so this goal never starts on the client.
     */
    private final class EscortFormationGoal extends Goal {
        private int stuckTicks;
        private int repathTicks;
        /**
         * Distance to the transporter on the previous tick, used to see whether the guard is
         * closing in. It starts at Double.MAX_VALUE so the first tick never counts as "not
         * closer".
         */
        private double lastDistance = Double.MAX_VALUE;

        private EscortFormationGoal() {
            this.m_7021_(EnumSet.of(Goal.Flag.MOVE, Goal.Flag.LOOK));
        }

        @Override
        public boolean m_8036_() {
            return NinjaGuardEntity.this.m_5448_() == null && NinjaGuardEntity.this.getTransporter() != null;
        }

        @Override
        public boolean m_8045_() {
            return this.m_8036_();
        }

        @Override
        public void m_8041_() {
            this.stuckTicks = 0;
            this.repathTicks = 0;
            this.lastDistance = Double.MAX_VALUE;
            NinjaGuardEntity.this.m_21573_().m_26573_();
        }

        @Override
        public void m_8037_() {
            NinjaTransporterEntity transporter = NinjaGuardEntity.this.getTransporter();
            if (transporter == null) {
                return;
            }

            double distance = NinjaGuardEntity.this.m_20270_(transporter);
            // Stalls count only beyond 6 blocks. Any of f_19862_, m_20069_, a finished path, a
            // drop in distance of less than 0.08 since the last tick, or near-zero horizontal
            // speed counts. For example, 20.00 to 19.95 is stalled because 19.95 >= 19.92.
            boolean stalled = distance > 6.0
                    && (NinjaGuardEntity.this.f_19862_
                    || NinjaGuardEntity.this.m_20069_()
                    || NinjaGuardEntity.this.m_21573_().m_26571_()
                    || distance >= this.lastDistance - 0.08
                    || NinjaGuardEntity.this.m_20184_().m_165925_() < 0.0025);
            if (stalled) {
                this.stuckTicks++;
            } else {
                this.stuckTicks = Math.max(0, this.stuckTicks - 2);
            }
            this.lastDistance = distance;

            // Teleports next to the transporter after 10 stuck ticks beyond 30 blocks, or after 60
            // stuck ticks at any range. lastDistance is reset afterwards so the new distance is
            // not read as a stall.
            if ((distance > 30.0 && this.stuckTicks >= 10)
                    || this.stuckTicks >= 60) {
                if (NinjaGuardEntity.this.regroupNear(transporter)) {
                    this.stuckTicks = 0;
                    this.lastDistance = NinjaGuardEntity.this.m_20270_(transporter);
                    return;
                }
            }

            // Beyond 12 blocks with 8 stuck ticks, a body flicker toward the transporter is tried
            // before walking.
            if (distance > 12.0 && this.stuckTicks >= 8
                    && NinjaGuardEntity.this.bodyFlickerTowards(
                    transporter.m_20182_().m_82546_(NinjaGuardEntity.this.m_20182_()))) {
                this.stuckTicks = 0;
                return;
            }

            // Follows at speed 1.65 beyond 12 blocks and 1.35 otherwise. It repaths every 8 ticks
            // or when the path is done, and jumps when pathing fails or when f_19862_ or m_20069_
            // holds on the ground. Within 5 blocks it stands still.
            if (distance > 5.0) {
                double speed = distance > 12.0 ? 1.65 : 1.35;
                if (--this.repathTicks <= 0 || NinjaGuardEntity.this.m_21573_().m_26571_()) {
                    this.repathTicks = 8;
                    if (!NinjaGuardEntity.this.m_21573_().m_5624_(transporter, speed) && NinjaGuardEntity.this.m_20096_()) {
                        NinjaGuardEntity.this.m_21569_().m_24901_();
                    }
                }
                if ((NinjaGuardEntity.this.f_19862_ || NinjaGuardEntity.this.m_20069_()) && NinjaGuardEntity.this.m_20096_()) {
                    NinjaGuardEntity.this.m_21569_().m_24901_();
                }
            } else {
                NinjaGuardEntity.this.m_21573_().m_26573_();
            }
            NinjaGuardEntity.this.m_21563_().m_24960_(transporter, 20.0F, 20.0F);
        }
    }

    /**
     * Returns true while a cast should hold the combat goal, and false when nothing is being cast,
     * clearing any leftover state. If the stored cast target is gone or fails m_6084_, the goal's
     * current target is faced instead.
     */
    private boolean continueCasting(LivingEntity fallbackTarget) {
        if (this.castingJutsu == null || this.castingTicks <= 0) {
            this.clearCastingState();
            return false;
        }

        Jutsu jutsu = this.castingJutsu;
        LivingEntity target = this.resolveCastingTarget();
        if (target == null || !target.m_6084_()) {
            target = fallbackTarget;
        }
        if (target != null && target.m_6084_()) {
            this.faceCastingTarget(target);
        }
        this.m_21573_().m_26573_();
        // Rooting jutsu zero horizontal motion every casting tick and keep vertical motion, so
        // falling still works.
        if (jutsu.rootsCaster()) {
            Vec3 motion = this.m_20184_();
            this.m_20334_(0.0, motion.f_82480_, 0.0);
        }

        // When a melee jutsu is at its strike point, this returns false even mid-cast, so the
        // combat goal moves on to the Lightning Blade release or ready-melee checks in the same
        // tick.
        boolean contextualImpactReady = jutsu == Jutsu.HEAD_HUNTER
                && AnimeAbilities.HEAD_HUNTER_JUTSU.get().isActive(this)
                && AnimeAbilities.HEAD_HUNTER_JUTSU.get().getCurrentTick(this) > 10
                || jutsu == Jutsu.GALE_PALM
                && AnimeAbilities.GALE_PALM.get().isActive(this)
                && AnimeAbilities.GALE_PALM.get().getCurrentTick(this) > 6
                || jutsu == Jutsu.LIGHTNING_BLADE
                && AnimeAbilities.LIGHTNING_BLADE.get().isHolding(this)
                && AnimeAbilities.LIGHTNING_BLADE.get().getCurrentTick(this) >= 20;
        // The cast is cleared on the tick its count reaches 0, and that tick still returns true. A
        // 20-tick cast therefore holds the goal on 20 calls after the tick it began.
        this.castingTicks--;
        if (this.castingTicks <= 0) {
            this.clearCastingState();
        }
        return !contextualImpactReady;
    }

    /**
     * Aims at the target's m_146892_ position plus half of its current motion, leading a moving
     * target. Yaw is the m_14136_ angle of the horizontal aim turned into degrees (57.2957... per
     * radian) minus 90; pitch is the negated angle of the vertical aim against its horizontal
     * length. Body and head yaw are set together so the cast points where the entity faces.
     */
    private void faceCastingTarget(LivingEntity target) {
        Vec3 predicted = target.m_146892_().m_82549_(target.m_20184_().m_82490_(0.5));
        Vec3 aim = predicted.m_82546_(this.m_146892_());
        double horizontal = Math.sqrt(aim.f_82479_ * aim.f_82479_ + aim.f_82481_ * aim.f_82481_);
        float yaw = (float) (Mth.m_14136_(aim.f_82481_, aim.f_82479_) * 57.2957763671875) - 90.0F;
        float pitch = (float) -(Mth.m_14136_(aim.f_82480_, horizontal) * 57.2957763671875);
        this.m_146922_(yaw);
        this.m_5616_(yaw);
        this.f_20883_ = yaw;
        this.m_146926_(pitch);
        this.m_21563_().m_24950_(predicted.f_82479_, predicted.f_82480_, predicted.f_82481_, 90.0F, 90.0F);
    }

    /**
     * No m_6084_ check here; continueCasting checks that on the result.
     */
    @Nullable
    private LivingEntity resolveCastingTarget() {
        if (this.castingTargetUUID == null || !(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return null;
        }
        Entity entity = serverLevel.m_8791_(this.castingTargetUUID);
        return entity instanceof LivingEntity living ? living : null;
    }

    private void clearCastingState() {
        this.castingJutsu = null;
        this.castingTargetUUID = null;
        this.castingTicks = 0;
    }

    /**
     * Uses the same checks as beginJutsu and also the flicker's own entry in jutsuCooldowns. The
     * flicker goes the way the guard faces, set from direction here and not from the target.
     */
    private boolean bodyFlickerTowards(Vec3 direction) {
        Jutsu jutsu = Jutsu.BODY_FLICKER;
        LegendsAssignableAbility ability = this.abilityFor(jutsu);
        if (this.f_19804_.m_135370_(actionAnimationTicks) > 0
                || ability == null
                || this.getCurrentChakra() < jutsu.cost
                || this.jutsuCooldowns.getOrDefault(jutsu, 0) > 0
                || ability.getCooldown(this) > 0
                || ability.isActive(this)) {
            return false;
        }

        Vec3 normalized = direction.m_82541_();
        // A zero vector stays zero after normalization, so a length below 0.1 means there is no
        // usable direction.
        if (normalized.m_82556_() < 1.0E-2) {
            return false;
        }
        LivingEntity previousTarget = this.m_5448_();
        // The target is cleared during activation and restored afterward, on success and on
        // failure, so the guard keeps fighting the same entity after the flicker.
        this.m_6710_(null);
        double horizontal = Math.sqrt(normalized.f_82479_ * normalized.f_82479_
                + normalized.f_82481_ * normalized.f_82481_);
        this.m_146922_((float) (Mth.m_14136_(normalized.f_82481_, normalized.f_82479_) * 57.2957763671875) - 90.0F);
        this.m_5616_(this.m_146908_());
        this.m_146926_((float) -(Mth.m_14136_(normalized.f_82480_, horizontal) * 57.2957763671875));
        boolean activated = ability.onActivateEntity(this);
        this.m_6710_(previousTarget);
        if (!activated) {
            // A failed activation delays all jutsu by at least 12 ticks and the flicker by at
            // least 20, which stops it from being retried every tick.
            this.globalJutsuCooldown = Math.max(this.globalJutsuCooldown, 12);
            this.jutsuCooldowns.put(jutsu, Math.max(this.jutsuCooldowns.getOrDefault(jutsu, 0), 20));
            return false;
        }
        this.finishJutsuActivation(jutsu, previousTarget);
        return true;
    }

    /**
     * Casts 8-block rays from m_146892_ along five horizontal options: away from the target, left,
     * right and the two diagonals. A clear ray counts as 8, a blocked one as the distance to its
     * hit. The first highest wins, so ties favour straight away. For example, away blocked at 2.5
     * and left clear gives left.
     */
    private Vec3 bestEscapeDirection(LivingEntity target) {
        Vec3 away = this.m_20182_().m_82546_(target.m_20182_()).m_82542_(1.0, 0.0, 1.0).m_82541_();
        if (away.m_82556_() < 1.0E-2) {
            // When the guard stands on the target, the away vector is empty, so the reverse of the
            // m_20154_ look direction is used instead.
            away = this.m_20154_().m_82542_(-1.0, 0.0, -1.0).m_82541_();
        }
        Vec3 left = new Vec3(-away.f_82481_, 0.0, away.f_82479_);
        Vec3 right = left.m_82490_(-1.0);
        Vec3 best = away;
        double bestClearance = -1.0;
        for (Vec3 candidate : List.of(away, left, right, away.m_82549_(left).m_82541_(), away.m_82549_(right).m_82541_())) {
            Vec3 start = this.m_146892_();
            Vec3 end = start.m_82549_(candidate.m_82490_(8.0));
            BlockHitResult hit = this.m_9236_().m_45547_(new ClipContext(
                    start, end, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this));
            double clearance = hit.m_6662_() == HitResult.Type.MISS ? 8.0 : start.m_82554_(hit.m_82450_());
            if (clearance > bestClearance) {
                bestClearance = clearance;
                best = candidate;
            }
        }
        return best;
    }

    /**
     * First tries a DefaultRandomPos.m_148407_ spot (12 and 6 relative to the target position). If
     * that gives none or the path fails, it strafes randomly left or right, jumps if f_19862_ on
     * the ground, and paths 7 blocks along bestEscapeDirection.
     */
    private boolean moveAwayFrom(LivingEntity target, double speed) {
        Vec3 destination = DefaultRandomPos.m_148407_(this, 12, 6, target.m_20182_());
        if (destination != null && this.m_21573_().m_26519_(
                destination.f_82479_, destination.f_82480_, destination.f_82481_, speed)) {
            return true;
        }

        Vec3 direction = this.bestEscapeDirection(target);
        this.m_21566_().m_24988_(1.0F, this.f_19796_.m_188499_() ? 0.70F : -0.70F);
        if (this.f_19862_ && this.m_20096_()) {
            this.m_21569_().m_24901_();
        }
        return this.m_21573_().m_26519_(
                this.m_20185_() + direction.f_82479_ * 7.0,
                this.m_20186_(),
                this.m_20189_() + direction.f_82481_ * 7.0,
                speed);
    }

    /**
     * Every 4th charge tick adds 70 (Kakashi), 60 (Uchiha) or 50, clamped to the cap. An ordinary
     * guard at 40 reaches 190 after 12 charge ticks (40, 90, 140, 190), which passes the 160 stop
     * threshold. The 2-tick lock is renewed each tick, so the action lock stays set while
     * charging.
     */
    private void chargeChakra() {
        this.m_21573_().m_26573_();
        this.lastChargeTick = this.f_19797_;
        this.chargeTicks++;
        if (this.chargeTicks % 4 == 0) {
            this.setChakra(this.getCurrentChakra() + (this.isKakashi() ? 70 : this.isUchiha() ? 60 : 50));
        }
        AnimationHelper.playAnimation(this, AnimeAnimations.CHARGE_CHAKRA);
        this.lockActionAnimation(2);
        // Sound on the first charge tick and every 40th after that; particles on every 3rd game
        // tick, server only.
        if (this.chargeTicks == 1 || this.chargeTicks % 40 == 0) {
            this.m_9236_().m_5594_(null, this.m_20183_(), AnimeSounds.CHARGE_CHAKRA,
                    this.m_5720_(), 0.8F, 1.0F);
        }
        if (this.m_9236_() instanceof ServerLevel serverLevel && this.f_19797_ % 3 == 0) {
            serverLevel.m_8767_(ParticleTypes.f_123809_, this.m_20185_(),
                    this.m_20186_() + 0.8, this.m_20189_(), 10, 0.45, 0.75, 0.45, 0.12);
        }
    }

    /**
     * Sharingan Copy takes its own path. If the lock, ability, chakra or ability state check
     * fails, this returns false without cost. Chakra is spent only after activation succeeds, in
     * finishJutsuActivation.
     */
    private boolean beginJutsu(Jutsu jutsu, LivingEntity target) {
        if (jutsu == Jutsu.SHARINGAN_COPY) {
            return this.beginSharinganCopy(target);
        }
        LegendsAssignableAbility ability = this.abilityFor(jutsu);
        if (this.f_19804_.m_135370_(actionAnimationTicks) > 0
                || ability == null
                || this.getCurrentChakra() < jutsu.cost
                || ability.getCooldown(this) > 0
                || ability.isActive(this)) {
            return false;
        }

        this.faceCastingTarget(target);
        // A failed activation delays all jutsu by at least 12 ticks and this jutsu by at least 20,
        // so chooseJutsu skips it for a while.
        if (!ability.onActivateEntity(this)) {
            this.globalJutsuCooldown = Math.max(this.globalJutsuCooldown, 12);
            this.jutsuCooldowns.put(jutsu, Math.max(this.jutsuCooldowns.getOrDefault(jutsu, 0), 20));
            return false;
        }
        this.finishJutsuActivation(jutsu, target);
        return true;
    }

    /**
     * Registers the target's last used ability on this guard before activating it. On success it
     * spends 30 chakra, sets a global cooldown of 55 to 75 ticks and the copy cooldown. It sets no
     * casting state, so continueCasting does not hold the goal afterwards. A failed activation
     * blocks the copy for 40 ticks.
     */
    private boolean beginSharinganCopy(LivingEntity target) {
        LegendsAssignableAbility copiedAbility = this.getCopyableJutsu(target);
        if (copiedAbility == null
                || this.f_19804_.m_135370_(actionAnimationTicks) > 0
                || this.getCurrentChakra() < Jutsu.SHARINGAN_COPY.cost) {
            return false;
        }

        LegendsAbilities.addAbility(this, copiedAbility, -1);
        this.faceCastingTarget(target);
        if (!copiedAbility.onActivateEntity(this)) {
            this.jutsuCooldowns.put(Jutsu.SHARINGAN_COPY, 40);
            return false;
        }

        this.spendChakra(Jutsu.SHARINGAN_COPY.cost);
        this.globalJutsuCooldown = 55 + this.f_19796_.m_188503_(21);
        this.jutsuCooldowns.put(Jutsu.SHARINGAN_COPY, Jutsu.SHARINGAN_COPY.cooldown);
        this.lastJutsu = Jutsu.SHARINGAN_COPY;
        this.lockActionAnimation(Jutsu.SHARINGAN_COPY.castTicks());
        return true;
    }

    /**
     * Only players can be copied, through their anime capability's last used jutsu. Sharingan Copy
     * itself and LIGHTNING_CABLE are excluded.
     */
    @Nullable
    private LegendsAssignableAbility getCopyableJutsu(LivingEntity target) {
        if (!(target instanceof Player player)) {
            return null;
        }
        var animeData = AnimePlayerUtil.getCapability(player).orElse(null);
        var copyable = animeData == null ? null : animeData.lastUsedJutsu();
        if (copyable == null) {
            return null;
        }
        LegendsAssignableAbility ability = copyable.getLegendsAbility();
        return ability == AnimeAbilities.SHARINGAN_COPY.get()
                || ability == AnimeAbilities.LIGHTNING_CABLE.get() ? null : ability;
    }

    /**
     * Global cooldown is castTicks + 35 + 0..25: FIRE_BALL (20 cast ticks) waits 55 to 80 ticks
     * before another jutsu, and its own entry waits 100 ticks.
     */
    private void finishJutsuActivation(Jutsu jutsu, @Nullable LivingEntity target) {
        this.spendChakra(jutsu.cost);
        this.globalJutsuCooldown = jutsu.castTicks() + 35 + this.f_19796_.m_188503_(26);
        this.jutsuCooldowns.put(jutsu, jutsu.cooldown);
        this.lastJutsu = jutsu;
        this.castingJutsu = jutsu;
        this.castingTargetUUID = target == null ? null : target.m_20148_();
        this.castingTicks = jutsu.castTicks();
        if (jutsu.rootsCaster()) {
            this.m_21573_().m_26573_();
            Vec3 motion = this.m_20184_();
            this.m_20334_(0.0, motion.f_82480_, 0.0);
        }
        // Every jutsu without a case uses the hand-sign animation. Lightning Blade plays none
        // here.
        LegendsAnimation playedAnimation = switch (jutsu) {
            case FIRE_BALL -> AnimeAnimations.FIRE_BALL_JUTSU;
            case PHOENIX_FLOWER -> AnimeAnimations.FIRE_PHEONIX_FLOWER_JUTSU;
            case WATER_BULLET -> AnimeAnimations.WATER_BULLET_JUTSU;
            case SURGING_SEA -> AnimeAnimations.SURGING_SEA;
            case GALE_PALM, BREAKTHROUGH -> AnimeAnimations.GALE_PALM;
            case LIGHTNING_TRIPLET -> AnimeAnimations.LIGHTNING_TRIPLET;
            case PURPLE_LIGHTNING -> AnimeAnimations.PURPLE_LIGHTNING;
            case THUNDERCLAP_ARROW -> AnimeAnimations.THUNDERCLAP_ARROW;
            case EARTH_WALL -> AnimeAnimations.EARTH_WALL;
            case HEAD_HUNTER -> AnimeAnimations.HEAD_HUNTER_DIG;
            case MANIPULATED_SHURIKEN -> AnimeAnimations.SHURIKEN_JUTSU;
            case YEARS_OF_DEATH -> AnimeAnimations.YEARS_OF_DEATH;
            case LIGHTNING_BEAST -> AnimeAnimations.BEAST_TRACKING_FANG;
            case LIGHTNING_BLADE -> AnimeAnimations.LIGHTNING_BLADE;
            default -> AnimeAnimations.HAND_SIGN_ONE;
        };
        if (jutsu != Jutsu.LIGHTNING_BLADE) {
            AnimationHelper.playAnimation(this, playedAnimation);
        }
        this.lockActionAnimation(jutsu.castTicks());
        // These two strike up close, so the main-hand swing starts with the cast.
        if (jutsu == Jutsu.HEAD_HUNTER || jutsu == Jutsu.GALE_PALM) {
            this.m_6674_(InteractionHand.MAIN_HAND);
        }
    }

    /**
     * A projectile counts as incoming when it is within 9 blocks around the hitbox, is owned
     * (m_19749_) by the target, and has velocity with a positive dot product toward this guard.
     */
    private Jutsu chooseJutsu(LivingEntity target) {
        double distance = this.m_20270_(target);
        boolean incomingProjectile = !this.m_9236_().m_6443_(Projectile.class,
                this.m_20191_().m_82400_(9.0),
                projectile -> projectile.m_19749_() == target
                        && projectile.m_20184_().m_82526_(this.m_20182_().m_82546_(projectile.m_20182_())) > 0.0)
                .isEmpty();
        Jutsu best = null;
        double bestScore = -999.0;

        for (Jutsu jutsu : this.loadout) {
            // Filters: chakra, both cooldowns, the ability not active, distance within the jutsu's
            // min and max range, sight when required, and, for Sharingan Copy, something to copy.
            if (this.getCurrentChakra() < jutsu.cost
                    || this.jutsuCooldowns.getOrDefault(jutsu, 0) > 0) {
                continue;
            }
            LegendsAssignableAbility ability = this.abilityFor(jutsu);
            if (ability == null || ability.getCooldown(this) > 0 || ability.isActive(this)) {
                continue;
            }
            if (distance < jutsu.minRange || distance > jutsu.maxRange
                    || (jutsu.requiresSight && !this.m_142582_(target))) {
                continue;
            }
            if (jutsu == Jutsu.SHARINGAN_COPY && this.getCopyableJutsu(target) == null) {
                continue;
            }

            // Score = 6 plus 0..4 random, minus the distance from preferredRange, minus 30 when it
            // repeats lastJutsu, plus situational bonuses. At 10 blocks FIRE_BALL (prefers 13)
            // scores 3 to 7, while BODY_FLICKER (prefers 15) scores 1 to 5, plus 16 only beyond 11
            // blocks, without sight, or with f_19862_. Returns null when nothing passes the
            // filters.
            double score = 6.0 + this.f_19796_.m_188500_() * 4.0;
            score -= Math.abs(distance - jutsu.preferredRange);
            if (jutsu == this.lastJutsu) {
                score -= 30.0;
            }
            if (jutsu == Jutsu.EARTH_WALL && (incomingProjectile || this.isTransporterThreatened(target))) {
                score += 18.0;
            }
            if (jutsu == Jutsu.BODY_FLICKER && (distance > 11.0 || !this.m_142582_(target) || this.f_19862_)) {
                score += 16.0;
            }
            if (jutsu == Jutsu.HEAD_HUNTER && target.m_20096_()) {
                score += 7.0;
            }
            if (jutsu == Jutsu.SHARINGAN_PERCEPTION && incomingProjectile) {
                score += 12.0;
            }
            if (jutsu == Jutsu.SHARINGAN_DECEPTION && (incomingProjectile || distance < 7.0)) {
                score += 10.0;
            }
            if (jutsu == Jutsu.SHARINGAN_GENJUTSU && !target.m_21023_(MobEffects.f_19610_)) {
                score += 8.0;
            }
            if (jutsu == Jutsu.SHARINGAN_COERCION && !target.m_21023_(AnimeAbilities.COERCED.get())) {
                score += 7.0;
            }
            if (jutsu == Jutsu.SHARINGAN_SHACKLE_STAKES && !target.m_21023_(AnimeAbilities.SHACKLE_STAKES_VICTIM.get())) {
                score += 11.0;
            }
            if (jutsu == Jutsu.KAMUI && target.m_21223_() > 35.0F) {
                score += 14.0;
            }
            if (jutsu == Jutsu.LIGHTNING_BLADE && distance < 7.0) {
                score += 3.0;
            }
            if (jutsu == Jutsu.YEARS_OF_DEATH && distance < 5.0) {
                score += 8.0;
            }
            if (jutsu == Jutsu.LIGHTNING_BEAST && distance > 10.0) {
                score += 8.0;
            }

            if (score > bestScore) {
                bestScore = score;
                best = jutsu;
            }
        }
        return best;
    }

    /**
     * Uses strict < 100.0, while the defender check in the combat goal allows <= 100.0.
     */
    private boolean isTransporterThreatened(LivingEntity target) {
        NinjaTransporterEntity transporter = this.getTransporter();
        return transporter != null && target.m_20280_(transporter) < 100.0;
    }

    /**
     * Cover means sight is blocked in at least one direction.
     */
    private boolean hasCoverFrom(LivingEntity target) {
        return !target.m_142582_(this) || !this.m_142582_(target);
    }

    /**
     * One ability per Jutsu constant. The switch covers every constant, so a new Jutsu needs a
     * case here.
     */
    @Nullable
    private LegendsAssignableAbility abilityFor(Jutsu jutsu) {
        return switch (jutsu) {
            case FIRE_BALL -> AnimeAbilities.FIRE_BALL_JUTSU.get();
            case PHOENIX_FLOWER -> AnimeAbilities.FIRE_PHEONIX_FLOWER_JUTSU.get();
            case WATER_BULLET -> AnimeAbilities.WATER_BULLET_JUTSU.get();
            case SURGING_SEA -> AnimeAbilities.SURGING_SEA.get();
            case GALE_PALM -> AnimeAbilities.GALE_PALM.get();
            case BREAKTHROUGH -> AnimeAbilities.BREAKTHROUGH.get();
            case LIGHTNING_TRIPLET -> AnimeAbilities.LIGHTNING_TRIPLET.get();
            case PURPLE_LIGHTNING -> AnimeAbilities.PURPLE_LIGHTNING.get();
            case THUNDERCLAP_ARROW -> AnimeAbilities.THUNDERCLAP_ARROW.get();
            case EARTH_WALL -> AnimeAbilities.EARTH_WALL_JUTSU.get();
            case HEAD_HUNTER -> AnimeAbilities.HEAD_HUNTER_JUTSU.get();
            case MANIPULATED_SHURIKEN -> AnimeAbilities.MANIPULATED_SHURIKEN_TECHNIQUE.get();
            case YEARS_OF_DEATH -> AnimeAbilities.YEARS_OF_DEATH.get();
            case LIGHTNING_BEAST -> AnimeAbilities.LIGHTNING_BEAST_TRACKING.get();
            case LIGHTNING_BLADE -> AnimeAbilities.LIGHTNING_BLADE.get();
            case SHADOW_CLONE -> AnimeAbilities.SHADOW_CLONE.get();
            case BODY_FLICKER -> AnimeAbilities.BODY_FLICKER.get();
            case SHARINGAN_PERCEPTION -> AnimeAbilities.SHARINGAN_PERCEPTION.get();
            case SHARINGAN_DECEPTION -> AnimeAbilities.SHARINGAN_DECEPTION.get();
            case SHARINGAN_GENJUTSU -> AnimeAbilities.SHARINGAN_GENJUTSU.get();
            case SHARINGAN_COERCION -> AnimeAbilities.SHARINGAN_COERCION.get();
            case SHARINGAN_SHACKLE_STAKES -> AnimeAbilities.SHARINGAN_SHACKLE_STAKES.get();
            case KAMUI -> AnimeAbilities.KAMUI.get();
            case SHARINGAN_COPY -> AnimeAbilities.SHARINGAN_COPY.get();
        };
    }

    private void throwShurikenVolley(LivingEntity target, int amount, double damage) {
        for (int i = 0; i < amount; i++) {
            ShurikenEntity shuriken = new ShurikenEntity(this.m_9236_(), this, damage, false);
            shuriken.setTarget(target);
            // The last shootAt argument is (i - (amount - 1) * 0.5) * 3: -3, 0 and 3 for a
            // three-shuriken volley, and 0 for a single one.
            this.shootAt(shuriken, target, 2.3F, (i - (amount - 1) * 0.5F) * 3.0F);
            this.m_9236_().m_7967_(shuriken);
        }
    }

    /**
     * Only called for thrower styles, so the final branch handles KUNAI. Uchiha shuriken users
     * throw three at once, others one.
     */
    private void throwWeapon(LivingEntity target) {
        if (this.combatStyle == CombatStyle.EXPLOSIVE) {
            ExplosiveKunaiEntity paperBomb = new ExplosiveKunaiEntity(this.m_9236_(), this);
            paperBomb.setBaseDamage(9.0);
            this.shootAt(paperBomb, target, 2.0F, 0.8F);
            this.m_9236_().m_7967_(paperBomb);
        } else if (this.combatStyle == CombatStyle.SHURIKEN) {
            this.throwShurikenVolley(target, this.isUchiha() ? 3 : 1, 6.0);
        } else if (this.combatStyle == CombatStyle.WIRE_KUNAI) {
            WireKunaiEntity wire = new WireKunaiEntity(this.m_9236_(), this);
            wire.setBaseDamage(4.0);
            this.shootAt(wire, target, 2.6F, 0.4F);
            this.m_9236_().m_7967_(wire);
        } else if (this.combatStyle == CombatStyle.THROWING_KNIFE) {
            ThrowingKnifeEntity knife = new ThrowingKnifeEntity(LegendsEntities.THROWING_KNIFE.get(), this, this.m_9236_());
            knife.m_37446_(new ItemStack(LegendsItems.IRON_THROWING_KNIFE.get()));
            knife.setBaseDamage(7.5F);
            knife.setRecoverable(false);
            this.shootAt(knife, target, 2.1F, 0.75F);
            this.m_9236_().m_7967_(knife);
        } else {
            KunaiEntity kunai = new KunaiEntity(this.m_9236_(), this);
            kunai.setBaseDamage(7.0);
            this.shootAt(kunai, target, 2.2F, 1.0F);
            this.m_9236_().m_7967_(kunai);
        }
        this.m_6674_(InteractionHand.MAIN_HAND);
    }

    private void shootAt(Projectile projectile, LivingEntity target, float velocity, float inaccuracy) {
        // Spawns the projectile at the guard's x/z and m_20188_ minus 0.15, then aims from there
        // at the target's m_146892_ position.
        projectile.m_6034_(this.m_20185_(), this.m_20188_() - 0.15, this.m_20189_());
        Vec3 aim = target.m_146892_().m_82546_(projectile.m_20182_());
        projectile.m_6686_(aim.f_82479_, aim.f_82480_, aim.f_82481_, velocity, inaccuracy);
    }

    /**
     * Guards and transporters are always allies. A shadow clone is an ally when its m_21805_ UUID
     * resolves to a guard, which can only be checked in a ServerLevel; on a client such clones
     * count as non-allies.
     */
    private boolean isGuardAlly(Entity entity) {
        if (entity instanceof NinjaGuardEntity || entity instanceof NinjaTransporterEntity) {
            return true;
        }
        if (entity instanceof ShadowCloneEntity clone && clone.m_21805_() != null
                && this.m_9236_() instanceof ServerLevel serverLevel) {
            return serverLevel.m_8791_(clone.m_21805_()) instanceof NinjaGuardEntity;
        }
        return false;
    }

    private void placePaperBombTrap(LivingEntity target) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) return;
        // The bomb is placed 1.4 blocks past the guard on the side away from the target and 0.15
        // up, with a 45-tick fuse.
        Vec3 retreat = this.m_20182_().m_82546_(target.m_20182_()).m_82541_();
        Vec3 place = this.m_20182_().m_82549_(retreat.m_82490_(1.4));
        PaperBombEntity bomb = new PaperBombEntity(serverLevel, place.f_82479_, place.f_82480_ + 0.15, place.f_82481_, this);
        bomb.setFuse(45);
        serverLevel.m_7967_(bomb);
    }

    /**
     * Never attacks allies. Otherwise only mobs that implement Enemy or the remembered aggressor,
     * and the parent class must agree as well.
     */
    @Override
    public boolean m_6779_(LivingEntity target) {
        if (this.isGuardAlly(target)) {
            return false;
        }
        return (target instanceof Enemy || (this.aggressorUUID != null && this.aggressorUUID.equals(target.m_20148_())))
                && super.m_6779_(target);
    }

    @Override
    public boolean m_7307_(Entity target) {
        return this.isGuardAlly(target) || super.m_7307_(target);
    }

    /**
     * Every target assignment passes through here, so goals, becomeAggressiveTo and clone setup
     * can never aim at an ally.
     */
    @Override
    public void m_6710_(@Nullable LivingEntity target) {
        super.m_6710_(target != null && this.isGuardAlly(target) ? null : target);
    }

    /**
     * Melee locks actions for 12 ticks and swings. Damage is the f_22281_ attribute, plus 3 with a
     * katana, dealt as a LegendsDamageSource bludgeoning hit; m_19970_ runs only when the hit
     * lands.
     */
    @Override
    public boolean m_7327_(Entity target) {
        if (target == this || this.isGuardAlly(target)) {
            return false;
        }
        this.lockActionAnimation(12);
        this.m_6674_(InteractionHand.MAIN_HAND);
        float damage = (float) this.m_21133_(Attributes.f_22281_) + (this.combatStyle == CombatStyle.KATANA ? 3.0F : 0.0F);
        boolean hurt = target.m_6469_(LegendsDamageSource.bludgeoning(this.m_9236_(), target, this, 5, false, false), damage);
        if (hurt) {
            this.m_19970_(this, target);
        }
        return hurt;
    }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        Entity attacker = source.m_7639_();
        // Damage from allies is ignored entirely.
        if (attacker != null && this.isGuardAlly(attacker)) {
            return false;
        }
        // On the server, a non-ally living attacker becomes this guard's aggressor. The
        // transporter then alerts its escorts; with no transporter, guards within 24 blocks that
        // have no target are made aggressive directly.
        if (!this.m_9236_().f_46443_ && attacker instanceof LivingEntity living && living != this
                && !(living instanceof NinjaGuardEntity)
                && !(living instanceof NinjaTransporterEntity)
                && !this.m_7307_(living)) {
            this.becomeAggressiveTo(living);
            NinjaTransporterEntity transporter = this.getTransporter();
            if (transporter != null) {
                transporter.alertEscorts(living);
            } else {
                for (NinjaGuardEntity ally : this.m_9236_().m_6443_(NinjaGuardEntity.class,
                        this.m_20191_().m_82400_(24.0), ally -> ally != this && ally.m_5448_() == null)) {
                    ally.becomeAggressiveTo(living);
                }
            }
        }

        // Substitution needs a physical or projectile hit, active aggression (the block above has
        // just set it, so the first hit can qualify) and no substitution cooldown. It then
        // succeeds 16% of the time for ordinary guards and 32% for Uchiha or Kakashi.
        if (!this.m_9236_().f_46443_ && attacker instanceof LivingEntity attackerLiving
                && this.aggressionTicks > 0 && this.substitutionCooldown == 0
                && (LegendsDamageSource.isPhysical(source) || LegendsDamageSource.isProjectile(source))
                && this.f_19796_.m_188501_() < (!this.isKakashi() && !this.isUchiha() ? 0.16F : 0.32F)) {
            Vec3 destination = this.safeRepositionAround(attackerLiving);
            if (destination != null) {
                Vec3 originalPosition = this.m_20182_();
                // Cooldown is 100 ticks for Kakashi, 75 for Uchiha and 120 otherwise. A decoy
                // appears where the guard stood, the guard teleports with a poof, faces the
                // attacker, leaps at it and re-engages for 30 ticks. Returning false means the hit
                // deals no damage.
                this.substitutionCooldown = this.isKakashi() ? 100 : this.isUchiha() ? 75 : 120;
                this.spawnSubstitutionDecoy(originalPosition, attackerLiving);
                this.poof();
                this.m_21573_().m_26573_();
                this.m_6021_(destination.f_82479_, destination.f_82480_, destination.f_82481_);
                this.m_20256_(Vec3.f_82478_);
                this.faceCastingTarget(attackerLiving);
                this.substitutionReengageTicks = 30;
                this.leapTowardTarget(attackerLiving, 0.90);
                if (this.isUchiha() && this.f_19796_.m_188499_()) {
                    this.throwShurikenVolley(attackerLiving, 2, 7.0);
                }
                return false;
            }
        }
        return super.m_6469_(source, amount);
    }

    /**
     * Temporary clones vanish with a poof instead of going through the parent death handling.
     */
    @Override
    public void m_6667_(DamageSource source) {
        if (this.temporaryClone) {
            this.poof();
            this.m_146870_();
            return;
        }
        super.m_6667_(source);
    }

    /**
     * Tries spots behind the attacker's m_20154_ facing, then the back diagonals, the sides and
     * finally the front, at radius 2.6 and then 3.4, with heights 0, +1, -1, +2 and -2: at most 60
     * candidates. If no spot passes, the result is null and the hit lands normally.
     */
    @Nullable
    private Vec3 safeRepositionAround(LivingEntity target) {
        Vec3 backward = target.m_20154_().m_82542_(-1.0, 0.0, -1.0);
        // When the facing is almost vertical it has no horizontal part, so +z is used as "behind".
        if (backward.m_82556_() < 1.0E-4) {
            backward = new Vec3(0.0, 0.0, 1.0);
        }
        backward = backward.m_82541_();
        Vec3 left = new Vec3(-backward.f_82481_, 0.0, backward.f_82479_);
        Vec3 right = left.m_82490_(-1.0);
        List<Vec3> directions = List.of(
                backward,
                backward.m_82549_(left).m_82541_(),
                backward.m_82549_(right).m_82541_(),
                left,
                right,
                backward.m_82490_(-1.0)
        );

        for (double radius : new double[] { 2.6, 3.4 }) {
            for (Vec3 direction : directions) {
                for (int dy : new int[] { 0, 1, -1, 2, -2 }) {
                    BlockPos feet = BlockPos.m_274561_(
                            target.m_20185_() + direction.f_82479_ * radius,
                            target.m_20186_() + dy,
                            target.m_20189_() + direction.f_82481_ * radius
                    );
                    BlockPos ground = feet.m_7495_();
                    BlockState groundState = this.m_9236_().m_8055_(ground);
                    // Uses the same ground, fluid and collision rules as regroupNear. It also
                    // needs a clear ray from the destination's eye height (m_20192_) to the
                    // attacker, so the guard can strike back right away.
                    if (groundState.m_204336_(BlockTags.f_13035_)
                            || groundState.m_204336_(BlockTags.f_13106_)
                            || !groundState.m_60819_().m_76178_()
                            || !groundState.m_60783_(this.m_9236_(), ground, Direction.UP)
                            || !this.m_9236_().m_8055_(feet).m_60819_().m_76178_()
                            || !this.m_9236_().m_8055_(feet.m_7494_()).m_60819_().m_76178_()) {
                        continue;
                    }
                    Vec3 destination = Vec3.m_82539_(feet);
                    AABB destinationBox = this.m_20191_().m_82383_(destination.m_82546_(this.m_20182_()));
                    if (!this.m_9236_().m_45756_(this, destinationBox)) {
                        continue;
                    }

                    Vec3 destinationEye = destination.m_82520_(0.0, this.m_20192_(), 0.0);
                    BlockHitResult sight = this.m_9236_().m_45547_(new ClipContext(
                            destinationEye,
                            target.m_146892_(),
                            ClipContext.Block.COLLIDER,
                            ClipContext.Fluid.NONE,
                            this
                    ));
                    if (sight.m_6662_() == HitResult.Type.MISS) {
                        return destination;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Kakashi leaves a lightning shadow clone aimed at the attacker 65% of the time; otherwise a
     * substitution log takes the guard's old place and rotation.
     */
    private void spawnSubstitutionDecoy(Vec3 position, LivingEntity attacker) {
        if (!(this.m_9236_() instanceof ServerLevel serverLevel)) {
            return;
        }
        if (this.isKakashi() && this.f_19796_.m_188501_() < 0.65F) {
            LightningShadowCloneEntity clone = new LightningShadowCloneEntity(
                    AnimeEntities.LIGHTNING_SHADOW_CLONE.get(), serverLevel, this);
            clone.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_,
                    this.m_146908_(), this.m_146909_());
            clone.m_6710_(attacker);
            serverLevel.m_7967_(clone);
        } else {
            SubstitutionLogEntity log = new SubstitutionLogEntity(serverLevel);
            log.m_7678_(position.f_82479_, position.f_82480_, position.f_82481_,
                    this.m_146908_(), this.m_146909_());
            serverLevel.m_7967_(log);
        }
    }

    /**
     * Horizontal speed is exactly speed. Vertical speed is dy * 0.18 + 0.34, clamped to 0.34..0.72
     * and at least 0.38. A target 2 blocks up gives 0.70; a level target gives 0.38. A target
     * straight above or below gives no leap.
     */
    private void leapTowardTarget(LivingEntity target, double speed) {
        Vec3 delta = target.m_20182_().m_82546_(this.m_20182_());
        Vec3 horizontal = delta.m_82542_(1.0, 0.0, 1.0);
        if (horizontal.m_82556_() < 1.0E-4) {
            return;
        }
        horizontal = horizontal.m_82541_().m_82490_(speed);
        this.m_20334_(
                horizontal.f_82479_,
                Math.max(0.38, Mth.m_14008_(delta.f_82480_ * 0.18 + 0.34, 0.34, 0.72)),
                horizontal.f_82481_
        );
        this.f_19864_ = true;
        this.faceCastingTarget(target);
        AnimationHelper.playAnimation(this, AnimeAnimations.NARUTO_LEAP);
        this.lockActionAnimation(8);
    }

    /**
     * Server only: smoke-style particles plus a sound at the guard's position.
     */
    private void poof() {
        if (this.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123759_, this.m_20185_(),
                    this.m_20186_() + 0.9, this.m_20189_(), 18, 0.45, 0.7, 0.45, 0.06);
            this.m_9236_().m_5594_(null, this.m_20183_(), SoundEvents.f_11937_,
                    this.m_5720_(), 0.6F, 1.45F);
        }
    }

    /**
     * Base stats of an ordinary guard. setUchiha and setKakashi overwrite several of these bases
     * when the role is assigned.
     */
    public static AttributeSupplier.Builder createAttributes() {
        return Mob.m_21552_()
                .m_22268_(Attributes.f_22279_, 0.42)
                .m_22268_(Attributes.f_22276_, 140.0)
                .m_22268_(Attributes.f_22284_, 4.0)
                .m_22268_(Attributes.f_22281_, 8.0)
                .m_22268_(Attributes.f_22277_, 64.0)
                .m_22268_(Attributes.f_22278_, 0.2)
                .m_22268_(Attributes.f_22283_, 1.8);
    }

    @Override
    public void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        if (this.transporterUUID != null) {
            tag.m_128362_("Transporter", this.transporterUUID);
        }
        if (this.aggressorUUID != null) {
            tag.m_128362_("Aggressor", this.aggressorUUID);
        }
        tag.m_128405_("AggressionTicks", this.aggressionTicks);
        // Role flags are written through the getters, so a dedicated Kakashi type always saves
        // Kakashi true and Uchiha false.
        tag.m_128379_("Uchiha", this.isUchiha());
        tag.m_128379_("Kakashi", this.isKakashi());
        tag.m_128379_("RoleChosen", this.roleChosen);
        tag.m_128405_("SkinVariant", this.getSkinVariant());
        tag.m_128379_("SharinganRevealed", this.isSharinganRevealed());
        tag.m_128405_("Chakra", this.getCurrentChakra());
        tag.m_128379_("Initialized", this.initialized);
        tag.m_128379_("TemporaryClone", this.temporaryClone);
        tag.m_128405_("CloneLife", this.cloneLife);
        tag.m_128359_("PrimaryNature", this.primaryNature.name());
        if (this.secondaryNature != null) {
            tag.m_128359_("SecondaryNature", this.secondaryNature.name());
        }
        if (this.tertiaryNature != null) {
            tag.m_128359_("TertiaryNature", this.tertiaryNature.name());
        }
        tag.m_128359_("CombatStyle", this.combatStyle.name());
        // The loadout is stored as comma-joined enum names and split again on load.
        tag.m_128359_("JutsuLoadout", String.join(",", this.loadout.stream().map(Enum::name).toList()));
    }

    @Override
    public void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        // Armor is re-equipped before the fields are read, matching the constructor.
        this.equipGuardArmor();
        if (tag.m_128403_("Transporter")) {
            this.transporterUUID = tag.m_128342_("Transporter");
        }
        if (tag.m_128403_("Aggressor")) {
            this.aggressorUUID = tag.m_128342_("Aggressor");
        }
        this.aggressionTicks = tag.m_128451_("AggressionTicks");
        boolean dedicatedKakashi = this.isDedicatedKakashi();
        // The entity type decides over the saved flags for dedicated Kakashi guards.
        this.f_19804_.m_135381_(UCHIHA, !dedicatedKakashi && tag.m_128471_("Uchiha"));
        this.f_19804_.m_135381_(kakashi, dedicatedKakashi || tag.m_128471_("Kakashi"));
        if (dedicatedKakashi) {
            this.m_6593_(Component.m_237115_("entity.anime.kakashi_guard"));
        }
        // Tags without RoleChosen fall back to Initialized, so an initialized guard never rolls
        // its role again.
        this.roleChosen = tag.m_128441_("RoleChosen") ? tag.m_128471_("RoleChosen") : tag.m_128471_("Initialized");
        this.setSkinVariant(tag.m_128451_("SkinVariant"));
        this.f_19804_.m_135381_(sharinganRevealed, tag.m_128471_("SharinganRevealed"));
        // A missing Chakra key gives MAX_CHAKRA. The value is written straight to the accessor,
        // without setChakra's clamp.
        this.f_19804_.m_135381_(CHAKRA, tag.m_128441_("Chakra") ? tag.m_128451_("Chakra") : MAX_CHAKRA);
        this.initialized = tag.m_128471_("Initialized");
        this.temporaryClone = tag.m_128471_("TemporaryClone");
        this.cloneLife = tag.m_128451_("CloneLife");
        this.primaryNature = parseEnum(ChakraNature.class, tag.m_128461_("PrimaryNature"), ChakraNature.FIRE);
        this.secondaryNature = parseOptionalNature(tag.m_128461_("SecondaryNature"));
        this.tertiaryNature = parseOptionalNature(tag.m_128461_("TertiaryNature"));
        this.combatStyle = parseEnum(CombatStyle.class, tag.m_128461_("CombatStyle"), CombatStyle.TAIJUTSU);
        this.loadout.clear();
        // Blank pieces are skipped and an unknown name becomes BODY_FLICKER, so a damaged string
        // still leaves a usable loadout.
        for (String name : tag.m_128461_("JutsuLoadout").split(",")) {
            if (!name.isBlank()) {
                this.loadout.add(parseEnum(Jutsu.class, name, Jutsu.BODY_FLICKER));
            }
        }
        this.ensureKakashiLoadout();
        // An uninitialized guard gets its weapon later, when the tick calls initializeLoadout.
        if (this.initialized) {
            this.equipForStyle();
        }
    }

    /**
     * Blank text and unknown names both give null, so the nature counts as absent.
     */
    private @Nullable ChakraNature parseOptionalNature(String value) {
        return value == null || value.isBlank() ? null : parseEnum(ChakraNature.class, value, null);
    }

    /**
     * Matches case-insensitively by upper-casing with Locale.ROOT, which ignores the default
     * locale's casing rules. An unknown name returns fallback instead of throwing.
     */
    private static <T extends Enum<T>> T parseEnum(Class<T> type, String value, T fallback) {
        try {
            return Enum.valueOf(type, value.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException exception) {
            return fallback;
        }
    }

    /**
     * randomNatureJutsu and the Uchiha branch depend on exactly these five values; a new nature
     * needs its own jutsu list in randomNatureJutsu.
     */
    private enum ChakraNature {
        FIRE, WATER, WIND, LIGHTNING, EARTH
    }

    /**
     * Ordinary guards pick uniformly from all of these, so each new value changes every style's
     * odds and needs a case in equipForStyle.
     */
    private enum CombatStyle {
        TAIJUTSU, SHURIKEN, KUNAI, EXPLOSIVE, WIRE_KUNAI, KATANA, THROWING_KNIFE
    }

    /**
     * Arguments: nature (null for non-elemental), chakra cost, own cooldown in ticks, minimum and
     * maximum range in blocks, preferred range used for scoring, and whether sight of the target
     * is needed. For example, FIRE_BALL costs 24, recharges in 100 ticks and is picked between 5
     * and 24 blocks.
     */
    private enum Jutsu {
        FIRE_BALL(ChakraNature.FIRE, 24, 20 * 5, 5.0, 24.0, 13.0, true),
        PHOENIX_FLOWER(ChakraNature.FIRE, 30, 20 * 6 + 10, 4.0, 22.0, 12.0, true),
        WATER_BULLET(ChakraNature.WATER, 24, 20 * 5 + 5, 4.0, 24.0, 13.0, true),
        SURGING_SEA(ChakraNature.WATER, 38, 20 * 7 + 10, 2.0, 11.0, 7.0, true),
        GALE_PALM(ChakraNature.WIND, 20, 20 * 4 + 5, 1.0, 8.0, 5.0, true),
        BREAKTHROUGH(ChakraNature.WIND, 34, 20 * 6 + 15, 3.0, 14.0, 9.0, true),
        LIGHTNING_TRIPLET(ChakraNature.LIGHTNING, 28, 20 * 5 + 15, 5.0, 25.0, 14.0, true),
        PURPLE_LIGHTNING(ChakraNature.LIGHTNING, 36, 20 * 7 + 5, 1.0, 13.0, 4.0, true),
        THUNDERCLAP_ARROW(ChakraNature.LIGHTNING, 34, 20 * 6 + 15, 6.0, 30.0, 17.0, true),
        EARTH_WALL(ChakraNature.EARTH, 32, 20 * 7 + 15, 0.0, 28.0, 8.0, false),
        HEAD_HUNTER(ChakraNature.EARTH, 30, 20 * 6 + 15, 1.0, 6.0, 3.0, true),
        SHADOW_CLONE(null, 40, 20 * 12, 2.0, 25.0, 10.0, false),
        BODY_FLICKER(null, 18, 20 * 3 + 15, 0.0, 40.0, 15.0, false),
        MANIPULATED_SHURIKEN(null, 36, 20 * 7 + 5, 6.0, 30.0, 16.0, true),
        SHARINGAN_PERCEPTION(null, 30, 20 * 11, 2.0, 30.0, 12.0, false),
        SHARINGAN_DECEPTION(null, 32, 20 * 12, 2.0, 24.0, 8.0, false),
        SHARINGAN_GENJUTSU(null, 38, 20 * 9, 2.0, 12.0, 7.0, true),
        SHARINGAN_COERCION(null, 38, 20 * 8, 2.0, 12.0, 7.0, true),
        SHARINGAN_SHACKLE_STAKES(null, 45, 20 * 13, 3.0, 30.0, 14.0, true),
        KAMUI(null, 60, 20 * 31, 8.0, 42.0, 22.0, true),
        YEARS_OF_DEATH(null, 20, 20 * 9, 1.0, 6.0, 2.0, true),
        LIGHTNING_BEAST(ChakraNature.LIGHTNING, 50, 20 * 17, 6.0, 32.0, 18.0, true),
        SHARINGAN_COPY(null, 30, 20 * 20, 2.0, 30.0, 10.0, true),
        LIGHTNING_BLADE(ChakraNature.LIGHTNING, 35, 20 * 21, 2.0, 8.0, 4.0, true);

        private final ChakraNature nature;
        private final int cost;
        private final int cooldown;
        private final double minRange;
        private final double maxRange;
        private final double preferredRange;
        private final boolean requiresSight;

        Jutsu(ChakraNature nature, int cost, int cooldown, double minRange,
              double maxRange, double preferredRange, boolean requiresSight) {
            this.nature = nature;
            this.cost = cost;
            this.cooldown = cooldown;
            this.minRange = minRange;
            this.maxRange = maxRange;
            this.preferredRange = preferredRange;
            this.requiresSight = requiresSight;
        }

        /**
         * Ticks the guard stays committed to the cast; it also sets the action lock and part of
         * the global cooldown. Unlisted jutsu take 20.
         */
        private int castTicks() {
            return switch (this) {
                case PHOENIX_FLOWER, SURGING_SEA, MANIPULATED_SHURIKEN -> 20 * 2;
                case GALE_PALM -> 7;
                case LIGHTNING_TRIPLET -> 15;
                case HEAD_HUNTER -> 11;
                case LIGHTNING_BLADE -> 24;
                case BODY_FLICKER -> 8;
                case SHARINGAN_SHACKLE_STAKES -> 10;
                case KAMUI -> 30;
                default -> 20;
            };
        }

        /**
         * These four let the caster keep moving while casting; every other jutsu holds its
         * horizontal motion at zero.
         */
        private boolean rootsCaster() {
            return this != BODY_FLICKER && this != GALE_PALM
                    && this != HEAD_HUNTER && this != LIGHTNING_BLADE;
        }
    }
}

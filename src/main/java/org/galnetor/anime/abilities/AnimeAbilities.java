/*
 * Registers every passive effect, assignable ability, social wheel and sound clip of the anime
 * namespace through one Forge DeferredRegister of mob effects, and adds two helpers that apply
 * passive effects to living entities. Each static field is a RegistryObject whose supplier builds
 * its ability only when Forge fires the registry event, and that happens only after
 * register(eventBus) has attached the DeferredRegister to a bus. All entries share this single
 * register, so each registry name must be unique across passives, assignables, socials and clips
 * alike. The addPassive helpers call get() on registered entries, so they can run only once
 * registration has finished; the four-argument form updates the player's flight animation type and
 * then hands off to the three-argument form.
 */
package org.galnetor.anime.abilities;

import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.LegendsAbilities;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.ExtendedSoundClipAbility;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.abilities.assignable.SoundClipAbility;
import com.tihyo.legends.abilities.passives.LegendsPassiveAbility;
import com.tihyo.legends.data.player.ILegendsPlayer;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import com.tihyo.legends.utils.EntityHelper;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.abilities.assignable.mana.AbsoluteZeroAbility;
import org.galnetor.anime.abilities.assignable.mana.BlackLightningAbility;
import org.galnetor.anime.abilities.assignable.mana.BlackReceiversAbility;
import org.galnetor.anime.abilities.assignable.mana.ChakraArmsAbility;
import org.galnetor.anime.abilities.assignable.mana.ChidoriAbility;
import org.galnetor.anime.abilities.assignable.mana.ChidoriNagashiAbility;
import org.galnetor.anime.abilities.assignable.mana.ChidoriSenbonAbility;
import org.galnetor.anime.abilities.assignable.mana.ChidoriSharpSpearAbility;
import org.galnetor.anime.abilities.assignable.mana.CompressionRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.CosmicRushAbility;
import org.galnetor.anime.abilities.assignable.mana.DaikokutenCollapseAbility;
import org.galnetor.anime.abilities.assignable.mana.DaikokutenDivineDescentAbility;
import org.galnetor.anime.abilities.assignable.mana.DaikokutenThreefoldAbility;
import org.galnetor.anime.abilities.assignable.mana.DestructoDiscHexaBladeAbility;
import org.galnetor.anime.abilities.assignable.mana.DismantleBarrageAbility;
import org.galnetor.anime.abilities.assignable.mana.DivineFlameAbility;
import org.galnetor.anime.abilities.assignable.mana.DragonBurstAbility;
import org.galnetor.anime.abilities.assignable.mana.EarthWallJutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.FireBallJutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.FirePheonixFlowerJutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.FireballAlternateAbility;
import org.galnetor.anime.abilities.assignable.mana.FlyingRaijinConvergenceAbility;
import org.galnetor.anime.abilities.assignable.mana.GiantRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.GodBindAbility;
import org.galnetor.anime.abilities.assignable.mana.GravityBashAbility;
import org.galnetor.anime.abilities.assignable.mana.InfinityAbility;
import org.galnetor.anime.abilities.assignable.mana.KamehamehaAbility;
import org.galnetor.anime.abilities.assignable.mana.KamuiAbility;
import org.galnetor.anime.abilities.assignable.mana.KiBlastAbility;
import org.galnetor.anime.abilities.assignable.mana.KuramaClawFlurryAbility;
import org.galnetor.anime.abilities.assignable.mana.KuramaPunchAbility;
import org.galnetor.anime.abilities.assignable.mana.LightningBeastTrackingFangAbility;
import org.galnetor.anime.abilities.assignable.mana.LightningBladeAbility;
import org.galnetor.anime.abilities.assignable.mana.LightningShadowCloneAbility;
import org.galnetor.anime.abilities.assignable.mana.MassiveRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.MultiShadowCloneAbility;
import org.galnetor.anime.abilities.assignable.mana.OnyxChidoriAbility;
import org.galnetor.anime.abilities.assignable.mana.PiercingWaterAbility;
import org.galnetor.anime.abilities.assignable.mana.PurpleLightningAbility;
import org.galnetor.anime.abilities.assignable.mana.PurpleLightningCurrentAbility;
import org.galnetor.anime.abilities.assignable.mana.RasendanAbility;
import org.galnetor.anime.abilities.assignable.mana.RasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.SCRasenganBarrageAbility;
import org.galnetor.anime.abilities.assignable.mana.ScaleFragmentsAbility;
import org.galnetor.anime.abilities.assignable.mana.SeriousSneezeAbility;
import org.galnetor.anime.abilities.assignable.mana.SeriousSquirtGunAbility;
import org.galnetor.anime.abilities.assignable.mana.SexyJutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.ShadowCloneAbility;
import org.galnetor.anime.abilities.assignable.mana.SharinganCoercionAbility;
import org.galnetor.anime.abilities.assignable.mana.SharinganCopyAbility;
import org.galnetor.anime.abilities.assignable.mana.SharinganDeceptionAbility;
import org.galnetor.anime.abilities.assignable.mana.SharinganGenjutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.SharinganShackleStakesAbility;
import org.galnetor.anime.abilities.assignable.mana.SpatialRiftAbility;
import org.galnetor.anime.abilities.assignable.mana.SpiderwebCleaveAbility;
import org.galnetor.anime.abilities.assignable.mana.StaticVoidAbility;
import org.galnetor.anime.abilities.assignable.mana.SukunahikonaRapidSuccessionAbility;
import org.galnetor.anime.abilities.assignable.mana.SuperGodFistAbility;
import org.galnetor.anime.abilities.assignable.mana.SurgingSeaAbility;
import org.galnetor.anime.abilities.assignable.mana.TableFlipAbility;
import org.galnetor.anime.abilities.assignable.mana.ThunderclapArrowAbility;
import org.galnetor.anime.abilities.assignable.mana.ThunderclapImpulseAbility;
import org.galnetor.anime.abilities.assignable.mana.TrackingCrimsonBulletAbility;
import org.galnetor.anime.abilities.assignable.mana.UltraInstinctAbility;
import org.galnetor.anime.abilities.assignable.mana.VanishingRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.VermillionRasenganAbility;
import org.galnetor.anime.abilities.assignable.mana.WaterBulletJutsuAbility;
import org.galnetor.anime.abilities.assignable.mana.WhiteFlameAbility;
import org.galnetor.anime.abilities.assignable.mana.WorldSlashAbility;
import org.galnetor.anime.abilities.assignable.rage.OneTailedCloakAbility;
import org.galnetor.anime.abilities.assignable.rage.ThreeTailedCloakAbility;
import org.galnetor.anime.abilities.assignable.social.NarutoKidSocialAbility;
import org.galnetor.anime.abilities.assignable.social.SaitamaSocialAbility;
import org.galnetor.anime.abilities.assignable.stamina.BindingSnakeGlareSpellAbility;
import org.galnetor.anime.abilities.assignable.stamina.BlackPiercerAbility;
import org.galnetor.anime.abilities.assignable.stamina.BloodlustAbility;
import org.galnetor.anime.abilities.assignable.stamina.CleaveAbility;
import org.galnetor.anime.abilities.assignable.stamina.ConsecutiveNormalPunchAbility;
import org.galnetor.anime.abilities.assignable.stamina.CurseMarkAbility;
import org.galnetor.anime.abilities.assignable.stamina.CurseMarkV2Ability;
import org.galnetor.anime.abilities.assignable.stamina.CursedStrikesAbility;
import org.galnetor.anime.abilities.assignable.stamina.CycloneKickAbility;
import org.galnetor.anime.abilities.assignable.stamina.DismantlingKickAbility;
import org.galnetor.anime.abilities.assignable.stamina.DragonSoulAbility;
import org.galnetor.anime.abilities.assignable.stamina.GalePalmAbility;
import org.galnetor.anime.abilities.assignable.stamina.HeadHunterJutsuAbility;
import org.galnetor.anime.abilities.assignable.stamina.HiddenShadowSnakeHandsAbility;
import org.galnetor.anime.abilities.assignable.stamina.JinchurikiChargeAbility;
import org.galnetor.anime.abilities.assignable.stamina.JouganChakraBladeAbility;
import org.galnetor.anime.abilities.assignable.stamina.JouganFocusAbility;
import org.galnetor.anime.abilities.assignable.stamina.KarmaRetributionPulseAbility;
import org.galnetor.anime.abilities.assignable.stamina.LightningSurgeAbility;
import org.galnetor.anime.abilities.assignable.stamina.LightningTripletAbility;
import org.galnetor.anime.abilities.assignable.stamina.ManipulatedShurikenTechniqueAbility;
import org.galnetor.anime.abilities.assignable.stamina.MeteorBlastAbility;
import org.galnetor.anime.abilities.assignable.stamina.NarutoKickAbility;
import org.galnetor.anime.abilities.assignable.stamina.NormalPunchAbility;
import org.galnetor.anime.abilities.assignable.stamina.RealmheartAbility;
import org.galnetor.anime.abilities.assignable.stamina.SOKChidoriKatanaAbility;
import org.galnetor.anime.abilities.assignable.stamina.SeriousHeadbuttAbility;
import org.galnetor.anime.abilities.assignable.stamina.SeriousLeapAbility;
import org.galnetor.anime.abilities.assignable.stamina.SeriousModeAbility;
import org.galnetor.anime.abilities.assignable.stamina.SeriousPunchAbility;
import org.galnetor.anime.abilities.assignable.stamina.ShadowCloneBulletAbility;
import org.galnetor.anime.abilities.assignable.stamina.ShadowShurikenJutsuAbility;
import org.galnetor.anime.abilities.assignable.stamina.ShapeTransformationStrikeAbility;
import org.galnetor.anime.abilities.assignable.stamina.SharinganPerceptionAbility;
import org.galnetor.anime.abilities.assignable.stamina.ShockwaveFistAbility;
import org.galnetor.anime.abilities.assignable.stamina.ShurikenJutsuAbility;
import org.galnetor.anime.abilities.assignable.stamina.SideWayJumpsAbility;
import org.galnetor.anime.abilities.assignable.stamina.SoaringFistAbility;
import org.galnetor.anime.abilities.assignable.stamina.SpiritShotAbility;
import org.galnetor.anime.abilities.assignable.stamina.SukunahikonaGodHunterAbility;
import org.galnetor.anime.abilities.assignable.stamina.THConsecutiveNormalPunchAbility;
import org.galnetor.anime.abilities.assignable.stamina.TyphonsHowlAbility;
import org.galnetor.anime.abilities.assignable.stamina.UchihaAzureVortexAbility;
import org.galnetor.anime.abilities.assignable.stamina.UchihaFlowingBladeHagoromoAbility;
import org.galnetor.anime.abilities.assignable.stamina.UchihaShadowSweepAbility;
import org.galnetor.anime.abilities.assignable.stamina.UzumakiBarrageAbility;
import org.galnetor.anime.abilities.assignable.stamina.ViolentArmAbility;
import org.galnetor.anime.abilities.assignable.stamina.WindBreakthroughAbility;
import org.galnetor.anime.abilities.assignable.stamina.YearsOfDeathJutsu;
import org.galnetor.anime.abilities.assignable.ultimate.BorutoStreamAbility;
import org.galnetor.anime.abilities.assignable.ultimate.BurialWaveAbility;
import org.galnetor.anime.abilities.assignable.ultimate.DragonFlameJutsuAbility;
import org.galnetor.anime.abilities.assignable.ultimate.KirinAbility;
import org.galnetor.anime.abilities.assignable.ultimate.LightningCableAbility;
import org.galnetor.anime.abilities.assignable.ultimate.MalevolentShrineAbility;
import org.galnetor.anime.abilities.assignable.ultimate.OmniDirecPunchAbility;
import org.galnetor.anime.abilities.assignable.ultimate.RasenganUzuhikoAbility;
import org.galnetor.anime.abilities.assignable.ultimate.RasenshurikenAbility;
import org.galnetor.anime.abilities.assignable.ultimate.RealmheartUnleashedAbility;
import org.galnetor.anime.abilities.assignable.ultimate.SpiritBombAbility;
import org.galnetor.anime.abilities.assignable.ultimate.SupremeKamehamehaAbility;
import org.galnetor.anime.abilities.assignable.ultimate.Uzumaki2kBarrage;
import org.galnetor.anime.abilities.assignable.ultimate.ZeroPunchAbility;
import org.galnetor.anime.abilities.assignable.utility.ActivateKokuganEightSpokesAbility;
import org.galnetor.anime.abilities.assignable.utility.ActivateKokuganTwoSpokesAbility;
import org.galnetor.anime.abilities.assignable.utility.AmadoCalibrationAbility;
import org.galnetor.anime.abilities.assignable.utility.ArthurCapabilitiesAbility;
import org.galnetor.anime.abilities.assignable.utility.BodyFlickerAbility;
import org.galnetor.anime.abilities.assignable.utility.ByakuganAbility;
import org.galnetor.anime.abilities.assignable.utility.CasualClothesAbility;
import org.galnetor.anime.abilities.assignable.utility.ChakraControlAbility;
import org.galnetor.anime.abilities.assignable.utility.ChargeChakraAbility;
import org.galnetor.anime.abilities.assignable.utility.CloakOffAbility;
import org.galnetor.anime.abilities.assignable.utility.FlakJacketAbility;
import org.galnetor.anime.abilities.assignable.utility.JouganAbility;
import org.galnetor.anime.abilities.assignable.utility.KaiokenAbility;
import org.galnetor.anime.abilities.assignable.utility.KakashiSharingan3rdTomoeAbility;
import org.galnetor.anime.abilities.assignable.utility.KakashiWheelAbility;
import org.galnetor.anime.abilities.assignable.utility.KarmaSealAbility;
import org.galnetor.anime.abilities.assignable.utility.KiSenseAbility;
import org.galnetor.anime.abilities.assignable.utility.MirageWalkAbility;
import org.galnetor.anime.abilities.assignable.utility.OtsutsukiTechniquesWheelAbility;
import org.galnetor.anime.abilities.assignable.utility.ReverseCurseTechniqueAbility;
import org.galnetor.anime.abilities.assignable.utility.SaiyanCapabilitiesAbility;
import org.galnetor.anime.abilities.assignable.utility.SaiyanLockOnAbility;
import org.galnetor.anime.abilities.assignable.utility.SasukeKidWheelAbility;
import org.galnetor.anime.abilities.assignable.utility.SasukeShippudenSharinganWheelAbility;
import org.galnetor.anime.abilities.assignable.utility.Sharingan3rdTomoeAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityBorutoAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityBorutoTBVAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityKakashiAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityKawakiAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityKawakiTBVAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityNarutoAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilityNarutoShippudenAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilitySasukeAbility;
import org.galnetor.anime.abilities.assignable.utility.ShinobiUtilitySasukeShippudenAbility;
import org.galnetor.anime.abilities.assignable.utility.SukunaCapabilitiesAbility;
import org.galnetor.anime.abilities.assignable.utility.SummonDawnsBalladAbility;
import org.galnetor.anime.abilities.assignable.utility.SummonKawakiBoStaffAbility;
import org.galnetor.anime.abilities.assignable.utility.SummonSwordOfKusanagiBorutoAbility;
import org.galnetor.anime.abilities.assignable.utility.SummonSwordOfKusanagiSasukeAbility;
import org.galnetor.anime.abilities.assignable.utility.SuperSaiyanChargeAbility;
import org.galnetor.anime.abilities.assignable.utility.TransformationUtilityAbility;
import org.galnetor.anime.abilities.assignable.utility.WorkOutAbility;
import org.galnetor.anime.abilities.assignable.utility.WorldSlashChantAbility;
import org.galnetor.anime.abilities.clazz.BurstStepAbility;
import org.galnetor.anime.abilities.clazz.CEReinforcementAbility;
import org.galnetor.anime.abilities.clazz.EndureAbility;
import org.galnetor.anime.abilities.clazz.FlyingRaijeenAbility;
import org.galnetor.anime.abilities.clazz.InstantTransmissionAbility;
import org.galnetor.anime.abilities.clazz.KarmaBlinkAbility;
import org.galnetor.anime.abilities.clazz.LightningSubstitutionAbility;
import org.galnetor.anime.abilities.clazz.SubstitutionAbility;
import org.galnetor.anime.abilities.clazz.SukunahikonaInstantAppearanceAbility;
import org.galnetor.anime.abilities.passives.BloodlustedPassive;
import org.galnetor.anime.abilities.passives.BuriedEffectPassive;
import org.galnetor.anime.abilities.passives.ChakraAbnormalAbility;
import org.galnetor.anime.abilities.passives.ChakraBurnPassive;
import org.galnetor.anime.abilities.passives.ChakraControlPassive;
import org.galnetor.anime.abilities.passives.ChakraDepletion;
import org.galnetor.anime.abilities.passives.ChaosBloomCastPassive;
import org.galnetor.anime.abilities.passives.CoercedPassive;
import org.galnetor.anime.abilities.passives.CurseMarkMeterPassive;
import org.galnetor.anime.abilities.passives.InvertedControlsAbility;
import org.galnetor.anime.abilities.passives.InvincibilityPortalPassive;
import org.galnetor.anime.abilities.passives.JinchurikiPassive;
import org.galnetor.anime.abilities.passives.JujutsuFatigueAbility;
import org.galnetor.anime.abilities.passives.KarmaMeterPassive;
import org.galnetor.anime.abilities.passives.KiPassive;
import org.galnetor.anime.abilities.passives.NerfedEffectAbility;
import org.galnetor.anime.abilities.passives.OtutsukiManifestationPassive;
import org.galnetor.anime.abilities.passives.RageMeterPassive;
import org.galnetor.anime.abilities.passives.ReverseScalePassive;
import org.galnetor.anime.abilities.passives.ShackleStakesVictimPassive;
import org.galnetor.anime.abilities.passives.ShurikenjutsuPassive;
import org.galnetor.anime.abilities.passives.ThornExplosionMarkPassive;
import org.galnetor.anime.abilities.passives.UltraInstinctPassive;
import org.galnetor.anime.abilities.passives.UzuhikoEffectAbility;
import org.galnetor.anime.abilities.passives.WetPassive;
import org.galnetor.anime.abilities.passives.WorldSlashChantPassive;
import org.galnetor.anime.abilities.passives.WorldSlashDamagePassive;
import org.galnetor.anime.util.AnimeSounds;

/**
 * Every member is static, so this class only holds registry handles and helpers. Its static
 * initializer runs each register call below in the order written, the first time any field or
 * method of the class is touched. No supplier runs at that point; each runs later, during
 * registration.
 */
public class AnimeAbilities {

    /**
     * Every entry goes into the vanilla MOB_EFFECTS registry, so each ability class, passive or
     * assignable, must be a MobEffect subtype for its register call to type-check. The "anime"
     * namespace is put in front of every name passed to register, so "rasengan" becomes
     * anime:rasengan. That is the same text each constructor gets as its first argument, and a new
     * entry should keep the two in step in the same way. Registering one name twice makes the
     * second register call throw while the class is initializing.
     */
    public static final DeferredRegister<MobEffect> ANIME_EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "anime");

    /**
     * Passive entries take just an id and a vanilla MobEffectCategory. The supplier runs once,
     * during registration. Calling CHAOS_BLOOM_CAST.get() before then throws, because the
     * RegistryObject does not yet hold a value.
     */
    public static final RegistryObject<LegendsPassiveAbility> CHAOS_BLOOM_CAST = ANIME_EFFECTS.register("chaos_bloom_cast",
            () -> new ChaosBloomCastPassive("anime:chaos_bloom_cast", MobEffectCategory.NEUTRAL));

    /**
     * BENEFICIAL here is the vanilla MobEffectCategory. It is separate from the mod's
     * AbilityCategory, which only assignable entries further down take. The key
     * ultra_instinct_passive is kept apart from the assignable ultra_instinct, so both can sit in
     * the registry without a duplicate-name failure.
     */
    public static final RegistryObject<LegendsPassiveAbility> ULTRA_INSTINCT_PASSIVE = ANIME_EFFECTS.register("ultra_instinct_passive",
            () -> new UltraInstinctPassive("anime:ultra_instinct_passive", MobEffectCategory.BENEFICIAL));

    /**
     * The key chakra_control_passive is distinct from the assignable chakra_control registered
     * near the end, so the passive and the assignable are two separate registry entries that each
     * need their own get() call.
     */
    public static final RegistryObject<LegendsPassiveAbility> CHAKRA_CONTROL_PASSIVE = ANIME_EFFECTS.register("chakra_control_passive",
            () -> new ChakraControlPassive("anime:chakra_control_passive", MobEffectCategory.BENEFICIAL));

    /**
     * The class name has neither a Passive nor an Ability suffix, yet the field type places it
     * among the passives. Only the key chakra_depletion identifies it to the registry.
     */
    public static final RegistryObject<LegendsPassiveAbility> CHAKRA_DEPLETION = ANIME_EFFECTS.register("chakra_depletion",
            () -> new ChakraDepletion("anime:chakra_depletion", MobEffectCategory.NEUTRAL));

    /**
     * This and the next three meter-like entries (jinchuriki_passive, curse_mark_meter and
     * karma_meter) are all NEUTRAL. The vanilla category therefore says nothing about whether they
     * help or hinder; that behaviour is defined in their own classes.
     */
    public static final RegistryObject<LegendsPassiveAbility> RAGE_METER = ANIME_EFFECTS.register("rage_meter",
            () -> new RageMeterPassive("anime:rage_meter", MobEffectCategory.NEUTRAL));


    /**
     * NEUTRAL, like the meters around it. Its key differs from the assignable jinchuriki_charge
     * registered further down, which is what lets both coexist.
     */
    public static final RegistryObject<LegendsPassiveAbility> JINCHURIKI_PASSIVE = ANIME_EFFECTS.register("jinchuriki_passive",
            () -> new JinchurikiPassive("anime:jinchuriki_passive", MobEffectCategory.NEUTRAL));

    /**
     * The key curse_mark_meter is kept apart from the assignable curse_mark and curse_mark_v2
     * entries, so all three register without clashing.
     */
    public static final RegistryObject<LegendsPassiveAbility> CURSE_MARK_METER = ANIME_EFFECTS.register("curse_mark_meter",
            () -> new CurseMarkMeterPassive("anime:curse_mark_meter", MobEffectCategory.NEUTRAL));

    /**
     * The key karma_meter is distinct from the karma_seal, karma_spatial_rift,
     * karma_retribution_pulse and karma_blink entries below. Each of those is a separate registry
     * object.
     */
    public static final RegistryObject<LegendsPassiveAbility> KARMA_METER = ANIME_EFFECTS.register("karma_meter",
            () -> new KarmaMeterPassive("anime:karma_meter", MobEffectCategory.NEUTRAL));

    /**
     * Marked BENEFICIAL, one of the few passives in that category alongside
     * ultra_instinct_passive, chakra_control_passive, shurikenjutsu, the two world slash effects
     * and invincibility_portal.
     */
    public static final RegistryObject<LegendsPassiveAbility> REVERSE_SCALE = ANIME_EFFECTS.register("reverse_scale",
            () -> new ReverseScalePassive("anime:reverse_scale", MobEffectCategory.BENEFICIAL));

    /**
     * HARMFUL, like the other passives that mark or hamper a target: inverted_controls,
     * chakra_abnormal, coerced, uzuhiko_effect, chakra_burn, jujutsu_fatigue, bloodlusted, buried,
     * nerfed and shackle_stakes_victim.
     */
    public static final RegistryObject<LegendsPassiveAbility> THORN_EXPLOSION_MARK = ANIME_EFFECTS.register("thorn_explosion_mark",
            () -> new ThornExplosionMarkPassive("anime:thorn_explosion_mark", MobEffectCategory.HARMFUL));

    /**
     * InvertedControlsAbility and the next entry's class both end in Ability yet are stored as
     * LegendsPassiveAbility. The declared field type, not the class name, decides which group an
     * entry belongs to, so the class must extend LegendsPassiveAbility or this line will not
     * compile.
     */
    public static final RegistryObject<LegendsPassiveAbility> INVERTED_CONTROLS = ANIME_EFFECTS.register("inverted_controls",
            () -> new InvertedControlsAbility("anime:inverted_controls", MobEffectCategory.HARMFUL));

    /**
     * Same case as the line above. The class named ...Ability is held as a passive, and the
     * HARMFUL category is the only behaviour-related value fixed in this file.
     */
    public static final RegistryObject<LegendsPassiveAbility> CHAKRA_ABNORMAL = ANIME_EFFECTS.register("chakra_abnormal",
            () -> new ChakraAbnormalAbility("anime:chakra_abnormal", MobEffectCategory.HARMFUL));

    /**
     * The key coerced is separate from sharingan_coercion below. They are two registry objects,
     * and this passive's own class decides what it does to an entity.
     */
    public static final RegistryObject<LegendsPassiveAbility> COERCED = ANIME_EFFECTS.register("coerced",
            () -> new CoercedPassive("anime:coerced", MobEffectCategory.HARMFUL));

    /**
     * The key shurikenjutsu has no underscore, so it does not collide with the assignable
     * shuriken_jutsu registered further down. Merging the two spellings would make the later
     * register call throw.
     */
    public static final RegistryObject<LegendsPassiveAbility> SHURIKENJUTSU = ANIME_EFFECTS.register("shurikenjutsu",
            () -> new ShurikenjutsuPassive("anime:shurikenjutsu", MobEffectCategory.BENEFICIAL));

    /**
     * The key keeps the spelling otutsuki_manifestation, while the assignable further down uses
     * otsutsuki_techniques. Lookups by id must match each spelling exactly as written.
     */
    public static final RegistryObject<LegendsPassiveAbility> OTUTSUKI_MANIFESTATION = ANIME_EFFECTS.register("otutsuki_manifestation",
            () -> new OtutsukiManifestationPassive("anime:otutsuki_manifestation", MobEffectCategory.NEUTRAL));

    /**
     * The shortest key in the file, wet. It is NEUTRAL and has no assignable counterpart with a
     * similar name.
     */
    public static final RegistryObject<LegendsPassiveAbility> WET = ANIME_EFFECTS.register("wet",
            () -> new WetPassive("anime:wet", MobEffectCategory.NEUTRAL));

    /**
     * A HARMFUL passive whose key uzuhiko_effect sits apart from the ultimate rasengan_uzuhiko
     * entry. Both are registered independently.
     */
    public static final RegistryObject<LegendsPassiveAbility> UZUHIKO_EFFECT = ANIME_EFFECTS.register("uzuhiko_effect",
            () -> new UzuhikoEffectAbility("anime:uzuhiko_effect", MobEffectCategory.HARMFUL));

    /**
     * HARMFUL. The class name follows the Passive suffix convention, unlike the two Ability-named
     * passives above.
     */
    public static final RegistryObject<LegendsPassiveAbility> CHAKRA_BURN = ANIME_EFFECTS.register("chakra_burn",
            () -> new ChakraBurnPassive("anime:chakra_burn", MobEffectCategory.HARMFUL));

    /**
     * The key world_slash_chant_effect differs from the assignable world_slash_chant at the end of
     * the Sukuna group. Without the _effect suffix the two register calls would clash.
     */
    public static final RegistryObject<LegendsPassiveAbility> WORLD_SLASH_CHANT_EFFECT = ANIME_EFFECTS.register("world_slash_chant_effect",
            () -> new WorldSlashChantPassive("anime:world_slash_chant_effect", MobEffectCategory.BENEFICIAL));

    /**
     * BENEFICIAL, like the chant effect above. The key world_slash_damage is one of three
     * world-slash keys, together with world_slash_chant_effect and world_cutting_slash.
     */
    public static final RegistryObject<LegendsPassiveAbility> WORLD_SLASH_DAMAGE = ANIME_EFFECTS.register("world_slash_damage",
            () -> new WorldSlashDamagePassive("anime:world_slash_damage", MobEffectCategory.BENEFICIAL));

    /**
     * HARMFUL passive. Its key jujutsu_fatigue is unrelated to any assignable name, so no
     * collision check against other groups is needed.
     */
    public static final RegistryObject<LegendsPassiveAbility> JUJUTSU_FATIGUE = ANIME_EFFECTS.register("jujutsu_fatigue",
            () -> new JujutsuFatigueAbility("anime:jujutsu_fatigue", MobEffectCategory.HARMFUL));

    /**
     * The field is INVINCIBLE_PORTAL, but the registry key and id are invincibility_portal.
     * Anything that looks this effect up by id must use the key, not the field name.
     */
    public static final RegistryObject<LegendsPassiveAbility> INVINCIBLE_PORTAL = ANIME_EFFECTS.register("invincibility_portal",
            () -> new InvincibilityPortalPassive("anime:invincibility_portal", MobEffectCategory.BENEFICIAL));

    /**
     * The key bloodlusted is distinct from the assignable bloodlust registered further down. The
     * past-tense form is what keeps the two names apart.
     */
    public static final RegistryObject<LegendsPassiveAbility> BLOODLUSTED = ANIME_EFFECTS.register("bloodlusted",
            () -> new BloodlustedPassive("anime:bloodlusted", MobEffectCategory.HARMFUL));

    /**
     * The key ki_passive is kept apart from ki_sense and ki_blast below. All three are separate
     * entries in the same registry.
     */
    public static final RegistryObject<LegendsPassiveAbility> KI_PASSIVE = ANIME_EFFECTS.register("ki_passive",
            () -> new KiPassive("anime:ki_passive", MobEffectCategory.NEUTRAL));

    /**
     * Field BURIED, class BuriedEffectPassive, key buried. Only the key reaches the registry.
     */
    public static final RegistryObject<LegendsPassiveAbility> BURIED = ANIME_EFFECTS.register("buried",
            () -> new BuriedEffectPassive("anime:buried", MobEffectCategory.HARMFUL));

    /**
     * HARMFUL. Like the two Ability-named passives above, its class name ends in Ability while the
     * field type makes it a passive.
     */
    public static final RegistryObject<LegendsPassiveAbility> NERFED = ANIME_EFFECTS.register("nerfed",
            () -> new NerfedEffectAbility("anime:nerfed", MobEffectCategory.HARMFUL));

    /**
     * The last passive. Its key shackle_stakes_victim is distinct from the assignable
     * sharingan_shackle_stakes, so both can be registered.
     */
    public static final RegistryObject<LegendsPassiveAbility> SHACKLE_STAKES_VICTIM = ANIME_EFFECTS.register("shackle_stakes_victim",
            () -> new ShackleStakesVictimPassive("anime:shackle_stakes_victim", MobEffectCategory.HARMFUL));

    /**
     * Assignable entries add an AbilityCategory and an AbilityType to the passive constructor
     * shape, and most also pass a trailing int whose meaning lies in the class. Here it is STAMINA
     * with TOGGLEABLE and a trailing 5, a value shared only with GALE_PALM; only JOUGAN passes a
     * smaller nonzero value.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_MODE = ANIME_EFFECTS.register("serious_mode",
            () -> new SeriousModeAbility("anime:serious_mode", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TOGGLEABLE, 5));

    /**
     * One of three ARMOR entries, with work_out and flak_jacket. It passes no trailing int, while
     * FLAK_JACKET passes 0 explicitly, so the two constructors take different argument counts.
     */
    public static final RegistryObject<LegendsAssignableAbility> CASUAL_CLOTHES = ANIME_EFFECTS.register("casual_clothes",
            () -> new CasualClothesAbility("anime:casual_clothes", MobEffectCategory.NEUTRAL, AbilityCategory.ARMOR, AbilityType.TOGGLEABLE));

    /**
     * ARMOR with TIMED, the only ARMOR entry that is not TOGGLEABLE. It passes no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> WORK_OUT = ANIME_EFFECTS.register("work_out",
            () -> new WorkOutAbility("anime:work_out", MobEffectCategory.NEUTRAL, AbilityCategory.ARMOR, AbilityType.TIMED));

    /**
     * Field SSWJ, class SideWayJumpsAbility and key sswj all differ. Only anime:sswj is seen by
     * the registry, so id-based references must use that short form.
     */
    public static final RegistryObject<LegendsAssignableAbility> SSWJ = ANIME_EFFECTS.register("sswj",
            () -> new SideWayJumpsAbility("anime:sswj", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * STAMINA with TOGGLEABLE and a trailing 10. It is one of the few stamina toggles, together
     * with serious_mode, gale_palm and cleave_sukuna.
     */
    public static final RegistryObject<LegendsAssignableAbility> NORMAL_PUNCH = ANIME_EFFECTS.register("normal_punch",
            () -> new NormalPunchAbility("anime:normal_punch", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TOGGLEABLE, 10));

    /**
     * CLASS entries in this file, this one included, all pass TIMED with a trailing 0. That holds
     * for saitama_endure, substitution, lightning_substitution, flying_raijeen, karma_blink,
     * sukunahikona_instant_appearance, ce_reinforcement, burst_step and instant_transmission.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_ENDURE = ANIME_EFFECTS.register("saitama_endure",
            () -> new EndureAbility("anime:saitama_endure", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * STAMINA TIMED with 40. Its key serious_headbutt is independent of serious_mode, which shares
     * the prefix but is a toggle.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_HEADBUTT = ANIME_EFFECTS.register("serious_headbutt",
            () -> new SeriousHeadbuttAbility("anime:serious_headbutt", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * Although the Serious prefix ties it to the stamina punches above, it is registered in the
     * MANA category with TIMED and 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_SNEEZE = ANIME_EFFECTS.register("serious_sneeze",
            () -> new SeriousSneezeAbility("anime:serious_sneeze", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 25. The category comes only from the argument passed here; the class's
     * package does not set it.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_SQUIRT_GUN = ANIME_EFFECTS.register("serious_squirt_gun",
            () -> new SeriousSquirtGunAbility("anime:serious_squirt_gun", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 25));

    /**
     * Registered under the short key chp, not the field name. The next entry follows the same
     * pattern with thchp, and lookups must use those keys.
     */
    public static final RegistryObject<LegendsAssignableAbility> CONSECUTIVE_NORMAL_PUNCHES = ANIME_EFFECTS.register("chp",
            () -> new ConsecutiveNormalPunchAbility("anime:chp", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 20));

    /**
     * Key thchp. It uses the same four-argument shape as chp above, but a separate class and a
     * trailing 40 against chp's 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> TH_CONSECUTIVE_NORMAL_PUNCHES = ANIME_EFFECTS.register("thchp",
            () -> new THConsecutiveNormalPunchAbility("anime:thchp", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * ULTIMATE entries mostly pass no trailing int. SUPREME_KAMEHAMEHA is the one ULTIMATE entry
     * that passes 0, and SPIRIT_BOMB is the one ULTIMATE that uses HOLD; every other ULTIMATE,
     * this one included, is TIMED.
     */
    public static final RegistryObject<LegendsAssignableAbility> ZERO_PUNCH = ANIME_EFFECTS.register("zero_punch",
            () -> new ZeroPunchAbility("anime:zero_punch", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * ULTIMATE TIMED with no trailing int. The key keeps the abbreviation omni_direc_punch exactly
     * as written.
     */
    public static final RegistryObject<LegendsAssignableAbility> OMNI_DIREC_PUNCH = ANIME_EFFECTS.register("omni_direc_punch",
            () -> new OmniDirecPunchAbility("anime:omni_direc_punch", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * STAMINA TIMED with 20. The key serious_leap differs from sswj above even though both classes
     * are movement-named.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_LEAP = ANIME_EFFECTS.register("serious_leap",
            () -> new SeriousLeapAbility("anime:serious_leap", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 20));

    /**
     * MANA TIMED with 40. The category argument, not the class name, decides where it is grouped.
     */
    public static final RegistryObject<LegendsAssignableAbility> TABLE_FLIP = ANIME_EFFECTS.register("table_flip",
            () -> new TableFlipAbility("anime:table_flip", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * The trailing 100 here is the largest value in the file, shared only with
     * WORLD_CUTTING_SLASH. Multi shadow clone's 80 is the next largest.
     */
    public static final RegistryObject<LegendsAssignableAbility> SERIOUS_PUNCH = ANIME_EFFECTS.register("serious_punch",
            () -> new SeriousPunchAbility("anime:serious_punch", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 100));

    /**
     * HOLD entries and their trailing values are: rasengan 10, vermillion_rasengan 12, chidori 15,
     * onyx_chidori 12, lightning_blade 10 and kamehameha 10. SPIRIT_BOMB, SUPER_SAIYAN_CHARGE and
     * KAIOKEN use HOLD with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> RASENGAN = ANIME_EFFECTS.register("rasengan",
            () -> new RasenganAbility("anime:rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.HOLD, 10));

    /**
     * MANA HOLD with 12, the same value as ONYX_CHIDORI. The key vermillion_rasengan keeps that
     * spelling.
     */
    public static final RegistryObject<LegendsAssignableAbility> VERMILLION_RASENGAN = ANIME_EFFECTS.register("vermillion_rasengan",
            () -> new VermillionRasenganAbility("anime:vermillion_rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.HOLD, 12));

    /**
     * CLASS TIMED with 0, the same as every other CLASS entry. LIGHTNING_SUBSTITUTION below is a
     * separate key and a separate class.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUBSTITUTION = ANIME_EFFECTS.register("substitution",
            () -> new SubstitutionAbility("anime:substitution", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * STAMINA TIMED with 15. Its key naruto_kick is distinct from naruto_kid_social and the
     * naruto_line keys.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_KICK = ANIME_EFFECTS.register("naruto_kick",
            () -> new NarutoKickAbility("anime:naruto_kick", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 15));

    /**
     * The class lives in the rage package, but the category passed is UTILITY with TIMED and no
     * trailing int. The argument is what decides the category.
     */
    public static final RegistryObject<LegendsAssignableAbility> ONE_TAILED_CLOAK = ANIME_EFFECTS.register("one_tailed_cloak",
            () -> new OneTailedCloakAbility("anime:one_tailed_cloak", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SEXY_JUTSU = ANIME_EFFECTS.register("sexy_jutsu",
            () -> new SexyJutsuAbility("anime:sexy_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 30. The key jinchuriki_charge keeps it apart from the jinchuriki_passive
     * registered above.
     */
    public static final RegistryObject<LegendsAssignableAbility> JINCHURIKI_CHARGE = ANIME_EFFECTS.register("jinchuriki_charge",
            () -> new JinchurikiChargeAbility("anime:jinchuriki_charge", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * MANA TIMED with 20, while the claw flurry below is STAMINA with 30, so the two Kurama
     * entries sit in different categories.
     */
    public static final RegistryObject<LegendsAssignableAbility> KURAMA_PUNCH = ANIME_EFFECTS.register("kurama_punch",
            () -> new KuramaPunchAbility("anime:kurama_punch", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 20));

    /**
     * STAMINA TIMED with 30. The category argument places it apart from KURAMA_PUNCH.
     */
    public static final RegistryObject<LegendsAssignableAbility> KURAMA_CLAW_FLURRY = ANIME_EFFECTS.register("kurama_claw_flurry",
            () -> new KuramaClawFlurryAbility("anime:kurama_claw_flurry", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * The class name Uzumaki2kBarrage has no Ability suffix. Its key uzumaki_2k_barrage differs
     * from uzumaki_barrage by the 2k part, which is what keeps the two register calls from
     * clashing.
     */
    public static final RegistryObject<LegendsAssignableAbility> UZUMAKI_2K_BARRAGE = ANIME_EFFECTS.register("uzumaki_2k_barrage",
            () -> new Uzumaki2kBarrage("anime:uzumaki_2k_barrage", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * STAMINA TIMED with 40, the non-ultimate counterpart by key to uzumaki_2k_barrage.
     */
    public static final RegistryObject<LegendsAssignableAbility> UZUMAKI_BARRAGE = ANIME_EFFECTS.register("uzumaki_barrage",
            () -> new UzumakiBarrageAbility("anime:uzumaki_barrage", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40. MULTI_SHADOW_CLONE below passes 80, exactly double this value.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHADOW_CLONE = ANIME_EFFECTS.register("shadow_clone",
            () -> new ShadowCloneAbility("anime:shadow_clone", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * Trailing 80, the largest value among MANA entries apart from world_cutting_slash's 100.
     */
    public static final RegistryObject<LegendsAssignableAbility> MULTI_SHADOW_CLONE = ANIME_EFFECTS.register("multi_shadow_clone",
            () -> new MultiShadowCloneAbility("anime:multi_shadow_clone", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 80));

    /**
     * Placed in STAMINA with 20, even though the two shadow clone entries above are MANA.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHADOW_CLONE_BULLET = ANIME_EFFECTS.register("shadow_clone_bullet",
            () -> new ShadowCloneBulletAbility("anime:shadow_clone_bullet", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 20));

    /**
     * STAMINA TIMED with 25, the same as shuriken_jutsu and manipulated_shuriken_technique.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHADOW_SHURIKEN_JUTSU = ANIME_EFFECTS.register("shadow_shuriken_jutsu",
            () -> new ShadowShurikenJutsuAbility("anime:shadow_shuriken_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 25));

    /**
     * The key 3rd_tomoe_sharingan begins with a digit. Resource location paths accept digits in
     * any position, so anime:3rd_tomoe_sharingan is a valid id.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_3RD_TOMOE = ANIME_EFFECTS.register("3rd_tomoe_sharingan",
            () -> new Sharingan3rdTomoeAbility("anime:3rd_tomoe_sharingan", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * The key kakashi_3rd_tomoe_sharingan extends the entry above with a prefix. It is UTILITY
     * TIMED with 0, the same as its counterpart.
     */
    public static final RegistryObject<LegendsAssignableAbility> KAKASHI_SHARINGAN_3RD_TOMOE = ANIME_EFFECTS.register("kakashi_3rd_tomoe_sharingan",
            () -> new KakashiSharingan3rdTomoeAbility("anime:kakashi_3rd_tomoe_sharingan", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * MANA HOLD with 15, the largest value among the HOLD entries that pass one.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHIDORI = ANIME_EFFECTS.register("chidori",
            () -> new ChidoriAbility("anime:chidori", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.HOLD, 15));

    /**
     * MANA HOLD with 12.
     */
    public static final RegistryObject<LegendsAssignableAbility> ONYX_CHIDORI = ANIME_EFFECTS.register("onyx_chidori",
            () -> new OnyxChidoriAbility("anime:onyx_chidori", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.HOLD, 12));

    /**
     * The key shuriken_jutsu, with an underscore, is what separates it from the shurikenjutsu
     * passive.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHURIKEN_JUTSU = ANIME_EFFECTS.register("shuriken_jutsu",
            () -> new ShurikenJutsuAbility("anime:shuriken_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 25));

    /**
     * STAMINA TIMED with 25.
     */
    public static final RegistryObject<LegendsAssignableAbility> MANIPULATED_SHURIKEN_TECHNIQUE = ANIME_EFFECTS.register("manipulated_shuriken_technique",
            () -> new ManipulatedShurikenTechniqueAbility("anime:manipulated_shuriken_technique", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 25));

    /**
     * The key is fireball_jutsu while the field says FIRE_BALL; id lookups must use the unsplit
     * form.
     */
    public static final RegistryObject<LegendsAssignableAbility> FIRE_BALL_JUTSU = ANIME_EFFECTS.register("fireball_jutsu",
            () -> new FireBallJutsuAbility("anime:fireball_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 30));

    /**
     * Field FIRE_BALL_ALTERNATIVE, class FireballAlternateAbility, key fireball_alt. It is a MANA
     * toggle with 15, one of the few MANA entries that is TOGGLEABLE with a trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> FIRE_BALL_ALTERNATIVE = ANIME_EFFECTS.register("fireball_alt",
            () -> new FireballAlternateAbility("anime:fireball_alt", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE, 15));

    /**
     * The key keeps the spelling fire_pheonix_flower_jutsu to match the class name. Correcting it
     * in one place only would change the registry id.
     */
    public static final RegistryObject<LegendsAssignableAbility> FIRE_PHEONIX_FLOWER_JUTSU = ANIME_EFFECTS.register("fire_pheonix_flower_jutsu",
            () -> new FirePheonixFlowerJutsuAbility("anime:fire_pheonix_flower_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 20));

    /**
     * MANA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHIDORI_SENBON = ANIME_EFFECTS.register("chidori_senbon",
            () -> new ChidoriSenbonAbility("anime:chidori_senbon", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 20));

    /**
     * The sharingan and technique wheels (sasuke_kid_wheel, sasuke_shippuden_sharingan_wheel,
     * kakashi_wheel, otsutsuki_techniques and sukuna_wheel) all pass MANA with TOGGLEABLE and no
     * trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> SASUKE_KID_SHARINGAN_WHEEL = ANIME_EFFECTS.register("sasuke_kid_wheel",
            () -> new SasukeKidWheelAbility("anime:sasuke_kid_wheel", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * Same shape as the kid wheel above. The key is the full sasuke_shippuden_sharingan_wheel,
     * while the kid wheel's key omits sharingan.
     */
    public static final RegistryObject<LegendsAssignableAbility> SASUKE_SHIPPUDEN_SHARINGAN_WHEEL = ANIME_EFFECTS.register("sasuke_shippuden_sharingan_wheel",
            () -> new SasukeShippudenSharinganWheelAbility("anime:sasuke_shippuden_sharingan_wheel", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * Placed in STAMINA with 50, while the other sharingan techniques around it are MANA.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_PERCEPTION = ANIME_EFFECTS.register("sharingan_perception",
            () -> new SharinganPerceptionAbility("anime:sharingan_perception", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_GENJUTSU = ANIME_EFFECTS.register("sharingan_genjutsu",
            () -> new SharinganGenjutsuAbility("anime:sharingan_genjutsu", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40. Its key differs from the coerced passive.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_COERCION = ANIME_EFFECTS.register("sharingan_coercion",
            () -> new SharinganCoercionAbility("anime:sharingan_coercion", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_COPY = ANIME_EFFECTS.register("sharingan_copy",
            () -> new SharinganCopyAbility("anime:sharingan_copy", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 30));

    /**
     * MANA TIMED with 45, one of three entries with that value, with massive_rasengan and
     * purple_lightning.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_SHACKLE_STAKES = ANIME_EFFECTS.register("sharingan_shackle_stakes",
            () -> new SharinganShackleStakesAbility("anime:sharingan_shackle_stakes", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 45));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> DRAGON_FLAME_JUTSU = ANIME_EFFECTS.register("dragon_flame_jutsu",
            () -> new DragonFlameJutsuAbility("anime:dragon_flame_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * UTILITY TIMED with 30, while CURSE_MARK_V2 below passes no int. The two classes therefore
     * have different constructor arities.
     */
    public static final RegistryObject<LegendsAssignableAbility> CURSE_MARK = ANIME_EFFECTS.register("curse_mark",
            () -> new CurseMarkAbility("anime:curse_mark", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 30));

    /**
     * UTILITY TIMED with no trailing int. The key curse_mark_v2 must stay distinct from
     * curse_mark.
     */
    public static final RegistryObject<LegendsAssignableAbility> CURSE_MARK_V2 = ANIME_EFFECTS.register("curse_mark_v2",
            () -> new CurseMarkV2Ability("anime:curse_mark_v2", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED));

    /**
     * The field is LIGHTNING_BEAST_TRACKING but the key is beast_tracking_fang, and the lightning
     * prefix is absent from the id.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_BEAST_TRACKING = ANIME_EFFECTS.register("beast_tracking_fang",
            () -> new LightningBeastTrackingFangAbility("anime:beast_tracking_fang", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * The class YearsOfDeathJutsu drops the Ability suffix. The key is years_of_death, and the
     * entry is STAMINA with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> YEARS_OF_DEATH = ANIME_EFFECTS.register("years_of_death",
            () -> new YearsOfDeathJutsu("anime:years_of_death", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 20));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> CYCLONE_KICK = ANIME_EFFECTS.register("cyclone_kick",
            () -> new CycloneKickAbility("anime:cyclone_kick", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 40));

    /**
     * MANA HOLD with 10.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_BLADE = ANIME_EFFECTS.register("lightning_blade",
            () -> new LightningBladeAbility("anime:lightning_blade", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.HOLD, 10));

    /**
     * Placed in STAMINA with 20 even though the class sits in the mana package. The category comes
     * from this argument.
     */
    public static final RegistryObject<LegendsAssignableAbility> EARTH_WALL_JUTSU = ANIME_EFFECTS.register("earth_wall_jutsu",
            () -> new EarthWallJutsuAbility("anime:earth_wall_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 20));

    /**
     * STAMINA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> HEAD_HUNTER_JUTSU = ANIME_EFFECTS.register("head_hunter_jutsu",
            () -> new HeadHunterJutsuAbility("anime:head_hunter_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_SHADOW_CLONE = ANIME_EFFECTS.register("lightning_shadow_clone",
            () -> new LightningShadowCloneAbility("anime:lightning_shadow_clone", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * Key kakashi_wheel. It is a MANA toggle with no int, like the other wheels.
     */
    public static final RegistryObject<LegendsAssignableAbility> KAKASHI_SHARINGAN_WHEEL = ANIME_EFFECTS.register("kakashi_wheel",
            () -> new KakashiWheelAbility("anime:kakashi_wheel", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * MANA TIMED with 60, a value shared only with JOUGAN_FOCUS.
     */
    public static final RegistryObject<LegendsAssignableAbility> KAMUI = ANIME_EFFECTS.register("kamui",
            () -> new KamuiAbility("anime:kamui", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 60));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_CABLE = ANIME_EFFECTS.register("lightning_cable",
            () -> new LightningCableAbility("anime:lightning_cable", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHARINGAN_DECEPTION = ANIME_EFFECTS.register("sharingan_deception",
            () -> new SharinganDeceptionAbility("anime:sharingan_deception", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * CLASS TIMED with 0. Its key stays apart from substitution.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_SUBSTITUTION = ANIME_EFFECTS.register("lightning_substitution",
            () -> new LightningSubstitutionAbility("anime:lightning_substitution", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * MANA TIMED with 25.
     */
    public static final RegistryObject<LegendsAssignableAbility> WATER_BULLET_JUTSU = ANIME_EFFECTS.register("water_bullet_jutsu",
            () -> new WaterBulletJutsuAbility("anime:water_bullet_jutsu", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 25));

    /**
     * UTILITY TIMED with an explicit 0. Other UTILITY TIMED entries, such as the summons, omit the
     * int, so constructor arity varies within one category.
     */
    public static final RegistryObject<LegendsAssignableAbility> BODY_FLICKER = ANIME_EFFECTS.register("body_flicker",
            () -> new BodyFlickerAbility("anime:body_flicker", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED, 0));

    /**
     * ARMOR TOGGLEABLE with an explicit 0, unlike CASUAL_CLOTHES, which passes none.
     */
    public static final RegistryObject<LegendsAssignableAbility> FLAK_JACKET = ANIME_EFFECTS.register("flak_jacket",
            () -> new FlakJacketAbility("anime:flak_jacket", MobEffectCategory.NEUTRAL, AbilityCategory.ARMOR , AbilityType.TOGGLEABLE, 0));


    /**
     * The shinobi utility entries, the Kawaki pair near the end included, all pass MANA with
     * TOGGLEABLE and no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_KAKASHI = ANIME_EFFECTS.register("shinobi_utility_kakashi",
            () -> new ShinobiUtilityKakashiAbility("anime:shinobi_utility_kakashi", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * Key shinobi_utility_naruto. The shippuden variant below adds a suffix to stay unique.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_NARUTO = ANIME_EFFECTS.register("shinobi_utility_naruto",
            () -> new ShinobiUtilityNarutoAbility("anime:shinobi_utility_naruto", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * Same shape as the entry above, under its own suffixed key.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_NARUTO_SHIPPUDEN = ANIME_EFFECTS.register("shinobi_utility_naruto_shippuden",
            () -> new ShinobiUtilityNarutoShippudenAbility("anime:shinobi_utility_naruto_shippuden", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * Key shinobi_utility_sasuke.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_SASUKE = ANIME_EFFECTS.register("shinobi_utility_sasuke",
            () -> new ShinobiUtilitySasukeAbility("anime:shinobi_utility_sasuke", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * Key shinobi_utility_sasuke_shippuden.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_SASUKE_SHIPPUDEN = ANIME_EFFECTS.register("shinobi_utility_sasuke_shippuden",
            () -> new ShinobiUtilitySasukeShippudenAbility("anime:shinobi_utility_sasuke_shippuden", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * Key shinobi_utility_boruto. The tbv entry below adds a suffix to stay unique.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_BORUTO = ANIME_EFFECTS.register("shinobi_utility_boruto",
            () -> new ShinobiUtilityBorutoAbility("anime:shinobi_utility_boruto", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * The tbv suffix keeps this key apart from shinobi_utility_boruto.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_BORUTO_TBV = ANIME_EFFECTS.register("shinobi_utility_boruto_tbv",
            () -> new ShinobiUtilityBorutoTBVAbility("anime:shinobi_utility_boruto_tbv", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE));

    /**
     * MANA TOGGLEABLE with a trailing 1, the smallest nonzero trailing value in the file.
     */
    public static final RegistryObject<LegendsAssignableAbility> JOUGAN = ANIME_EFFECTS.register("jougan",
            () -> new JouganAbility("anime:jougan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TOGGLEABLE, 1));

    /**
     * UTILITY TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> BYAKUGAN = ANIME_EFFECTS.register("byakugan",
            () -> new ByakuganAbility("anime:byakugan", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED, 0));

    /**
     * MANA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> VANISHING_RASENGAN = ANIME_EFFECTS.register("vanishing_rasengan",
            () -> new VanishingRasenganAbility("anime:vanishing_rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 20));

    /**
     * Field COMPRESSED_RASENGAN, class CompressionRasenganAbility, key compressed_rasengan.
     * Although the class is in the mana package, the argument puts it in STAMINA with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> COMPRESSED_RASENGAN = ANIME_EFFECTS.register("compressed_rasengan",
            () -> new CompressionRasenganAbility("anime:compressed_rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SURGING_SEA = ANIME_EFFECTS.register("surging_sea",
            () -> new SurgingSeaAbility("anime:surging_sea", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * STAMINA TOGGLEABLE with 5, the same as SERIOUS_MODE.
     */
    public static final RegistryObject<LegendsAssignableAbility> GALE_PALM = ANIME_EFFECTS.register("gale_palm",
            () -> new GalePalmAbility("anime:gale_palm", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TOGGLEABLE, 5));

    /**
     * STAMINA TIMED with 25.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_TRIPLET = ANIME_EFFECTS.register("lightning_triplet",
            () -> new LightningTripletAbility("anime:lightning_triplet", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 25));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> THUNDERCLAP_ARROW = ANIME_EFFECTS.register("thunderclap_arrow",
            () -> new ThunderclapArrowAbility("anime:thunderclap_arrow", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * UTILITY TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> KARMA_SEAL = ANIME_EFFECTS.register("karma_seal",
            () -> new KarmaSealAbility("anime:karma_seal", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED, 0));

    /**
     * MANA TIMED with 60, the same as KAMUI.
     */
    public static final RegistryObject<LegendsAssignableAbility> JOUGAN_FOCUS = ANIME_EFFECTS.register("jougan_focus",
            () -> new JouganFocusAbility("anime:jougan_focus", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 60));

    /**
     * The key flying_raijin_convergence is spelled differently from the class-category entry
     * flying_raijeen below. The two are distinct ids.
     */
    public static final RegistryObject<LegendsAssignableAbility> FLYING_RAIJIN_CONVERGENCE = ANIME_EFFECTS.register("flying_raijin_convergence",
            () -> new FlyingRaijinConvergenceAbility("anime:flying_raijin_convergence", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> BORUTO_STREAM = ANIME_EFFECTS.register("boruto_stream",
            () -> new BorutoStreamAbility("anime:boruto_stream", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE , AbilityType.TIMED));

    /**
     * MANA TIMED with 45.
     */
    public static final RegistryObject<LegendsAssignableAbility> MASSIVE_RASENGAN = ANIME_EFFECTS.register("massive_rasengan",
            () -> new MassiveRasenganAbility("anime:massive_rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 45));

    /**
     * CLASS TIMED with 0. The key keeps the raijeen spelling.
     */
    public static final RegistryObject<LegendsAssignableAbility> FLYING_RAIJEEN = ANIME_EFFECTS.register("flying_raijeen",
            () -> new FlyingRaijeenAbility("anime:flying_raijeen", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS , AbilityType.TIMED,0));

    /**
     * ULTIMATE TIMED with no int. It is distinct from the uzuhiko_effect passive.
     */
    public static final RegistryObject<LegendsAssignableAbility> RASENGAN_UZUHIKO = ANIME_EFFECTS.register("rasengan_uzuhiko",
            () -> new RasenganUzuhikoAbility("anime:rasengan_uzuhiko", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE , AbilityType.TIMED));

    /**
     * Field BREAKTHROUGH, class WindBreakthroughAbility, key breakthrough. The wind part appears
     * only in the class name.
     */
    public static final RegistryObject<LegendsAssignableAbility> BREAKTHROUGH = ANIME_EFFECTS.register("breakthrough",
            () -> new WindBreakthroughAbility("anime:breakthrough", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 25));

    /**
     * Summon and transformation entries (both Kusanagi summons, dawns ballad, the Kawaki bo staff
     * and transformation_utility) pass UTILITY with TIMED and no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUMMON_SWORD_OF_KUSANAGI_BORUTO = ANIME_EFFECTS.register("summon_sword_of_kusanagi_boruto",
            () -> new SummonSwordOfKusanagiBorutoAbility("anime:summon_sword_of_kusanagi_boruto", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED));

    /**
     * MANA TIMED with 45.
     */
    public static final RegistryObject<LegendsAssignableAbility> PURPLE_LIGHTNING = ANIME_EFFECTS.register("purple_lightning",
            () -> new PurpleLightningAbility("anime:purple_lightning", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 45));

    /**
     * Field OTSUTSUKI_TECHNIQUES, class ...WheelAbility, key otsutsuki_techniques. It is a MANA
     * toggle with no int.
     */
    public static final RegistryObject<LegendsAssignableAbility> OTSUTSUKI_TECHNIQUES = ANIME_EFFECTS.register("otsutsuki_techniques",
            () -> new OtsutsukiTechniquesWheelAbility("anime:otsutsuki_techniques", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * MANA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> RASENDAN = ANIME_EFFECTS.register("rasendan",
            () -> new RasendanAbility("anime:rasendan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 30));

    /**
     * STAMINA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> UCHIHA_SHADOW_SWEEP = ANIME_EFFECTS.register("uchiha_shadow_sweep",
            () -> new UchihaShadowSweepAbility("anime:uchiha_shadow_sweep", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 50));

    /**
     * STAMINA TIMED with 40, while JOUGAN_FOCUS above is MANA, so the Jougan entries span two
     * categories.
     */
    public static final RegistryObject<LegendsAssignableAbility> JOUGAN_CHAKRA_BLADE = ANIME_EFFECTS.register("jougan_chakra_blade",
            () -> new JouganChakraBladeAbility("anime:jougan_chakra_blade", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> UCHIHA_FLOWING_BLADE_HAGOROMO = ANIME_EFFECTS.register("uchiha_flowing_blade_hagoromo",
            () -> new UchihaFlowingBladeHagoromoAbility("anime:uchiha_flowing_blade_hagoromo", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * Field KARMA_SPATIAL_RIFT, class SpatialRiftAbility, key karma_spatial_rift. The karma prefix
     * is in the key but not in the class name.
     */
    public static final RegistryObject<LegendsAssignableAbility> KARMA_SPATIAL_RIFT = ANIME_EFFECTS.register("karma_spatial_rift",
            () -> new SpatialRiftAbility("anime:karma_spatial_rift", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * STAMINA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> KARMA_RETRIBUTION_PULSE = ANIME_EFFECTS.register("karma_retribution_pulse",
            () -> new KarmaRetributionPulseAbility("anime:karma_retribution_pulse", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 20));

    /**
     * MANA TIMED with 40. The _current suffix keeps it apart from purple_lightning.
     */
    public static final RegistryObject<LegendsAssignableAbility> PURPLE_LIGHTNING_CURRENT = ANIME_EFFECTS.register("purple_lightning_current",
            () -> new PurpleLightningCurrentAbility("anime:purple_lightning_current", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * CLASS TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> KARMA_BLINK = ANIME_EFFECTS.register("karma_blink",
            () -> new KarmaBlinkAbility("anime:karma_blink", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * CLASS TIMED with 0. It is distinct from the two sukunahikona MANA and STAMINA entries near
     * the end.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUKUNAHIKONA_INSTANT_APPEARANCE = ANIME_EFFECTS.register("sukunahikona_instant_appearance",
            () -> new SukunahikonaInstantAppearanceAbility("anime:sukunahikona_instant_appearance", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));
    /**
     * STAMINA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> UCHIHA_AZURE_VORTEX = ANIME_EFFECTS.register("uchiha_azure_vortex",
            () -> new UchihaAzureVortexAbility("anime:uchiha_azure_vortex", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 50));
    /**
     * UTILITY TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> TRANSFORMATION_UTILITY = ANIME_EFFECTS.register("transformation_utility",
            () -> new TransformationUtilityAbility("anime:transformation_utility", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED));
    /**
     * One of the UTILITY toggles. It passes no int, the same as arthur_capabilities and
     * saiyan_capabilities, while ki_sense and charge_chakra pass 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> CLOAK_OFF = ANIME_EFFECTS.register("cloak_off",
            () -> new CloakOffAbility("anime:cloak_off", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TOGGLEABLE));
    /**
     * MANA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> BLACK_RECEIVERS = ANIME_EFFECTS.register("black_receivers",
            () -> new BlackReceiversAbility("anime:black_receivers", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 20));

    /**
     * Social entries take only the id. Any category or type they use is set inside their classes
     * and cannot be seen here.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_KID_SOCIAL = ANIME_EFFECTS.register("naruto_kid_social",
            () -> new NarutoKidSocialAbility("anime:naruto_kid_social"));

    /**
     * SoundClipAbility comes from the Legends library and takes the id plus an AnimeSounds
     * constant. Naruto lines one to five use it, while line six and the kid theme use
     * ExtendedSoundClipAbility.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE1 = ANIME_EFFECTS.register("naruto_line1",
            () -> new SoundClipAbility("anime:naruto_line1", AnimeSounds.NARUTO_LINE_1));

    /**
     * Plain sound clip bound to NARUTO_LINE_2.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE2 = ANIME_EFFECTS.register("naruto_line2",
            () -> new SoundClipAbility("anime:naruto_line2", AnimeSounds.NARUTO_LINE_2));

    /**
     * Plain sound clip bound to NARUTO_LINE_3.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE3 = ANIME_EFFECTS.register("naruto_line3",
            () -> new SoundClipAbility("anime:naruto_line3", AnimeSounds.NARUTO_LINE_3));

    /**
     * Plain sound clip bound to NARUTO_LINE_4.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE4 = ANIME_EFFECTS.register("naruto_line4",
            () -> new SoundClipAbility("anime:naruto_line4", AnimeSounds.NARUTO_LINE_4));

    /**
     * Plain sound clip bound to NARUTO_LINE_5.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE5 = ANIME_EFFECTS.register("naruto_line5",
            () -> new SoundClipAbility("anime:naruto_line5", AnimeSounds.NARUTO_LINE_5));

    /**
     * Switches to ExtendedSoundClipAbility for this line. Which sound class each clip uses is set
     * per entry here.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_LINE6 = ANIME_EFFECTS.register("naruto_line6",
            () -> new ExtendedSoundClipAbility("anime:naruto_line6", AnimeSounds.NARUTO_LINE_6));

    /**
     * Also an extended clip. Its key naruto_kid_theme is separate from naruto_kid_social.
     */
    public static final RegistryObject<LegendsAssignableAbility> NARUTO_KID_THEME = ANIME_EFFECTS.register("naruto_kid_theme",
            () -> new ExtendedSoundClipAbility("anime:naruto_kid_theme", AnimeSounds.NARUTO_KID_THEME));

    /**
     * Social entry with only the id, like NARUTO_KID_SOCIAL.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_SOCIAL = ANIME_EFFECTS.register("saitama_social",
            () -> new SaitamaSocialAbility("anime:saitama_social"));

    /**
     * The AnimeSounds constants for Saitama have no underscore before the digit, unlike the Naruto
     * ones, and each field must name the constant exactly as declared.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE1 = ANIME_EFFECTS.register("saitama_line1",
            () -> new SoundClipAbility("anime:saitama_line1", AnimeSounds.SAITAMA_LINE1));

    /**
     * Plain sound clip.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE2 = ANIME_EFFECTS.register("saitama_line2",
            () -> new SoundClipAbility("anime:saitama_line2", AnimeSounds.SAITAMA_LINE2));

    /**
     * Plain sound clip.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE3 = ANIME_EFFECTS.register("saitama_line3",
            () -> new SoundClipAbility("anime:saitama_line3", AnimeSounds.SAITAMA_LINE3));

    /**
     * Plain sound clip.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE4 = ANIME_EFFECTS.register("saitama_line4",
            () -> new SoundClipAbility("anime:saitama_line4", AnimeSounds.SAITAMA_LINE4));

    /**
     * Plain sound clip.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE5 = ANIME_EFFECTS.register("saitama_line5",
            () -> new SoundClipAbility("anime:saitama_line5", AnimeSounds.SAITAMA_LINE5));

    /**
     * Plain sound clip.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE6 = ANIME_EFFECTS.register("saitama_line6",
            () -> new SoundClipAbility("anime:saitama_line6", AnimeSounds.SAITAMA_LINE6));

    /**
     * The only Saitama line that uses ExtendedSoundClipAbility.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAITAMA_LINE7 = ANIME_EFFECTS.register("saitama_line7",
            () -> new ExtendedSoundClipAbility("anime:saitama_line7", AnimeSounds.SAITAMA_LINE7));

    /**
     * MANA TOGGLEABLE with 10.
     */
    public static final RegistryObject<LegendsAssignableAbility> INFINITY = ANIME_EFFECTS.register("infinity",
            () -> new InfinityAbility("anime:infinity", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE, 10));

    /**
     * Field CLEAVE, key cleave_sukuna. It is a STAMINA toggle with 15, while spiderweb_cleave
     * below is a separate MANA TIMED entry.
     */
    public static final RegistryObject<LegendsAssignableAbility> CLEAVE = ANIME_EFFECTS.register("cleave_sukuna",
            () -> new CleaveAbility("anime:cleave_sukuna", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TOGGLEABLE, 15));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SPIDERWEB_CLEAVE = ANIME_EFFECTS.register("spiderweb_cleave",
            () -> new SpiderwebCleaveAbility("anime:spiderweb_cleave", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40. Its key differs from dismantling_kick.
     */
    public static final RegistryObject<LegendsAssignableAbility> DISMANTLE_BARRAGE = ANIME_EFFECTS.register("dismantle_barrage",
            () -> new DismantleBarrageAbility("anime:dismantle_barrage", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * The key world_cutting_slash is separate from the world_slash_* passives. The trailing 100
     * ties with SERIOUS_PUNCH for the largest value.
     */
    public static final RegistryObject<LegendsAssignableAbility> WORLD_CUTTING_SLASH = ANIME_EFFECTS.register("world_cutting_slash",
            () -> new WorldSlashAbility("anime:world_cutting_slash", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 100));

    /**
     * Field SUKUNA_JUJUTSU_CAPABILITIES, class SukunaCapabilitiesAbility, key sukuna_wheel. The id
     * follows the wheel naming used by the other toggles.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUKUNA_JUJUTSU_CAPABILITIES = ANIME_EFFECTS.register("sukuna_wheel",
            () -> new SukunaCapabilitiesAbility("anime:sukuna_wheel", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * The only MANA TIMED entry with no trailing int. Its key must differ from the passive
     * world_slash_chant_effect.
     */
    public static final RegistryObject<LegendsAssignableAbility> WORLD_SLASH_CHANT = ANIME_EFFECTS.register("world_slash_chant",
            () -> new WorldSlashChantAbility("anime:world_slash_chant", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED));

    /**
     * Besides being registered, this entry is read by addPassive below. While it is active on an
     * entity, the SPEED passive is not applied.
     */
    public static final RegistryObject<LegendsAssignableAbility> CE_REINFORCEMENT = ANIME_EFFECTS.register("ce_reinforcement",
            () -> new CEReinforcementAbility("anime:ce_reinforcement", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> DISMANTLING_KICK = ANIME_EFFECTS.register("dismantling_kick",
            () -> new DismantlingKickAbility("anime:dismantling_kick", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * MANA TOGGLEABLE with 20, the largest value among toggles.
     */
    public static final RegistryObject<LegendsAssignableAbility> REVERSE_CURSE_TECHNIQUE = ANIME_EFFECTS.register("reverse_curse_technique",
            () -> new ReverseCurseTechniqueAbility("anime:reverse_curse_technique", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE, 20));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> MALEVOLENT_SHRINE = ANIME_EFFECTS.register("malevolent_shrine",
            () -> new MalevolentShrineAbility("anime:malevolent_shrine", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * MANA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> PIERCING_WATER = ANIME_EFFECTS.register("piercing_water",
            () -> new PiercingWaterAbility("anime:piercing_water", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 20));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> CURSED_STRIKES = ANIME_EFFECTS.register("cursed_strikes",
            () -> new CursedStrikesAbility("anime:cursed_strikes", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA , AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> DIVINE_FLAME = ANIME_EFFECTS.register("divine_flame",
            () -> new DivineFlameAbility("anime:divine_flame", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> GIANT_RASENGAN = ANIME_EFFECTS.register("giant_rasengan",
            () -> new GiantRasenganAbility("anime:giant_rasengan", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * From the rage package like ONE_TAILED_CLOAK, and with the same UTILITY TIMED shape and no
     * int.
     */
    public static final RegistryObject<LegendsAssignableAbility> THREE_TAILED_CLOAK = ANIME_EFFECTS.register("three_tailed_cloak",
            () -> new ThreeTailedCloakAbility("anime:three_tailed_cloak", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> SC_RASENGAN_BARRAGE = ANIME_EFFECTS.register("sc_rasengan_barrage",
            () -> new SCRasenganBarrageAbility("anime:sc_rasengan_barrage", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> RASENSHURIKEN = ANIME_EFFECTS.register("rasenshuriken",
            () -> new RasenshurikenAbility("anime:rasenshuriken", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHAKRA_ARMS = ANIME_EFFECTS.register("chakra_arms",
            () -> new ChakraArmsAbility("anime:chakra_arms", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHIDORI_NAGASHI = ANIME_EFFECTS.register("chidori_nagashi",
            () -> new ChidoriNagashiAbility("anime:chidori_nagashi", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHIDORI_SHARP_SPEAR = ANIME_EFFECTS.register("chidori_sharp_spear",
            () -> new ChidoriSharpSpearAbility("anime:chidori_sharp_spear", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * UTILITY TIMED with no int, like the Boruto sword summon. The _sasuke suffix keeps the keys
     * apart.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUMMON_SWORD_OF_KUSANAGI_SASUKE = ANIME_EFFECTS.register("summon_sword_of_kusanagi_sasuke",
            () -> new SummonSwordOfKusanagiSasukeAbility("anime:summon_sword_of_kusanagi_sasuke", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> KIRIN = ANIME_EFFECTS.register("kirin",
            () -> new KirinAbility("anime:kirin", MobEffectCategory.NEUTRAL , AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> SOK_CHIDORI_KATANA = ANIME_EFFECTS.register("sok_chidori_katana",
            () -> new SOKChidoriKatanaAbility("anime:sok_chidori_katana", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> HIDDEN_SHADOW_SNAKE_HANDS = ANIME_EFFECTS.register("hidden_shadow_snake_hands",
            () -> new HiddenShadowSnakeHandsAbility("anime:hidden_shadow_snake_hands", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> BINDING_SNAKE_GLARE_SPELL = ANIME_EFFECTS.register("binding_snake_glare_spell",
            () -> new BindingSnakeGlareSpellAbility("anime:binding_snake_glare_spell", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> WHITE_FLAME = ANIME_EFFECTS.register("white_flame",
            () -> new WhiteFlameAbility("anime:white_flame", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> TYPHONS_HOWL = ANIME_EFFECTS.register("typhons_howl",
            () -> new TyphonsHowlAbility("anime:typhons_howl", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * UTILITY TIMED with no int, among the summons.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUMMON_DAWNS_BALLAD = ANIME_EFFECTS.register("summon_dawns_ballad",
            () -> new SummonDawnsBalladAbility("anime:summon_dawns_ballad", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY , AbilityType.TIMED));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> BLACK_LIGHTNING = ANIME_EFFECTS.register("black_lightning",
            () -> new BlackLightningAbility("anime:black_lightning", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * The field and key carry an _arthur suffix that the class name lacks. The entry is MANA with
     * 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> ABSOLUTE_ZERO_ARTHUR = ANIME_EFFECTS.register("absolute_zero_arthur",
            () -> new AbsoluteZeroAbility("anime:absolute_zero_arthur", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> THUNDERCLAP_IMPULSE = ANIME_EFFECTS.register("thunderclap_impulse",
            () -> new ThunderclapImpulseAbility("anime:thunderclap_impulse", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * The field and key end in _arthur, while the class is LightningSurgeAbility. It is STAMINA
     * with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> LIGHTNING_SURGE_ARTHUR = ANIME_EFFECTS.register("lightning_surge_arthur",
            () -> new LightningSurgeAbility("anime:lightning_surge_arthur", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * CLASS TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> BURST_STEP = ANIME_EFFECTS.register("burst_step",
            () -> new BurstStepAbility("anime:burst_step", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> STATIC_VOID = ANIME_EFFECTS.register("static_void",
            () -> new StaticVoidAbility("anime:static_void", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 50));

    /**
     * STAMINA TIMED with 50. Its key stays apart from the bloodlusted passive.
     */
    public static final RegistryObject<LegendsAssignableAbility> BLOODLUST = ANIME_EFFECTS.register("bloodlust",
            () -> new BloodlustAbility("anime:bloodlust", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 50));

    /**
     * STAMINA TIMED with 40. The ultimate realmheart_unleashed below is a separate key.
     */
    public static final RegistryObject<LegendsAssignableAbility> REALMHEART = ANIME_EFFECTS.register("realmheart",
            () -> new RealmheartAbility("anime:realmheart", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> REALMHEART_UNLEASHED = ANIME_EFFECTS.register("realmheart_unleashed",
            () -> new RealmheartUnleashedAbility("anime:realmheart_unleashed", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * UTILITY TOGGLEABLE with no int.
     */
    public static final RegistryObject<LegendsAssignableAbility> ARTHUR_CAPABILITIES = ANIME_EFFECTS.register("arthur_capabilities",
            () -> new ArthurCapabilitiesAbility("anime:arthur_capabilities", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TOGGLEABLE));

    /**
     * STAMINA TIMED with 0, the only STAMINA entry whose trailing value is 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> MIRAGE_WALK = ANIME_EFFECTS.register("mirage_walk",
            () -> new MirageWalkAbility("anime:mirage_walk", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 0));

    /**
     * UTILITY TOGGLEABLE with no int.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAIYAN_CAPABILITIES = ANIME_EFFECTS.register("saiyan_capabilities",
            () -> new SaiyanCapabilitiesAbility("anime:saiyan_capabilities", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TOGGLEABLE));

    /**
     * Field SAIYAN_LOCK_ON, but the key is combat_lock_on. The Saiyan name does not appear in the
     * id.
     */
    public static final RegistryObject<LegendsAssignableAbility> SAIYAN_LOCK_ON = ANIME_EFFECTS.register("combat_lock_on",
            () -> new SaiyanLockOnAbility("anime:combat_lock_on", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * CLASS TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> INSTANT_TRANSMISSION = ANIME_EFFECTS.register("instant_transmission",
            () -> new InstantTransmissionAbility("anime:instant_transmission", MobEffectCategory.NEUTRAL, AbilityCategory.CLASS, AbilityType.TIMED, 0));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUPER_GOD_FIST = ANIME_EFFECTS.register("super_god_fist",
            () -> new SuperGodFistAbility("anime:super_god_fist", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * The key ultra_instinct, without a suffix, keeps it apart from the ultra_instinct_passive
     * effect.
     */
    public static final RegistryObject<LegendsAssignableAbility> ULTRA_INSTINCT = ANIME_EFFECTS.register("ultra_instinct",
            () -> new UltraInstinctAbility("anime:ultra_instinct", MobEffectCategory.NEUTRAL, AbilityCategory.MANA , AbilityType.TIMED, 40));

    /**
     * MANA HOLD with 10. SUPREME_KAMEHAMEHA is a separate ULTIMATE key.
     */
    public static final RegistryObject<LegendsAssignableAbility> KAMEHAMEHA = ANIME_EFFECTS.register("kamehameha",
            () -> new KamehamehaAbility("anime:kamehameha", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.HOLD, 10));

    /**
     * STAMINA TIMED with 40. It is distinct from spirit_bomb.
     */
    public static final RegistryObject<LegendsAssignableAbility> SPIRIT_SHOT = ANIME_EFFECTS.register("spirit_shot",
            () -> new SpiritShotAbility("anime:spirit_shot", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> DRAGON_SOUL = ANIME_EFFECTS.register("dragon_soul",
            () -> new DragonSoulAbility("anime:dragon_soul", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> DESTRUCTO_DISC_HEXA_BLADE = ANIME_EFFECTS.register("destructo_disc_hexa_blade",
            () -> new DestructoDiscHexaBladeAbility("anime:destructo_disc_hexa_blade", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 20.
     */
    public static final RegistryObject<LegendsAssignableAbility> GRAVITY_BASH = ANIME_EFFECTS.register("gravity_bash",
            () -> new GravityBashAbility("anime:gravity_bash", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 20));

    /**
     * MANA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> COSMIC_RUSH = ANIME_EFFECTS.register("cosmic_rush",
            () -> new CosmicRushAbility("anime:cosmic_rush", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 30));

    /**
     * MANA TIMED with 15.
     */
    public static final RegistryObject<LegendsAssignableAbility> KI_BLAST = ANIME_EFFECTS.register("ki_blast",
            () -> new KiBlastAbility("anime:ki_blast", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 15));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHOCKWAVE_FIST = ANIME_EFFECTS.register("shockwave_fist",
            () -> new ShockwaveFistAbility("anime:shockwave_fist", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SOARING_FIST = ANIME_EFFECTS.register("soaring_fist",
            () -> new SoaringFistAbility("anime:soaring_fist", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> METEOR_BLAST = ANIME_EFFECTS.register("meteor_blast",
            () -> new MeteorBlastAbility("anime:meteor_blast", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> GOD_BIND = ANIME_EFFECTS.register("god_bind",
            () -> new GodBindAbility("anime:god_bind", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> DRAGON_BURST = ANIME_EFFECTS.register("dragon_burst",
            () -> new DragonBurstAbility("anime:dragon_burst", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * The only ULTIMATE entry that uses HOLD. It passes no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> SPIRIT_BOMB = ANIME_EFFECTS.register("spirit_bomb",
            () -> new SpiritBombAbility("anime:spirit_bomb", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.HOLD));

    /**
     * The only ULTIMATE entry that passes a trailing int, and that value is 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUPREME_KAMEHAMEHA = ANIME_EFFECTS.register("supreme_kamehameha",
            () -> new SupremeKamehamehaAbility("anime:supreme_kamehameha", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED, 0));

    /**
     * UTILITY TOGGLEABLE with an explicit 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> KI_SENSE = ANIME_EFFECTS.register("ki_sense",
            () -> new KiSenseAbility("anime:ki_sense", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TOGGLEABLE, 0));

    /**
     * UTILITY HOLD with no int, the same shape as KAIOKEN below.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUPER_SAIYAN_CHARGE = ANIME_EFFECTS.register("super_saiyan_charge",
            () -> new SuperSaiyanChargeAbility("anime:super_saiyan_charge", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.HOLD));

    /**
     * UTILITY HOLD with no int.
     */
    public static final RegistryObject<LegendsAssignableAbility> KAIOKEN = ANIME_EFFECTS.register("kaioken",
            () -> new KaiokenAbility("anime:kaioken", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.HOLD));

    /**
     * UTILITY TOGGLEABLE with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHARGE_CHAKRA = ANIME_EFFECTS.register("charge_chakra",
            () -> new ChargeChakraAbility("anime:charge_chakra", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TOGGLEABLE, 0));

    /**
     * UTILITY TIMED with 0. Its key chakra_control is distinct from chakra_control_passive.
     */
    public static final RegistryObject<LegendsAssignableAbility> CHAKRA_CONTROL = ANIME_EFFECTS.register("chakra_control",
            () -> new ChakraControlAbility("anime:chakra_control", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * UTILITY TIMED with 0. It is also the object KOKUGAN points at below.
     */
    public static final RegistryObject<LegendsAssignableAbility> ACTIVATE_KOKUGAN_TWO_SPOKES = ANIME_EFFECTS.register("activate_kokugan_two_spokes",
            () -> new ActivateKokuganTwoSpokesAbility("anime:activate_kokugan_two_spokes", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * Same shape as the two-spokes entry. It is not referenced by KOKUGAN.
     */
    public static final RegistryObject<LegendsAssignableAbility> ACTIVATE_KOKUGAN_EIGHT_SPOKES = ANIME_EFFECTS.register("activate_kokugan_eight_spokes",
            () -> new ActivateKokuganEightSpokesAbility("anime:activate_kokugan_eight_spokes", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * Calls no register method and builds nothing new. It reuses the two-spokes RegistryObject, so
     * KOKUGAN.get() and ACTIVATE_KOKUGAN_TWO_SPOKES.get() return the same instance. Static fields
     * initialize in textual order, so this line must stay below its target; moved above it, the
     * qualified reference would read null.
     */
    public static final RegistryObject<LegendsAssignableAbility> KOKUGAN = AnimeAbilities.ACTIVATE_KOKUGAN_TWO_SPOKES;

    /**
     * MANA TIMED with 40, while the other two Daikokuten entries pass 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> DAIKOKUTEN_COLLAPSE = ANIME_EFFECTS.register("daikokuten_collapse",
            () -> new DaikokutenCollapseAbility("anime:daikokuten_collapse", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> DAIKOKUTEN_THREEFOLD = ANIME_EFFECTS.register("daikokuten_threefold",
            () -> new DaikokutenThreefoldAbility("anime:daikokuten_threefold", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 50.
     */
    public static final RegistryObject<LegendsAssignableAbility> DAIKOKUTEN_DIVINE_DESCENT = ANIME_EFFECTS.register("daikokuten_divine_descent",
            () -> new DaikokutenDivineDescentAbility("anime:daikokuten_divine_descent", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 50));

    /**
     * MANA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> SCALE_FRAGMENTS = ANIME_EFFECTS.register("scale_fragments",
            () -> new ScaleFragmentsAbility("anime:scale_fragments", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 30));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> TRACKING_CRIMSON_BULLET = ANIME_EFFECTS.register("tracking_crimson_bullet",
            () -> new TrackingCrimsonBulletAbility("anime:tracking_crimson_bullet", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * MANA TIMED with 40.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUKUNAHIKONA_RAPID_SUCCESSION = ANIME_EFFECTS.register("sukunahikona_rapid_succession",
            () -> new SukunahikonaRapidSuccessionAbility("anime:sukunahikona_rapid_succession", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TIMED, 40));

    /**
     * STAMINA TIMED with 35, a value no other entry uses.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUKUNAHIKONA_GOD_HUNTER = ANIME_EFFECTS.register("sukunahikona_god_hunter",
            () -> new SukunahikonaGodHunterAbility("anime:sukunahikona_god_hunter", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 35));

    /**
     * ULTIMATE TIMED with no trailing int.
     */
    public static final RegistryObject<LegendsAssignableAbility> BURIAL_WAVE = ANIME_EFFECTS.register("burial_wave",
            () -> new BurialWaveAbility("anime:burial_wave", MobEffectCategory.NEUTRAL, AbilityCategory.ULTIMATE, AbilityType.TIMED));

    /**
     * STAMINA TIMED with 15.
     */
    public static final RegistryObject<LegendsAssignableAbility> VIOLENT_ARM = ANIME_EFFECTS.register("violent_arm",
            () -> new ViolentArmAbility("anime:violent_arm", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 15));

    /**
     * MANA TOGGLEABLE with no int, like the other shinobi utility entries.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_KAWAKI = ANIME_EFFECTS.register("shinobi_utility_kawaki",
            () -> new ShinobiUtilityKawakiAbility("anime:shinobi_utility_kawaki", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * The tbv suffix keeps this key apart from shinobi_utility_kawaki.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHINOBI_UTILITY_KAWAKI_TBV = ANIME_EFFECTS.register("shinobi_utility_kawaki_tbv",
            () -> new ShinobiUtilityKawakiTBVAbility("anime:shinobi_utility_kawaki_tbv", MobEffectCategory.NEUTRAL, AbilityCategory.MANA, AbilityType.TOGGLEABLE));

    /**
     * UTILITY TIMED with 0.
     */
    public static final RegistryObject<LegendsAssignableAbility> AMADO_CALIBRATION = ANIME_EFFECTS.register("amado_calibration",
            () -> new AmadoCalibrationAbility("anime:amado_calibration", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED, 0));

    /**
     * STAMINA TIMED with 30.
     */
    public static final RegistryObject<LegendsAssignableAbility> SHAPE_TRANSFORMATION_STRIKE = ANIME_EFFECTS.register("shape_transformation_strike",
            () -> new ShapeTransformationStrikeAbility("anime:shape_transformation_strike", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    /**
     * UTILITY TIMED with no int, among the summons.
     */
    public static final RegistryObject<LegendsAssignableAbility> SUMMON_KAWAKI_BO_STAFF = ANIME_EFFECTS.register("summon_kawaki_bo_staff",
            () -> new SummonKawakiBoStaffAbility("anime:summon_kawaki_bo_staff", MobEffectCategory.NEUTRAL, AbilityCategory.UTILITY, AbilityType.TIMED));

    /**
     * STAMINA TIMED with 30. It is the last register call, so it runs after every other entry
     * during static initialization.
     */
    public static final RegistryObject<LegendsAssignableAbility> BLACK_PIERCER = ANIME_EFFECTS.register("black_piercer",
            () -> new BlackPiercerAbility("anime:black_piercer", MobEffectCategory.NEUTRAL, AbilityCategory.STAMINA, AbilityType.TIMED, 30));

    public static void registerAbilities(IEventBus eventBus) {

    }

    /**
     * Must be called once with the mod event bus during mod construction. Until then no supplier
     * above runs, and every get() on these fields, including those inside addPassive, throws.
     */
    public static void register(IEventBus eventBus) {
        // Attaches the DeferredRegister to the bus. Forge then runs each queued supplier in the
        // MOB_EFFECTS registry event.
        ANIME_EFFECTS.register(eventBus);
    }

    /**
     * Applies a passive for a short fixed time, so a caller must re-apply it to keep it going. The
     * amplifier is given one-based and stored zero-based. For example, amplifier 3 with SPEED
     * gives a MobEffectInstance of level 2 lasting 10 ticks; the same call with any other passive
     * lasts 20 ticks.
     */
    public static void addPassive(LivingEntity entity, LegendsPassiveAbility ability, int amplifier) {
        // Compares by identity against the registered SPEED instance. That requires registration
        // to be complete, or get() throws.
        if (ability.equals(LegendsAbilities.SPEED.get())) {
            // SPEED is applied only while entity.m_20142_() returns true and CE_REINFORCEMENT is
            // not active. If either check fails, SPEED is not applied at all; no other branch
            // catches it.
            if (entity.m_20142_() && !EntityHelper.checkAbilityActive(entity, CE_REINFORCEMENT.get())) {
                // A duration of 10 ticks and amplifier minus one; amplifier 1 gives level 0. The
                // three false flags mark the instance as not ambient, with no particles and no
                // icon.
                entity.m_7292_(new MobEffectInstance(ability, 10, amplifier - 1, false, false, false));
            }
        } else {
            // Non-SPEED passives last 20 ticks with the same flags. An amplifier of 0 would give
            // level -1, so callers are expected to pass 1 or more.
            entity.m_7292_(new MobEffectInstance(ability, 20, amplifier - 1, false, false, false));
        }
    }

    /**
     * Extends the three-argument form with a flight animation type. Only FLIGHT uses the type; for
     * every other ability it is ignored and the call behaves exactly like addPassive(entity,
     * ability, amplifier).
     */
    public static void addPassive(LivingEntity entity, LegendsPassiveAbility ability, int amplifier, int type) {
        // Identity check against the registered FLIGHT instance. It needs registration to be
        // complete, the same as SPEED above.
        if (ability.equals(LegendsAbilities.FLIGHT.get())) {
            // ifPresent skips entities without the Legends player capability. For them the
            // animation type is left alone, but the effect is still applied below.
            entity.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent((capability -> {
                // The capability value is cast to ILegendsPlayer before its flight animation
                // accessors are used.
                ILegendsPlayer cap = (ILegendsPlayer) capability;
                // Writes only when the stored type differs. Calling repeatedly with the same type
                // leaves the capability unchanged, while a new type, say 2 replacing 1, is stored
                // once.
                if (cap.getFlightAnimationType() != type) cap.setFlightAnimationType(type);
            }));
            // Runs after the capability update so that the type is set before the effect instance
            // is added.
            addPassive(entity, ability, amplifier);
        } else {
            // Every ability other than FLIGHT goes straight to the three-argument form, which
            // still gives SPEED its special handling.
            addPassive(entity, ability, amplifier);
        }
    }
}

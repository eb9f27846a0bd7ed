/*
 * Registers the mod's entity types under the "anime" namespace through one DeferredRegister and
 * supplies attribute sets for some of them. Each static field passes an id, a builder supplier and
 * a spawnable flag to assembleEntityType, which wraps them in a registration supplier. Nothing is
 * built when the class loads: the builder only runs when the register fires that supplier, and a
 * field's RegistryObject only resolves through get() after that. While building,
 * assembleEntityType writes shared network settings onto the builder, calls m_20698_ for types not
 * flagged spawnable, and finishes the type with an "anime:"-prefixed id. Later, on the mod event
 * bus, entityAttributeCreation reads eleven of these types back through get() and pairs each with
 * its class's createAttributes result.
 */
package org.galnetor.anime.entity;

import java.util.function.Supplier;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.galnetor.anime.entity.custom.PaperBombEntity;
import org.galnetor.anime.entity.jutsu.BindingSnakeEntity;
import org.galnetor.anime.entity.jutsu.EarthWallEntity;
import org.galnetor.anime.entity.jutsu.LightningShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.MultiShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneBulletEntity;
import org.galnetor.anime.entity.jutsu.ShadowCloneEntity;
import org.galnetor.anime.entity.jutsu.SubstitutionLogEntity;
import org.galnetor.anime.entity.projectiles.BeastTrackingFangEntity;
import org.galnetor.anime.entity.projectiles.ChakraRodEntity;
import org.galnetor.anime.entity.projectiles.ChaosBloomEntity;
import org.galnetor.anime.entity.projectiles.ChidoriSenbonEntity;
import org.galnetor.anime.entity.projectiles.DaikokutenCubeEntity;
import org.galnetor.anime.entity.projectiles.DaikokutenPillarEntity;
import org.galnetor.anime.entity.projectiles.DeepCrimsonSprilThrown;
import org.galnetor.anime.entity.projectiles.DemonWindShurikenEntity;
import org.galnetor.anime.entity.projectiles.DestructoDiscEntity;
import org.galnetor.anime.entity.projectiles.DivineFlameEntity;
import org.galnetor.anime.entity.projectiles.DragonFlameJutsuEntity;
import org.galnetor.anime.entity.projectiles.EntrapmentJutsuProjectile;
import org.galnetor.anime.entity.projectiles.ExplosiveKunaiEntity;
import org.galnetor.anime.entity.projectiles.FireBallJutsuEntity;
import org.galnetor.anime.entity.projectiles.FirePheonixFlowerJutsuEntity;
import org.galnetor.anime.entity.projectiles.FlyingRaijinConvergenceShurikenEntity;
import org.galnetor.anime.entity.projectiles.GreatApeBoulderEntity;
import org.galnetor.anime.entity.projectiles.HagoromoChakraSlashEntity;
import org.galnetor.anime.entity.projectiles.HeartProjectile;
import org.galnetor.anime.entity.projectiles.KarmaBlastEntity;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftClassEntity;
import org.galnetor.anime.entity.projectiles.KarmaSpatialRiftEntity;
import org.galnetor.anime.entity.projectiles.KiBlastThrown;
import org.galnetor.anime.entity.projectiles.KirinEntity;
import org.galnetor.anime.entity.projectiles.KunaiEntity;
import org.galnetor.anime.entity.projectiles.LightningShurikenEntity;
import org.galnetor.anime.entity.projectiles.MalevolentShrineEntity;
import org.galnetor.anime.entity.projectiles.ManipulatedShurikenEntity;
import org.galnetor.anime.entity.projectiles.OnePunchArmEntity;
import org.galnetor.anime.entity.projectiles.RasendanEntity;
import org.galnetor.anime.entity.projectiles.ScaleFragmentEntity;
import org.galnetor.anime.entity.projectiles.SeriousPunchProjectile;
import org.galnetor.anime.entity.projectiles.ShurikenBarrageEntity;
import org.galnetor.anime.entity.projectiles.ShurikenEntity;
import org.galnetor.anime.entity.projectiles.ShurikenTeleportationEntity;
import org.galnetor.anime.entity.projectiles.SpiderWebEntity;
import org.galnetor.anime.entity.projectiles.SpiritBombEntity;
import org.galnetor.anime.entity.projectiles.SwordOfKusanagiBorutoEntity;
import org.galnetor.anime.entity.projectiles.ThunderclapArrowEntity;
import org.galnetor.anime.entity.projectiles.TimeDistortionZoneEntity;
import org.galnetor.anime.entity.projectiles.TrackingCrimsonBulletEntity;
import org.galnetor.anime.entity.projectiles.VanishingRasenganEntity;
import org.galnetor.anime.entity.projectiles.WaterBulletJutsuEntity;
import org.galnetor.anime.entity.projectiles.WindSlashEntity;
import org.galnetor.anime.entity.projectiles.WireKunaiEntity;
import org.galnetor.anime.entity.projectiles.WorldSlashEntity;

/**
 * Subscribing on the MOD bus is what lets the static entityAttributeCreation handler below receive
 * EntityAttributeCreationEvent, because Forge posts that event on the mod bus. The modid is the
 * same "anime" used by ENTITIES and by the "anime:" prefix in assembleEntityType.
 */
@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AnimeEntities {

    /**
     * Collects every registration made through assembleEntityType. Entries are filled in only when
     * the entity-type registry is populated for this register, so get() on any field below fails
     * if it is called before then. The same register also owns the RegistryObject handles held by
     * the fields.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "anime");

    /**
     * Declared MISC and not spawnable, so assembleEntityType calls m_20698_ on it and gives it the
     * default tracking range of 80. It is still one of the types that receives attributes in
     * entityAttributeCreation.
     */
    public static final RegistryObject<EntityType<SubstitutionLogEntity>> SUBSTITUTION_LOG = assembleEntityType("substitution_log",
            () ->EntityType.Builder.<SubstitutionLogEntity>m_20704_(SubstitutionLogEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.3f, 0.3f).m_20702_(4), false);

    /**
     * Uses the same m_20719_ / m_20699_(0.6f, 1.8f) / m_20702_(4) chain as the guard types below.
     * Passing false rather than true is what sends it through the m_20698_ branch.
     */
    public static final RegistryObject<EntityType<ShadowCloneEntity>> SHADOW_CLONE = assembleEntityType("shadow_clone",
            () ->EntityType.Builder.<ShadowCloneEntity>m_20704_(ShadowCloneEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), false);

    /**
     * NinjaGuardEntity is not imported because it lives in this same package. The CREATURE
     * category and spawnable true mean assembleEntityType skips m_20698_ for this type.
     */
    public static final RegistryObject<EntityType<NinjaGuardEntity>> NINJA_GUARD = assembleEntityType("ninja_guard",
            () ->EntityType.Builder.<NinjaGuardEntity>m_20704_(NinjaGuardEntity::new, MobCategory.CREATURE)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), true);

    /**
     * Registers the same NinjaGuardEntity class a second time as a separate entity type. It
     * differs from NINJA_GUARD only in its factory, so code that needs to tell the two apart must
     * compare EntityType values or the flag set below, not the Java class.
     */
    public static final RegistryObject<EntityType<NinjaGuardEntity>> KAKASHI_GUARD = assembleEntityType("kakashi_guard",
            () ->EntityType.Builder.<NinjaGuardEntity>m_20704_((type, level) ->
                            {
                                // Calling setKakashi(true) before returning means every instance
                                // made by this type's factory carries the flag from construction
                                // onward, before the entity is handed back to the caller.
                                // NINJA_GUARD instances get whatever the plain constructor sets.
                                NinjaGuardEntity guard = new NinjaGuardEntity(type, level);
                                guard.setKakashi(true);
                                return guard;
                            }, MobCategory.CREATURE)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), true);

    /**
     * Category MONSTER with spawnable true, so this type skips the m_20698_ branch while keeping
     * the default tracking range of 80.
     */
    public static final RegistryObject<EntityType<NinjaTransporterEntity>> NINJA_TRANSPORTER = assembleEntityType("ninja_transporter",
            () ->EntityType.Builder.<NinjaTransporterEntity>m_20704_(NinjaTransporterEntity::new, MobCategory.MONSTER)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), true);

    /**
     * Not spawnable and registered through the three-argument overload. Because of that, its
     * tracking range, update interval and velocity flag all come from assembleEntityType.
     */
    public static final RegistryObject<EntityType<MultiShadowCloneEntity>> MULTI_SHADOW_CLONE = assembleEntityType("multi_shadow_clone",
            () ->EntityType.Builder.<MultiShadowCloneEntity>m_20704_(MultiShadowCloneEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), false);
    public static final RegistryObject<EntityType<LightningShadowCloneEntity>> LIGHTNING_SHADOW_CLONE = assembleEntityType("lightning_shadow_clone",
            () ->EntityType.Builder.<LightningShadowCloneEntity>m_20704_(LightningShadowCloneEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.6f, 1.8f).m_20702_(4), false);

    /**
     * This type has no custom client factory. The client therefore builds it through the
     * SeriousPunchProjectile::new reference given to m_20704_, the same path the server uses.
     */
    public static final RegistryObject<EntityType<SeriousPunchProjectile>> SERIOUS_PUNCH_PROJECTILE = assembleEntityType("serious_punch_projectile",
            () -> EntityType.Builder.<SeriousPunchProjectile>m_20704_(SeriousPunchProjectile::new, MobCategory.MISC).m_20699_(0.5f, 0.5f), false);

    /**
     * The client factory names the field through AnimeEntities. because Java rejects a simple-name
     * reference to a static field inside its own initializer. The lambda only runs when a client
     * spawns the entity, which is after registration, so SHURIKEN.get() resolves by then. The
     * spawnEntity argument is ignored.
     */
    public static final RegistryObject<EntityType<ShurikenEntity>> SHURIKEN = assembleEntityType("shuriken",
            () ->EntityType.Builder.<ShurikenEntity>m_20704_(ShurikenEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f)
                    .setCustomClientFactory((spawnEntity, level) -> new ShurikenEntity(AnimeEntities.SHURIKEN.get(), level)), false);

    /**
     * The 2.25f, 0.5f pair passed to m_20699_ is the widest-to-shortest ratio among the shuriken
     * types, whose other values are 0.3f, 0.3f or 0.55f, 0.55f.
     */
    public static final RegistryObject<EntityType<DemonWindShurikenEntity>> DEMON_WIND_SHURIKEN = assembleEntityType("demon_wind_shuriken",
            () -> EntityType.Builder.<DemonWindShurikenEntity>m_20704_(DemonWindShurikenEntity::new, MobCategory.MISC).m_20699_(2.25f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new DemonWindShurikenEntity(AnimeEntities.DEMON_WIND_SHURIKEN.get(), level)), false);

    public static final RegistryObject<EntityType<ShurikenTeleportationEntity>> SHURIKEN_TELEPORT = assembleEntityType("shuriken_teleport",
            () ->EntityType.Builder.<ShurikenTeleportationEntity>m_20704_(ShurikenTeleportationEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f)
                    .setCustomClientFactory((spawnEntity, level) -> new ShurikenTeleportationEntity(AnimeEntities.SHURIKEN_TELEPORT.get(), level)), false);

    public static final RegistryObject<EntityType<FlyingRaijinConvergenceShurikenEntity>> FLYING_RAIJIN_CONVERGENCE_SHURIKEN = assembleEntityType("flying_raijin_convergence_shuriken",
            () ->EntityType.Builder.<FlyingRaijinConvergenceShurikenEntity>m_20704_(FlyingRaijinConvergenceShurikenEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f)
                    .setCustomClientFactory((spawnEntity, level) -> new FlyingRaijinConvergenceShurikenEntity(AnimeEntities.FLYING_RAIJIN_CONVERGENCE_SHURIKEN.get(), level)), false);

    public static final RegistryObject<EntityType<ManipulatedShurikenEntity>> MANIPULATED_SHURIKEN = assembleEntityType("manipulated_shuriken",
            () ->EntityType.Builder.<ManipulatedShurikenEntity>m_20704_(ManipulatedShurikenEntity::new, MobCategory.MISC).m_20699_(0.55f, 0.55f)
                    .setCustomClientFactory((spawnEntity, level) -> new ManipulatedShurikenEntity(AnimeEntities.MANIPULATED_SHURIKEN.get(), level)), false);

    /**
     * The field name SHURIKEN_JUTSU, the id "shuriken_jutsu" and the class ShurikenBarrageEntity
     * differ. Code elsewhere reaches this type only through the field, while the registry key is
     * built from the id.
     */
    public static final RegistryObject<EntityType<ShurikenBarrageEntity>> SHURIKEN_JUTSU = assembleEntityType("shuriken_jutsu",
            () ->EntityType.Builder.<ShurikenBarrageEntity>m_20704_(ShurikenBarrageEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new ShurikenBarrageEntity(AnimeEntities.SHURIKEN_JUTSU.get(), level)), false);

    /**
     * Like WIRE_KUNAI and EXPLOSIVE_KUNAI below, this type sets no client factory and relies on
     * KunaiEntity::new on both sides.
     */
    public static final RegistryObject<EntityType<KunaiEntity>> KUNAI = assembleEntityType("kunai",
            () ->EntityType.Builder.<KunaiEntity>m_20704_(KunaiEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f), false);

    public static final RegistryObject<EntityType<WireKunaiEntity>> WIRE_KUNAI = assembleEntityType("wire_kunai",
            () ->EntityType.Builder.<WireKunaiEntity>m_20704_(WireKunaiEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f), false);

    public static final RegistryObject<EntityType<ExplosiveKunaiEntity>> EXPLOSIVE_KUNAI = assembleEntityType("explosive_kunai",
            () ->EntityType.Builder.<ExplosiveKunaiEntity>m_20704_(ExplosiveKunaiEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.3f), false);

    /**
     * The setTrackingRange(64) and setUpdateInterval(4) set here do not survive.
     * assembleEntityType calls setTrackingRange(80) and setUpdateInterval(1) on the same builder
     * after this supplier returns, and the later call replaces the earlier value. To change these
     * settings, pass the four-argument overload or edit assembleEntityType. This type also
     * receives attributes in entityAttributeCreation.
     */
    public static final RegistryObject<EntityType<EarthWallEntity>> EARTH_WALL = assembleEntityType("earth_wall",
            () ->EntityType.Builder.<EarthWallEntity>m_20704_(EarthWallEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setTrackingRange(64).setUpdateInterval(4), false);

    /**
     * For the same reason, setTrackingRange(10) here ends up as 80. m_20702_(10) is kept, because
     * assembleEntityType never calls m_20702_.
     */
    public static final RegistryObject<EntityType<PaperBombEntity>> PAPER_BOMB = assembleEntityType("paper_bomb",
            () ->EntityType.Builder.<PaperBombEntity>m_20704_(PaperBombEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.5f, 0.5f).setTrackingRange(10).m_20702_(10), false);

    public static final RegistryObject<EntityType<HeartProjectile>> HEART = assembleEntityType("heart",
            () ->EntityType.Builder.<HeartProjectile>m_20704_(HeartProjectile::new, MobCategory.MISC).m_20699_(0.4f, 0.4f), false);

    public static final RegistryObject<EntityType<ShadowCloneBulletEntity>> SHADOW_CLONE_BULLET = assembleEntityType("shadow_clone_bullet",
            () -> EntityType.Builder.<ShadowCloneBulletEntity>m_20704_(ShadowCloneBulletEntity::new, MobCategory.MISC).m_20699_(1f, 0.5f), false);

    /**
     * With 4.5f, 4.5f passed to m_20699_, this is the largest of the jutsu projectiles.
     * SPIRIT_BOMB uses 4.25f and DRAGON_FLAME_JUTSU uses 4f.
     */
    public static final RegistryObject<EntityType<FireBallJutsuEntity>> FIRE_BALL_JUTSU = assembleEntityType("fire_ball_jutsu",
            () ->EntityType.Builder.<FireBallJutsuEntity>m_20704_(FireBallJutsuEntity::new, MobCategory.MISC).m_20699_(4.5f, 4.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new FireBallJutsuEntity(AnimeEntities.FIRE_BALL_JUTSU.get(), level)), false);

    public static final RegistryObject<EntityType<WaterBulletJutsuEntity>> WATER_BULLET_JUTSU = assembleEntityType("water_bullet_jutsu",
            () ->EntityType.Builder.<WaterBulletJutsuEntity>m_20704_(WaterBulletJutsuEntity::new, MobCategory.MISC).m_20699_(2f, 2f)
                    .setCustomClientFactory((spawnEntity, level) -> new WaterBulletJutsuEntity(AnimeEntities.WATER_BULLET_JUTSU.get(), level)), false);

    public static final RegistryObject<EntityType<FirePheonixFlowerJutsuEntity>> FIRE_PHEONIX_FLOWER_JUTSU = assembleEntityType("fire_pheonix_flower_jutsu",
            () ->EntityType.Builder.<FirePheonixFlowerJutsuEntity>m_20704_(FirePheonixFlowerJutsuEntity::new, MobCategory.MISC).m_20699_(0.75f, 0.75f)
                    .setCustomClientFactory((spawnEntity, level) -> new FirePheonixFlowerJutsuEntity(AnimeEntities.FIRE_PHEONIX_FLOWER_JUTSU.get(), level)), false);

    /**
     * At 0.15f, 0.15f this is the smallest m_20699_ pair in this class.
     */
    public static final RegistryObject<EntityType<ChidoriSenbonEntity>> CHIDORI_SENBON = assembleEntityType("chidori_senbon",
            () -> EntityType.Builder.<ChidoriSenbonEntity>m_20704_(ChidoriSenbonEntity::new, MobCategory.MISC).m_20699_(0.15f, 0.15f)
                    .setCustomClientFactory((spawnEntity, level) -> new ChidoriSenbonEntity(AnimeEntities.CHIDORI_SENBON.get(), level)), false);

    public static final RegistryObject<EntityType<DragonFlameJutsuEntity>> DRAGON_FLAME_JUTSU = assembleEntityType("dragon_flame_jutsu",
            () -> EntityType.Builder.<DragonFlameJutsuEntity>m_20704_(DragonFlameJutsuEntity::new, MobCategory.MISC).m_20699_(4f, 4f)
                    .setCustomClientFactory((spawnEntity, level) -> new DragonFlameJutsuEntity(AnimeEntities.DRAGON_FLAME_JUTSU.get(), level)), false);

    public static final RegistryObject<EntityType<SpiritBombEntity>> SPIRIT_BOMB = assembleEntityType("spirit_bomb",
            () -> EntityType.Builder.<SpiritBombEntity>m_20704_(SpiritBombEntity::new, MobCategory.MISC).m_20699_(4.25f, 4.25f)
                    .setCustomClientFactory((spawnEntity, level) -> new SpiritBombEntity(AnimeEntities.SPIRIT_BOMB.get(), level)), false);

    public static final RegistryObject<EntityType<BeastTrackingFangEntity>> BEAST_TRACKING_FANG = assembleEntityType("beast_tracking_fang",
            () -> EntityType.Builder.<BeastTrackingFangEntity>m_20704_(BeastTrackingFangEntity::new, MobCategory.MISC).m_20699_(2f, 2f)
                    .setCustomClientFactory((spawnEntity, level) -> new BeastTrackingFangEntity(AnimeEntities.BEAST_TRACKING_FANG.get(), level)), false);

    public static final RegistryObject<EntityType<OnePunchArmEntity>> ONE_PUNCH_ARM = assembleEntityType("one_punch_arm",
            () -> EntityType.Builder.<OnePunchArmEntity>m_20704_(OnePunchArmEntity::new, MobCategory.MISC).m_20699_(0.65f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new OnePunchArmEntity(AnimeEntities.ONE_PUNCH_ARM.get(), level)), false);

    public static final RegistryObject<EntityType<VanishingRasenganEntity>> VANISHING_RASENGAN = assembleEntityType("vanishing_rasengan",
            () -> EntityType.Builder.<VanishingRasenganEntity>m_20704_(VanishingRasenganEntity::new, MobCategory.MISC).m_20699_(0.4f, 0.4f)
                    .setCustomClientFactory((spawnEntity, level) -> new VanishingRasenganEntity(AnimeEntities.VANISHING_RASENGAN.get(), level)), false);

    /**
     * Unlike the neighbouring projectiles, this type has no custom client factory.
     */
    public static final RegistryObject<EntityType<LightningShurikenEntity>> LIGHTNING_SHURIKEN = assembleEntityType("lightning_shuriken",
            () -> EntityType.Builder.<LightningShurikenEntity>m_20704_(LightningShurikenEntity::new, MobCategory.MISC).m_20699_(0.2f, 0.2f), false);

    public static final RegistryObject<EntityType<ThunderclapArrowEntity>> THUNDERCLAP_ARROW = assembleEntityType("thunderclap_arrow",
            () -> EntityType.Builder.<ThunderclapArrowEntity>m_20704_(ThunderclapArrowEntity::new, MobCategory.MISC).m_20699_(0.5f, 1.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new ThunderclapArrowEntity(AnimeEntities.THUNDERCLAP_ARROW.get(), level)), false);

    public static final RegistryObject<EntityType<SwordOfKusanagiBorutoEntity>> SWORD_OF_KUSANAGI_BORUTO_THROWN = assembleEntityType("sword_of_kusanagi_boruto_thrown",
            () -> EntityType.Builder.<SwordOfKusanagiBorutoEntity>m_20704_(SwordOfKusanagiBorutoEntity::new, MobCategory.MISC).m_20699_(0.3f, 0.8f)
                    .setCustomClientFactory((spawnEntity, level) -> new SwordOfKusanagiBorutoEntity(AnimeEntities.SWORD_OF_KUSANAGI_BORUTO_THROWN.get(), level)), false);

    public static final RegistryObject<EntityType<RasendanEntity>> RASENDAN = assembleEntityType("rasendan",
            () -> EntityType.Builder.<RasendanEntity>m_20704_(RasendanEntity::new, MobCategory.MISC).m_20699_(0.2f, 0.2f)
                    .setCustomClientFactory((spawnEntity, level) -> new RasendanEntity(AnimeEntities.RASENDAN.get(), level)), false);

    /**
     * KARMA_SPATIAL_RIFT and KARMA_SPATIAL_RIFT_CLASS are separate types with separate classes,
     * and both pass 0.5f, 0.5f to m_20699_.
     */
    public static final RegistryObject<EntityType<KarmaSpatialRiftEntity>> KARMA_SPATIAL_RIFT = assembleEntityType("karma_spatial_rift",
            () -> EntityType.Builder.<KarmaSpatialRiftEntity>m_20704_(KarmaSpatialRiftEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new KarmaSpatialRiftEntity(AnimeEntities.KARMA_SPATIAL_RIFT.get(), level)), false);

    public static final RegistryObject<EntityType<KarmaSpatialRiftClassEntity>> KARMA_SPATIAL_RIFT_CLASS = assembleEntityType("karma_spatial_rift_class",
            () -> EntityType.Builder.<KarmaSpatialRiftClassEntity>m_20704_(KarmaSpatialRiftClassEntity::new, MobCategory.MISC).m_20699_(0.5f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new KarmaSpatialRiftClassEntity(AnimeEntities.KARMA_SPATIAL_RIFT_CLASS.get(), level)), false);

    public static final RegistryObject<EntityType<KarmaBlastEntity>> KARMA_BLAST = assembleEntityType("karma_blast",
            () -> EntityType.Builder.<KarmaBlastEntity>m_20704_(KarmaBlastEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new KarmaBlastEntity(AnimeEntities.KARMA_BLAST.get(), level)), false);

    public static final RegistryObject<EntityType<DeepCrimsonSprilThrown>> DEEP_CRIMSON_SPRIL = assembleEntityType("deep_crimson_spril",
            () -> EntityType.Builder.<DeepCrimsonSprilThrown>m_20704_(DeepCrimsonSprilThrown::new, MobCategory.MISC).m_20699_(4f, 4f)
                    .setCustomClientFactory((spawnEntity, level) -> new DeepCrimsonSprilThrown(AnimeEntities.DEEP_CRIMSON_SPRIL.get(), level)), false);

    public static final RegistryObject<EntityType<TrackingCrimsonBulletEntity>> TRACKING_CRIMSON_BULLET = assembleEntityType("tracking_crimson_bullet",
            () -> EntityType.Builder.<TrackingCrimsonBulletEntity>m_20704_(TrackingCrimsonBulletEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new TrackingCrimsonBulletEntity(AnimeEntities.TRACKING_CRIMSON_BULLET.get(), level)), false);

    /**
     * This is the only MONSTER type besides NINJA_TRANSPORTER and GREAT_APE. It passes 50 to
     * m_20702_ instead of the 4 used by the other humanoid types, keeps the default tracking range
     * of 80, and receives attributes in entityAttributeCreation.
     */
    public static final RegistryObject<EntityType<MomoshikiOtsutsuki>> MOMOSHIKI_OTSUTSUKI = assembleEntityType("momoshiki_otsutsuki",
            () ->EntityType.Builder.<MomoshikiOtsutsuki>m_20704_(MomoshikiOtsutsuki::new, MobCategory.MONSTER).m_20719_()
                    .m_20699_(0.6f, 1.8f).m_20702_(50), true);

    /**
     * Here m_20702_ comes after setCustomClientFactory. Each call in the chain still yields an
     * EntityType.Builder<ChakraRodEntity>, which is the type the supplier must return.
     */
    public static final RegistryObject<EntityType<ChakraRodEntity>> CHAKRA_ROD = assembleEntityType("chakra_rod",
            () -> EntityType.Builder.<ChakraRodEntity>m_20704_(ChakraRodEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.2F, 0.2F)
                    .setCustomClientFactory((spawnEntity, level) -> new ChakraRodEntity(AnimeEntities.CHAKRA_ROD.get(), level))
                    .m_20702_(4), false);

    /**
     * CHAOS_BLOOM passes 9F, 3F to m_20699_, the largest first value in this class. It also passes
     * 8 to m_20702_.
     */
    public static final RegistryObject<EntityType<ChaosBloomEntity>> CHAOS_BLOOM = assembleEntityType("chaos_bloom",
            () -> EntityType.Builder.<ChaosBloomEntity>m_20704_(ChaosBloomEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(9F, 3F)
                    .setCustomClientFactory((spawnEntity, level) -> new ChaosBloomEntity(AnimeEntities.CHAOS_BLOOM.get(), level))
                    .m_20702_(8), false);

    public static final RegistryObject<EntityType<ScaleFragmentEntity>> SCALE_FRAGMENT = assembleEntityType("scale_fragment",
            () -> EntityType.Builder.<ScaleFragmentEntity>m_20704_(ScaleFragmentEntity::new, MobCategory.MISC)
                    .m_20719_().m_20699_(0.65F, 0.65F)
                    .setCustomClientFactory((spawnEntity, level) -> new ScaleFragmentEntity(AnimeEntities.SCALE_FRAGMENT.get(), level))
                    .m_20702_(6), false);

    /**
     * The field is named SPIDERWEB_CLEAVE and the id is "spiderweb_cleave", but the class is
     * SpiderWebEntity.
     */
    public static final RegistryObject<EntityType<SpiderWebEntity>> SPIDERWEB_CLEAVE = assembleEntityType("spiderweb_cleave",
            () -> EntityType.Builder.<SpiderWebEntity>m_20704_(SpiderWebEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new SpiderWebEntity(AnimeEntities.SPIDERWEB_CLEAVE.get(), level)), false);

    public static final RegistryObject<EntityType<WorldSlashEntity>> WORLD_SLASH = assembleEntityType("world_slash",
            () -> EntityType.Builder.<WorldSlashEntity>m_20704_(WorldSlashEntity::new, MobCategory.MISC).m_20699_(6f, 3f)
                    .setCustomClientFactory((spawnEntity, level) -> new WorldSlashEntity(AnimeEntities.WORLD_SLASH.get(), level)), false);

    public static final RegistryObject<EntityType<DivineFlameEntity>> DIVINE_FLAME = assembleEntityType("divine_flame",
            () -> EntityType.Builder.<DivineFlameEntity>m_20704_(DivineFlameEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new DivineFlameEntity(AnimeEntities.DIVINE_FLAME.get(), level)), false);

    public static final RegistryObject<EntityType<KirinEntity>> KIRIN = assembleEntityType("kirin",
            () -> EntityType.Builder.<KirinEntity>m_20704_(KirinEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new KirinEntity(AnimeEntities.KIRIN.get(), level)), false);

    public static final RegistryObject<EntityType<BindingSnakeEntity>> BINDING_SNAKE = assembleEntityType("binding_snake",
            () -> EntityType.Builder.<BindingSnakeEntity>m_20704_(BindingSnakeEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new BindingSnakeEntity(AnimeEntities.BINDING_SNAKE.get(), level)), false);

    /**
     * The field and id are abbreviated as MAL_SHRINE / "mal_shrine", while the class keeps the
     * full MalevolentShrineEntity name.
     */
    public static final RegistryObject<EntityType<MalevolentShrineEntity>> MAL_SHRINE = assembleEntityType("mal_shrine",
            () -> EntityType.Builder.<MalevolentShrineEntity>m_20704_(MalevolentShrineEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new MalevolentShrineEntity(AnimeEntities.MAL_SHRINE.get(), level)), false);

    public static final RegistryObject<EntityType<TimeDistortionZoneEntity>> TIME_DISTORTION_ZONE = assembleEntityType("time_distortion_zone",
            () -> EntityType.Builder.<TimeDistortionZoneEntity>m_20704_(TimeDistortionZoneEntity::new, MobCategory.MISC).m_20699_(1f, 1f)
                    .setCustomClientFactory((spawnEntity, level) -> new TimeDistortionZoneEntity(AnimeEntities.TIME_DISTORTION_ZONE.get(), level)), false);

    /**
     * Uses the four-argument overload, so the tracking range is 512 instead of 80. Trace:
     * assembleEntityType("daikokuten_cube", ..., false, 512) leads to setTrackingRange(512), then
     * m_20698_ because spawnable is false, then m_20712_("anime:daikokuten_cube").
     */
    public static final RegistryObject<EntityType<DaikokutenCubeEntity>> DAIKOKUTEN_CUBE = assembleEntityType("daikokuten_cube",
            () -> EntityType.Builder.<DaikokutenCubeEntity>m_20704_(DaikokutenCubeEntity::new, MobCategory.MISC).m_20719_().m_20699_(4.05f, 4.05f)
                    .setCustomClientFactory((spawnEntity, level) -> new DaikokutenCubeEntity(AnimeEntities.DAIKOKUTEN_CUBE.get(), level)), false, 512);

    /**
     * Shares the 512 range with DAIKOKUTEN_CUBE. Its m_20699_ pair of 2.5f, 8.85f is the tallest
     * second value apart from GREAT_APE's 12.0f.
     */
    public static final RegistryObject<EntityType<DaikokutenPillarEntity>> DAIKOKUTEN_PILLAR = assembleEntityType("daikokuten_pillar",
            () -> EntityType.Builder.<DaikokutenPillarEntity>m_20704_(DaikokutenPillarEntity::new, MobCategory.MISC).m_20719_().m_20699_(2.5f, 8.85f)
                    .setCustomClientFactory((spawnEntity, level) -> new DaikokutenPillarEntity(AnimeEntities.DAIKOKUTEN_PILLAR.get(), level)), false, 512);

    public static final RegistryObject<EntityType<WindSlashEntity>> WIND_SLASH = assembleEntityType("wind_slash",
            () -> EntityType.Builder.<WindSlashEntity>m_20704_(WindSlashEntity::new, MobCategory.MISC).m_20699_(1.0f, 2.2f)
                    .setCustomClientFactory((spawnEntity, level) -> new WindSlashEntity(AnimeEntities.WIND_SLASH.get(), level)), false);

    public static final RegistryObject<EntityType<HagoromoChakraSlashEntity>> HAGOROMO_CHAKRA_SLASH = assembleEntityType("hagoromo_chakra_slash",
            () -> EntityType.Builder.<HagoromoChakraSlashEntity>m_20704_(HagoromoChakraSlashEntity::new, MobCategory.MISC).m_20699_(0.8f, 0.8f)
                    .setCustomClientFactory((spawnEntity, level) -> new HagoromoChakraSlashEntity(AnimeEntities.HAGOROMO_CHAKRA_SLASH.get(), level)), false);

    public static final RegistryObject<EntityType<DestructoDiscEntity>> DESTRUCTO_DISC = assembleEntityType("destructo_disc",
            () -> EntityType.Builder.<DestructoDiscEntity>m_20704_(DestructoDiscEntity::new, MobCategory.MISC).m_20699_(2.5f, 0.5f)
                    .setCustomClientFactory((spawnEntity, level) -> new DestructoDiscEntity(AnimeEntities.DESTRUCTO_DISC.get(), level)), false);

    public static final RegistryObject<EntityType<KiBlastThrown>> KI_BLAST = assembleEntityType("ki_blast",
            () -> EntityType.Builder.<KiBlastThrown>m_20704_(KiBlastThrown::new, MobCategory.MISC).m_20699_(0.75F, 0.75F)
                    .setCustomClientFactory((spawnEntity, level) -> new KiBlastThrown(AnimeEntities.KI_BLAST.get(), level)), false);

    /**
     * setTrackingRange(64), setUpdateInterval(1) and setShouldReceiveVelocityUpdates(true) are all
     * called again by assembleEntityType afterwards. The effective tracking range is therefore 80,
     * and the other two settings keep the same values.
     */
    public static final RegistryObject<EntityType<EntrapmentJutsuProjectile>> ENTRAPMENT_JUTSU_PROJECTILE = assembleEntityType("entrapment_jutsu_projectile",
            () ->EntityType.Builder.<EntrapmentJutsuProjectile>m_20704_(EntrapmentJutsuProjectile::new, MobCategory.MISC).m_20699_(0.25f, 0.25f)
                    .setTrackingRange(64).setUpdateInterval(1).setShouldReceiveVelocityUpdates(true), false);

    /**
     * A spawnable MONSTER with a tracking range of 128 passed through the four-argument overload.
     * m_20699_ receives 6.0f, 12.0f, the largest pair among the living types, and the type
     * receives attributes in entityAttributeCreation.
     */
    public static final RegistryObject<EntityType<GreatApeEntity>> GREAT_APE = assembleEntityType("great_ape",
            () -> EntityType.Builder.<GreatApeEntity>m_20704_(GreatApeEntity::new, MobCategory.MONSTER).m_20699_(6.0f, 12.0f)
                    .m_20719_().m_20702_(12), true, 128);

    /**
     * Category MISC but flagged spawnable, so m_20698_ is skipped here, unlike every other MISC
     * type in this class. It is also listed in entityAttributeCreation.
     */
    public static final RegistryObject<EntityType<SaiyanPodEntity>> SAIYAN_POD = assembleEntityType("saiyan_pod",
            () -> EntityType.Builder.<SaiyanPodEntity>m_20704_(SaiyanPodEntity::new, MobCategory.MISC).m_20699_(2.70f, 2.85f)
                    .m_20719_().m_20702_(12), true, 128);

    /**
     * Tracking range is 128, like GREAT_APE. It is not spawnable, has no custom client factory,
     * and is one of the few MISC types that call m_20702_ without m_20719_.
     */
    public static final RegistryObject<EntityType<GreatApeBoulderEntity>> GREAT_APE_BOULDER = assembleEntityType("great_ape_boulder",
            () -> EntityType.Builder.<GreatApeBoulderEntity>m_20704_(GreatApeBoulderEntity::new, MobCategory.MISC)
                    .m_20699_(1.2f, 1.2f)
                    .m_20702_(12), false, 128);

    /**
     * The three-argument form used by most fields delegates with a tracking range of 80. For
     * example, assembleEntityType("kunai", ..., false) becomes assembleEntityType("kunai", ...,
     * false, 80).
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> assembleEntityType(String id, Supplier<EntityType.Builder<T>> builder, boolean spawnable) {
        return assembleEntityType(id, builder, spawnable, 80);
    }

    /**
     * Turns an id, a builder supplier, a spawnable flag and a tracking range into a deferred
     * registration. The builder supplier is called inside the registration supplier, so a fresh
     * builder is made only when the registry runs it, and the settings applied here come after the
     * field's own chain.
     */
    private static <T extends Entity> RegistryObject<EntityType<T>> assembleEntityType(String id, Supplier<EntityType.Builder<T>> builder, boolean spawnable, int trackingRange) {
        // register returns the RegistryObject immediately, and that is what the field stores. The
        // lambda that builds the type runs later, so an exception thrown inside a builder surfaces
        // at registration time rather than when the class loads.
        return ENTITIES.register(id, () -> {
            // These three settings are applied to every type after the caller's chain, so any
            // value the caller gave for the same setting is overwritten. The tracking range comes
            // from the parameter, while the update interval of 1 and velocity updates of true are
            // fixed for all types.
            EntityType.Builder<T> type = builder.get()
                    .setTrackingRange(trackingRange)
                    .setUpdateInterval(1)
                    .setShouldReceiveVelocityUpdates(true);
            // Non-spawnable entity types cannot be summoned
            if (!spawnable) {
                type.m_20698_();
            }

            // The id passed to m_20712_ joins the namespace with the registry name; "great_ape"
            // becomes "anime:great_ape". The EntityType<T> it returns is the value the register
            // stores behind the RegistryObject.
            return type.m_20712_("anime:" + id);
        });
    }

    /**
     * EntityAttributeCreationEvent is posted after entity types are registered, so each get()
     * below resolves. Attributes are keyed by EntityType, so each type that needs them gets its
     * own put. Types not listed here receive no attribute set from this handler.
     */
    @SubscribeEvent
    public static void entityAttributeCreation(EntityAttributeCreationEvent event) {
        // Each put builds a new attribute set by calling the class's createAttributes() and then
        // m_22265_ on the result. SUBSTITUTION_LOG is included even though it is registered as
        // MISC and not spawnable.
        event.put(SUBSTITUTION_LOG.get(), SubstitutionLogEntity.createAttributes().m_22265_());
        event.put(SHADOW_CLONE.get(), ShadowCloneEntity.createAttributes().m_22265_());
        event.put(NINJA_GUARD.get(), NinjaGuardEntity.createAttributes().m_22265_());
        // KAKASHI_GUARD needs its own entry even though it shares NinjaGuardEntity with
        // NINJA_GUARD, because the event keys on the EntityType. It receives the same
        // createAttributes() set as NINJA_GUARD.
        event.put(KAKASHI_GUARD.get(), NinjaGuardEntity.createAttributes().m_22265_());
        event.put(NINJA_TRANSPORTER.get(), NinjaTransporterEntity.createAttributes().m_22265_());
        event.put(LIGHTNING_SHADOW_CLONE.get(), LightningShadowCloneEntity.createAttributes().m_22265_());
        event.put(MULTI_SHADOW_CLONE.get(), MultiShadowCloneEntity.createAttributes().m_22265_());
        // EARTH_WALL is the only type from the jutsu package here besides the three clone types
        // and SUBSTITUTION_LOG, and it was registered with MobCategory.MISC.
        event.put(EARTH_WALL.get(), EarthWallEntity.createAttributes().m_22265_());
        event.put(MOMOSHIKI_OTSUTSUKI.get(), MomoshikiOtsutsuki.createAttributes().m_22265_());
        event.put(GREAT_APE.get(), GreatApeEntity.createAttributes().m_22265_());
        // SAIYAN_POD is given attributes even though its category is MISC, in line with its
        // spawnable flag being true.
        event.put(SAIYAN_POD.get(), SaiyanPodEntity.createAttributes().m_22265_());
    }
}

/*
 * Creates a fixed set of player animation objects for the "anime" mod and adds each one to the
 * shared LegendsAnimations.ANIMATIONS table, where they can later be found by name. Each animation
 * is a public static final field, built once when the class is first loaded and never reassigned.
 * Forge calls registerAnimations on the mod event bus during registry events, and that method
 * passes each field to init. init stores the instance under whatever its getName() returns. The
 * only shared state written is that library table, so the animations can be looked up there only
 * after registerAnimations has run.
 */
package org.galnetor.anime.client.animations;

import com.tihyo.legends.client.animation.LegendsAnimation;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.galnetor.anime.client.animations.abilities.CNPAnimation;
import org.galnetor.anime.client.animations.abilities.CasualClothesAnimation;
import org.galnetor.anime.client.animations.abilities.ChidoriAnimation;
import org.galnetor.anime.client.animations.abilities.ChidoriHitAnimation;
import org.galnetor.anime.client.animations.abilities.CloakStartAnimation;
import org.galnetor.anime.client.animations.abilities.CycloneKickAnimation;
import org.galnetor.anime.client.animations.abilities.DoubleJumpAnimation;
import org.galnetor.anime.client.animations.abilities.EndureAnimation;
import org.galnetor.anime.client.animations.abilities.FireballJutsuAnimation;
import org.galnetor.anime.client.animations.abilities.HandSignOneAnimation;
import org.galnetor.anime.client.animations.abilities.HeadHunterDigAnimation;
import org.galnetor.anime.client.animations.abilities.HeadHunterPullAnimation;
import org.galnetor.anime.client.animations.abilities.HeadbandAnimation;
import org.galnetor.anime.client.animations.abilities.JinchurikiChargeAnimation;
import org.galnetor.anime.client.animations.abilities.KuramaClawAnimation;
import org.galnetor.anime.client.animations.abilities.KuramaFistAnimation;
import org.galnetor.anime.client.animations.abilities.LightningCableAnimation;
import org.galnetor.anime.client.animations.abilities.NarutoKickAnimation;
import org.galnetor.anime.client.animations.abilities.NarutoLeapAnimation;
import org.galnetor.anime.client.animations.abilities.NormalPunchAnimation;
import org.galnetor.anime.client.animations.abilities.OmniDirecPunchAnimation;
import org.galnetor.anime.client.animations.abilities.PushUpAnimation;
import org.galnetor.anime.client.animations.abilities.RasenganAnimation;
import org.galnetor.anime.client.animations.abilities.RasenganAttackAnimation;
import org.galnetor.anime.client.animations.abilities.RasenganSlamAnimation;
import org.galnetor.anime.client.animations.abilities.RasenganStartAnimation;
import org.galnetor.anime.client.animations.abilities.SCBulletAnimation;
import org.galnetor.anime.client.animations.abilities.SeriousHeadbuttAnimation;
import org.galnetor.anime.client.animations.abilities.SeriousLeapAnimation;
import org.galnetor.anime.client.animations.abilities.SeriousPunchAnimation;
import org.galnetor.anime.client.animations.abilities.SexyJutsuAnimation;
import org.galnetor.anime.client.animations.abilities.ShurikenJutsuAnimation;
import org.galnetor.anime.client.animations.abilities.SideWayJumpsAnimation;
import org.galnetor.anime.client.animations.abilities.SitupAnimation;
import org.galnetor.anime.client.animations.abilities.SquatAnimation;
import org.galnetor.anime.client.animations.abilities.SquirtGunAnimation;
import org.galnetor.anime.client.animations.abilities.THCNPAnimation;
import org.galnetor.anime.client.animations.abilities.TableFlipAnimation;
import org.galnetor.anime.client.animations.abilities.UzumakiBarrageAnimation;
import org.galnetor.anime.client.animations.abilities.YearsOfDeathAnimation;
import org.galnetor.anime.client.animations.abilities.ZeroPunchAnimation;
import org.galnetor.anime.client.animations.misc.NarutoRunAnimation;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD)
public class AnimeAnimations {
    /**
     * This is the four-argument form: namespace "anime", animation name, an integer, and a
     * category. The table key comes from getName(), so code that looks an animation up must use
     * the string ("sswj"), not the Java field name. The integers passed in this class range from 3
     * (KAMEHAMEHA_BLAST) to 100 (SPIDERWEB_CLEAVE).
     */
    public static final LegendsLibraryAnimation SSWJ = new SideWayJumpsAnimation("anime", "sswj", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the two-argument subclass form: only a name and a category are given at this call
     * site, with no namespace string and no integer. Both forms produce a LegendsLibraryAnimation
     * that init can register.
     */
    public static final LegendsLibraryAnimation ENDURE = new EndureAnimation("endure", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation NORMAL_PUNCH = new NormalPunchAnimation("normal_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation CNP = new CNPAnimation("cnp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation THCNP = new THCNPAnimation("thcnp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SERIOUS_HEADBUTT = new SeriousHeadbuttAnimation("serious_headbutt", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SERIOUS_LEAP = new SeriousLeapAnimation("serious_leap", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SERIOUS_SNEEZE = new SeriousLeapAnimation("serious_sneeze", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The field is called OMNI_DIREC_PUNCH but its name string is "omni_punch", so lookups by name
     * must use the shorter string.
     */
    public static final LegendsLibraryAnimation OMNI_DIREC_PUNCH = new OmniDirecPunchAnimation("omni_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation TABLE_FLIP = new TableFlipAnimation("table_flip", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SQUIRT_GUN = new SquirtGunAnimation("squirt_gun", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SERIOUS_PUNCH = new SeriousPunchAnimation("serious_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation ZERO_PUNCH = new ZeroPunchAnimation("zero_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation CASUAL_CLOTHES = new CasualClothesAnimation("anime", "casual_clothes", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation PUSH_UP = new PushUpAnimation("push_up", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * PUSH_UP_TWO uses the same class as PUSH_UP but has its own name string. It is a separate
     * instance that needs its own init call below.
     */
    public static final LegendsLibraryAnimation PUSH_UP_TWO = new PushUpAnimation("push_up_two", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SITUP = new SitupAnimation("situp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SQUAT = new SquatAnimation("squat", LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation HAND_SIGN_ONE = new HandSignOneAnimation("hand_sign_one", LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The three run entries use the MOVEMENT category instead of ABILITY. Start and end share
     * NarutoRunAnimation, and the loop between them uses the base library class directly.
     */
    public static final LegendsLibraryAnimation NARUTO_RUN_START = new NarutoRunAnimation("naruto_run_start", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    /**
     * This creates the base LegendsLibraryAnimation directly, with no subclass, so the instance
     * only has the library's own behaviour. The field name NARUTO_RUN differs from its name string
     * "naruto_run_loop".
     */
    public static final LegendsLibraryAnimation NARUTO_RUN = new LegendsLibraryAnimation("anime", "naruto_run_loop", 6, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation NARUTO_RUN_END = new NarutoRunAnimation("naruto_run_end", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation RASENGAN = new RasenganAnimation("rasengan", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SHADOW_CLONE_BULLET = new SCBulletAnimation("shadow_clone_bullet", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation RASENGAN_START = new RasenganStartAnimation("rasengan_start", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation RASENGAN_ATTACK = new RasenganAttackAnimation("rasengan_attack", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation RASENGAN_SLAM = new RasenganSlamAnimation("rasengan_slam", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation NARUTO_KICK = new NarutoKickAnimation("naruto_kick", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation ONE_CLOAK_START = new CloakStartAnimation("one_cloak_start", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SEXY_JUTSU = new SexyJutsuAnimation("sexy_jutsu", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation JINCHURIKI_CHARGE = new JinchurikiChargeAnimation("jinchuriki_charge", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation NARUTO_LEAP = new NarutoLeapAnimation("naruto_leap", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation UZUMAKI_BARRAGE = new UzumakiBarrageAnimation("uzumaki_barrage", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation DOUBLE_JUMP = new DoubleJumpAnimation("double_jump", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    /**
     * NARUTO_LEAP, LEAP_RIGHT and LEAP_LEFT are three instances of one class that differ only by
     * name string. All three are MOVEMENT animations, as is DOUBLE_JUMP.
     */
    public static final LegendsLibraryAnimation LEAP_RIGHT = new NarutoLeapAnimation("leap_right", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation LEAP_LEFT = new NarutoLeapAnimation("leap_left", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);

    public static final LegendsLibraryAnimation KURAMA_PUNCH = new KuramaFistAnimation("kurama_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * Both constructor forms appear for subclasses. KURAMA_PUNCH passes only a name and category,
     * while KURAMA_CLAW_FLURRY also passes the "anime" namespace and an integer (17).
     */
    public static final LegendsLibraryAnimation KURAMA_CLAW_FLURRY = new KuramaClawAnimation("anime", "kurama_claw_flurry", 17, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * CHIDORI and CHIDORI_HIT come as a pair, and each is registered separately in
     * registerAnimations.
     */
    public static final LegendsLibraryAnimation CHIDORI = new ChidoriAnimation("anime", "chidori", 37, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation CHIDORI_HIT = new ChidoriHitAnimation("anime", "chidori_hit", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation SHURIKEN_JUTSU = new ShurikenJutsuAnimation("anime", "shuriken_jutsu", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * FireballJutsuAnimation is shared by five fields: FIRE_BALL_JUTSU, FIRE_BALL_CON_START,
     * FIRE_BALL_CON_LOOP, FIRE_PHEONIX_FLOWER_JUTSU and DRAGON_FLAME_JUTSU. Each has its own name
     * string and integer (20, 15, 5, 38 and 20).
     */
    public static final LegendsLibraryAnimation FIRE_BALL_JUTSU = new FireballJutsuAnimation("anime", "fire_ball_jutsu", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The con start and loop entries are two independent registrations. Nothing in this class
     * plays the loop after the start; it only makes both available by name.
     */
    public static final LegendsLibraryAnimation FIRE_BALL_CON_START = new FireballJutsuAnimation("anime", "fire_ball_con_start", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation FIRE_BALL_CON_LOOP = new FireballJutsuAnimation("anime", "fire_ball_con_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation FIRE_PHEONIX_FLOWER_JUTSU = new FireballJutsuAnimation("anime", "fire_pheonix_flower_jutsu", 38, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation DRAGON_FLAME_JUTSU = new FireballJutsuAnimation("anime", "dragon_flame_jutsu", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation HEADBAND = new HeadbandAnimation("anime", "headband", 7, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * LIGHTNING_BLADE reuses ChidoriAnimation with the same integer as CHIDORI (37), so the two
     * differ only by name string.
     */
    public static final LegendsLibraryAnimation LIGHTNING_BLADE = new ChidoriAnimation("anime", "lightning_blade", 37, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * LIGHTNING_CABLE is the only field here in the ULTIMATE category. Every other field uses
     * either ABILITY or MOVEMENT.
     */
    public static final LegendsLibraryAnimation LIGHTNING_CABLE = new LightningCableAnimation("anime", "lightning_cable", 37, LegendsPlayerAnimator.AnimationCategory.ULTIMATE);
    /**
     * ChidoriHitAnimation is shared by CHIDORI_HIT, LIGHTNING_BLADE_HIT and BEAST_TRACKING_FANG.
     * The integer is set per instance: 15, 15 and 16.
     */
    public static final LegendsLibraryAnimation LIGHTNING_BLADE_HIT = new ChidoriHitAnimation("anime", "lightning_blade_hit", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation BEAST_TRACKING_FANG = new ChidoriHitAnimation("anime", "beast_tracking_fang", 16, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation CYCLONE_KICK = new CycloneKickAnimation("anime", "cyclone_kick", 26, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation YEARS_OF_DEATH = new YearsOfDeathAnimation("anime", "years_of_death", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The wall entries use the base class in the MOVEMENT category. The space before the argument
     * list has no effect. WALL_RUN's name string is "naruto_wall_run", not "wall_run".
     */
    public static final LegendsLibraryAnimation WALL_WALK = new LegendsLibraryAnimation ("anime","wall_walk",11, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation WALL_WALK_STILL = new LegendsLibraryAnimation ("anime","wall_walk_still",26, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public static final LegendsLibraryAnimation WALL_RUN = new LegendsLibraryAnimation ("anime","naruto_wall_run",5, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);

    public static final LegendsLibraryAnimation WATER_BULLET_JUTSU = new LegendsLibraryAnimation ("anime","water_bullet_jutsu",21, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * This is a third constructor form, with a name, an integer and a category but no namespace.
     * HEAD_HUNTER_DIG is registered under "head_hunter_in", which does not match its field name.
     */
    public static final LegendsLibraryAnimation HEAD_HUNTER_DIG = new HeadHunterDigAnimation ("head_hunter_in",15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation HEAD_HUNTER_PULL = new HeadHunterPullAnimation ("head_hunter_pull",12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * EARTH_WALL reuses HeadHunterDigAnimation with its own name and integer (20 instead of 15).
     */
    public static final LegendsLibraryAnimation EARTH_WALL = new HeadHunterDigAnimation ("earth_wall",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * From here to the end of the field list, nearly every entry builds the base
     * LegendsLibraryAnimation with the "anime" namespace. Changing the behaviour of one of these
     * means giving it a subclass, as the entries above do.
     */
    public static final LegendsLibraryAnimation KARMA_ABSORB = new LegendsLibraryAnimation ("anime","karma_absorb",5, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation BORUTO_STREAM = new LegendsLibraryAnimation ("anime","boruto_stream",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation VANISHING_RASENGAN = new LegendsLibraryAnimation ("anime","vanishing_rasengan",10, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation THUNDERCLAP_ARROW = new LegendsLibraryAnimation ("anime","thunderclap_arrow",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation GALE_PALM = new LegendsLibraryAnimation ("anime","gale_palm",13, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation SURGING_SEA = new LegendsLibraryAnimation ("anime","surging_sea",40, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation LIGHTNING_TRIPLET = new LegendsLibraryAnimation ("anime","lightning_triplet",14, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation PURPLE_LIGHTNING = new LegendsLibraryAnimation ("anime","purple_lightning",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation PURPLE_LIGHTNING_BLADE = new LegendsLibraryAnimation ("anime","purple_lightning_blade",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation UCHIHA_SHADOW_SWEEP = new LegendsLibraryAnimation ("anime","uchiha_shadow_sweep",16, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation AFTERGLOW = new LegendsLibraryAnimation ("anime","afterglow",11, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation UCHIHA_KENJUTSU = new LegendsLibraryAnimation ("anime","uchiha_kenjutsu",10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation UCHIHA_KENJUTSU_BORUTO = new LegendsLibraryAnimation ("anime","uchiha_kenjutsu_boruto",10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation AZURE_VORTEX = new LegendsLibraryAnimation ("anime","azure_vortex",25, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation PURPLE_LIGHTNING_SLASHES = new LegendsLibraryAnimation ("anime","purple_lightning_slashes",21, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The standing and crouch barrage variants are separate entries. Any choice between them
     * happens outside this class; here both are simply registered.
     */
    public static final LegendsLibraryAnimation DISMANTLE_BARRAGE = new LegendsLibraryAnimation("anime", "dismantle_barrage", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation DISMANTLE_BARRAGE_CROUCH = new LegendsLibraryAnimation("anime", "dismantle_barrage_crouch", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * SPIDERWEB_CLEAVE has the largest integer in the class (100). The value is passed to the
     * constructor unchanged.
     */
    public static final LegendsLibraryAnimation SPIDERWEB_CLEAVE = new LegendsLibraryAnimation("anime", "spiderweb_cleave", 100, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation WORLD_CUTTING_SLASH = new LegendsLibraryAnimation("anime", "world_cutting_slash", 52, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation DISMANTLING_KICK = new LegendsLibraryAnimation("anime","dismantling_kick",15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation PIERCING_WATER = new LegendsLibraryAnimation("anime","piercing_water",16, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation MALEVOLENT_SHRINE = new LegendsLibraryAnimation("anime","malevolent_shrine",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation DIVINE_FLAME = new LegendsLibraryAnimation("anime","divine_flame",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation CURSED_STRIKES = new LegendsLibraryAnimation("anime","cursed_strikes",45, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation RASENSHURIKEN = new LegendsLibraryAnimation ("anime","rasenshuriken",27, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation CHIDORI_SHARP_SPEAR = new LegendsLibraryAnimation ("anime","chidori_sharp_spear",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation LIGHTNING_SLASH_BORUTO = new LegendsLibraryAnimation("anime","lightning_slash_boruto",17, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SOK_CHIDORI = new LegendsLibraryAnimation("anime","sok_chidori",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation HIDDEN_SNAKES = new LegendsLibraryAnimation("anime","hidden_snakes",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation BINDING_SNAKES = new LegendsLibraryAnimation("anime","binding_snakes",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation KIRIN = new LegendsLibraryAnimation("anime","kirin",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation BURST_BLADE_STORM = new LegendsLibraryAnimation("anime","burst_blade_storm",15, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The four kamehameha entries (start, loop, blast, blast loop) are independent table entries.
     * This class puts them in no order of play and gives them no link to each other.
     */
    public static final LegendsLibraryAnimation KAMEHAMEHA_START = new LegendsLibraryAnimation("anime", "kamehameha_start", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation KAMEHAMEHA_LOOP = new LegendsLibraryAnimation("anime", "kamehameha_loop", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation KAMEHAMEHA_BLAST = new LegendsLibraryAnimation("anime", "kamehameha_blast", 3, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation KAMEHAMEHA_BLAST_LOOP = new LegendsLibraryAnimation("anime", "kamehameha_blast_loop", 30, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation GRAVITY_BASH = new LegendsLibraryAnimation("anime","gravity_bash",22, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The six meteor blast stages are separate fields with integers 6, 5, 10, 10, 15 and 20. Each
     * one needs its own init call to be found by name.
     */
    public static final LegendsLibraryAnimation METEOR_BLAST_1 = new LegendsLibraryAnimation("anime","meteor_blast_1",6, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation METEOR_BLAST_2 = new LegendsLibraryAnimation("anime","meteor_blast_2",5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation METEOR_BLAST_3 = new LegendsLibraryAnimation("anime","meteor_blast_3",10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation METEOR_BLAST_4 = new LegendsLibraryAnimation("anime","meteor_blast_4",10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation METEOR_BLAST_5 = new LegendsLibraryAnimation("anime","meteor_blast_5",15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation METEOR_BLAST_6 = new LegendsLibraryAnimation("anime","meteor_blast_6",20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The spirit bomb start, loop and launch entries follow the same pattern: three separate
     * registrations with integers 4, 5 and 6.
     */
    public static final LegendsLibraryAnimation SPIRIT_BOMB_START = new LegendsLibraryAnimation ("anime","spirit_bomb_start", 4, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SPIRIT_BOMB_LOOP = new LegendsLibraryAnimation  ("anime","spirit_bomb_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SPIRIT_BOMB_LAUNCH = new LegendsLibraryAnimation("anime","spirit_bomb_launch", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation DRAGON_BURST = new LegendsLibraryAnimation("anime","dragon_burst", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation INSTANT_TRANSMISSION = new LegendsLibraryAnimation("anime","instant_transmission", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation SHOCKWAVE_FIST = new LegendsLibraryAnimation("anime","shockwave_fist", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SUPER_GOD_FIST = new LegendsLibraryAnimation("anime","super_god_fist", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation SPIRIT_SHOT = new LegendsLibraryAnimation("anime","spirit_shot", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation DESTRUCTO_DISC = new LegendsLibraryAnimation("anime","destructo_disc", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * GOD_BIND passes 60, the second-largest integer after SPIDERWEB_CLEAVE.
     */
    public static final LegendsLibraryAnimation GOD_BIND = new LegendsLibraryAnimation("anime","god_bind", 60, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation WHITE_FLAME = new LegendsLibraryAnimation("anime","white_flame", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation BLACK_LIGHTNING = new LegendsLibraryAnimation("anime","black_lightning", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation LIGHTNING_SURGE = new LegendsLibraryAnimation("anime","lightning_surge", 25, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public static final LegendsLibraryAnimation ABSOLUTE_ZERO = new LegendsLibraryAnimation("anime","absolute_zero", 32, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * TYPHON_HOWL and the fields just above it are plain base-class ABILITY entries. They need
     * nothing beyond the init calls near the end of registerAnimations.
     */
    public static final LegendsLibraryAnimation TYPHON_HOWL = new LegendsLibraryAnimation("anime","typhon_howl", 13, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    public static final LegendsLibraryAnimation THUNDERCLAP_IMPULSE = new LegendsLibraryAnimation("anime","thunderclap_impulse", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * The method must be static because the class-level subscriber only registers static handlers.
     * The event parameter is the raw RegistryEvent.Register type with no generic argument, so
     * Forge's bus does not filter it by registry. The body can therefore run for each registry's
     * Register event, calling init again with the same instances each time. The event object
     * itself is not read.
     */
    @SubscribeEvent
    public static void registerAnimations(RegistryEvent.Register e) {
        // Each declared field is passed to init exactly once in this list. A field that is
        // declared but left out of this list never reaches ANIMATIONS, so any new field needs a
        // matching init line here.
        init(SSWJ);
        init(ENDURE);
        init(NORMAL_PUNCH);
        init(CNP);
        init(THCNP);
        init(SERIOUS_HEADBUTT);
        init(SERIOUS_LEAP);
        init(SERIOUS_SNEEZE);
        init(OMNI_DIREC_PUNCH);
        init(TABLE_FLIP);
        init(SQUIRT_GUN);
        init(SERIOUS_PUNCH);
        init(ZERO_PUNCH);
        init(CASUAL_CLOTHES);
        init(PUSH_UP);
        init(PUSH_UP_TWO);
        init(SITUP);
        init(SQUAT);

        init(HAND_SIGN_ONE);

        // The run start, loop and end entries are added one after another, though nothing in this
        // method links them into a sequence.
        init(NARUTO_RUN_START);
        init(NARUTO_RUN);
        init(NARUTO_RUN_END);
        init(RASENGAN);
        init(SHADOW_CLONE_BULLET);
        init(RASENGAN_START);
        init(RASENGAN_ATTACK);
        init(RASENGAN_SLAM);
        init(NARUTO_KICK);
        init(ONE_CLOAK_START);
        init(SEXY_JUTSU);
        init(JINCHURIKI_CHARGE);
        init(NARUTO_LEAP);
        init(DOUBLE_JUMP);
        init(LEAP_RIGHT);
        init(LEAP_LEFT);
        // UZUMAKI_BARRAGE is added here, after LEAP_LEFT, although it is declared before
        // NARUTO_LEAP. This list, not the field order, decides the order of the put calls.
        init(UZUMAKI_BARRAGE);

        init(KURAMA_PUNCH);
        init(KURAMA_CLAW_FLURRY);

        init(CHIDORI);
        init(CHIDORI_HIT);

        init(SHURIKEN_JUTSU);

        init(FIRE_BALL_JUTSU);
        // The fireball con start and loop are registered next to FIRE_BALL_JUTSU, matching their
        // declaration order.
        init(FIRE_BALL_CON_START);
        init(FIRE_BALL_CON_LOOP);
        init(FIRE_PHEONIX_FLOWER_JUTSU);
        init(DRAGON_FLAME_JUTSU);

        init(HEADBAND);

        init(LIGHTNING_BLADE);
        init(LIGHTNING_BLADE_HIT);
        // LIGHTNING_CABLE is declared before LIGHTNING_BLADE_HIT but added after it. This is the
        // second place where call order differs from declaration order.
        init(LIGHTNING_CABLE);
        init(BEAST_TRACKING_FANG);
        init(CYCLONE_KICK);
        init(YEARS_OF_DEATH);
        init(WALL_WALK);
        init(WALL_WALK_STILL);
        init(WALL_RUN);
        init(WATER_BULLET_JUTSU);

        // The two head hunter entries and EARTH_WALL are added together. EARTH_WALL goes in under
        // its own name even though it shares HEAD_HUNTER_DIG's class.
        init(HEAD_HUNTER_DIG);
        init(HEAD_HUNTER_PULL);
        init(EARTH_WALL);

        init(KARMA_ABSORB);

        init(BORUTO_STREAM);

        init(VANISHING_RASENGAN);

        init(THUNDERCLAP_ARROW);

        init(GALE_PALM);

        init(SURGING_SEA);

        init(LIGHTNING_TRIPLET);

        init(PURPLE_LIGHTNING);
        init(PURPLE_LIGHTNING_BLADE);

        init(UCHIHA_SHADOW_SWEEP);
        init(AFTERGLOW);
        init(UCHIHA_KENJUTSU);
        init(UCHIHA_KENJUTSU_BORUTO);
        init(AZURE_VORTEX);
        init(PURPLE_LIGHTNING_SLASHES);

        init(DISMANTLE_BARRAGE);
        init(DISMANTLE_BARRAGE_CROUCH);

        init(SPIDERWEB_CLEAVE);

        init(WORLD_CUTTING_SLASH);
        init(DISMANTLING_KICK);
        init(PIERCING_WATER);
        init(MALEVOLENT_SHRINE);
        init(DIVINE_FLAME);
        init(CURSED_STRIKES);

        init(RASENSHURIKEN);
        init(CHIDORI_SHARP_SPEAR);
        init(LIGHTNING_SLASH_BORUTO);
        init(SOK_CHIDORI);

        init(HIDDEN_SNAKES);
        init(BINDING_SNAKES);

        init(KIRIN);

        init(BURST_BLADE_STORM);

        // The kamehameha group is added in its declared order (start, loop, blast, blast loop),
        // each under its own name.
        init(KAMEHAMEHA_START);
        init(KAMEHAMEHA_LOOP);
        init(KAMEHAMEHA_BLAST);
        init(KAMEHAMEHA_BLAST_LOOP);

        init(GRAVITY_BASH);

        // Each meteor blast stage needs its own line, because init registers exactly one instance
        // per call.
        init(METEOR_BLAST_1);
        init(METEOR_BLAST_2);
        init(METEOR_BLAST_3);
        init(METEOR_BLAST_4);
        init(METEOR_BLAST_5);
        init(METEOR_BLAST_6);

        // Spirit bomb start, loop and launch are added in declaration order.
        init(SPIRIT_BOMB_START);
        init(SPIRIT_BOMB_LOOP);
        init(SPIRIT_BOMB_LAUNCH);

        init(DRAGON_BURST);

        init(INSTANT_TRANSMISSION);

        init(SHOCKWAVE_FIST);
        init(SUPER_GOD_FIST);
        init(SPIRIT_SHOT);
        init(DESTRUCTO_DISC);

        init(GOD_BIND);

        init(WHITE_FLAME);
        init(BLACK_LIGHTNING);
        init(LIGHTNING_SURGE);
        init(ABSOLUTE_ZERO);
        init(TYPHON_HOWL);

        // THUNDERCLAP_IMPULSE is the last field declared and the last one added. The method
        // returns nothing, and nothing checks whether any put succeeded.
        init(THUNDERCLAP_IMPULSE);
    }

    /**
     * The parameter type is LegendsAnimation, which every LegendsLibraryAnimation field here can
     * be passed as, so any LegendsAnimation can be registered through this public method. The key
     * is read from anim.getName() when the call is made. A null argument throws
     * NullPointerException at that call, before anything is stored.
     */
    public static void init(LegendsAnimation anim) {
        // This writes into a static table owned by the library rather than by this class. The
        // entry is visible to every reader of LegendsAnimations.ANIMATIONS once this line has run,
        // and a call made later with the same instance puts that same instance back under its
        // name.
        LegendsAnimations.ANIMATIONS.put(anim.getName(), anim);
    }


}

/*
 * Declares the client-side animation set as static constants and copies each one into the shared
 * LegendsAnimations.ANIMATIONS registry once client setup begins. The constants are built when the
 * class is initialized, so every field already holds an object by the time Forge calls
 * onClientSetup. That handler passes control to initAll, which calls init once per constant, and
 * init stores each animation under the key its getName() returns. The registry is the only state
 * this class shares with other code, so a lookup by name there finds none of these entries until
 * client setup has run. Each constant is either a plain LegendsLibraryAnimation or a subclass from
 * the abilities or misc packages, and each is tagged with an ABILITY, MOVEMENT or ULTIMATE
 * category.
 */
package org.galnetor.anime.client.animation;

import com.tihyo.legends.client.animation.LegendsAnimation;
import com.tihyo.legends.client.animation.LegendsAnimations;
import com.tihyo.legends.client.animation.LegendsLibraryAnimation;
import com.tihyo.legends.client.animation.util.LegendsPlayerAnimator;

import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.galnetor.anime.client.animation.abilities.CNPAnimation;
import org.galnetor.anime.client.animation.abilities.CasualClothesAnimation;
import org.galnetor.anime.client.animation.abilities.ChidoriAnimation;
import org.galnetor.anime.client.animation.abilities.ChidoriHitAnimation;
import org.galnetor.anime.client.animation.abilities.CloakStartAnimation;
import org.galnetor.anime.client.animation.abilities.CycloneKickAnimation;
import org.galnetor.anime.client.animation.abilities.DoubleJumpAnimation;
import org.galnetor.anime.client.animation.abilities.EndureAnimation;
import org.galnetor.anime.client.animation.abilities.FireballJutsuAnimation;
import org.galnetor.anime.client.animation.abilities.HandSignOneAnimation;
import org.galnetor.anime.client.animation.abilities.HeadHunterDigAnimation;
import org.galnetor.anime.client.animation.abilities.HeadHunterPullAnimation;
import org.galnetor.anime.client.animation.abilities.HeadbandAnimation;
import org.galnetor.anime.client.animation.abilities.JinchurikiChargeAnimation;
import org.galnetor.anime.client.animation.abilities.KuramaClawAnimation;
import org.galnetor.anime.client.animation.abilities.KuramaFistAnimation;
import org.galnetor.anime.client.animation.abilities.LightningCableAnimation;
import org.galnetor.anime.client.animation.abilities.NarutoKickAnimation;
import org.galnetor.anime.client.animation.abilities.NormalPunchAnimation;
import org.galnetor.anime.client.animation.abilities.OmniDirecPunchAnimation;
import org.galnetor.anime.client.animation.abilities.PushUpAnimation;
import org.galnetor.anime.client.animation.abilities.RasenganAnimation;
import org.galnetor.anime.client.animation.abilities.RasenganSlamAnimation;
import org.galnetor.anime.client.animation.abilities.SCBulletAnimation;
import org.galnetor.anime.client.animation.abilities.SeriousHeadbuttAnimation;
import org.galnetor.anime.client.animation.abilities.SeriousLeapAnimation;
import org.galnetor.anime.client.animation.abilities.SeriousPunchAnimation;
import org.galnetor.anime.client.animation.abilities.SexyJutsuAnimation;
import org.galnetor.anime.client.animation.abilities.ShurikenJutsuAnimation;
import org.galnetor.anime.client.animation.abilities.SideWayJumpsAnimation;
import org.galnetor.anime.client.animation.abilities.SitupAnimation;
import org.galnetor.anime.client.animation.abilities.SquatAnimation;
import org.galnetor.anime.client.animation.abilities.SquirtGunAnimation;
import org.galnetor.anime.client.animation.abilities.THCNPAnimation;
import org.galnetor.anime.client.animation.abilities.TableFlipAnimation;
import org.galnetor.anime.client.animation.abilities.UzumakiBarrageAnimation;
import org.galnetor.anime.client.animation.abilities.YearsOfDeathAnimation;
import org.galnetor.anime.client.animation.misc.NarutoRunAnimation;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, modid = "anime")
public class AnimeAnimations {

    /**
     * This is the four-argument form: a namespace string, a name string, an int and a category.
     * The field is named SSWJ and the constructor receives "sswj". The int differs from entry to
     * entry and is passed as written, so each line's number belongs to that entry alone.
     */
    public final static LegendsLibraryAnimation SSWJ = new SideWayJumpsAnimation("anime", "sswj", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the two-argument form, with only a name and a category and no namespace or int. Any
     * values for those are supplied inside EndureAnimation and the other classes called this way,
     * so changing them means editing the subclass, not this line.
     */
    public final static LegendsLibraryAnimation ENDURE = new EndureAnimation("endure", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation NORMAL_PUNCH = new NormalPunchAnimation("normal_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CNP = new CNPAnimation("cnp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation THCNP = new THCNPAnimation("thcnp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SERIOUS_HEADBUTT = new SeriousHeadbuttAnimation("serious_headbutt", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SERIOUS_LEAP = new SeriousLeapAnimation("serious_leap", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This constant is built with SeriousLeapAnimation, the same class as SERIOUS_LEAP, but under
     * the name "serious_sneeze". The two are separate objects and register under their own names,
     * so they share whatever that class adds while keeping distinct registry entries.
     */
    public final static LegendsLibraryAnimation SERIOUS_SNEEZE = new SeriousLeapAnimation("serious_sneeze", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The field name and the name string differ here (OMNI_DIREC_PUNCH against "omni_punch"). Code
     * that finds this entry in the registry has to use the string, because the field name never
     * reaches init.
     */
    public final static LegendsLibraryAnimation OMNI_DIREC_PUNCH = new OmniDirecPunchAnimation("omni_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation TABLE_FLIP = new TableFlipAnimation("table_flip", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SQUIRT_GUN = new SquirtGunAnimation("squirt_gun", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SERIOUS_PUNCH = new SeriousPunchAnimation("serious_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the first constant built directly as LegendsLibraryAnimation rather than a subclass,
     * so it has no per-animation code of its own. The many plain entries further down follow the
     * same pattern and differ only in name string, int and category.
     */
    public final static LegendsLibraryAnimation ZERO_PUNCH = new LegendsLibraryAnimation("anime", "zero_punch", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * CasualClothesAnimation takes the four-argument form while most subclasses above take two
     * arguments. Which form a line uses depends on the constructors each subclass offers, not on a
     * rule in this class.
     */
    public final static LegendsLibraryAnimation CASUAL_CLOTHES = new CasualClothesAnimation("anime", "casual_clothes", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation PUSH_UP = new PushUpAnimation("push_up", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * PushUpAnimation backs both PUSH_UP and PUSH_UP_TWO. They are two instances with different
     * names, so a change to that class affects both registered entries.
     */
    public final static LegendsLibraryAnimation PUSH_UP_TWO = new PushUpAnimation("push_up_two", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SITUP = new SitupAnimation("situp", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SQUAT = new SquatAnimation("squat", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation HAND_SIGN_ONE = new HandSignOneAnimation("hand_sign_one", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the first MOVEMENT entry. The category is handed to the constructor as is. The name
     * string carries a _loop suffix that the field name lacks, and lookups go by the string.
     */
    public final static LegendsLibraryAnimation NARUTO_RUN = new NarutoRunAnimation("naruto_run_loop", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation RASENGAN = new RasenganAnimation("rasengan", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SHADOW_CLONE_BULLET = new SCBulletAnimation("shadow_clone_bullet", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_SLAM = new RasenganSlamAnimation("rasengan_slam", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation NARUTO_KICK = new NarutoKickAnimation("naruto_kick", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation ONE_CLOAK_START = new CloakStartAnimation("one_cloak_start", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SEXY_JUTSU = new SexyJutsuAnimation("sexy_jutsu", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation JINCHURIKI_CHARGE = new JinchurikiChargeAnimation("jinchuriki_charge", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is a plain MOVEMENT entry. Its int of 23 is passed straight through with no subclass
     * logic around it.
     */
    public final static LegendsLibraryAnimation NARUTO_LEAP = new LegendsLibraryAnimation("anime", "naruto_leap", 23, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation UZUMAKI_BARRAGE = new UzumakiBarrageAnimation("uzumaki_barrage", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * DoubleJumpAnimation uses the two-argument form under MOVEMENT, so any namespace or int it
     * needs comes from that class.
     */
    public final static LegendsLibraryAnimation DOUBLE_JUMP = new DoubleJumpAnimation("double_jump", LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    /**
     * LEAP_RIGHT and LEAP_LEFT are a mirrored pair of plain MOVEMENT entries that both pass 8.
     * They are registered as two separate keys, one per side.
     */
    public final static LegendsLibraryAnimation LEAP_RIGHT = new LegendsLibraryAnimation("anime", "leap_right", 8, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation LEAP_LEFT = new LegendsLibraryAnimation("anime", "leap_left", 8, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    /**
     * KuramaFistAnimation is built with the two-argument form, while the related
     * KURAMA_CLAW_FLURRY on the next line passes a namespace and 17. The two follow different
     * constructor signatures even though their names group them together.
     */
    public final static LegendsLibraryAnimation KURAMA_PUNCH = new KuramaFistAnimation("kurama_punch", LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KURAMA_CLAW_FLURRY = new KuramaClawAnimation("anime", "kurama_claw_flurry", 17, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * ChidoriAnimation backs both CHIDORI and LIGHTNING_BLADE, and both lines pass 37. Editing
     * that class changes both entries at once.
     */
    public final static LegendsLibraryAnimation CHIDORI = new ChidoriAnimation("anime", "chidori", 37, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SHURIKEN_JUTSU = new ShurikenJutsuAnimation("anime", "shuriken_jutsu", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * FireballJutsuAnimation backs this line and the next four, each with its own name and int
     * (22, 15, 4, 38 and 20 in order). A change to that class therefore reaches five registered
     * entries.
     */
    public final static LegendsLibraryAnimation FIRE_BALL_JUTSU = new FireballJutsuAnimation("anime", "fire_ball_jutsu", 22, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation FIRE_BALL_CON_START = new FireballJutsuAnimation("anime", "fire_ball_con_start", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation FIRE_BALL_CON_LOOP = new FireballJutsuAnimation("anime", "fire_ball_con_loop", 4, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation FIRE_PHEONIX_FLOWER_JUTSU = new FireballJutsuAnimation("anime", "fire_pheonix_flower_jutsu", 38, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DRAGON_FLAME_JUTSU = new FireballJutsuAnimation("anime", "dragon_flame_jutsu", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * HeadbandAnimation is the only user of its class in this list and passes 7 in the
     * four-argument form.
     */
    public final static LegendsLibraryAnimation HEADBAND = new HeadbandAnimation("anime", "headband", 7, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LIGHTNING_BLADE = new ChidoriAnimation("anime", "lightning_blade", 37, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the only constant in the list given the ULTIMATE category. Every other entry is
     * ABILITY or MOVEMENT.
     */
    public final static LegendsLibraryAnimation LIGHTNING_CABLE = new LightningCableAnimation("anime", "lightning_cable",  37, LegendsPlayerAnimator.AnimationCategory.ULTIMATE);
    /**
     * ChidoriHitAnimation is shared by this entry, BEAST_TRACKING_FANG, CHIDORI_HIT and LB_HIT.
     * BEAST_TRACKING_FANG passes 16, and the other three pass 15.
     */
    public final static LegendsLibraryAnimation LIGHTNING_BLADE_HIT = new ChidoriHitAnimation("anime", "lightning_blade_hit", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BEAST_TRACKING_FANG = new ChidoriHitAnimation("anime", "beast_tracking_fang", 16, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CYCLONE_KICK = new CycloneKickAnimation("anime", "cyclone_kick", 26, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation YEARS_OF_DEATH = new YearsOfDeathAnimation("anime", "years_of_death", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * WALL_WALK and WALL_WALK_STILL are separate plain MOVEMENT entries with their own ints (11
     * and 26). Choosing between them is left to whatever code plays them.
     */
    public final static LegendsLibraryAnimation WALL_WALK = new LegendsLibraryAnimation("anime", "wall_walk", 11, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation WALL_WALK_STILL = new LegendsLibraryAnimation("anime", "wall_walk_still", 26, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    /**
     * The field is WALL_RUN but the name string is "naruto_wall_run". The registry key comes from
     * the string side, not from the field.
     */
    public final static LegendsLibraryAnimation WALL_RUN = new LegendsLibraryAnimation("anime", "naruto_wall_run", 5, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation WATER_BULLET_JUTSU = new LegendsLibraryAnimation("anime", "water_bullet_jutsu", 21, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the three-argument form: a name, an int and a category, with no namespace. The field
     * is HEAD_HUNTER_DIG while the name string is "head_hunter_in", so a lookup by name must use
     * the string.
     */
    public final static LegendsLibraryAnimation HEAD_HUNTER_DIG = new HeadHunterDigAnimation("head_hunter_in", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation HEAD_HUNTER_PULL = new HeadHunterPullAnimation("head_hunter_pull", 12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * EARTH_WALL reuses HeadHunterDigAnimation with its own name and 20 instead of 15. Both
     * entries pick up any change made to that class.
     */
    public final static LegendsLibraryAnimation EARTH_WALL = new HeadHunterDigAnimation("earth_wall", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * KARMA_ABSORB and KARMA_ABSORB_LEFT are plain entries that both pass 40. They register under
     * separate names, so each side is its own key.
     */
    public final static LegendsLibraryAnimation KARMA_ABSORB = new LegendsLibraryAnimation("anime", "karma_absorb", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KARMA_ABSORB_LEFT = new LegendsLibraryAnimation("anime", "karma_absorb_left", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BORUTO_STREAM = new LegendsLibraryAnimation("anime", "boruto_stream", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation VANISHING_RASENGAN = new LegendsLibraryAnimation("anime", "vanishing_rasengan", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation THUNDERCLAP_ARROW = new LegendsLibraryAnimation("anime", "thunderclap_arrow", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation GALE_PALM = new LegendsLibraryAnimation("anime", "gale_palm", 13, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SURGING_SEA = new LegendsLibraryAnimation("anime", "surging_sea", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LIGHTNING_TRIPLET = new LegendsLibraryAnimation("anime", "lightning_triplet", 14, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation PURPLE_LIGHTNING = new LegendsLibraryAnimation("anime", "purple_lightning", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation PURPLE_LIGHTNING_BLADE = new LegendsLibraryAnimation("anime", "purple_lightning_blade", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation UCHIHA_SHADOW_SWEEP = new LegendsLibraryAnimation("anime", "uchiha_shadow_sweep", 16, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation AFTERGLOW = new LegendsLibraryAnimation("anime", "afterglow", 11, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation UCHIHA_KENJUTSU = new LegendsLibraryAnimation("anime", "uchiha_kenjutsu", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation UCHIHA_KENJUTSU_BORUTO = new LegendsLibraryAnimation("anime", "uchiha_kenjutsu_boruto", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation AZURE_VORTEX = new LegendsLibraryAnimation("anime", "azure_vortex", 25, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation PURPLE_LIGHTNING_SLASHES = new LegendsLibraryAnimation("anime", "purple_lightning_slashes", 21, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DISMANTLE_BARRAGE = new LegendsLibraryAnimation("anime", "dismantle_barrage", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DISMANTLE_BARRAGE_CROUCH = new LegendsLibraryAnimation("anime", "dismantle_barrage_crouch", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * At 100, this passes the largest int in the list; the next largest are GOD_BIND at 60 and
     * WORLD_CUTTING_SLASH at 52.
     */
    public final static LegendsLibraryAnimation SPIDERWEB_CLEAVE = new LegendsLibraryAnimation("anime", "spiderweb_cleave", 100, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation WORLD_CUTTING_SLASH = new LegendsLibraryAnimation("anime", "world_cutting_slash", 52, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DISMANTLING_KICK = new LegendsLibraryAnimation("anime", "dismantling_kick", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation PIERCING_WATER = new LegendsLibraryAnimation("anime", "piercing_water", 16, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation MALEVOLENT_SHRINE = new LegendsLibraryAnimation("anime", "malevolent_shrine", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DIVINE_FLAME = new LegendsLibraryAnimation("anime", "divine_flame", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CURSED_STRIKES = new LegendsLibraryAnimation("anime", "cursed_strikes", 45, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENSHURIKEN = new LegendsLibraryAnimation("anime", "rasenshuriken", 27, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CHIDORI_SHARP_SPEAR = new LegendsLibraryAnimation("anime", "chidori_sharp_spear", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LIGHTNING_SLASH_BORUTO = new LegendsLibraryAnimation("anime", "lightning_slash_boruto", 17, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SOK_CHIDORI = new LegendsLibraryAnimation("anime", "sok_chidori", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation HIDDEN_SNAKES = new LegendsLibraryAnimation("anime", "hidden_snakes", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BINDING_SNAKES = new LegendsLibraryAnimation("anime", "binding_snakes", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KIRIN = new LegendsLibraryAnimation("anime", "kirin", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BURST_BLADE_STORM = new LegendsLibraryAnimation("anime", "burst_blade_storm", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The kamehameha sequence is five separate entries: start, loop, blast, blast loop and end,
     * passing 5, 10, 3, 40 and 5. This class only registers them. Playing them in order is left to
     * other code.
     */
    public final static LegendsLibraryAnimation KAMEHAMEHA_START = new LegendsLibraryAnimation("anime", "kamehameha_start", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KAMEHAMEHA_LOOP = new LegendsLibraryAnimation("anime", "kamehameha_loop", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KAMEHAMEHA_BLAST = new LegendsLibraryAnimation("anime", "kamehameha_blast", 3, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KAMEHAMEHA_BLAST_LOOP = new LegendsLibraryAnimation("anime", "kamehameha_blast_loop", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KAMEHAMEHA_BLAST_END = new LegendsLibraryAnimation("anime", "kamehameha_blast_end", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation GRAVITY_BASH = new LegendsLibraryAnimation("anime", "gravity_bash", 22, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * METEOR_BLAST_1 through METEOR_BLAST_6 are six separate entries whose ints rise from 6 to 20.
     * Each numbered name is its own registry key.
     */
    public final static LegendsLibraryAnimation METEOR_BLAST_1 = new LegendsLibraryAnimation("anime", "meteor_blast_1", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation METEOR_BLAST_2 = new LegendsLibraryAnimation("anime", "meteor_blast_2", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation METEOR_BLAST_3 = new LegendsLibraryAnimation("anime", "meteor_blast_3", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation METEOR_BLAST_4 = new LegendsLibraryAnimation("anime", "meteor_blast_4", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation METEOR_BLAST_5 = new LegendsLibraryAnimation("anime", "meteor_blast_5", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation METEOR_BLAST_6 = new LegendsLibraryAnimation("anime", "meteor_blast_6", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The spirit bomb phases (start, loop, launch) are three plain entries passing 4, 5 and 6.
     */
    public final static LegendsLibraryAnimation SPIRIT_BOMB_START = new LegendsLibraryAnimation("anime", "spirit_bomb_start", 4, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SPIRIT_BOMB_LOOP = new LegendsLibraryAnimation("anime", "spirit_bomb_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SPIRIT_BOMB_LAUNCH = new LegendsLibraryAnimation("anime", "spirit_bomb_launch", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DRAGON_BURST = new LegendsLibraryAnimation("anime", "dragon_burst", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation INSTANT_TRANSMISSION = new LegendsLibraryAnimation("anime", "instant_transmission", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SHOCKWAVE_FIST = new LegendsLibraryAnimation("anime", "shockwave_fist", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SUPER_GOD_FIST = new LegendsLibraryAnimation("anime", "super_god_fist", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SPIRIT_SHOT = new LegendsLibraryAnimation("anime", "spirit_shot", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation DESTRUCTO_DISC = new LegendsLibraryAnimation("anime", "destructo_disc", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation GOD_BIND = new LegendsLibraryAnimation("anime", "god_bind", 60, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CELESTIAL_WHIRLWIND = new LegendsLibraryAnimation("anime", "celestial_whirlwind", 50, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * "ascend_super_saiyan" here and "ascend_to_super_saiyan" further down are different strings.
     * They give two registry entries with different ints (40 and 19), not one.
     */
    public final static LegendsLibraryAnimation ASCEND_SUPER_SAIYAN = new LegendsLibraryAnimation("anime", "ascend_super_saiyan", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KAIOKEN = new LegendsLibraryAnimation("anime", "kaioken", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation WHITE_FLAME = new LegendsLibraryAnimation("anime", "white_flame", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BLACK_LIGHTNING = new LegendsLibraryAnimation("anime", "black_lightning", 40, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LIGHTNING_SURGE = new LegendsLibraryAnimation("anime", "lightning_surge", 25, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation ABSOLUTE_ZERO = new LegendsLibraryAnimation("anime", "absolute_zero", 32, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation TYPHON_HOWL = new LegendsLibraryAnimation("anime", "typhon_howl", 13, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation THUNDERCLAP_IMPULSE = new LegendsLibraryAnimation("anime", "thunderclap_impulse", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * STATIC_SLASH_1 to STATIC_SLASH_3 all pass 10 and differ only by the numeric suffix in their
     * names.
     */
    public final static LegendsLibraryAnimation STATIC_SLASH_1 = new LegendsLibraryAnimation("anime", "static_slash_1", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation STATIC_SLASH_2 = new LegendsLibraryAnimation("anime", "static_slash_2", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation STATIC_SLASH_3 = new LegendsLibraryAnimation("anime", "static_slash_3", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation GOD_HUNTER_STAFF = new LegendsLibraryAnimation("anime", "god_hunter_staff", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * BORUTO_SWING_1 to BORUTO_SWING_5 pass 7, 10, 10, 20 and 20. They are declared here and
     * registered in the same order in initAll.
     */
    public final static LegendsLibraryAnimation BORUTO_SWING_1 = new LegendsLibraryAnimation("anime", "boruto_swing_1", 7, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BORUTO_SWING_2 = new LegendsLibraryAnimation("anime", "boruto_swing_2", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BORUTO_SWING_3 = new LegendsLibraryAnimation("anime", "boruto_swing_3", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BORUTO_SWING_4 = new LegendsLibraryAnimation("anime", "boruto_swing_4", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation BORUTO_SWING_5 = new LegendsLibraryAnimation("anime", "boruto_swing_5", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The rasengan and rasengan slam start, loop and attack entries are declared here near the
     * end. initAll registers them much earlier, next to RASENGAN and RASENGAN_SLAM. Declaration
     * order and registration order differ, and only the name strings decide the keys.
     */
    public final static LegendsLibraryAnimation RASENGAN_START = new LegendsLibraryAnimation("anime", "rasengan_start", 3, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_LOOP = new LegendsLibraryAnimation("anime", "rasengan_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_ATTACK = new LegendsLibraryAnimation("anime", "rasengan_attack", 12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_SLAM_START = new LegendsLibraryAnimation("anime", "rasengan_slam_start", 3, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_SLAM_LOOP = new LegendsLibraryAnimation("anime", "rasengan_slam_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation RASENGAN_SLAM_ATTACK = new LegendsLibraryAnimation("anime", "rasengan_slam_attack", 12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The chidori start, loop and attack entries pass 8, 5 and 12, followed by CHIDORI_HIT at 15.
     */
    public final static LegendsLibraryAnimation CHIDORI_START = new LegendsLibraryAnimation("anime", "chidori_start", 8, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CHIDORI_LOOP = new LegendsLibraryAnimation("anime", "chidori_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CHIDORI_ATTACK = new LegendsLibraryAnimation("anime", "chidori_attack", 12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CHIDORI_HIT = new ChidoriHitAnimation("anime", "chidori_hit", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The LB_ group repeats the chidori group's numbers (8, 5, 12, 15) and uses the same
     * ChidoriHitAnimation class for its hit entry.
     */
    public final static LegendsLibraryAnimation LB_START = new LegendsLibraryAnimation("anime", "lb_start", 8, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LB_LOOP = new LegendsLibraryAnimation("anime", "lb_loop", 5, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LB_ATTACK = new LegendsLibraryAnimation("anime", "lb_attack", 12, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation LB_HIT = new ChidoriHitAnimation("anime", "lb_hit", 15, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CHARGE_CHAKRA = new LegendsLibraryAnimation("anime", "charge_chakra", 10, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The parry stance is tagged MOVEMENT, while the counter and projectile entries that follow
     * are ABILITY. The three share a name prefix but not a category.
     */
    public final static LegendsLibraryAnimation KATANA_PARRY_STANCE = new LegendsLibraryAnimation("anime", "katana_parry_stance", 5, LegendsPlayerAnimator.AnimationCategory.MOVEMENT);
    public final static LegendsLibraryAnimation KATANA_PARRY_COUNTER = new LegendsLibraryAnimation("anime", "katana_parry_counter", 6, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation KATANA_PARRY_PROJECTILE = new LegendsLibraryAnimation("anime", "katana_parry_projectile", 3, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation CRIMSON_BULLET = new LegendsLibraryAnimation("anime", "crimson_bullet", 25, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The field is VIOLANT_ARM but the name string is "violent_arm". Lookups by name use the
     * string.
     */
    public final static LegendsLibraryAnimation VIOLANT_ARM = new LegendsLibraryAnimation("anime", "violent_arm", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation SHAPE_EXTENSION = new LegendsLibraryAnimation("anime", "shape_extension", 20, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation UCHIHA_HAGOROMO = new LegendsLibraryAnimation("anime", "uchiha_hagoromo", 45, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * The plain and _flight variants are separate keys with the same int of 19.
     */
    public final static LegendsLibraryAnimation ASCEND_TO_SUPER_SAIYAN = new LegendsLibraryAnimation("anime", "ascend_to_super_saiyan", 19, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    public final static LegendsLibraryAnimation ASCEND_TO_SUPER_SAIYAN_FLIGHT = new LegendsLibraryAnimation("anime", "ascend_to_super_saiyan_flight", 19, LegendsPlayerAnimator.AnimationCategory.ABILITY);
    /**
     * This is the last declared constant. A new field only reaches the registry if a matching init
     * call is also added to initAll.
     */
    public final static LegendsLibraryAnimation BLACK_PIERCER = new LegendsLibraryAnimation("anime", "black_piercer", 25, LegendsPlayerAnimator.AnimationCategory.ABILITY);

    /**
     * Forge calls this static method when the client setup event is posted on the mod bus. By then
     * class initialization has already built every constant above.
     */
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        // All registration is delegated to one place, so the handler stays a single call and the
        // list of init calls is kept in initAll.
        initAll();
    }

    /**
     * Registers the constants one by one. Each field declared above is passed to init exactly
     * once, and the calls follow declaration order except that the rasengan, chidori and LB phase
     * entries are moved up beside their related constants.
     */
    private static void initAll() {
        init(SSWJ);
        init(ENDURE);
        init(NORMAL_PUNCH);
        init(CNP);
        init(THCNP);
        init(SERIOUS_HEADBUTT);
        init(SERIOUS_LEAP);
        // SERIOUS_SNEEZE registers separately from SERIOUS_LEAP even though both are
        // SeriousLeapAnimation instances, because they carry different name strings.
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
        init(NARUTO_RUN);
        init(RASENGAN);
        init(SHADOW_CLONE_BULLET);
        // These phase entries are declared near the end of the field list but registered here,
        // straight after the related RASENGAN and SHADOW_CLONE_BULLET entries. Because keys come
        // from names, this position has no effect on how they are found.
        init(RASENGAN_START);
        init(RASENGAN_LOOP);
        init(RASENGAN_ATTACK);
        init(RASENGAN_SLAM);
        init(RASENGAN_SLAM_START);
        init(RASENGAN_SLAM_LOOP);
        init(RASENGAN_SLAM_ATTACK);
        init(NARUTO_KICK);
        init(ONE_CLOAK_START);
        init(SEXY_JUTSU);
        init(JINCHURIKI_CHARGE);
        init(NARUTO_LEAP);
        init(UZUMAKI_BARRAGE);
        init(DOUBLE_JUMP);
        init(LEAP_RIGHT);
        init(LEAP_LEFT);
        init(KURAMA_PUNCH);
        init(KURAMA_CLAW_FLURRY);
        init(CHIDORI);
        // The chidori phase entries are registered right after CHIDORI. Their fields are declared
        // much lower in the class.
        init(CHIDORI_START);
        init(CHIDORI_LOOP);
        init(CHIDORI_ATTACK);
        init(CHIDORI_HIT);
        init(SHURIKEN_JUTSU);
        init(FIRE_BALL_JUTSU);
        init(FIRE_BALL_CON_START);
        init(FIRE_BALL_CON_LOOP);
        init(FIRE_PHEONIX_FLOWER_JUTSU);
        init(DRAGON_FLAME_JUTSU);
        init(HEADBAND);
        init(LIGHTNING_BLADE);
        // The LB_ phase entries are registered between LIGHTNING_BLADE and LIGHTNING_CABLE rather
        // than in their declaration position.
        init(LB_START);
        init(LB_LOOP);
        init(LB_ATTACK);
        init(LB_HIT);
        init(LIGHTNING_CABLE);
        init(LIGHTNING_BLADE_HIT);
        init(BEAST_TRACKING_FANG);
        init(CYCLONE_KICK);
        init(YEARS_OF_DEATH);
        init(WALL_WALK);
        init(WALL_WALK_STILL);
        init(WALL_RUN);
        init(WATER_BULLET_JUTSU);
        // HEAD_HUNTER_DIG, HEAD_HUNTER_PULL and EARTH_WALL use the three-argument constructors but
        // register the same way as every other constant.
        init(HEAD_HUNTER_DIG);
        init(HEAD_HUNTER_PULL);
        init(EARTH_WALL);
        init(KARMA_ABSORB);
        init(KARMA_ABSORB_LEFT);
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
        init(KAMEHAMEHA_START);
        init(KAMEHAMEHA_LOOP);
        init(KAMEHAMEHA_BLAST);
        init(KAMEHAMEHA_BLAST_LOOP);
        init(KAMEHAMEHA_BLAST_END);
        init(GRAVITY_BASH);
        init(METEOR_BLAST_1);
        init(METEOR_BLAST_2);
        init(METEOR_BLAST_3);
        init(METEOR_BLAST_4);
        init(METEOR_BLAST_5);
        init(METEOR_BLAST_6);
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
        init(CELESTIAL_WHIRLWIND);
        init(ASCEND_SUPER_SAIYAN);
        init(KAIOKEN);
        init(WHITE_FLAME);
        init(BLACK_LIGHTNING);
        init(LIGHTNING_SURGE);
        init(ABSOLUTE_ZERO);
        init(TYPHON_HOWL);
        init(THUNDERCLAP_IMPULSE);
        init(STATIC_SLASH_1);
        init(STATIC_SLASH_2);
        init(STATIC_SLASH_3);
        init(GOD_HUNTER_STAFF);
        // From BORUTO_SWING_1 to the end, the calls follow declaration order again, apart from the
        // phase entries already registered earlier.
        init(BORUTO_SWING_1);
        init(BORUTO_SWING_2);
        init(BORUTO_SWING_3);
        init(BORUTO_SWING_4);
        init(BORUTO_SWING_5);
        init(CHARGE_CHAKRA);
        init(KATANA_PARRY_STANCE);
        init(KATANA_PARRY_COUNTER);
        init(KATANA_PARRY_PROJECTILE);
        init(CRIMSON_BULLET);
        init(VIOLANT_ARM);
        init(SHAPE_EXTENSION);
        init(UCHIHA_HAGOROMO);
        init(ASCEND_TO_SUPER_SAIYAN);
        init(ASCEND_TO_SUPER_SAIYAN_FLIGHT);
        // This is the final registration. Once it returns, every constant in this class is in the
        // shared registry.
        init(BLACK_PIERCER);
    }

    /**
     * This method is public and takes the wider LegendsAnimation type, so other classes can add
     * their own animations to the same registry by the same path.
     */
    public static void init(LegendsAnimation animation) {
        // The key is whatever getName() returns for the object at call time, not the field name.
        // None of the name strings passed in this class repeat, so each constant lands under its
        // own key.
        LegendsAnimations.ANIMATIONS.put(animation.getName(), animation);
    }
}

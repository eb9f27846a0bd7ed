/*
 * Creates one SoundEvent per id in the anime namespace and queues each one in the SOUNDS deferred
 * register. The created instance is kept in a public constant for code that plays sounds. Static
 * fields initialize in declaration order, so SOUNDS exists before any register call uses it.
 * Entries reach the game registry only once SOUNDS is attached to a mod event bus.
 */
package org.galnetor.anime.util;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

public class AnimeSounds {

    /**
     * Must stay declared above every SoundEvent field, because register adds to it during static
     * initialization and a field placed above it would find it still null. Its namespace must
     * match the one register uses for each location.
     */
    public static final DeferredRegister<SoundEvent> SOUNDS = DeferredRegister.create(ForgeRegistries.SOUND_EVENTS, "anime");

    /**
     * Each id must be unique within SOUNDS, since DeferredRegister rejects a duplicate name. It
     * must also be a valid resource path, using only lowercase letters, digits and _ - . /.
     */
    public static final SoundEvent JUTSU_CAST = register("jutsu_cast");

    /**
     * Registered as sidewaysjumps without underscores, so anything that looks this sound up by id
     * must use that exact string.
     */
    public static final SoundEvent SIDE_WAYS_JUMPS = register("sidewaysjumps");

    public static final SoundEvent OKAY = register("okay");
    public static final SoundEvent NORMAL_PUNCH = register("normal_punch");
    public static final SoundEvent SERIOUS_PUNCH = register("serious_punch");
    public static final SoundEvent RUSH = register("rush");

    public static final SoundEvent RUSH_START = register("rush_start");

    public static final SoundEvent SERIOUS_SNEEZE = register("serious_sneeze");


    /**
     * The id here is cnp, which is not derived from the field name. Lookups by id use the string.
     */
    public static final SoundEvent CHP = register("cnp");

    public static final SoundEvent LEAP = register("leap");

    public static final SoundEvent OMNI_DIREC_PUNCH = register("omni_direc_punch");

    public static final SoundEvent ROCK_SMASH = register("rock_smash");

    public static final SoundEvent ZERO_PUNCH = register("zero_punch");

    public static final SoundEvent SHURIKEN_THROWN = register("shuriken_thrown");

    public static final SoundEvent SHURIKEN_ATTACK = register("shuriken_attack");

    public static final SoundEvent SHURIKEN_LAND = register("shuriken_land");

    public static final SoundEvent SHURIKEN_HIT = register("shuriken_hit");

    public static final SoundEvent CLONE_DIE = register("clone_die");

    public static final SoundEvent KUNAI_THROWN = register("kunai_thrown");


    public static final SoundEvent KUNAI_ATTACK = register("kunai_attack");


    public static final SoundEvent KUNAI_LAND = register("kunai_land");


    public static final SoundEvent KUNAI_HIT = register("kunai_hit");


    public static final SoundEvent RASENGAN = register("rasengan");


    public static final SoundEvent CLOAK_ROAR = register("cloak_roar");


    public static final SoundEvent RASENGAN_HIT = register("rasengan_hit");


    /**
     * The saitama ids have no underscore before the digit (saitama_line1 to saitama_line7). Code
     * that builds an id from a number must follow that pattern.
     */
    public static final SoundEvent SAITAMA_LINE1 = register("saitama_line1");

    public static final SoundEvent SAITAMA_LINE2 = register("saitama_line2");

    public static final SoundEvent SAITAMA_LINE3 = register("saitama_line3");

    public static final SoundEvent SAITAMA_LINE4 = register("saitama_line4");


    public static final SoundEvent SAITAMA_LINE5 = register("saitama_line5");


    public static final SoundEvent SAITAMA_LINE6 = register("saitama_line6");


    public static final SoundEvent SAITAMA_LINE7 = register("saitama_line7");


    public static final SoundEvent KISS = register("kiss");

    public static final SoundEvent SEXY_JUTSU = register("sexy_jutsu");


    public static final SoundEvent HERE_GOES = register("here_goes");

    public static final SoundEvent UZUMAKI_2K_BARRAGE = register("uzumaki_2k_barrage");

    public static final SoundEvent KURAMA_HEAD = register("kurama_head");

    /**
     * The naruto ids do have an underscore before the digit (naruto_line_1 to naruto_line_6),
     * unlike the saitama group.
     */
    public static final SoundEvent NARUTO_LINE_1 = register("naruto_line_1");
    public static final SoundEvent NARUTO_LINE_2 = register("naruto_line_2");
    public static final SoundEvent NARUTO_LINE_3 = register("naruto_line_3");
    public static final SoundEvent NARUTO_LINE_4 = register("naruto_line_4");
    public static final SoundEvent NARUTO_LINE_5 = register("naruto_line_5");
    public static final SoundEvent NARUTO_LINE_6 = register("naruto_line_6");

    public static final SoundEvent NARUTO_KID_THEME = register("naruto_kid_theme");
    public static final SoundEvent SIZZLE = register("sizzle");
    public static final SoundEvent SHARINGAN_ACTIVATION = register("sharingan_activation");
    public static final SoundEvent SHARINGAN_DEACTIVATION = register("sharingan_deactivation");
    public static final SoundEvent CHIDORI = register("chidori");
    public static final SoundEvent HAND_SIGN = register("hand_sign");
    public static final SoundEvent DRAGON_FLAME = register("dragon_flame");
    public static final SoundEvent DRAGON_FLAME_START = register("dragon_flame_start");
    public static final SoundEvent DRAGON_FLAME_HIT = register("dragon_flame_hit");

    public static final SoundEvent WHISPERING = register("whispering");

    public static final SoundEvent SHARINGAN_PULSE = register("sharingan_pulse");

    public static final SoundEvent CURSE_MARK_V1 = register("curse_mark_v1");

    public static final SoundEvent JOUGAN_ACTIVATE = register("jougan_activate");
    public static final SoundEvent JOUGAN_DEACTIVATE = register("jougan_deactivate");
    public static final SoundEvent BYAKUGAN_ACTIVATE = register("byakugan_activate");

    public static final SoundEvent BORUTO_STREAM = register("boruto_stream");
    public static final SoundEvent FLYING_THUNDER_GOD = register("flying_thunder_god");

    public static final SoundEvent SLASH = register("slash");
    public static final SoundEvent SPECIAL_SLASH = register("special_slash");
    public static final SoundEvent CLEAVE = register("cleave");
    public static final SoundEvent FULL_CLEAVE = register("full_cleave");
    public static final SoundEvent QUICK_SLASH = register("quick_slash");
    public static final SoundEvent SIDE_SWING = register("side_swing");
    public static final SoundEvent STRONG_JAB = register("strong_jab");
    public static final SoundEvent HEAVY_SLASH = register("heavy_slash");
    public static final SoundEvent SIDE_CLEAVE = register("side_cleave");
    public static final SoundEvent GREAT_HEAVE = register("great_heave");
    public static final SoundEvent PIERCING_THRUST = register("piercing_thrust");
    public static final SoundEvent QUICK_THROW = register("quick_throw");
    public static final SoundEvent DISMANTLE_BARRAGE = register("dismantle_barrage");
    public static final SoundEvent WORLD_SLASH_CHANT = register("world_slash_chant");
    public static final SoundEvent PIERCING_WATER = register("piercing_water");

    /**
     * IMPACT is a separate anime id. It is not the SoundEvents.f_11913_ sound that
     * AnimePlayerHelper.createImpactShockwave plays.
     */
    public static final SoundEvent IMPACT = register("impact");
    public static final SoundEvent MALEVOLENT_SHRINE = register("malevolent_shrine");
    public static final SoundEvent DIVINE_FLAME = register("divine_flame");

    public static final SoundEvent RASENSHURIKEN = register("rasenshuriken");

    public static final SoundEvent KARMA_SEAL = register("karma_seal");

    public static final SoundEvent KIRIN_START = register("kirin_start");
    public static final SoundEvent KIRIN = register("kirin");

    public static final SoundEvent MYSTIC = register("mystic");
    public static final SoundEvent SERIOUS_PUNCH_EXTRA = register("serious_punch_extra");
    public static final SoundEvent INSTANT_TRANSMISSION = register("instant_transmission");
    public static final SoundEvent SPLASHED = register("splashed");

    public static final SoundEvent KAMUI = register("kamui");

    public static final SoundEvent WOOSH = register("woosh");
    public static final SoundEvent BLOODLUST = register("bloodlust");
    public static final SoundEvent REALMHEART = register("realmheart");
    public static final SoundEvent REALMHEART_STOP = register("realmheart_stop");
    public static final SoundEvent STATIC_VOID = register("static_void");

    public static final SoundEvent CHARGE_CHAKRA = register("charge_chakra");
    public static final SoundEvent CHAKRA_CONTROL = register("chakra_control");

    /**
     * These fields use camelCase names while their ids are snake_case. The registered id comes
     * from the string, not the field name.
     */
    public static final SoundEvent superSaiyanCharge = register("super_saiyan_charge");
    public static final SoundEvent superSaiyanGoldTransform = register("super_saiyan_gold_transform");
    public static final SoundEvent superSaiyanRedCharge = register("super_saiyan_red_charge");
    public static final SoundEvent superSaiyanRedTransform = register("super_saiyan_red_transform");
    public static final SoundEvent superSaiyanBlueCharge = register("super_saiyan_blue_charge");
    public static final SoundEvent superSaiyanBlueTransform = register("super_saiyan_blue_transform");
    public static final SoundEvent superSaiyanUiEnter = register("super_saiyan_ui_enter");

    public static final SoundEvent KAMEHAMEHA_START = register("kamehameha_start");
    public static final SoundEvent KAMEHAMEHA_BLAST = register("kamehameha_blast");

    /**
     * Builds the SoundEvent once with SoundEvent.m_262824_ on the anime:name location, then
     * registers a supplier that returns that same instance. The constant and the registry entry
     * are therefore one object.
     */
    private static SoundEvent register(String name) {
        SoundEvent soundEvent = SoundEvent.m_262824_(ResourceLocation.fromNamespaceAndPath("anime", name));
        SOUNDS.register(name, () -> soundEvent);
        // The instance is returned at class load, before SOUNDS has filled the registry, so it can
        // be stored as a constant straight away.
        return soundEvent;
    }

}

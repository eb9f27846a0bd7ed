/*
 * Declares the items the anime mod adds and queues each one on a single Forge DeferredRegister
 * under the "anime" namespace. Each static field holds a RegistryObject handle whose supplier
 * builds the item only when the register is attached to the mod event bus and Forge fires the item
 * registry event, not when this class loads. Most entries are plain Item instances. The others use
 * mod item subclasses, the imported EthereanItem and IconItem types, Forge spawn eggs tied to
 * AnimeEntities, and one BlockItem tied to AnimeBlocks. Other code reaches the items through these
 * handles with get().
 */
package org.galnetor.anime.items;

import com.tihyo.legends.items.EthereanItem;
import com.tihyo.legends.items.IconItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraftforge.common.ForgeSpawnEggItem;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.block.AnimeBlocks;
import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.items.weapons.DawnsBalladItem;
import org.galnetor.anime.items.weapons.KawakiBoStaffItem;
import org.galnetor.anime.items.weapons.SwordOfKusanagiBorutoItem;
import org.galnetor.anime.items.weapons.SwordOfKusanagiSasukeItem;

public class AnimeItems {
    /**
     * This is the one register behind every field below. The "anime" string becomes the namespace
     * of each registry name, so "opm_logo" is stored as anime:opm_logo. No supplier runs until
     * ITEMS is attached to the mod event bus, and calling get() on any handle before the item
     * registry event has run throws. Code that needs an Item early should hold the RegistryObject
     * instead.
     */
    public static final DeferredRegister<Item> ITEMS =
            DeferredRegister.create(ForgeRegistries.ITEMS, "anime");

    /**
     * The string passed to register is the persistent registry path, not the field name. It must
     * be a valid lowercase resource path and unique within this register, since DeferredRegister
     * rejects a second entry with the same name. Saved item stacks are keyed by this id, so
     * renaming the string leaves items stored under the old id unknown, while renaming the Java
     * field is harmless.
     */
    public static final RegistryObject<Item> OPM_LOGO = ITEMS.register("opm_logo",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> NARUTO_LOGO = ITEMS.register("naruto_logo",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> RED_GLOVE = ITEMS.register("red_glove",
            () -> new Item(new Item.Properties()));

    /**
     * This is the first entry that chains m_41487_ on its properties. Across this class the
     * argument is always 1, 16 or 64, and entries without the call keep a default Item.Properties.
     * LimitBreakerItem is a mod subclass built from these properties alone.
     */
    public static final RegistryObject<Item> LIMIT_BREAKER = ITEMS.register("limit_breaker",
            () -> new LimitBreakerItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> WHITE_CAPE = ITEMS.register("white_cape",
            () -> new Item(new Item.Properties()));

    public static final RegistryObject<Item> CREATINE = ITEMS.register("creatine",
            () -> new Item(new Item.Properties()));

    /**
     * Three more entries construct the imported EthereanItem the same way: chakra_etherean,
     * sylvia_etherean and saiyan_etherean. All four use plain properties with no m_41487_ call, so
     * a change to how one is built likely belongs on all of them.
     */
    public static final RegistryObject<Item> LIMIT_BREAKER_ETHEREAN = ITEMS.register("limit_breaker_etherean",
        () -> new EthereanItem(new Item.Properties()));

    public static final RegistryObject<Item> PROTEIN_POWDER = ITEMS.register("protein_powder",
            () -> new Item(new Item.Properties()));

    /**
     * Fruits are not treated alike: divine_fruit passes 1 here, while chakra_fruit below passes
     * 64. The argument is chosen per item, not per kind of item.
     */
    public static final RegistryObject<Item> DIVINE_FRUIT = ITEMS.register("divine_fruit",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * The field and registry name differ in word order, here and on the black variant. Java code
     * refers to BLUE_HEADBAND, but models, language entries and saved stacks are keyed by
     * headband_blue.
     */
    public static final RegistryObject<Item> BLUE_HEADBAND = ITEMS.register("headband_blue",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> BLACK_HEADBAND = ITEMS.register("headband_black",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> OTSUTSUKI_ESSENCE = ITEMS.register("otsutsuki_essence",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * From here through otsutsuki_dna, every plain Item passes 64. The only exceptions in that
     * stretch are the subclassed summoning scroll, which also passes 64, and the two etherean
     * entries, which pass nothing.
     */
    public static final RegistryObject<Item> CHAKRA_ESSENCE = ITEMS.register("chakra_essence",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> CHAKRA_FRUIT = ITEMS.register("chakra_fruit",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> ISSHIKI_KARMA_DATA = ITEMS.register("isshiki_karma_data",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> MOMOSHIKI_KARMA_DATA = ITEMS.register("momoshiki_karma_data",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> KARA_TECH = ITEMS.register("kara_tech",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> KURAMA_CHAKRA_ESSENCE = ITEMS.register("kurama_chakra_essence",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> KURAMA_CHAKRA_RESIDUE = ITEMS.register("kurama_chakra_residue",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> OTSUTSUKI_HORN = ITEMS.register("otsutsuki_horn",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> SHARINGAN_EYEBALL = ITEMS.register("sharingan_eyeball",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> SUMMONING_SCROLL = ITEMS.register("summoning_scroll",
            () -> new SummoningScrollItem(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> UCHIHA_CREST = ITEMS.register("uchiha_crest",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> UCHIHA_DNA = ITEMS.register("uchiha_dna",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> UZUMAKI_CREST = ITEMS.register("uzumaki_crest",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> CHAKRA_ETHEREAN = ITEMS.register("chakra_etherean",
        () -> new EthereanItem(new Item.Properties()));

    public static final RegistryObject<Item> HATAKE_CLAN_LOGO = ITEMS.register("hatake_clan_logo",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> OTSUTSUKI_DNA = ITEMS.register("otsutsuki_dna",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> WHITE_MANA_CORE = ITEMS.register("white_mana_core",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SYLVIAS_BEAST_WILL = ITEMS.register("sylvias_beast_will",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SYLVIA_ETHEREAN = ITEMS.register("sylvia_etherean",
        () -> new EthereanItem(new Item.Properties()));

    /**
     * The tool-like entries each get a dedicated subclass with m_41487_(1): the signal scanner,
     * blood analyzer, dragon radar, genetic records and pod capsule. Their behavior lives in those
     * classes, and this file only fixes their registry names and properties.
     */
    public static final RegistryObject<Item> CAPSULE_CORP_SIGNAL_SCANNER = ITEMS.register("capsule_corp_signal_scanner",
            () -> new CapsuleCorpSignalScannerItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> CAPSULE_CORP_CIRCUITRY = ITEMS.register("capsule_corp_circuitry",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> BLOOD_ANALYZER = ITEMS.register("blood_analyzer",
            () -> new BloodAnalyzerItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_RADAR = ITEMS.register("dragon_radar",
            () -> new DragonRadarItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> GREAT_APE_FUR = ITEMS.register("great_ape_fur",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> MARTIAL_ARTS_MASTERY_EMBLEM = ITEMS.register("martial_arts_mastery_emblem",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SAIYAN_GENETIC_RECORDS = ITEMS.register("saiyan_genetic_records",
            () -> new SaiyanGeneticRecordsItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SAIYAN_DNA = ITEMS.register("saiyan_dna",
            () -> new Item(new Item.Properties().m_41487_(64)));

    public static final RegistryObject<Item> SAIYAN_ETHEREAN = ITEMS.register("saiyan_etherean",
        () -> new EthereanItem(new Item.Properties()));

    /**
     * The five damaged scouters are plain items. They share their color suffixes (blue, green,
     * pink, purple, red) with the five SaiyanScouterItem entries that follow.
     */
    public static final RegistryObject<Item> DAMAGED_SAIYAN_SCOUTER_BLUE = ITEMS.register("damaged_saiyan_scouter_blue",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DAMAGED_SAIYAN_SCOUTER_GREEN = ITEMS.register("damaged_saiyan_scouter_green",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DAMAGED_SAIYAN_SCOUTER_PINK = ITEMS.register("damaged_saiyan_scouter_pink",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DAMAGED_SAIYAN_SCOUTER_PURPLE = ITEMS.register("damaged_saiyan_scouter_purple",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DAMAGED_SAIYAN_SCOUTER_RED = ITEMS.register("damaged_saiyan_scouter_red",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * Each SaiyanScouterItem takes the properties plus one int literal as its second argument, and
     * each color variant passes a different literal, for example 0x4fc3f7 for blue and 0xff554d
     * for red. What that value controls is defined in SaiyanScouterItem. Adding a variant means
     * registering a new name and choosing a new literal here.
     */
    public static final RegistryObject<Item> SAIYAN_SCOUTER_BLUE = ITEMS.register("saiyan_scouter_blue",
            () -> new SaiyanScouterItem(new Item.Properties().m_41487_(1), 0x4fc3f7));

    public static final RegistryObject<Item> SAIYAN_SCOUTER_GREEN = ITEMS.register("saiyan_scouter_green",
            () -> new SaiyanScouterItem(new Item.Properties().m_41487_(1), 0x72ff68));

    public static final RegistryObject<Item> SAIYAN_SCOUTER_PINK = ITEMS.register("saiyan_scouter_pink",
            () -> new SaiyanScouterItem(new Item.Properties().m_41487_(1), 0xff70cb));

    public static final RegistryObject<Item> SAIYAN_SCOUTER_PURPLE = ITEMS.register("saiyan_scouter_purple",
            () -> new SaiyanScouterItem(new Item.Properties().m_41487_(1), 0xb678ff));

    public static final RegistryObject<Item> SAIYAN_SCOUTER_RED = ITEMS.register("saiyan_scouter_red",
            () -> new SaiyanScouterItem(new Item.Properties().m_41487_(1), 0xff554d));

    /**
     * These are seven separate registrations numbered 1 through 7, not one item with variants.
     * Each ball therefore has its own registry id and its own resources, and all seven pass 1 to
     * m_41487_.
     */
    public static final RegistryObject<Item> DRAGON_BALL_1 = ITEMS.register("dragon_ball_1",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_2 = ITEMS.register("dragon_ball_2",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_3 = ITEMS.register("dragon_ball_3",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_4 = ITEMS.register("dragon_ball_4",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_5 = ITEMS.register("dragon_ball_5",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_6 = ITEMS.register("dragon_ball_6",
            () -> new Item(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DRAGON_BALL_7 = ITEMS.register("dragon_ball_7",
            () -> new Item(new Item.Properties().m_41487_(1)));

    /**
     * ForgeSpawnEggItem receives the RegistryObject from AnimeEntities rather than its get()
     * value, because the egg resolves that supplier lazily and the entity type need not exist yet
     * when this item is built. The two int arguments are the egg's base and spot colors, here
     * 0x35271d and 0x8b603b.
     */
    public static final RegistryObject<Item> GREAT_APE_SPAWN_EGG = ITEMS.register("great_ape_spawn_egg",
            () -> new ForgeSpawnEggItem(AnimeEntities.GREAT_APE, 0x35271d, 0x8b603b, new Item.Properties()));

    public static final RegistryObject<Item> SAIYAN_POD_CAPSULE = ITEMS.register("saiyan_pod_capsule",
            () -> new SaiyanPodCapsuleItem(new Item.Properties().m_41487_(1)));

    /**
     * Unlike the great ape egg, this registry path has no _spawn_egg suffix, so its id is
     * anime:ninja_guard. The same holds for ninja_transporter below. Its colors are 0x000000 and
     * 0x808080.
     */
    public static final RegistryObject<Item> NINJA_GUARD_SPAWN_EGG = ITEMS.register("ninja_guard",
            () -> new ForgeSpawnEggItem(AnimeEntities.NINJA_GUARD, 0x000000, 0x808080, new Item.Properties()));

    /**
     * KakashiSpawnEggItem receives only properties, with no entity supplier or color pair passed
     * from here. Whatever entity and colors it uses are therefore fixed inside that class.
     */
    public static final RegistryObject<Item> KAKASHI_GUARD_SPAWN_EGG = ITEMS.register("kakashi_guard_spawn_egg",
        () -> new KakashiSpawnEggItem(new Item.Properties()));

    public static final RegistryObject<Item> NINJA_TRANSPORTER_SPAWN_EGG = ITEMS.register("ninja_transporter",
            () -> new ForgeSpawnEggItem(AnimeEntities.NINJA_TRANSPORTER, 0x00ff00, 0x8b4513, new Item.Properties()));

    /**
     * From here down to kawaki_kokugan, every entry is an imported IconItem built with plain
     * properties and no m_41487_ call. They differ only by registry name, so each one needs its
     * own resources under its id.
     */
    public static final RegistryObject<Item> SHARINGAN_TOMOE_3 = ITEMS.register("sharingan_tomoe_3",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> SHARINGAN_SHACKLE_STAKES = ITEMS.register("sharingan_shackle_stakes",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KAMUI = ITEMS.register("kamui",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> JOUGAN = ITEMS.register("jougan",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> BYAKUGAN = ITEMS.register("byakugan",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KARMA_BORUTO = ITEMS.register("karma_boruto",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KARMA_KAWAKI = ITEMS.register("karma_kawaki",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KOKUGAN_TWO_SPOKES = ITEMS.register("kokugan_two_spokes",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KOKUGAN_FOUR_SPOKES = ITEMS.register("kokugan_four_spokes",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KOKUGAN_EIGHT_SPOKES = ITEMS.register("kokugan_eight_spokes",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> AMADO_CALIBRATION = ITEMS.register("amado_calibration",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> MIRAGE_WALK = ITEMS.register("mirage_walk",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> CHAKRA_ICON = ITEMS.register("chakra_icon",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> CHARGING_KI = ITEMS.register("charging_ki",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KAIOKEN = ITEMS.register("kaioken",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KI_SENSE = ITEMS.register("ki_sense",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> CHAKRA_CONTROL = ITEMS.register("chakra_control",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> SHARINGAN_COPY = ITEMS.register("sharingan_copy",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> SHARINGAN_GENJUTSU = ITEMS.register("sharingan_genjutsu",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> TRANSFORMATION_ICON = ITEMS.register("transformation_icon",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> BODY_FLICKER = ITEMS.register("body_flicker",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> SAIYAN_LOCK_ON = ITEMS.register("saiyan_lock_on",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> SASUKE_CURSE_MARK = ITEMS.register("sasuke_curse_mark",
            () -> new IconItem(new Item.Properties()));

    public static final RegistryObject<Item> KAWAKI_KOKUGAN = ITEMS.register("kawaki_kokugan",
            () -> new IconItem(new Item.Properties()));

    /**
     * The block is fetched with AnimeBlocks.PAPER_BOMB.get() inside the supplier, which works only
     * because Forge registers blocks before items. Moving that call outside the lambda would run
     * it during class initialization, before the block exists, and it would throw. The registry
     * path paper_bomb_item also differs from the field name.
     */
    public static final RegistryObject<Item> PAPER_BOMB = ITEMS.register("paper_bomb_item",
            () -> new BlockItem(AnimeBlocks.PAPER_BOMB.get(), new Item.Properties()));

    /**
     * The four weapons below come from the weapons subpackage, and each passes 1 to m_41487_.
     * Their behavior is defined in those classes, not here.
     */
    public static final RegistryObject<Item> SWORD_OF_KUSANAGI_BORUTO = ITEMS.register("sword_of_kusanagi_boruto",
            () -> new SwordOfKusanagiBorutoItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> SWORD_OF_KUSANAGI_SASUKE = ITEMS.register("sword_of_kusanagi_sasuke",
            () -> new SwordOfKusanagiSasukeItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> DAWNS_BALLAD = ITEMS.register("dawns_ballad",
            () -> new DawnsBalladItem(new Item.Properties().m_41487_(1)));

    public static final RegistryObject<Item> KAWAKI_BO_STAFF = ITEMS.register("kawaki_bo_staff",
            () -> new KawakiBoStaffItem(new Item.Properties().m_41487_(1)));

    /**
     * The shuriken and the three kunai entries share 16, the same value used for limit_breaker.
     * Each has its own subclass, so the kunai variants differ by class rather than by properties.
     */
    public static final RegistryObject<Item> SHURIKEN = ITEMS.register("shuriken",
            () -> new ShurikenItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> KUNAI = ITEMS.register("kunai",
            () -> new KunaiItem(new Item.Properties().m_41487_(16)));

    public static final RegistryObject<Item> WIRE_KUNAI = ITEMS.register("wire_kunai",
            () -> new WireKunaiItem(new Item.Properties().m_41487_(16)));

    /**
     * To add an item, write another static field that calls ITEMS.register with an unused name. It
     * is queued when this class initializes, which must happen before the register's event fires,
     * because DeferredRegister refuses new entries after that point.
     */
    public static final RegistryObject<Item> EXPLOSIVE_KUNAI = ITEMS.register("explosive_kunai",
            () -> new ExplosiveKunaiItem(new Item.Properties().m_41487_(16)));

}

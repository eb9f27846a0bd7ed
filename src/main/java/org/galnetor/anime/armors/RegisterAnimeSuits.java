/*
 * Declares the suits this mod adds to the LegendsSuit registry under the anime namespace,
 * collected in one DeferredRegister. Each RegistryObject names its entry and supplies a
 * constructor call, so the suit objects are created through the register's suppliers rather than
 * when this class loads.
 */
package org.galnetor.anime.armors;

import com.tihyo.legends.armors.LegendsSuit;

import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

import org.galnetor.anime.armors.arthur_leywin.ArthurLeywin;
import org.galnetor.anime.armors.boruto.Boruto;
import org.galnetor.anime.armors.boruto.BorutoTBV;
import org.galnetor.anime.armors.goku.Goku;
import org.galnetor.anime.armors.kakashi.Kakashi;
import org.galnetor.anime.armors.kawaki.Kawaki;
import org.galnetor.anime.armors.kawaki.KawakiTBV;
import org.galnetor.anime.armors.naruto.Naruto;
import org.galnetor.anime.armors.naruto.NarutoShippuden;
import org.galnetor.anime.armors.opm.Saitama;
import org.galnetor.anime.armors.sasuke.Sasuke;
import org.galnetor.anime.armors.sasuke.SasukeShippuden;
import org.galnetor.anime.armors.sukuna.Sukuna;

@Mod.EventBusSubscriber(modid = "anime", bus = Mod.EventBusSubscriber.Bus.MOD)
public class RegisterAnimeSuits {

    /**
     * Holds every suit entry below; each RegistryObject field resolves only after this register's
     * entries have been registered.
     */
    public static final DeferredRegister<LegendsSuit> SUITS = DeferredRegister.create(LegendsSuit.LEGENDS_SUITS, "anime");

    /**
     * Each registry name is also passed to the suit's constructor, and the two strings are kept
     * identical; for example saitama registers as anime:saitama and builds Saitama("saitama").
     */
    public static final RegistryObject<LegendsSuit> SAITAMA = SUITS.register("saitama", () -> new Saitama("saitama"));
    public static final RegistryObject<LegendsSuit> NARUTO = SUITS.register("naruto", () -> new Naruto("naruto"));
    public static final RegistryObject<LegendsSuit> NARUTO_SHIPPUDEN = SUITS.register("naruto_shippuden", () -> new NarutoShippuden("naruto_shippuden"));
    public static final RegistryObject<LegendsSuit> SASUKE = SUITS.register("sasuke", () -> new Sasuke("sasuke"));
    public static final RegistryObject<LegendsSuit> SASUKE_SHIPPUDEN = SUITS.register("sasuke_shippuden", () -> new SasukeShippuden("sasuke_shippuden"));
    public static final RegistryObject<LegendsSuit> KAKASHI = SUITS.register("kakashi", () -> new Kakashi("kakashi"));
    public static final RegistryObject<LegendsSuit> BORUTO = SUITS.register("boruto", () -> new Boruto("boruto"));
    /**
     * Variant suits such as boruto_tbv and kawaki_tbv are separate entries with their own classes,
     * not modifiers of the base boruto or kawaki entries.
     */
    public static final RegistryObject<LegendsSuit> BORUTO_TBV = SUITS.register("boruto_tbv", () -> new BorutoTBV("boruto_tbv"));
    public static final RegistryObject<LegendsSuit> ARTHUR_LEYWIN = SUITS.register("arthur_leywin", () -> new ArthurLeywin("arthur_leywin"));
    public static final RegistryObject<LegendsSuit> GOKU = SUITS.register("goku", () -> new Goku("goku"));
    public static final RegistryObject<LegendsSuit> KAWAKI = SUITS.register("kawaki", () -> new Kawaki("kawaki"));
    public static final RegistryObject<LegendsSuit> KAWAKI_TBV = SUITS.register("kawaki_tbv", () -> new KawakiTBV("kawaki_tbv"));
    public static final RegistryObject<LegendsSuit> SUKUNA = SUITS.register("sukuna", () -> new Sukuna("sukuna"));
}

/*
 * Registers one menu type under the "anime" namespace through a deferred register. BLOOD_ANALYZER
 * builds each menu with the three-argument BloodAnalyzerMenu constructor, which ignores its
 * buffer.
 */
package org.galnetor.anime.menu;

import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public final class AnimeMenus {
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(ForgeRegistries.MENU_TYPES, "anime");

    public static final RegistryObject<MenuType<BloodAnalyzerMenu>> BLOOD_ANALYZER =
            MENUS.register("blood_analyzer", () -> IForgeMenuType.create(BloodAnalyzerMenu::new));

    private AnimeMenus() {
    }
}

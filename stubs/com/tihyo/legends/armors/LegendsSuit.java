// Stand-in for the Legends mod (com.tihyo.legends): plain, only what the anime pack calls.
package com.tihyo.legends.armors;

import com.mojang.blaze3d.vertex.PoseStack;
import com.tihyo.legends.character.LegendsCharacter;
import com.tihyo.legends.client.gui.bookoflegends.DossierEntry;
import com.tihyo.legends.data.player.LegendsPlayerProvider;
import java.awt.Color;
import java.util.*;
import java.util.function.Function;
import net.minecraft.ChatFormatting;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.ArmorMaterial;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryManager;

/**
 * A suit: a character worn as four armour pieces (getArmorItem). Legends calls onEquip when the set is
 * put on and onUpdate every tick while it is worn (see LegendsEvents).
 */
public abstract class LegendsSuit extends LegendsCharacter {
    public static final ResourceKey<Registry<LegendsSuit>> LEGENDS_SUITS = ResourceKey.m_135788_(new ResourceLocation("legendsmod", "suits"));
    public static final EquipmentSlot[] ARMOR_SLOTS = {EquipmentSlot.HEAD, EquipmentSlot.CHEST, EquipmentSlot.LEGS, EquipmentSlot.FEET};

    private final Map<EquipmentSlot, LegendsArmorItem> items = new EnumMap<>(EquipmentSlot.class);

    public LegendsSuit(String modId, String name) {
        super(modId, name);
    }

    public static IForgeRegistry<LegendsSuit> getRegistry() {
        return RegistryManager.ACTIVE.getRegistry(LEGENDS_SUITS);
    }

    /** The suit registered under this id ("anime:naruto", or "naruto" for any namespace), or null. */
    public static LegendsSuit byId(String id) {
        if (id.contains(":")) return getRegistry().getValue(new ResourceLocation(id));
        for (LegendsSuit s : getRegistry().getValues()) if (s.getName().equals(id)) return s;
        return null;
    }

    /** The suit whose four pieces the entity wears, or null. */
    public static LegendsSuit getSuit(LivingEntity entity) {
        if (entity == null) return null;
        LegendsSuit suit = null;
        for (EquipmentSlot slot : ARMOR_SLOTS) {
            if (!(entity.m_6844_(slot).m_41720_() instanceof LegendsArmorItem item)) return null;
            if (suit == null) suit = item.getSuit();
            else if (suit != item.getSuit()) return null;
        }
        return suit;
    }

    /** The suit's armour piece for a slot, registered as item <modid>:<suit>_<helmet|chestplate|leggings|boots> (made on first use). */
    public LegendsArmorItem getArmorItem(EquipmentSlot slot) {
        return items.computeIfAbsent(slot, s -> {
            ArmorItem.Type type = s == EquipmentSlot.HEAD ? ArmorItem.Type.HELMET : s == EquipmentSlot.CHEST ? ArmorItem.Type.CHESTPLATE
                    : s == EquipmentSlot.LEGS ? ArmorItem.Type.LEGGINGS : ArmorItem.Type.BOOTS;
            LegendsArmorItem item = new LegendsArmorItem(this, type, new Item.Properties().m_41487_(1));
            ForgeRegistries.ITEMS.register(new ResourceLocation(modId, name + "_" + type.name().toLowerCase()), item);
            return item;
        });
    }

    public boolean hasArmorOn(LivingEntity entity) { return getSuit(entity) == this; }

    public void onEquip(Player player, EquipmentSlot slot) {}
    public void onUpdate(Player player, EquipmentSlot slot) {}

    /** Per-tick setup while worn: the player's mana/stamina maxima follow the suit. */
    public void setup(Player player, EquipmentSlot slot) {
        player.getCapability(LegendsPlayerProvider.CAPABILITY).ifPresent(c -> {
            c.setMaxMana(getMaxMana(player));
            c.setMaxStamina(getMaxStamina(player));
        });
    }

    public int getMaxMana(Player player) { return 100; }
    public int getMaxStamina(Player player) { return 100; }
    public int getDossierHealth(int level) { return 20 + level * 4; }

    public Affiliate getAffiliate() { return Affiliate.NEUTRAL; }
    public SuitType getType() { return SuitType.HUMAN; }
    public ArmorMaterial getSuitMaterial() { return LegendsArmorMaterial.CLOTH; }
    public String getAltName() { return getDisplayName(); }
    public LegendsSuit getCraftingPrerequisite() { return null; }
    public List<Component> getDescription(ItemStack stack) { return new ArrayList<>(); }
    public ArrayList<DossierEntry> getDossierContents(int page) { return new ArrayList<>(); }
    public int getDossierSize() { return 1; }
    public ArrayList<ItemStack> getRecipe(Player player, boolean transmuting) { return new ArrayList<>(); }
    public List<LegendsSuit> alts() { return new ArrayList<>(); }
    public boolean canUseAllWeapons() { return true; }
    public ArrayList<Item> getProficientWeapons() { return new ArrayList<>(); }
    public Color getShinyColor() { return Color.WHITE; }
    public ChatFormatting getShinyTextColor() { return ChatFormatting.WHITE; }
    public boolean cacheArmorModel() { return false; }
    public Function<LivingEntity, Object> getCustomMarker() { return null; }

    public String getSuitTexture(Entity entity, EquipmentSlot slot) {
        return modId + ":textures/suits/" + name + "/" + (slot == EquipmentSlot.LEGS ? "layer_1" : "layer_0") + ".png";
    }

    public float getScale(EquipmentSlot slot) { return slot == EquipmentSlot.LEGS ? 0.25F : 0.5F; }
    public float getFirstPersonScale(EquipmentSlot slot) { return getScale(slot); }

    public HumanoidModel<?> getArmorModel(LivingEntity entity, ItemStack stack, EquipmentSlot slot, HumanoidModel<?> defaultModel) { return defaultModel; }

    public void renderFirstPersonArm(EntityModelSet modelSet, PlayerRenderer renderer, PoseStack poseStack, MultiBufferSource buffer, int packedLight,
                                     AbstractClientPlayer player, HumanoidArm side, ItemStack stack, LegendsArmorItem item) {}
}

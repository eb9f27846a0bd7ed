// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import javax.annotation.Nullable;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.common.ToolAction;
import net.minecraftforge.registries.ForgeRegistries;

/** An item type; the default behaviour is the game's (use passes, no tooltip, stack of 64). */
public class Item implements ItemLike {
    /** BY_BLOCK: the item that places each block */
    public static final Map<Block, Item> f_41373_ = new HashMap<>();
    /** The ids of the attack damage and attack speed modifiers that held items give */
    protected static final UUID f_41374_ = UUID.fromString("CB3F55D3-645C-4F38-A497-9C13A33DB5CF"), f_41375_ = UUID.fromString("FA233E1C-4180-4865-B01B-BCCE9785ACA3");
    private final int maxStackSize, maxDamage;

    /**
     * Only stack size and durability are kept from the properties. The game's item also keeps
     * rarity, food, crafting remainder and fire resistance.
     */
    public Item(Properties p) { this.maxStackSize = p.maxStackSize; this.maxDamage = p.maxDamage; }

    private Object renderProperties;
    /** Forge: the item hands the client its extensions (IClientItemExtensions). */
    public void initializeClient(java.util.function.Consumer<net.minecraftforge.client.extensions.common.IClientItemExtensions> consumer) { }
    /** Forge: the extensions initializeClient gave (asked once). */
    public Object getRenderPropertiesInternal() {
        if (renderProperties == null) initializeClient(e -> renderProperties = e);
        return renderProperties;
    }

    /** byBlock */
    public static Item m_41439_(Block b) { return f_41373_.getOrDefault(b, Items.f_41852_); }

    public Item m_5456_() { return this; }
    /** getMaxStackSize */
    public int m_41459_() { return maxStackSize; }
    /** getMaxDamage */
    public int m_41462_() { return maxDamage; }

    /** use */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        // Unlike the game, food is never eaten here. Use always passes, and use duration and
        // animation stay 0 and NONE.
        return InteractionResultHolder.m_19098_(player.m_21120_(hand));
    }
    /** useOn */
    public InteractionResult m_6225_(UseOnContext ctx) { return InteractionResult.PASS; }
    /** onUseTick */
    public void m_5929_(Level level, LivingEntity living, ItemStack stack, int remaining) {}
    /** releaseUsing */
    public void m_5551_(ItemStack stack, Level level, LivingEntity living, int timeLeft) {}
    /** getUseDuration */
    public int m_8105_(ItemStack stack) { return 0; }
    /** getUseAnimation */
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** inventoryTick */
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {}
    /** hurtEnemy */
    public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker) { return false; }
    /** appendHoverText */
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {}
    /** isFoil */
    public boolean m_5812_(ItemStack stack) { return stack.m_41793_(); }

    // Forge's additions (IForgeItem)
    public Multimap<Attribute, AttributeModifier> getAttributeModifiers(EquipmentSlot slot, ItemStack stack) { return ImmutableMultimap.of(); }
    public boolean onLeftClickEntity(ItemStack stack, Player player, Entity entity) { return false; }
    public boolean onEntitySwing(ItemStack stack, LivingEntity entity) { return false; }
    public boolean canPerformAction(ItemStack stack, ToolAction action) { return false; }
    public int getEntityLifespan(ItemStack stack, Level level) { return 6000; }
    public boolean onDroppedByPlayer(ItemStack item, Player player) { return true; }
    /** The armour texture to use, or null for the default */
    @Nullable public String getArmorTexture(ItemStack stack, Entity entity, EquipmentSlot slot, @Nullable String type) { return null; }

    /**
     * An unregistered item prints its class name here. The game's defaulted item registry would
     * give air instead.
     */
    @Override public String toString() { ResourceLocation id = ForgeRegistries.ITEMS.getKey(this); return id == null ? getClass().getSimpleName() : id.m_135815_(); }

    public static class Properties {
        int maxStackSize = 64, maxDamage;

        public Properties() {}
        /** stacksTo */
        public Properties m_41487_(int n) {
            if (maxDamage > 0) throw new RuntimeException("Unable to have damage AND stack.");
            maxStackSize = n; return this;
        }
        /** durability */
        public Properties m_41503_(int d) { maxDamage = d; maxStackSize = 1; return this; }
        /** defaultDurability */
        public Properties m_41499_(int d) { return maxDamage == 0 ? m_41503_(d) : this; }
    }
}

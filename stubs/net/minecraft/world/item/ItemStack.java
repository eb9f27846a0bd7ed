// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.world.item;

import java.util.Objects;
import java.util.function.Consumer;
import javax.annotation.Nullable;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagData;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

/** A count of one item with an optional NBT tag. */
public final class ItemStack {
    public static final ItemStack f_41583_ = new ItemStack((ItemLike) null); // EMPTY
    @Nullable private final Item item;
    private int count;
    @Nullable private CompoundTag tag;

    public ItemStack(@Nullable ItemLike item) { this(item, 1); }
    public ItemStack(@Nullable ItemLike item, int count) { this.item = item == null ? null : item.m_5456_(); this.count = count; }

    /** of(tag): reads id, Count and tag as save writes them */
    public static ItemStack m_41712_(CompoundTag t) {
        Item i = ForgeRegistries.ITEMS.getValue(ResourceLocation.m_135820_(t.m_128461_("id")));
        if (i == null) return f_41583_;
        ItemStack s = new ItemStack(i, t.m_128445_("Count"));
        if (t.m_128425_("tag", Tag.TAG_COMPOUND)) s.tag = t.m_128469_("tag").m_6426_();
        return s;
    }

    /** save */
    public CompoundTag m_41739_(CompoundTag t) {
        ResourceLocation id = ForgeRegistries.ITEMS.getKey(m_41720_());
        t.m_128359_("id", id == null ? "minecraft:air" : id.toString());
        t.m_128344_("Count", (byte) count);
        if (tag != null) t.m_128365_("tag", tag.m_6426_());
        return t;
    }

    /** isEmpty */
    public boolean m_41619_() { return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0; }
    /** getItem */
    public Item m_41720_() { return m_41619_() ? Items.f_41852_ : item; }
    /** is(Item) */
    public boolean m_150930_(Item i) { return m_41720_() == i; }
    /** is(TagKey) from the item tags on the class path */
    public boolean m_204117_(TagKey<Item> t) { return TagData.contains(t, ForgeRegistries.ITEMS.getKey(m_41720_())); }

    public int m_41613_() { return m_41619_() ? 0 : count; }
    public void m_41764_(int n) { count = n; }
    public void m_41769_(int n) { m_41764_(count + n); }
    public void m_41774_(int n) { m_41769_(-n); }
    /** split */
    public ItemStack m_41620_(int n) {
        int k = Math.min(n, m_41613_());
        ItemStack s = m_255036_(k);
        m_41774_(k);
        return s;
    }
    /** copy */
    public ItemStack m_41777_() { return m_41619_() ? f_41583_ : m_255036_(count); }
    /** copyWithCount */
    public ItemStack m_255036_(int n) {
        if (m_41619_()) return f_41583_;
        ItemStack s = new ItemStack(item, n);
        if (tag != null) s.tag = tag.m_6426_();
        return s;
    }

    /** getMaxStackSize */
    public int m_41741_() { return m_41720_().m_41459_(); }
    /** isStackable */
    public boolean m_41753_() { return m_41741_() > 1 && (!m_41763_() || !m_41768_()); }

    public boolean m_41782_() { return !m_41619_() && tag != null && !tag.m_128456_(); }
    @Nullable public CompoundTag m_41783_() { return tag; }
    /** getOrCreateTag */
    public CompoundTag m_41784_() { if (tag == null) tag = new CompoundTag(); return tag; }
    /**
     * Unlike the game, setting the tag does not write a Damage value back for damageable items.
     */
    public void m_41751_(@Nullable CompoundTag t) { tag = t; }
    /** getOrCreateTagElement */
    public CompoundTag m_41698_(String k) {
        if (!m_41784_().m_128425_(k, Tag.TAG_COMPOUND)) tag.m_128365_(k, new CompoundTag());
        return tag.m_128469_(k);
    }
    /** getTagElement */
    @Nullable public CompoundTag m_41737_(String k) { return tag != null && tag.m_128425_(k, Tag.TAG_COMPOUND) ? tag.m_128469_(k) : null; }

    /** isSameItem */
    public static boolean m_41656_(ItemStack a, ItemStack b) { return a.m_150930_(b.m_41720_()); }
    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        return a.m_150930_(b.m_41720_()) && (a.m_41619_() && b.m_41619_() || Objects.equals(a.tag, b.tag));
    }
    /** matches: same item, count and tag */
    public static boolean m_41728_(ItemStack a, ItemStack b) {
        if (a == b || a.m_41619_() && b.m_41619_()) return true;
        return !a.m_41619_() && !b.m_41619_() && a.count == b.count && m_150942_(a, b);
    }

    // Damage
    public boolean m_41763_() { return !m_41619_() && m_41720_().m_41462_() > 0 && (tag == null || !tag.m_128471_("Unbreakable")); }
    public boolean m_41768_() { return m_41763_() && m_41773_() > 0; }
    public int m_41773_() { return tag == null ? 0 : tag.m_128451_("Damage"); }
    public void m_41721_(int d) { m_41784_().m_128405_("Damage", Math.max(0, d)); }
    public int m_41776_() { return m_41720_().m_41462_(); }
    /** hurtAndBreak: adds damage; at max the stack breaks (shrinks) and onBroken runs */
    public <T extends LivingEntity> void m_41622_(int amount, T entity, Consumer<T> onBroken) {
        // Unlike the game, damage is also applied on the client side, the Unbreaking enchantment
        // never spares a point, and no broken-item statistic is awarded.
        if (!m_41763_() || entity instanceof Player p && p.m_150110_().f_35937_) return;
        m_41721_(m_41773_() + amount);
        if (m_41773_() >= m_41776_()) {
            onBroken.accept(entity);
            m_41774_(1);
            m_41721_(0);
        }
    }

    // Names and tooltip
    /** isEnchanted */
    public boolean m_41793_() { return tag != null && tag.m_128425_("Enchantments", Tag.TAG_LIST) && !tag.m_128437_("Enchantments", Tag.TAG_COMPOUND).isEmpty(); }
    /** hasFoil */
    public boolean m_41790_() { return m_41720_().m_5812_(this); }

    // Uses, handed on to the item
    public InteractionResultHolder<ItemStack> m_41682_(Level level, Player player, InteractionHand hand) { return m_41720_().m_7203_(level, player, hand); }
    /**
     * Unlike the game, useOn goes straight to the item, with no adventure-mode block check and no
     * item-used statistic.
     */
    public InteractionResult m_41661_(UseOnContext ctx) { return m_41720_().m_6225_(ctx); }

    @Override public String toString() { return m_41613_() + " " + m_41720_(); }
}

// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** The game's sound events (used ones), named by their SRG field; nothing is played here. */
public final class SoundEvents {
    private SoundEvents() {}
    /**
     * Each event's id is minecraft: plus the field name itself, unlike Minecraft, where a sound
     * event carries its sound's own id, so comparing ids or names with the real game's gives
     * different results.
     */
    private static SoundEvent s(String f) { return SoundEvent.m_262824_(new ResourceLocation("minecraft", f)); }
    /**
     * The holder is built straight from its registry key and a fresh event, with no registry
     * behind it, whereas Minecraft's holders for these fields are registered in the game's sound
     * event registry.
     */
    private static Holder.Reference<SoundEvent> h(String f) {
        return new Holder.Reference<>(ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("sound_event")), new ResourceLocation("minecraft", f)), s(f));
    }
    public static final SoundEvent f_11664_ = s("f_11664_");
    public static final SoundEvent f_11668_ = s("f_11668_");
    public static final SoundEvent f_11677_ = s("f_11677_");
    public static final SoundEvent f_11678_ = s("f_11678_");
    public static final SoundEvent f_11679_ = s("f_11679_");
    public static final SoundEvent f_11686_ = s("f_11686_");
    public static final SoundEvent f_11705_ = s("f_11705_");
    public static final SoundEvent f_11739_ = s("f_11739_");
    public static final SoundEvent f_11745_ = s("f_11745_");
    public static final SoundEvent f_11762_ = s("f_11762_");
    public static final SoundEvent f_11836_ = s("f_11836_");
    public static final SoundEvent f_11837_ = s("f_11837_");
    public static final SoundEvent f_11852_ = s("f_11852_");
    public static final SoundEvent f_11859_ = s("f_11859_");
    public static final SoundEvent f_11862_ = s("f_11862_");
    public static final SoundEvent f_11868_ = s("f_11868_");
    public static final SoundEvent f_11874_ = s("f_11874_");
    public static final SoundEvent f_11892_ = s("f_11892_");
    public static final SoundEvent f_11894_ = s("f_11894_");
    public static final SoundEvent f_11912_ = s("f_11912_");
    public static final SoundEvent f_11913_ = s("f_11913_");
    public static final SoundEvent f_11917_ = s("f_11917_");
    public static final SoundEvent f_11937_ = s("f_11937_");
    public static final SoundEvent f_11988_ = s("f_11988_");
    public static final SoundEvent f_12019_ = s("f_12019_");
    public static final SoundEvent f_12031_ = s("f_12031_");
    public static final SoundEvent f_12055_ = s("f_12055_");
    public static final SoundEvent f_12056_ = s("f_12056_");
    public static final SoundEvent f_12089_ = s("f_12089_");
    public static final SoundEvent f_12090_ = s("f_12090_");
    public static final SoundEvent f_12275_ = s("f_12275_");
    public static final SoundEvent f_12277_ = s("f_12277_");
    public static final SoundEvent f_12287_ = s("f_12287_");
    public static final SoundEvent f_12288_ = s("f_12288_");
    public static final SoundEvent f_12313_ = s("f_12313_");
    public static final SoundEvent f_12314_ = s("f_12314_");
    public static final SoundEvent f_12323_ = s("f_12323_");
    public static final SoundEvent f_12442_ = s("f_12442_");
    public static final SoundEvent f_12474_ = s("f_12474_");
    public static final SoundEvent f_12514_ = s("f_12514_");
    public static final SoundEvent f_12515_ = s("f_12515_");
    public static final SoundEvent f_12520_ = s("f_12520_");
    public static final SoundEvent f_12563_ = s("f_12563_");
    public static final SoundEvent f_12575_ = s("f_12575_");
    public static final SoundEvent f_144205_ = s("f_144205_");
    public static final SoundEvent f_144243_ = s("f_144243_");
    public static final SoundEvent f_271165_ = s("f_271165_");
    public static final Holder.Reference<SoundEvent> f_12209_ = h("f_12209_");
    public static final Holder.Reference<SoundEvent> f_12210_ = h("f_12210_");
    public static final Holder.Reference<SoundEvent> f_12216_ = h("f_12216_");
    public static final Holder.Reference<SoundEvent> f_12490_ = h("f_12490_");
}

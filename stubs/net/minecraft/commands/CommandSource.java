// Stand-in for Minecraft 1.20.1 (net.minecraft): plain, only what the anime pack calls.
package net.minecraft.commands;

import net.minecraft.network.chat.Component;

/** Who hears a command's feedback (a player, the server, ...). */
public interface CommandSource {
    CommandSource f_80164_ = c -> {}; // NULL

    /** sendSystemMessage */
    void m_213846_(Component message);
    /** acceptsSuccess */
    default boolean m_6999_() { return true; }
    /** acceptsFailure */
    default boolean m_7028_() { return true; }
    /** shouldInformAdmins */
    default boolean m_6102_() { return true; }
}

/*
 * Defines an assignable ability that, when activated on the server, either applies the player's
 * first stored disguise at once or sends the client a packet that opens the transformation screen.
 * The direct transform returns a TransformationResult, and the player is told only about failures,
 * through a message from TransformationUtil that includes the current cooldown. On the client, the
 * constructor registers a SkinChangeEvent listener. For any player whose capability holds an
 * active transformation, that listener swaps the skin and model for those of the stored
 * GameProfile.
 */
package org.galnetor.anime.abilities.assignable.utility;

import com.mojang.authlib.GameProfile;
import com.mojang.authlib.minecraft.MinecraftProfileTexture;
import com.tihyo.legends.abilities.AbilityCategory;
import com.tihyo.legends.abilities.assignable.AbilityType;
import com.tihyo.legends.abilities.assignable.LegendsAssignableAbility;
import com.tihyo.legends.client.events.SkinChangeEvent;
import com.tihyo.legends.client.gui.bookoflegends.BookOfLegends;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.loading.FMLEnvironment;

import org.galnetor.anime.data.player.AnimeCap;
import org.galnetor.anime.data.player.IAnime;
import org.galnetor.anime.data.player.TransformationResult;
import org.galnetor.anime.networking.AnimeNetworking;
import org.galnetor.anime.networking.packets.s2c.ClientPacketOpenTransformationScreen;
import org.galnetor.anime.util.TransformationUtil;

public class TransformationUtilityAbility extends LegendsAssignableAbility {
    public TransformationUtilityAbility(String id, MobEffectCategory category, AbilityCategory categoryType, AbilityType type) {
        super(id, category, categoryType, type, 0);
        // The listener is added only on the client distribution because onSkinChange is
        // client-only, and each constructed instance adds its own listener to the Forge event bus.
        if (FMLEnvironment.dist == Dist.CLIENT) {
            MinecraftForge.EVENT_BUS.addListener(this::onSkinChange);
        }
    }

    @Override
    public List<Component> getDescription() {
        List<Component> desc = new ArrayList<>();
        desc.add(Component.m_237113_(ChatFormatting.GRAY + m_19482_().getString()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Category: " + ChatFormatting.BLUE + getCategoryType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Type: " + ChatFormatting.BLUE + getType()));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cost: " + ChatFormatting.BLUE + getDefaultCost()));
        // Times are written in ticks at 20 per second, so 300 * 20 = 6000 and 30 * 20 = 600 go to
        // getTimeConverstion; these figures are display text only and drive nothing in this class.
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Transformation Duration: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(300 * 20)));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Cooldown: " + ChatFormatting.BLUE + BookOfLegends.getTimeConverstion(30 * 20)));
        desc.add(Component.m_237113_(" "));
        desc.add(Component.m_237113_(ChatFormatting.GRAY + "Open a transformation utility menu with 10 stored disguises. Type a Minecraft username to store or transform into that player for 5 minutes. Crouch while activating to quick transform into your first stored slot."));
        return desc;
    }

    @Override
    public void onActivate(Player player, Map<Integer, Boolean> heldKeys) {
        // Nothing happens when m_5776_ is true for the player's level, and the rest needs a
        // ServerPlayer to address the packet to.
        if (player.m_9236_().m_5776_()) return;
        if (player instanceof ServerPlayer serverPlayer) {
            // This branch transforms straight into slot index 0 instead of opening the screen, and
            // the return keeps the packet below from also being sent.
            if (player.m_6047_()) {
                IAnime cap = AnimeCap.getCap(player);
                if (cap != null) {
                    TransformationResult result = cap.transformToStored(0);
                    // A successful result shows nothing, while a failure is turned into text along
                    // with the remaining cooldown ticks.
                    if (!result.isSuccess()) {
                        player.m_5661_(TransformationUtil.getResultMessage(result, cap.getTransformationCooldownTicks()), true);
                    }
                }
                return;
            }
            AnimeNetworking.sendToPlayer(new ClientPacketOpenTransformationScreen(), serverPlayer);
        }
    }

    @OnlyIn(Dist.CLIENT)
    private void onSkinChange(SkinChangeEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // The event may arrive with no client world loaded, or for a UUID with no matching player,
        // and either case leaves the event unchanged.
        if (mc.f_91073_ == null) return;
        Player player = mc.f_91073_.m_46003_(event.getGameProfile().getId());
        if (player == null) return;

        IAnime cap = AnimeCap.getCap(player);
        if (cap == null || !cap.hasActiveTransformation()) return;

        GameProfile profile = cap.getActiveTransformationProfile();
        if (profile == null) return;

        // Skin and metadata come from the transformation profile, not the event's own profile, and
        // the model stays "default" when the skin texture or its model metadata is missing, so
        // setSkinModel never gets null.
        ResourceLocation skin = mc.m_91109_().m_240306_(profile);
        String model = "default";
        MinecraftProfileTexture texture = mc.m_91109_().m_118815_(profile).get(MinecraftProfileTexture.Type.SKIN);
        if (texture != null) {
            String customModel = texture.getMetadata("model");
            if (customModel != null) {
                model = customModel;
            }
        }
        event.setSkin(skin);
        event.setSkinModel(model);
    }
}

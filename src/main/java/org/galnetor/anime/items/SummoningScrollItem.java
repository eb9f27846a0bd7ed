/*
 * Scroll used on the top face of a block. It either summons a random vanilla animal, or, when the
 * player sneaks on one specific block, the MomoshikiOtsutsuki boss. Animal summons pay in chakra
 * (mana) when the player wears an INarutoGadget suit, and succeed with a chance that grows with
 * the chakra fill. Without such a suit they have a flat 20% chance. Momoshiki is refused while a
 * living one is near. Both paths search a fixed ring of offsets for a collision-free spot, then
 * spawn with particles, sound and a chat message. consumeAttempt and the Momoshiki path share the
 * rule that the scroll is kept by players whose f_35937_ ability flag is set.
 */
package org.galnetor.anime.items;

import com.tihyo.legends.armors.LegendsArmorItem;
import com.tihyo.legends.utils.ArmorHelper;
import com.tihyo.legends.utils.AttributeHelper;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.phys.AABB;

import org.galnetor.anime.entity.AnimeEntities;
import org.galnetor.anime.entity.boss.MomoshikiOtsutsuki;
import org.galnetor.anime.util.interfaces.INarutoGadget;

public class SummoningScrollItem extends Item {
    /**
     * Each entry pairs an animal type with the chakra it costs a suited player, from 12 to 24; the
     * list is picked from uniformly, so an entry listed twice would be twice as likely.
     */
    private static final List<AnimalSummon> ANIMAL_SUMMONS = List.of(
        new AnimalSummon(EntityType.f_20555_, 12),
        new AnimalSummon(EntityType.f_20510_, 12),
        new AnimalSummon(EntityType.f_20557_, 12),
        new AnimalSummon(EntityType.f_20520_, 12),
        new AnimalSummon(EntityType.f_20517_, 12),
        new AnimalSummon(EntityType.f_20553_, 16),
        new AnimalSummon(EntityType.f_20499_, 16),
        new AnimalSummon(EntityType.f_20452_, 16),
        new AnimalSummon(EntityType.f_147035_, 18),
        new AnimalSummon(EntityType.f_20457_, 18),
        new AnimalSummon(EntityType.f_20466_, 18),
        new AnimalSummon(EntityType.f_20508_, 18),
        new AnimalSummon(EntityType.f_217012_, 20),
        new AnimalSummon(EntityType.f_20507_, 24),
        new AnimalSummon(EntityType.f_243976_, 24));

    public SummoningScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult m_6225_(UseOnContext context) {
        Player player = context.m_43723_();
        // A null player or any face other than the top passes, letting other handlers act.
        if (player == null || context.m_43719_() != Direction.UP)
            return InteractionResult.PASS;

        // On the client this returns a success-type result without doing anything; all summoning
        // logic below runs only on a ServerLevel.
        if (!(context.m_43725_() instanceof ServerLevel level))
            return InteractionResult.m_19078_(context.m_43725_().f_46443_);

        // Sneaking on a Blocks.f_50723_ block switches to the boss ritual; every other top-face
        // use tries an animal.
        if (player.m_6144_() && level.m_8055_(context.m_8083_()).m_60713_(Blocks.f_50723_))
            return summonMomoshiki(context, level, player);

        return attemptAnimalSummon(context, level, player);
    }

    private InteractionResult attemptAnimalSummon(UseOnContext context, ServerLevel level, Player player) {
        // The animal is chosen before the chakra check, so the low-chakra refusal depends on the
        // random pick's cost.
        AnimalSummon choice = ANIMAL_SUMMONS.get(level.f_46441_.m_188503_(ANIMAL_SUMMONS.size()));
        boolean chakraSuit = hasChakraSuit(player);
        int currentChakra = AttributeHelper.getMana(player);
        // Clamped to at least 1 so the ratio below never divides by zero when the max mana is 0 or
        // negative.
        int maxChakra = Math.max(1, AttributeHelper.getMaxMana(player));

        // A suited player who cannot pay the chosen cost keeps the scroll and loses no chakra, but
        // gets a 40-tick cooldown.
        if (chakraSuit && currentChakra < choice.chakraCost()) {
            failedSummonEffects(context, level);
            player.m_213846_(Component.m_237110_("message.anime.summoning_scroll.low_chakra", choice.chakraCost(), currentChakra)
                    .m_130940_(ChatFormatting.RED));
            player.m_36335_().m_41524_(this, 40);
            return InteractionResult.CONSUME;
        }

        // Example: 50 of 100 chakra gives ratio 0.5 and chance 0.70 + 0.125 = 0.825; a full bar
        // gives 0.95. Ratio is capped at 1 in case current exceeds max.
        double chakraRatio = Math.min(1.0, currentChakra / (double) maxChakra);
        double successChance = chakraSuit ? 0.70 + chakraRatio * 0.25 : 0.20;
        // Failure when the roll in [0, 1) reaches the chance, so a 0.20 chance fails on 80% of
        // rolls.
        if (level.f_46441_.m_188500_() >= successChance) {
            failedSummonEffects(context, level);
            if (chakraSuit && !player.m_150110_().f_35937_)
                AttributeHelper.consumeManaAndSync(player, Math.min(4, currentChakra));
            player.m_213846_(Component.m_237115_(chakraSuit
                    ? "message.anime.summoning_scroll.failed"
                    : "message.anime.summoning_scroll.no_chakra")
                    .m_130940_(ChatFormatting.GRAY));
            // A failed attempt uses up the scroll (unless the ability flag is set) and sets a
            // 60-tick cooldown.
            consumeAttempt(context, player, 60);
            return InteractionResult.CONSUME;
        }

        Mob animal = choice.type().m_20615_(level);
        // When the entity cannot be made or no free spot is found, the scroll is kept and only a
        // 40-tick cooldown applies.
        if (animal == null || !placeSummonedAnimal(level, animal, context.m_8083_())) {
            player.m_213846_(Component.m_237115_("message.anime.summoning_scroll.blocked").m_130940_(ChatFormatting.RED));
            player.m_36335_().m_41524_(this, 40);
            return InteractionResult.CONSUME;
        }

        animal.m_6518_(level, level.m_6436_(animal.m_20183_()), MobSpawnType.TRIGGERED, null, null);
        animal.m_21530_();
        // If the level refuses the entity, no chakra, item or cooldown is spent.
        if (!level.m_7967_(animal))
            return InteractionResult.FAIL;

        // Suited players pay the full cost unless the ability flag is set. Unsuited players pay
        // nothing, and instead m_19998_ is called on the animal with KURAMA_CHAKRA_ESSENCE.
        if (chakraSuit && !player.m_150110_().f_35937_)
            AttributeHelper.consumeManaAndSync(player, choice.chakraCost());
        else if (!chakraSuit)
            animal.m_19998_(AnimeItems.KURAMA_CHAKRA_ESSENCE.get());

        level.m_8767_(ParticleTypes.f_123789_, animal.m_20185_(), animal.m_20186_() + animal.m_20206_() * 0.5,
                animal.m_20189_(), 70, 0.8, 0.8, 0.8, 0.09);
        level.m_8767_(ParticleTypes.f_123796_, animal.m_20185_(), animal.m_20186_() + 0.25, animal.m_20189_(),
                35, 0.65, 0.25, 0.65, 0.04);
        level.m_5594_(null, animal.m_20183_(), SoundEvents.f_11868_, SoundSource.PLAYERS, 1.0f, 1.2f);

        // The cost shown is 0 for unsuited players so the message argument list keeps the same
        // shape.
        player.m_213846_(Component.m_237110_(chakraSuit
                ? "message.anime.summoning_scroll.success_chakra"
                : "message.anime.summoning_scroll.success_residual",
                animal.m_7755_(), chakraSuit ? choice.chakraCost() : 0).m_130940_(ChatFormatting.GREEN));
        consumeAttempt(context, player, 60);
        return InteractionResult.CONSUME;
    }

    /**
     * Tries nine columns around the clicked block in order, at least one block above it or at the
     * heightmap top, and returns true at the first where the animal's box is free. On false, the
     * animal is left at the last tried spot.
     */
    private boolean placeSummonedAnimal(ServerLevel level, Mob animal, BlockPos origin) {
        // Example: a click at x=10, z=4 tries (10,4), (12,4), (8,4), (10,6), (10,2) and then the
        // four diagonal points three blocks out.
        int[][] offsets = {{0, 0}, {2, 0}, {-2, 0}, {0, 2}, {0, -2},
                {3, 3}, {-3, 3}, {3, -3}, {-3, -3}};
        for (int[] offset : offsets) {
            int x = origin.m_123341_() + offset[0];
            int z = origin.m_123343_() + offset[1];
            int y = Math.max(origin.m_123342_() + 1, level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));
            animal.m_7678_(x + 0.5, y, z + 0.5, level.f_46441_.m_188501_() * 360.0F, 0.0F);
            if (level.m_45756_(animal, animal.m_20191_()))
                return true;
        }
        return false;
    }

    /**
     * Effects are placed at the exact clicked point, lifted 0.1 so the particles start above the
     * surface.
     */
    private void failedSummonEffects(UseOnContext context, ServerLevel level) {
        double x = context.m_43720_().f_82479_;
        double y = context.m_43720_().f_82480_ + 0.1;
        double z = context.m_43720_().f_82481_;
        level.m_8767_(ParticleTypes.f_123762_, x, y, z, 28, 0.65, 0.18, 0.65, 0.035);
        level.m_8767_(ParticleTypes.f_123759_, x, y, z, 12, 0.45, 0.2, 0.45, 0.025);
        level.m_5594_(null, context.m_8083_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.8f, 1.25f);
    }

    /**
     * Needs both a character and a non-null one whose suit is an INarutoGadget.
     */
    private boolean hasChakraSuit(Player player) {
        if (!ArmorHelper.isPlayerACharacter(player)) return false;
        LegendsArmorItem character = ArmorHelper.getCharacter(player);
        return character != null && character.getSuit() instanceof INarutoGadget;
    }

    /**
     * The cooldown applies even when the ability flag keeps the scroll.
     */
    private void consumeAttempt(UseOnContext context, Player player, int cooldown) {
        if (!player.m_150110_().f_35937_)
            context.m_43722_().m_41774_(1);
        player.m_36335_().m_41524_(this, cooldown);
    }

    private InteractionResult summonMomoshiki(UseOnContext context, ServerLevel level, Player player) {
        // The block's box grown by 192 in every direction, so any living Momoshiki within 192
        // blocks on each axis blocks the ritual.
        AABB searchArea = new AABB(context.m_8083_()).m_82400_(192.0D);
        // Refusal here, and when no spot is found, keeps the scroll and sets no cooldown.
        if (!level.m_6443_(MomoshikiOtsutsuki.class, searchArea, LivingEntity::m_6084_).isEmpty()) {
            player.m_213846_(Component.m_237115_("message.anime.momoshiki_ritual.existing")
                .m_130940_(ChatFormatting.RED));
            return InteractionResult.CONSUME;
        }

        MomoshikiOtsutsuki momoshiki = AnimeEntities.MOMOSHIKI_OTSUTSUKI.get().m_20615_(level);
        if (momoshiki == null)
            return InteractionResult.FAIL;

        // The same search as for animals, but with wider rings of six and five blocks to fit the
        // larger boss.
        int[][] offsets = {{0, 0}, {6, 0}, {-6, 0}, {0, 6}, {0, -6}, {5, 5}, {-5, 5}, {5, -5}, {-5, -5}};
        boolean foundPosition = false;
        for (int[] offset : offsets) {
            int x = context.m_8083_().m_123341_() + offset[0];
            int z = context.m_8083_().m_123343_() + offset[1];
            int y = Math.max(context.m_8083_().m_123342_() + 1,
                level.m_6924_(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, x, z));
            momoshiki.m_7678_(x + 0.5, y, z + 0.5, player.m_217043_().m_188501_() * 360.0F, 0.0F);
            if (level.m_45756_(momoshiki, momoshiki.m_20191_())) {
                foundPosition = true;
                break;
            }
        }
        if (!foundPosition) {
            player.m_213846_(Component.m_237115_("message.anime.momoshiki_ritual.blocked")
                .m_130940_(ChatFormatting.RED));
            return InteractionResult.CONSUME;
        }

        momoshiki.m_6518_(level, level.m_6436_(momoshiki.m_20183_()), MobSpawnType.EVENT, null, null);
        momoshiki.m_21530_();
        // The player is passed to m_6710_ before the boss is added to the level.
        momoshiki.m_6710_(player);
        if (!level.m_7967_(momoshiki))
            return InteractionResult.FAIL;

        // A lightning bolt flagged with m_20874_(true) is placed on the boss; its absence does not
        // stop the summon.
        LightningBolt lightning = EntityType.f_20465_.m_20615_(level);
        if (lightning != null) {
            lightning.m_20219_(momoshiki.m_20182_());
            lightning.m_20874_(true);
            level.m_7967_(lightning);
        }

        level.m_8767_(ParticleTypes.f_123789_, momoshiki.m_20185_(), momoshiki.m_20186_() + 1.0D,
            momoshiki.m_20189_(), 180, 2.5D, 2.5D, 2.5D, 0.12D);
        level.m_8767_(ParticleTypes.f_123813_, momoshiki.m_20185_(), momoshiki.m_20186_() + 1.0D,
            momoshiki.m_20189_(), 12, 1.3D, 1.3D, 1.3D, 0.0D);
        level.m_5594_(null, momoshiki.m_20183_(), SoundEvents.f_12563_, SoundSource.HOSTILE, 2.0f, 0.85f);
        player.m_213846_(Component.m_237115_("message.anime.momoshiki_ritual.summoned")
            .m_130944_(new ChatFormatting[]{ChatFormatting.DARK_PURPLE, ChatFormatting.BOLD}));

        // Only a fully spawned boss uses up the scroll, and it sets the longest cooldown, 200
        // ticks.
        if (!player.m_150110_().f_35937_)
            context.m_43722_().m_41774_(1);
        player.m_36335_().m_41524_(this, 200);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_7373_(ItemStack stack, @Nullable Level level, List<Component> tooltip, TooltipFlag flag) {
        // The same four fixed lines are added for every stack and flag.
        tooltip.add(Component.m_237115_("tooltip.anime.summoning_scroll.animals").m_130940_(ChatFormatting.GRAY));
        tooltip.add(Component.m_237115_("tooltip.anime.summoning_scroll.chakra").m_130940_(ChatFormatting.AQUA));
        tooltip.add(Component.m_237115_("tooltip.anime.summoning_scroll.residual").m_130940_(ChatFormatting.GOLD));
        tooltip.add(Component.m_237115_("tooltip.anime.summoning_scroll.momoshiki").m_130940_(ChatFormatting.DARK_PURPLE));
    }

    private record AnimalSummon(EntityType<? extends Mob> type, int chakraCost) {
    }
}

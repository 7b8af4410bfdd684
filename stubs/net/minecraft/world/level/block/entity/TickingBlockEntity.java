// Stand-in for Minecraft's TickingBlockEntity: a level's ticker for one block entity.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;

public interface TickingBlockEntity {
    BlockPos getPos();
}

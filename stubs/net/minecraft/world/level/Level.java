// Stand-in for Minecraft's Level: keeps block entities with their tickers, and the game time.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;

public class Level {
    protected final List<TickingBlockEntity> blockEntityTickers = new ArrayList<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private long gameTime;

    public long getGameTime() {
        return gameTime;
    }

    /** Moves the game time on by one tick, as the host's loop does before each tick's events. */
    public void advanceGameTime() {
        gameTime++;
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos);
    }

    public Collection<BlockEntity> getBlockEntities() {
        return blockEntities.values();
    }

    public void setBlockEntity(BlockEntity blockEntity) {
        blockEntities.put(blockEntity.getBlockPos(), blockEntity);
        blockEntityTickers.add(blockEntity::getBlockPos);
    }
}

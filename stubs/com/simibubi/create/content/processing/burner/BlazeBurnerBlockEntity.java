// Stand-in for Create's blaze burner block entity: its fuel, burn time and the heat of its block.
package com.simibubi.create.content.processing.burner;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;

public class BlazeBurnerBlockEntity extends BlockEntity {
    public enum FuelType {
        NONE, NORMAL, SPECIAL
    }

    private FuelType activeFuel;
    private int remainingBurnTime;
    /** The heat level that the burner's block state holds. */
    private BlazeBurnerBlock.HeatLevel blockHeat;
    private int updatesSent;

    public BlazeBurnerBlockEntity(BlockPos pos, BlazeBurnerBlock.HeatLevel heat, FuelType fuel, int burnTime) {
        super(pos);
        this.blockHeat = heat;
        this.activeFuel = fuel;
        this.remainingBurnTime = burnTime;
    }

    public FuelType getActiveFuel() {
        return activeFuel;
    }

    public int getRemainingBurnTime() {
        return remainingBurnTime;
    }

    public BlazeBurnerBlock.HeatLevel getHeatLevelFromBlock() {
        return blockHeat;
    }

    public int getUpdatesSent() {
        return updatesSent;
    }

    /** Sets the block's heat from the active fuel. */
    public void updateBlockState() {
        blockHeat = switch (activeFuel) {
            case NONE -> BlazeBurnerBlock.HeatLevel.SMOULDERING;
            case NORMAL -> BlazeBurnerBlock.HeatLevel.KINDLED;
            case SPECIAL -> BlazeBurnerBlock.HeatLevel.SEETHING;
        };
    }

    /** There are no clients to send to, so the update is only counted. */
    public void notifyUpdate() {
        updatesSent++;
    }
}

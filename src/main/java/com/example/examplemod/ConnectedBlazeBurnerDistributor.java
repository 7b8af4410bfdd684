/*
 * Every fifth game tick, finds groups of Create blaze burners that touch face to face on a server
 * level and spreads their remaining burn time evenly across each group. onLevelTick reads a
 * snapshot of the level's ticking block entities through reflection and starts a breadth-first
 * search from each burner not yet visited. processedBurners is shared across all searches in one
 * pass, so each burner joins one network at most. balanceNetwork adds up the burn time and gives
 * each burner an equal share, writing fuel and time back through reflection before refreshing the
 * block. The reflective fields are looked up once when the class is initialised, and a missing
 * field throws IllegalStateException.
 */
package com.example.examplemod;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;

import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.TickingBlockEntity;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

public final class ConnectedBlazeBurnerDistributor {
    /**
     * Balancing runs only when game time is a multiple of this, for example on ticks 0, 5, 10 and
     * so on.
     */
    private static final int BALANCE_INTERVAL_TICKS = 5;
    /**
     * These are resolved once at class initialisation; if getField throws, the class fails to
     * initialise.
     */
    private static final Field BLOCK_ENTITY_TICKERS_FIELD = getField(Level.class, "blockEntityTickers");
    private static final Field ACTIVE_FUEL_FIELD = getField(BlazeBurnerBlockEntity.class, "activeFuel");
    private static final Field REMAINING_BURN_TIME_FIELD = getField(BlazeBurnerBlockEntity.class, "remainingBurnTime");

    private ConnectedBlazeBurnerDistributor() {
    }

    public static void onLevelTick(LevelTickEvent.Post event) {
        // Client levels are skipped, so balancing happens only on the server.
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }

        if (level.getGameTime() % BALANCE_INTERVAL_TICKS != 0L) {
            return;
        }

        // This is a copied snapshot, so changes to the level's own list during balancing do not
        // affect this loop.
        List<TickingBlockEntity> tickingBlockEntities = getTickingBlockEntities(level);
        if (tickingBlockEntities.isEmpty()) {
            return;
        }

        // This set is shared with collectConnectedBurners, so a burner already placed in a network
        // is not used again as a starting point in the same pass.
        Set<BlockPos> processedBurners = new HashSet<>();

        for (TickingBlockEntity ticker : tickingBlockEntities) {
            // An immutable copy is taken so the position stays a stable key in the HashSet.
            BlockPos pos = ticker.getPos().immutable();
            if (processedBurners.contains(pos)) {
                continue;
            }

            BlockEntity blockEntity = level.getBlockEntity(pos);
            if (!(blockEntity instanceof BlazeBurnerBlockEntity)) {
                continue;
            }

            List<BlazeBurnerBlockEntity> network = collectConnectedBurners(level, pos, processedBurners);
            balanceNetwork(network);
        }
    }

    // Breadth-first search over burners touching each other on any face.
    private static List<BlazeBurnerBlockEntity> collectConnectedBurners(ServerLevel level, BlockPos origin, Set<BlockPos> processedBurners) {
        List<BlazeBurnerBlockEntity> network = new ArrayList<>();
        Queue<BlockPos> queue = new ArrayDeque<>();
        BlockPos start = origin.immutable();
        // Positions are marked when they are queued, not when they are polled, so a burner
        // reachable by two paths is queued only once.
        processedBurners.add(start);
        queue.add(start);

        while (!queue.isEmpty()) {
            BlockPos current = queue.poll();
            BlockEntity blockEntity = level.getBlockEntity(current);
            if (!(blockEntity instanceof BlazeBurnerBlockEntity burner)) {
                continue;
            }

            network.add(burner);

            for (Direction direction : Direction.values()) {
                BlockPos neighborPos = current.relative(direction);
                if (processedBurners.contains(neighborPos)) {
                    continue;
                }

                BlockEntity neighborBlockEntity = level.getBlockEntity(neighborPos);
                if (neighborBlockEntity instanceof BlazeBurnerBlockEntity) {
                    processedBurners.add(neighborPos);
                    queue.add(neighborPos);
                }
            }
        }

        // Sorting by packed position gives a fixed order, so the remainder always goes to the same
        // burners whatever order the search found them in.
        network.sort(Comparator.comparingLong(b -> b.getBlockPos().asLong()));
        return network;
    }

    private static void balanceNetwork(List<BlazeBurnerBlockEntity> network) {
        // A lone burner has nothing to share with.
        if (network.size() < 2) {
            return;
        }

        EnumSet<BlazeBurnerBlockEntity.FuelType> fuels = EnumSet.noneOf(BlazeBurnerBlockEntity.FuelType.class);
        int totalBurnTime = 0;

        for (BlazeBurnerBlockEntity burner : network) {
            BlazeBurnerBlockEntity.FuelType fuel = burner.getActiveFuel();
            if (fuel != BlazeBurnerBlockEntity.FuelType.NONE) {
                fuels.add(fuel);
            }
            // Negative times are clamped to zero so they cannot pull down the total.
            totalBurnTime += Math.max(0, burner.getRemainingBurnTime());
        }

        // Networks burning both normal and special fuel are left alone.
        if (fuels.contains(BlazeBurnerBlockEntity.FuelType.NORMAL)
                && fuels.contains(BlazeBurnerBlockEntity.FuelType.SPECIAL)) {
            return;
        }

        // When only one kind of fuel was seen, every burner takes that fuel; with no fuel seen,
        // the shared fuel is NONE.
        BlazeBurnerBlockEntity.FuelType sharedFuel = fuels.isEmpty() ? BlazeBurnerBlockEntity.FuelType.NONE : fuels.iterator().next();
        // The total is split evenly and the first remainder burners get one extra; for example, 11
        // over 3 burners gives base 3 and remainder 2, so the burners get 4, 4 and 3.
        int baseShare = totalBurnTime / network.size();
        int remainder = totalBurnTime % network.size();

        for (int i = 0; i < network.size(); i++) {
            BlazeBurnerBlockEntity burner = network.get(i);
            int targetBurnTime = baseShare + (i < remainder ? 1 : 0);
            // A burner whose share is zero gets NONE, so it is not left with a fuel type but no
            // time.
            BlazeBurnerBlockEntity.FuelType targetFuel = targetBurnTime > 0 ? sharedFuel : BlazeBurnerBlockEntity.FuelType.NONE;

            // The burner is written only when its state differs, which avoids needless block
            // updates.
            if (burner.getActiveFuel() != targetFuel || burner.getRemainingBurnTime() != targetBurnTime) {
                setBurnerState(burner, targetFuel, targetBurnTime);
            }
        }
    }

    private static void setBurnerState(BlazeBurnerBlockEntity burner, BlazeBurnerBlockEntity.FuelType fuelType, int burnTime) {
        try {
            ACTIVE_FUEL_FIELD.set(burner, fuelType);
            REMAINING_BURN_TIME_FIELD.setInt(burner, burnTime);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to update blaze burner state", e);
        }

        // The fields were changed directly, so the block state and update notification are
        // triggered here by hand.
        burner.updateBlockState();
        burner.notifyUpdate();
    }

    @SuppressWarnings("unchecked")
    private static List<TickingBlockEntity> getTickingBlockEntities(Level level) {
        try {
            List<TickingBlockEntity> ticking = (List<TickingBlockEntity>) BLOCK_ENTITY_TICKERS_FIELD.get(level);
            // An empty result makes onLevelTick return before doing any work.
            if (ticking == null || ticking.isEmpty()) {
                return List.of();
            }

            return new ArrayList<>(ticking);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException("Failed to access ticking block entities", e);
        }
    }

    private static Field getField(Class<?> owner, String name) {
        try {
            Field field = owner.getDeclaredField(name);
            // setAccessible lets get and set work whatever the declared access of the field is.
            field.setAccessible(true);
            return field;
        } catch (NoSuchFieldException e) {
            throw new IllegalStateException("Failed to access field " + owner.getName() + "#" + name, e);
        }
    }
}

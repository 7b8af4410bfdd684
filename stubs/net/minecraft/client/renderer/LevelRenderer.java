// Stand-in for Minecraft's LevelRenderer: here every block entity of the client level is visible.
package net.minecraft.client.renderer;

import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.entity.BlockEntity;

public class LevelRenderer {
    public void iterateVisibleBlockEntities(Consumer<BlockEntity> action) {
        if (Minecraft.getInstance().level != null) {
            Minecraft.getInstance().level.getBlockEntities().forEach(action);
        }
    }
}

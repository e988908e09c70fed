// Stand-in for a Bukkit player's inventory.
package org.bukkit.inventory;

import java.util.ArrayList;
import java.util.Arrays;

public class PlayerInventory extends ArrayList<ItemStack> {

    /**
     * Takes every item and returns nothing; Bukkit's addItem returns a map of the stacks that did
     * not fit.
     */
    public void addItem(ItemStack... items) {
        addAll(Arrays.asList(items));
    }
}

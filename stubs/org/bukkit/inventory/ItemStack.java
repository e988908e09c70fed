// Stand-in for a Bukkit item stack.
package org.bukkit.inventory;

/**
 * No type or amount, so two stacks are equal only when they are one object, unlike Bukkit's
 * ItemStack.
 */
public class ItemStack {
}

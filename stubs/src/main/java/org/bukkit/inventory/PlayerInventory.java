// Stand-in for the server API's PlayerInventory: 41 slots, an empty one is null
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Objects;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[41];

    public int getSize() { return slots.length; }
    public ItemStack getItem(int slot) { return slots[slot]; }
    public void setItem(int slot, ItemStack item) { slots[slot] = item; }
    public boolean isEmpty() { return Arrays.stream(slots).allMatch(Objects::isNull); }
    public void clear() { Arrays.fill(slots, null); }
}

package com.minevan.bubbles.german.shepherd.wallpapers;

/**
 * Told which entry of a list was chosen.
 */
public interface ColorSelectionListener {
    /**
     * selectedIndex is the position of the chosen entry in the list that offered it.
     */
    void onSelected(int selectedIndex);
}

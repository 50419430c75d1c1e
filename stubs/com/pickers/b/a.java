/*
 * Small stand-in for the AndroidPicker library's item-pick callback (shrunk name com.pickers.b.a),
 * written for this project from the way the app calls it; it is not the library's code.
 */
package com.pickers.b;

/**
 * Told which item the user confirmed in a {@link com.pickers.d.a} picker.
 *
 * @param <T> item type
 */
public interface a<T> {

    /**
     * Called when the user presses the confirm button.
     *
     * @param index position of the chosen item in the picker's list
     * @param item  the chosen item
     */
    void a(int index, T item);
}

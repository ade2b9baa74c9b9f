/*
 * Checks that SingleSelectionSingleSelectionModel and a MutableSingleSelection follow each other
 * in both directions. Selecting through the model sets the single selection. Setting the single
 * selection moves the model's index and item. A value that is not in the list, or null, gives
 * index -1, and clearing the model empties both sides.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.SimpleSingleSelection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Test

class SingleSelectionSingleSelectionModelTest {
    @Test
    fun modelAndSingleSelectionFollowEachOther() {
        val selection = SimpleSingleSelection<String>()
        val model = SingleSelectionSingleSelectionModel(selection, listOf("Country", "City", "Year"))
        assertEquals(listOf("Country", "City", "Year"), model.list)

        model.select("City")
        assertEquals("City", selection.selected)

        // Index 2 is the position of "Year" in the list given to the model.
        selection.selected = "Year"
        assertEquals(2, model.selectedIndex)
        assertEquals("Year", model.selectedItem)
    }

    @Test
    fun emptySelectionAndValueNotInTheListGiveIndexMinusOne() {
        val selection = SimpleSingleSelection<String>()
        val model = SingleSelectionSingleSelectionModel(selection, java.util.List.of("Country", "City"))
        assertEquals(-1, model.selectedIndex)

        // "Other" has no position in the list, so the index is -1, but the item still reports the
        // selected value.
        selection.selected = "Other"
        assertEquals(-1, model.selectedIndex)
        assertEquals("Other", model.selectedItem)

        selection.selected = null
        assertEquals(-1, model.selectedIndex)
    }

    @Test
    fun clearSelectionEmptiesModelAndSingleSelection() {
        // Starts with "City" selected, so clearing must empty an existing choice on both sides.
        val selection = SimpleSingleSelection("City")
        val model = SingleSelectionSingleSelectionModel(selection, listOf("Country", "City"))

        model.clearSelection()
        assertEquals(-1, model.selectedIndex)
        assertNull(model.selectedItem)
        assertNull(selection.selected)
    }
}

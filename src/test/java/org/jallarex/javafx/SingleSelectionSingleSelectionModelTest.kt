package org.jallarex.javafx

import com.macrofocus.common.selection.SimpleSingleSelection
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class SingleSelectionSingleSelectionModelTest {
    @Test
    fun modelAndSingleSelectionFollowEachOther() {
        val selection = SimpleSingleSelection<String>()
        val model = SingleSelectionSingleSelectionModel(selection, listOf("Country", "City", "Year"))
        assertEquals(listOf("Country", "City", "Year"), model.list)

        model.select("City")
        assertEquals("City", selection.selected)

        selection.selected = "Year"
        assertEquals(2, model.selectedIndex)
        assertEquals("Year", model.selectedItem)
    }
}

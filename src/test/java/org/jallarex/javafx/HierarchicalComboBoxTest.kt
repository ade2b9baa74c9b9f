/*
 * Checks the hierarchical combo box panes against a shared MutableSelection. The tests expect one
 * box per selected element, in order, plus one trailing empty box. Picking a value in a box
 * rewrites the selection, and a change made to the selection from outside updates the boxes. The
 * JavaFX toolkit is started once, before any control is built.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.SimpleSelection
import javafx.application.Platform
import javafx.scene.control.ComboBox
import javafx.scene.layout.Pane
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.BeforeAll
import org.junit.jupiter.api.Test

class HierarchicalComboBoxTest {
    companion object {
        /**
         * Platform.startup throws if the toolkit is already running, so it runs once for the class
         * and not before each test.
         */
        @JvmStatic
        @BeforeAll
        fun startToolkit() = Platform.startup {}
    }

    private val values = listOf("Country", "City", "Year")

    /**
     * Assumes every child of the pane is a combo box, in the same order as the selection levels.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Pane.box(index: Int) = children[index] as ComboBox<String>

    /**
     * A box with nothing chosen contributes null, which is how the trailing empty box shows up.
     */
    private fun Pane.shown() = children.map { (it as ComboBox<*>).value }

    private fun editsTheSelection(create: (MutableSelection<String>, List<String>) -> Pane) {
        val selection = SimpleSelection("Country", "City")
        val pane = create(selection, values)
        // Two selected elements give three boxes: two filled and one empty for the next level.
        assertEquals(listOf("Country", "City", null), pane.shown())

        pane.box(2).value = "Year"
        assertEquals(listOf("Country", "City", "Year"), selection.toList())
        assertEquals(listOf("Country", "City", "Year", null), pane.shown())

        // The test expects all levels below the first to be dropped, leaving only the new first
        // choice.
        pane.box(0).value = "Year"
        assertEquals(listOf("Year"), selection.toList())

        // An outside change reorders the boxes and still adds one empty box at the end.
        selection.setSelectedIterable(listOf("City", "Country"))
        assertEquals(listOf("City", "Country", null), pane.shown())
    }

    @Test
    fun horizontalEditsTheSelection() = editsTheSelection(::HorizontalHierarchicalComboBox)

    @Test
    fun verticalEditsTheSelection() = editsTheSelection(::VerticalHierarchicalComboBox)

    @Test
    fun walkStopsAtAnItemUsedAboveOrAnEmptyBox() {
        val selection = SimpleSelection("Country", "City", "Year")
        val pane = HorizontalHierarchicalComboBox(selection, java.util.List.of("Country", "City", "Year"))

        // "Country" is already chosen in box 0, so the selection stops before box 2 and keeps only
        // the first two levels.
        pane.box(2).value = "Country"
        assertEquals(listOf("Country", "City"), selection.toList())

        // The now-empty box 1 ends the selection, so "City" is dropped and one empty box follows
        // "Country".
        pane.box(1).selectionModel.clearSelection()
        assertEquals(listOf("Country"), selection.toList())
        assertEquals(listOf("Country", null), pane.shown())
    }
}

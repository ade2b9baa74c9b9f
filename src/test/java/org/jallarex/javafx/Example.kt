/*
 * Opens a window with a horizontal and a vertical hierarchical combo box stacked in a VBox. Both
 * are built on one SimpleSelection, so a change made in either box reaches the same selection, and
 * a listener prints that selection after each change.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SimpleSelection
import javafx.application.Application
import javafx.scene.Scene
import javafx.scene.layout.VBox
import javafx.stage.Stage

/** Shows both hierarchical boxes over one shared selection and prints it on each change. */
class Example : Application() {
    override fun start(stage: Stage) {
        val values = listOf("Country", "City", "Year", "Product", "Channel")
        val selection = SimpleSelection("Country", "Year")
        // SimpleSelection tells its listeners on every setSelectedIterable call, even when the
        // elements stay the same, so the console may show the same list twice.
        selection.addSelectionListener(object : SelectionListener<String> {
            override fun selectionChanged(event: SelectionEvent<String>) {
                println("Selection: ${selection.toList()}")
            }
        })

        val root = VBox(
            HorizontalHierarchicalComboBox(selection, values),
            VerticalHierarchicalComboBox(selection, values)
        )
        stage.title = "Hierarchical combo boxes"
        stage.scene = Scene(root, 600.0, 300.0)
        stage.show()
    }
}

/**
 * Application.launch creates an Example instance and calls start on the JavaFX application thread.
 */
fun main() = Application.launch(Example::class.java)

/*
 * Shows a shared multi-element selection as a row of combo boxes: one box per selected element,
 * plus a trailing empty box for adding the next level. Each box lists all values through its own
 * SingleSelectionSingleSelectionModel. A pick in any box writes the chosen path, up to that box,
 * back to the shared selection. When the selection reports a change, the whole row is rebuilt.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SimpleSingleSelection
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.ComboBox
import javafx.scene.layout.HBox

open class HorizontalHierarchicalComboBox<E : Any>(
    val selection: MutableSelection<E>,
    val values: Iterable<E>
) : HBox() {
    /**
     * Boxes in display order. Box i shows the i-th selected element, and the last box starts
     * empty.
     */
    private val comboBoxes: MutableList<ComboBox<E>> = mutableListOf()
    private val itemListener: GroupByItemListener = GroupByItemListener()


    init {
        selection.addSelectionListener(object : SelectionListener<E> {
            override fun selectionChanged(event: SelectionEvent<E>) {
                createComboBoxes()
            }
        })

        createComboBoxes()
    }


    fun createComboBoxes() {
        // Detach the listener before discarding old boxes so that they can no longer write into
        // the selection.
        comboBoxes.forEach { it.selectionModel.selectedItemProperty().removeListener(itemListener) }
        children.clear()
        comboBoxes.clear()

        for (e in selection) {
            val comboBox: ComboBox<E> = createComboBox(e)
            comboBoxes.add(comboBox)
        }

        val lastComboBox: ComboBox<E> = createComboBox(null)
        comboBoxes.add(lastComboBox)

        // The listener is attached only after every box holds its initial item, so building the
        // row does not trigger a write-back.
        comboBoxes.forEach { comboBox ->
            children.add(comboBox)
            comboBox.selectionModel.selectedItemProperty().addListener(itemListener)
        }
    }

    protected fun createComboBox(element: E?): ComboBox<E> {
        val selection = if (element != null) {
            SimpleSingleSelection(element)
        } else {
            SimpleSingleSelection<E>()
        }

        val comboBoxModel: SingleSelectionSingleSelectionModel<E> =
            SingleSelectionSingleSelectionModel(
                selection,
                values
            )

        return createComboBox(comboBoxModel)
    }

    protected fun createComboBox(comboBoxModel: SingleSelectionSingleSelectionModel<E>): ComboBox<E> {
        val comboBox = ComboBox<E>()
        comboBox.items = comboBoxModel.list
        comboBox.selectionModel.select(comboBoxModel.selectedItem)
        comboBox.selectionModel = comboBoxModel
        return comboBox
    }

    private inner class GroupByItemListener : ChangeListener<E?> {
        override fun changed(
            observable: ObservableValue<out E?>?,
            oldValue: E?,
            newValue: E?
        ) {
            val groupBy: MutableList<E> =
                ArrayList()
            val selected: MutableSet<E> = HashSet()

            // Example: with boxes A, B, empty, picking C in the last box gives [A, B, C], while
            // picking D in the first box stops there and gives [D].
            for (comboBox in comboBoxes) {
                val item: E? = comboBox.selectionModel.selectedItem
                // An empty box, or a value already chosen earlier, ends the path. For example,
                // choosing A in the second box of A, B yields [A].
                if (item == null || selected.contains(item)) {
                    break
                }

                selected.add(item)
                groupBy.add(item)

                if (observable === comboBox.selectionModel.selectedItemProperty()) {
                    break
                }
            }

            selection.setSelectedIterable(groupBy)
        }
    }
}

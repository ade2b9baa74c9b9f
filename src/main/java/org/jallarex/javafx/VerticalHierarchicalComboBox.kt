/*
 * Stacks combo boxes vertically, one per element of a shared multi-element selection, with an
 * empty box last for choosing a further level. Every box offers all values through its own
 * SingleSelectionSingleSelectionModel. Picking in a box sends the path up to that box back to the
 * shared selection. Any reported selection change rebuilds every box from scratch.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.MutableSelection
import com.macrofocus.common.selection.SelectionEvent
import com.macrofocus.common.selection.SelectionListener
import com.macrofocus.common.selection.SimpleSingleSelection
import javafx.beans.value.ChangeListener
import javafx.beans.value.ObservableValue
import javafx.scene.control.ComboBox
import javafx.scene.layout.VBox

open class VerticalHierarchicalComboBox<E: Any>(
    val selection: MutableSelection<E>,
    val values: Iterable<E>
) : VBox() {
    /**
     * Kept in top-to-bottom order. Entry i mirrors the i-th selected element, and the final entry
     * begins with no item.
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
        // Listeners come off the old boxes first, so boxes about to be dropped cannot change the
        // selection.
        comboBoxes.forEach { it.selectionModel.selectedItemProperty().removeListener(itemListener) }
        children.clear()
        comboBoxes.clear()

        for (e in selection) {
            val comboBox: ComboBox<E> = createComboBox(e)
            comboBoxes.add(comboBox)
        }

        val lastComboBox: ComboBox<E> = createComboBox(null)
        comboBoxes.add(lastComboBox)

        // The listener is added only once all boxes hold their starting items, so constructing
        // them causes no write-back.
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

            // Example: for boxes A, B, empty, choosing C in the bottom box gives [A, B, C], while
            // choosing D in the top box stops at once and gives [D].
            for (comboBox in comboBoxes) {
                val item: E? = comboBox.selectionModel.selectedItem
                // The path ends at an empty box or at a repeated value. For example, picking A in
                // the second box of A, B gives just [A].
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

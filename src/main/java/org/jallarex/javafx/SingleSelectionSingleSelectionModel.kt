/*
 * Adapts a MutableSingleSelection to a JavaFX SingleSelectionModel over a copied list of the
 * values, and keeps the two in step in both directions.
 */
package org.jallarex.javafx

import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.SingleSelectionEvent
import com.macrofocus.common.selection.SingleSelectionListener
import javafx.collections.FXCollections
import javafx.collections.ObservableList
import javafx.scene.control.SingleSelectionModel

class SingleSelectionSingleSelectionModel<E : Any>(
    val selection: MutableSingleSelection<E>,
    values: Iterable<E>
) : SingleSelectionModel<E>() {
    val list: ObservableList<E> = FXCollections.observableArrayList<E>()

    init {
        values.forEach { list.add(it) }
        selection.addSingleSelectionListener(object : SingleSelectionListener<E> {
            override fun selectionChanged(event: SingleSelectionEvent<E>) {
                selectedIndex = list.indexOf(event.currentSelection)
                selectedItem = event.currentSelection
            }
        })

        // This initial sync runs before the write-back listener is added, so it never writes into
        // the selection. An item missing from the list gives index -1.
        selectedIndex = list.indexOf(selection.selected)
        selectedItem = selection.selected

        selectedItemProperty().addListener { _, _, _ ->
            selection.selected = selectedItem
        }
    }

    override fun getModelItem(index: Int): E? {
        // An out-of-range index yields null instead of throwing.
        return list.getOrNull(index)
    }

    override fun getItemCount(): Int {
        return list.size
    }
}

// Stands in for the com.macrofocus.common.selection library, which can't be had here: only the
// members that the controls call, plus SimpleSelection, the plain MutableSelection.
package com.macrofocus.common.selection

class SelectionEvent<E>

interface SelectionListener<E> {
    fun selectionChanged(event: SelectionEvent<E>)
}

/** The selected elements, in the order given. */
interface MutableSelection<E> : Iterable<E> {
    fun setSelectedIterable(iterable: Iterable<E>)

    fun addSelectionListener(listener: SelectionListener<E>)
}

class SimpleSelection<E>(vararg elements: E) : MutableSelection<E> {
    private var selected: List<E> = elements.toList()
    private val listeners: MutableList<SelectionListener<E>> = mutableListOf()

    override fun iterator(): Iterator<E> = selected.iterator()

    /** Tells every listener on each call, even when the elements stay the same. */
    override fun setSelectedIterable(iterable: Iterable<E>) {
        selected = iterable.toList()
        listeners.forEach { it.selectionChanged(SelectionEvent()) }
    }

    override fun addSelectionListener(listener: SelectionListener<E>) {
        listeners.add(listener)
    }
}

class SingleSelectionEvent<E>(val currentSelection: E?)

interface SingleSelectionListener<E> {
    fun selectionChanged(event: SingleSelectionEvent<E>)
}

interface MutableSingleSelection<E> {
    var selected: E?

    fun addSingleSelectionListener(listener: SingleSelectionListener<E>)
}

class SimpleSingleSelection<E>(element: E? = null) : MutableSingleSelection<E> {
    private val listeners: MutableList<SingleSelectionListener<E>> = mutableListOf()

    override var selected: E? = element
        set(value) {
            if (value != field) {
                field = value
                listeners.forEach { it.selectionChanged(SingleSelectionEvent(value)) }
            }
        }

    override fun addSingleSelectionListener(listener: SingleSelectionListener<E>) {
        listeners.add(listener)
    }
}

package com.elnovex.dom;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * A standard element in DOM tree.
 * <p>
 * This class represents a node in DOM tree. It is similar with 
 * Node of W3C DOM.
 * <p>
 * We can add, remove or get all sub-elements from an {@code Element} after we 
 * get its parent element.
 * <p>
 * {@code Element} differ from Node in W3C DOM.
 */
public class Element {
    /**
     * Each child's mIndex must equal its position in this list. remove and add rely on it to find
     * the child without searching.
     */
    private final ArrayList<Element> mChildren = new ArrayList<Element>();
    private final SparseArray<Value> mValues = new SparseArray<Value>();
    private final Document        mDocument;
    private final int             mName;
    /**
     * This is null for a detached element and for the root.
     */
    private Element               mParent;
    private int                   mIndex;

    /* package */
    Element(int name, Document document, Element parent) {
        mDocument = document;
        mParent = parent;
        mName = name;
    }

    /**
     * Creates an element with the given name.
     * <p>
     * {@code newElement} creates empty element, and only sets its owner document. The created
     * element have no parent.
     * 
     * @param name The qualified name of the element.
     * @return The new element.
     */
    public Element newElement(int name) {
        // The new element shares this element's document. For a Document itself that document is
        // null, so use createElement there.
        return new Element(name, mDocument, null);
    }

    /**
     * Returns the name of this element.
     * @return The name of this element.
     */
    public final int getName() {
        return mName;
    }

    /**
     * Returns the parent of this element.
     * @return The parent of this element.
     */
    public final Element getParent() {
        return mParent;
    }

    /**
     * Returns the document owner of this element.
     * @return The document owner of this element.
     */
    public final Document getDocument() {
        return mDocument;
    }

    /**
     * Returns the number of sub-elements of this element.
     * @return The number of sub-elements of this element.
     */
    public final int size() {
        return mChildren.size();
    }

    /**
     * Get the specified sub-element of this element.
     * @param index The index of sub-element to be returned.
     * @return The sub-element to be returned.
     */
    public final Element get(int index) {
        // An index outside 0..size()-1 throws IndexOutOfBoundsException.
        return mChildren.get(index);
    }

    /**
     * Adds a new element to the end of the sub-elements list.
     * @param newChild The new element to add.
     * @return The added new element.
     */
    public final Element add(Element newChild) {
        // A child of this element is taken out of the list first, so the end is one place nearer.
        return add(newChild.mParent == this ? mChildren.size() - 1 : mChildren.size(), newChild);
    }

    /**
     * Adds a new element to the specified position of the sub-elements list.
     * @param index The index to add the new element.
     * @param newChild The new element to add.
     * @return The new element added.
     */
    public final Element add(int index, Element newChild) {
        // Detaches the child from its old parent first, so an element never sits in two lists. If
        // the old parent is this element, the given index applies to the list after that removal.
        if (newChild.mParent != null) {
            int oldIndex = newChild.mIndex;
            newChild.mParent.mChildren.remove(oldIndex);
            // Renumbers the remaining siblings. For example, removing index 1 of 4 makes old
            // indices 2 and 3 become 1 and 2.
            newChild.mParent.refreshIndices(oldIndex);
        }
        mChildren.add(index, newChild);
        newChild.mParent = this;
        // Only positions from index onward shift, so earlier children keep their indices.
        refreshIndices(index);
        return newChild;
    }

    /**
     * Removes the specified element from the sub-elements list of this element.
     * @param oldChild The old element to be removed.
     * @return The old element removed.
     */
    public final Element remove(Element oldChild) {
        // The child's stored index is trusted and never checked against this list. A child of
        // another parent removes the wrong element or throws.
        int index = oldChild.mIndex;
        mChildren.remove(index);
        oldChild.mParent = null;
        refreshIndices(index);
        return oldChild;
    }

    /**
     * Returns a value (attribute) with the specified name.
     * @param name The name of the attribute to get the value data.
     * @return The attribute with {@code name}, or null if there is no such attribute in  
     * this element.
     */
    public Value getAttribute(int name) {
        return mValues.get(name);
    }

    /**
     * Sets a value (attribute) with the specified name.
     * @param name The name of the attribute to get the value data.
     * @param value The attribute value.
     */
    public void setAttribute(int name, Value value) {
        // Putting a name that is already set replaces the previous value.
        mValues.put(name, value);
    }

    /**
     * Returns a special SparseArray object which has the relationship between name and value.
     * @return The {@link SparseArray} object which has the relationship between name and value.
     */
    public final SparseArray<Value> getAttributes() {
        // The live map is returned, so callers can change the attributes directly.
        return mValues;
    }

    /**
     * Clears the children list and resets some element fields.
     * <p>
     * Far from recover the element to 'Newly' created, we just clear 
     * children, set parent to null and clear the values. The name 
     * and the owner document will not be modified.
     */
    public void clear() {
        // The element leaves its parent's list and its children are detached, so each can be
        // added elsewhere.
        if (mParent != null) {
            mParent.remove(this);
        }
        for (Element child : mChildren) {
            child.mParent = null;
        }
        mValues.clear();
        mChildren.clear();
        mParent = null;
    }

    /**
     * Set the correct index for all sub-element after this index in the sub-elements list.
     * @param fromIndex The index to begin to refresh.
     */
    protected void refreshIndices(int fromIndex) {
        // Walks from fromIndex to the end, so it costs time linear in the number of trailing
        // siblings.
        for (int i = fromIndex; i < mChildren.size(); i++) {
            mChildren.get(i).mIndex = i;
        }
    }
}

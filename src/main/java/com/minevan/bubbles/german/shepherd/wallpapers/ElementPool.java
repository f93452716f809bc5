/*
 * Hands out reusable elements by index; subclasses supply array creation, element creation and
 * recycling. ensureCapacity builds or grows the storage: a limit within the minimum size gives a
 * fixed array, and a larger limit gives chunk-sized slots whose positions record the index each
 * slot last served. obtain builds storage on first use, then indexes directly when the array holds
 * at least limit slots and otherwise wraps the index around it like a ring.
 */
package com.minevan.bubbles.german.shepherd.wallpapers;

import java.util.Arrays;

public abstract class ElementPool<E> {

    private int minSize;
    /**
     * obtain compares this with the array length to choose between direct and ring indexing.
     */
    private int limit;
    private int chunkSize;
    /**
     * Per slot, the index it last served or -1; null for a fixed array.
     */
    private int[] positions;
    /**
     * The recycled elements.
     */
    private E[] elements;

    /**
     * @param chunkSize the pool grows by whole chunks of this many slots, for example 8
     * @param minSize a limit no larger than this gives one fixed array
     */
    protected ElementPool(final int chunkSize, final int minSize) {
        this.chunkSize = chunkSize;
        this.minSize = minSize;
    }

    protected abstract E[] createArray(int size);

    protected abstract E createElement();

    /**
     * Receives an element whose slot is taken over by another index, or one from a -1 slot dropped
     * while growing.
     */
    protected abstract void recycleElement(E element);

    public final void ensureCapacity(final int minSize, final int limit) {
        if (elements != null && minSize > elements.length) {
            // Next multiple of chunkSize strictly above the request: chunkSize 8 and minSize 10
            // give 16, and minSize 16 gives 24.
            final int requiredSize = chunkSize * (1 + minSize / chunkSize);
            if (positions != null) {
                if (elements == null || elements.length < positions.length) {
                    throw new IllegalStateException("positions.length > elements.length");
                }

                final E[] newElements = createArray(requiredSize);
                final int[] newPositions = new int[requiredSize];
                Arrays.fill(newPositions, -1);
                // Tracked elements move to pos % requiredSize, while elements in slots marked -1
                // are recycled instead of carried over.
                for (int i = 0; i < positions.length; i++) {
                    final int pos = positions[i];
                    if (pos != -1) {
                        final int index = pos % requiredSize;
                        newElements[index] = elements[i];
                        newPositions[index] = pos;
                    } else {
                        final E recycleElement = this.elements[i];
                        if (recycleElement != null) {
                            recycleElement(recycleElement);
                        }
                    }

                }
                elements = newElements;
                positions = newPositions;
            } else if (elements != null) {
                // No positions are tracked, copy into a larger array
                final E[] elements = createArray(requiredSize);
                System.arraycopy(this.elements, 0, elements, 0, this.elements.length);
                this.elements = elements;
            }
        }
        if (elements == null) {
            // First build: limit 5 with minSize 8 gives a fixed array of 8, and a limit above both
            // minimums gives max(minSize, chunkSize) tracked slots.
            if (limit <= Math.max(minSize, this.minSize)) {
                // Just create the array and it is not going to be expanded
                elements = createArray(Math.max(limit, minSize));
                positions = null;
            } else {
                final int newSize = Math.max(minSize, chunkSize);
                elements = createArray(newSize);
                positions = new int[newSize];
                Arrays.fill(positions, -1);
            }
        }
        this.limit = limit;
    }

    public final E obtain(final int index) {
        // Passing the current length never grows the array; on the first call this builds it using
        // the stored limit.
        ensureCapacity(elements != null ? elements.length : chunkSize, limit);
        if (elements != null) {
            if (elements.length < limit) {
                // Index 13 in 8 slots lands in slot 5; if slot 5 served another index, that
                // element is recycled and then returned for 13.
                final int eIndex = index % elements.length;
                if (elements[eIndex] != null) {
                    final boolean isSamePos = positions != null && positions[eIndex] == index;
                    if (!isSamePos) {
                        recycleElement(elements[eIndex]);
                    }
                } else {
                    elements[eIndex] = createElement();
                }
                if (positions != null) {
                    positions[eIndex] = index;
                }
                return elements[eIndex];
            } else {
                // index must be below elements.length here, or the array access throws.
                if (elements[index] == null) {
                    elements[index] = createElement();
                }
                return elements[index];
            }
        }
        return null;
    }
}

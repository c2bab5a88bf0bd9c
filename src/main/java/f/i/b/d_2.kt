/*
 * Copies a collection's elements into an array by walking its iterator rather than trusting its
 * reported size. The array is sized from size(), grown if the iterator yields more elements and
 * trimmed or null-terminated if it yields fewer. a returns a fresh Object array, or the shared
 * empty one, and b fills a caller-supplied array when it is large enough.
 */
@file:JvmName("d_2")

package f.i.b

/**
 * Shared zero-length result that a returns whenever nothing is copied.
 */
@JvmField
val a: Array<Any?> = arrayOfNulls<Any>(0)

/**
 * Returns the shared empty array when size is zero or the iterator is empty at once; otherwise the
 * result holds exactly the elements the iterator produced.
 */
fun a(collection: Collection<*>): Array<Any?> {
    val size = collection.size
    if (size != 0) {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result = arrayOfNulls<Any?>(size)
            var index = 0
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result

                    // the collection holds more elements than its size reported: grow by about half
                    var newSize = (next * 3 + 1) ushr 1
                    // If next * 3 + 1 overflows, newSize is not above next, so the length is
                    // capped at 2147483645, and the copy fails once next has reached that cap.
                    if (newSize <= next) {
                        if (next >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // If size() reported 5 but the iterator yields 3, the result is trimmed to
                    // length 3.
                    return result.copyOf(next)
                }
                index = next
            }
        }
    }
    return a
}

/**
 * The result reuses array when size fits, else is a new array of the same component type.
 */
fun b(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
    val size = collection.size
    var index = 0

    // With an empty collection, a non-empty caller array gets null at index 0 to mark where the
    // elements end.
    if (size == 0) {
        if (array.isNotEmpty())
            array[0] = null
    } else {
        val iterator = collection.iterator()
        if (iterator.hasNext()) {
            var result: Array<Any?> = if (size <= array.size) {
                array
            } else {
                java.lang.reflect.Array.newInstance(array.javaClass.componentType, size) as Array<Any?>
            }
            while (true) {
                val next = index + 1
                result[index] = iterator.next()
                if (next >= result.size) {
                    if (!iterator.hasNext()) return result

                    // the collection holds more elements than its size reported: grow by about half
                    var newSize = (next * 3 + 1) ushr 1
                    if (newSize <= next) {
                        if (next >= 2147483645) throw OutOfMemoryError()
                        newSize = 2147483645
                    }
                    result = result.copyOf(newSize)
                } else if (!iterator.hasNext()) {
                    // Only reached with next below result.size, so the caller's array has room for
                    // a null marker after the last element.
                    if (result === array) {
                        array[next] = null
                        return array
                    }
                    return result.copyOf(next)
                }
                index = next
            }
        }
        // size() was non-zero but the iterator gave nothing, so this is handled like an empty
        // collection.
        if (array.isNotEmpty())
            array[0] = null
    }

    return array
}

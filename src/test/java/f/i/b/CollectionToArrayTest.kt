/*
 * Unit tests that check the arrays returned by a and b against the elements a collection actually
 * iterates, including collections whose reported size disagrees with iteration.
 */
package f.i.b

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class CollectionToArrayTest {
    /** Reports [reported] as its size while it holds [items], as a collection changed during the copy does. */
    private class Misreported(val items: List<Any?>, val reported: Int) : AbstractCollection<Any?>() {
        override val size get() = reported
        override fun iterator() = items.iterator()
    }

    @Test
    fun aCopiesIntoANewArrayOfTheElementsIterated() {
        assertArrayEquals(arrayOf<Any?>(1, 2, 3), a(listOf(1, 2, 3)))
        assertSame(f.i.b.a, a(emptyList<Any>()))
        // The collection reports size 2 but iterates four elements, and the expected array holds
        // all four. A reported size of 3 over one element expects length 1, with no trailing
        // nulls.
        assertArrayEquals(arrayOf<Any?>(1, 2, 3, 4), a(Misreported(listOf(1, 2, 3, 4), 2)))
        assertArrayEquals(arrayOf<Any?>(1), a(Misreported(listOf(1), 3)))
    }

    @Test
    fun bFillsTheGivenArrayOrMakesOneOfItsType() {
        val roomy = arrayOf<Any?>("x", "x", "x", "x")
        assertSame(roomy, b(listOf(1, 2), roomy))
        // Two elements fill slots 0 and 1, slot 2 is expected to be nulled, and slot 3 keeps its
        // old "x", as the Collection.toArray(T[]) contract has it.
        assertArrayEquals(arrayOf<Any?>(1, 2, null, "x"), roomy)

        @Suppress("UNCHECKED_CAST")
        val small = arrayOfNulls<String>(1) as Array<Any?>
        val made = b(listOf("a", "b"), small)
        assertEquals(String::class.java, made.javaClass.componentType)
        assertArrayEquals(arrayOf<Any?>("a", "b"), made)

        val given = arrayOf<Any?>("x")
        assertSame(given, b(emptyList<Any>(), given))
        assertNull(given[0])
    }
}

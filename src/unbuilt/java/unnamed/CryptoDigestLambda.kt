package unnamed

import expo.modules.crypto.CryptoModule
import kotlin.jvm.internal.Ref

/**
 * Suspending block shared by three call sites, picked by [kind]:
 * 0 digests a string with [CryptoModule], 1 re-reads a data store and falls back to writing
 * the current value, any other value runs an update of a data store.
 */
class CryptoDigestLambda private constructor(
    private val kind: Int,
    private val module: Any?,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
) : suspend () -> Any? {

    constructor(
        module: CryptoModule,
        algorithm: Ref.ObjectRef<p43>,
        text: Ref.ObjectRef<String>,
        options: Ref.ObjectRef<expo.modules.crypto.a>
    ) : this(0, module, algorithm, text, options)

    /**
     * Leaves module null, so this constructor only suits kind 1 and the update branch, which never
     * read it.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) : this(kind, null, first, second, third)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(): Any? = when (kind) {
        0 -> {
            val algorithm = first as Ref.ObjectRef<p43>
            val text = second as Ref.ObjectRef<String>
            val options = third as Ref.ObjectRef<expo.modules.crypto.a>
            (module as CryptoModule).digestStringAsync(algorithm.element, text.element, options.element)
        }
        1 -> {
            val data = first as Ref.ObjectRef<Any?>
            val store = second as kj2
            val version = third as Ref.IntRef
            try {
                // If j() throws va2, data keeps its earlier value, and that value is what gets
                // written back.
                data.element = store.j()
                version.element = store.h().a()
            } catch (e: va2) {
                // Reading failed: write the current value back and keep the version it returns.
                version.element = store.k(data.element, true)
            }
            Unit
        }
        else -> {
            val store = first as kj2
            val current = kj2.g(store, true)
            val newData = nze.k(second as fa2, o92(third as Function2<*, *, *>, current, null, 4))
            // current.c must equal the hash of current.b. A mismatch means the stored value was
            // changed in place, and check throws IllegalStateException.
            check(current.b.hashCode() == current.c) {
                "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
            }
            // Writes only when the update returns an unequal value, so an unchanged result costs
            // no write.
            if (current.b != newData) {
                store.k(newData, true)
            }
            newData
        }
    }
}

/*
 * A ViewHost that forwards view and coroutineContext to delegate and wraps render. It opens a
 * child coroutine scope, stores that scope in resultHolder, then lets the interceptor handle the
 * request with the delegate. render returns Nothing, so it ends only by throwing or by
 * cancellation.
 */
package unnamed

import android.view.View
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope

class ViewHostWrapper(
    val delegate: ViewHost,
    val resultHolder: AtomicReference<Any?>,
    val interceptor: ViewHostInterceptor,
) : ViewHost {
    val viewHost: ViewHost = delegate

    override val view: View
        get() = viewHost.view

    override val coroutineContext: CoroutineContext
        get() = viewHost.coroutineContext

    override suspend fun render(request: RenderRequest): Nothing {
        val initializer = { scope: CoroutineScope -> scope }
        val session: suspend () -> Nothing = { interceptor.intercept(request, delegate) }
        // Publishes the new session in resultHolder before handing the request to the interceptor.
        coroutineScope {
            resultHolder.set(initializer(this))
            session()
        }
    }
}

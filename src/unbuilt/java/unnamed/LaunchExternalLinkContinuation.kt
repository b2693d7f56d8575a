/*
 * Runs as a suspend lambda that takes a CoroutineScope. It gets the current activity, checks the
 * JS parameters map, and builds BaseParams with the string options mapped to enums. It then calls
 * the billing client's launchExternalLink on Dispatchers.Main and settles the promise with the
 * result. Every early return rejects with a code. Success resolves with the launch result. Any
 * Exception rejects with the ModuleException code if there is one, or "service-error" otherwise.
 */
package unnamed

import android.app.Activity
import expo.modules.kotlin.Promise
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Coroutine body of launchExternalLinkAndroid: validates the parameters, launches the
 * external link on the main thread and settles the promise with the result.
 */
class LaunchExternalLinkContinuation(
    val module: BillingModule,
    val promise: Promise,
    val parameters: Map<String, Any?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The catch block overwrites this starting value with eModule?.code, which is null for
        // other exceptions, so the rejection falls back to "service-error" again.
        var errorCode: String? = "service-error"
        try {
            // runCatching logs a throwing currentActivity() and treats it like a missing activity,
            // so it rejects with "Activity not available" instead of reaching the outer catch.
            val mActivity = runCatching { module.currentActivity() }
            val eActivity = mActivity.exceptionOrNull()
            if (eActivity != null) {
                IapLog.failure("launchExternalLinkAndroid activity", eActivity)
            }
            val activity: Activity? = mActivity.getOrNull()
            if (activity == null) {
                promise.reject("service-error", "Activity not available", null)
                return
            }
            val billingProgram = parameters["billingProgram"] as? String
            val externalTransactionToken = parameters["externalTransactionToken"] as? String
            // An absent or non-string value becomes "unspecified". Any string not matched below,
            // for example "foo", also maps to Unspecified. linkType follows the same rule.
            val launchMode = parameters["launchMode"] as? String ?: "unspecified"
            val linkType = parameters["linkType"] as? String ?: "unspecified"
            val linkUri = parameters["linkUri"] as? String

            // isNullOrBlank rejects an absent key, a non-string value (as? yields null), an empty
            // string and whitespace such as "  ".
            if (billingProgram.isNullOrBlank()) {
                promise.reject("developer-error", "`billingProgram` is a required parameter.", null)
                return
            }
            if (linkUri.isNullOrBlank()) {
                promise.reject("developer-error", "`linkUri` is a required and non-empty parameter.", null)
                return
            }

            // The BaseParams arguments are positional: the program, the token (may be null), the
            // launch mode, the link type and the URI.
            val baseRequest = BaseParams(
                module.convertJsBillingProgramToAndroid(billingProgram),
                externalTransactionToken,
                when (launchMode) {
                    "launch-in-external-browser-or-app" -> ExternalLinkLaunchMode.LaunchInExternalBrowserOrApp
                    "caller-will-launch-link" -> ExternalLinkLaunchMode.CallerWillLaunchLink
                    else -> ExternalLinkLaunchMode.Unspecified
                },
                when (linkType) {
                    "link-to-digital-content-offer" -> ExternalLinkType.LinkToDigitalContentOffer
                    "link-to-app-download" -> ExternalLinkType.LinkToAppDownload
                    else -> ExternalLinkType.Unspecified
                },
                linkUri,
            )

            val store = module.billingStore
            // The link has to be launched from the main thread.
            val result = withContext(Dispatchers.Main) {
                store.client.launchExternalLink(activity, baseRequest)
            }

            IapLog.result(result, "launchExternalLinkAndroid")
            promise.resolve(result)
        } catch (e: Exception) {
            IapLog.failure("launchExternalLinkAndroid", e)
            // Both branches reject with the same message and cause. They differ only in whether
            // the code comes from the ModuleException or the "service-error" fallback.
            val eModule: ModuleException? = e as? ModuleException
            errorCode = eModule?.code
            if (eModule != null && errorCode != null) {
                promise.reject(
                    errorCode,
                    e.message,
                    e,
                )
            } else {
                promise.reject(
                    errorCode ?: "service-error",
                    e.message,
                    e,
                )
            }
        }
    }
}

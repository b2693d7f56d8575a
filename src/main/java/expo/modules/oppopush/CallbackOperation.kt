/*
 * Sealed hierarchy that tags six push operations, each holding a Promise, so a when over the
 * subtype tells which operation a stored promise belongs to and stays exhaustive.
 */
package expo.modules.oppopush

import expo.modules.kotlin.Promise

internal sealed class CallbackOperation(val promise: Promise) {
    class SetPushTime(promise: Promise) : CallbackOperation(promise)

    class GetPushStatus(promise: Promise) : CallbackOperation(promise)

    class GetNotificationStatus(promise: Promise) : CallbackOperation(promise)

    class TurnOnPush(promise: Promise) : CallbackOperation(promise)

    class TurnOffPush(promise: Promise) : CallbackOperation(promise)

    class DeleteRegistrationId(promise: Promise) : CallbackOperation(promise)
}

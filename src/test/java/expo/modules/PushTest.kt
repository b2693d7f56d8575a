/*
 * Drives the app's push modules through a JsHost as JavaScript would, then plays each vendor's
 * side and checks the events the modules emit. There are two ways in: deliver starts the service
 * the manifest declares for an action, and broadcast sends an intent to the manifest receivers.
 * bodies and registrationIds read back what reached the host. A module's events are checked only
 * after setListenerReady, and the last test shows that events wait for the listeners of a reloaded
 * host. The Honor test gets a failed turnOnPush until ShadowBuild reports the manufacturer as
 * HONOR.
 */
package expo.modules

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import androidx.core.os.bundleOf
import com.fensarix.fito.MainActivity
import com.fensarix.fito.MainApplication
import com.fensarix.fito.host.JsHost
import com.huawei.hms.aaid.HmsInstanceId
import expo.modules.honorpush.ExpoHonorpushMessageService
import expo.modules.hwpush.ExpoHwpushMessageService
import expo.modules.oppopush.ExpoOppopushMessageService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowBuild
import java.util.UUID

/**
 * Each vendor's stand-in plays its push service: it issues tokens and delivers messages to the
 * app's service or receiver the way the manifest declares them.
 */
@RunWith(RobolectricTestRunner::class)
class PushTest {
    /**
     * Built on first use inside a test. JUnit makes a new PushTest for each test, so no test
     * shares a host with another.
     */
    private val js by lazy { JsHost(ExpoModulesPackageList()) }
    /**
     * A getter, so it reads js.application on each use, and its first use also builds the host.
     */
    private val app get() = js.application

    /**
     * Every event the host recorded for this module and event name; the !! fails the test on an
     * event sent without a body.
     */
    private fun bodies(module: String, event: String) = js.events(module, event).map { it.body!! }

    /**
     * The registration events that carry this exact id; the tests expect a count of one, which
     * catches both a lost token and a repeated one.
     */
    private fun registrationIds(module: String, id: String) =
        bodies(module, "onRegistrationId").filter { it["registrationId"] == id }

    /** What the push service does: it starts the app's declared service with the delivery. */
    private fun deliver(action: String, extras: Bundle) {
        // Scoped to the app's package so only its own manifest entries match; single() fails the
        // test unless exactly one service declares the action.
        val intent = Intent(action).setPackage(app.packageName).putExtras(extras)
        val service = app.packageManager.queryIntentServices(intent, 0).single().serviceInfo
        // Robolectric does not run started services by itself, so the declared class is loaded by
        // name and taken through onCreate and onStartCommand (flags 0, start id 1) with the
        // delivery intent.
        Robolectric.buildService(Class.forName(service.name).asSubclass(android.app.Service::class.java), intent)
            .create().startCommand(0, 1)
    }

    private fun broadcast(action: String, extras: Bundle) {
        app.sendBroadcast(Intent(action).setPackage(app.packageName).putExtras(extras))
        // Manifest receivers run on the main looper, so it is idled before returning; otherwise
        // the events would not exist yet when the test reads them.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun huaweiTokenUpdatesAndMessagesBecomeEvents() {
        // the app id comes from the app's agconnect-services.json
        js.call("ExpoHwpush", "initialize", false)
        // The module's registration id must equal the token HMS issues for that app id and the
        // "HCM" scope.
        assertEquals(HmsInstanceId.getInstance(app).getToken("100000001", "HCM"), js.call("ExpoHwpush", "getRegistrationId"))
        // A topic made only of a space is rejected with this code.
        assertEquals("ERR_HWPUSH_INVALID_TOPIC", js.rejection("ExpoHwpush", "subscribe", " "))
        // A fresh random token, so it cannot match the one initialize already produced.
        val token = UUID.randomUUID().toString()
        // The same token arrives twice before the listener is ready; after setListenerReady only
        // one event may carry it.
        repeat(2) { deliver("com.huawei.push.action.MESSAGING_EVENT", bundleOf("newToken" to token)) }
        js.call("ExpoHwpush", "setListenerReady")
        assertEquals(1, registrationIds("ExpoHwpush", token).size)

        deliver("com.huawei.push.action.MESSAGING_EVENT", bundleOf("messageId" to "m1", "title" to "Plan",
            "data" to """{"id":"1"}""", "intentUri" to "fito://plan/detail?id=1"))
        val message = bodies("ExpoHwpush", "onMessageReceived").last()
        assertEquals(listOf("m1", "Plan", mapOf("id" to "1"), "/plan/detail?id=1"),
            listOf(message["messageId"], message["title"], message["extra"], message["path"]))
    }

    @Test fun honorTokenComesFromTheServiceOnHonorDevicesAndMessagesBecomeEvents() {
        js.call("ExpoHonorpush", "initialize", false)
        // Before the manufacturer is set, turnOnPush answers with code -1 and isSuccess false.
        assertEquals(mapOf("code" to -1, "isSuccess" to false), js.call("ExpoHonorpush", "turnOnPush"))
        ShadowBuild.setManufacturer("HONOR")
        // initialize is called again because the first call ran while the device did not report
        // HONOR.
        js.call("ExpoHonorpush", "initialize", false)
        val token = js.call("ExpoHonorpush", "getRegistrationId") as String
        // A second getRegistrationId must return the same token, not a new one.
        assertEquals(token, js.call("ExpoHonorpush", "getRegistrationId"))
        js.call("ExpoHonorpush", "setListenerReady")
        assertEquals(1, registrationIds("ExpoHonorpush", token).size)

        // msgId is a long here, and the event's messageId is its text, "42". The title and the
        // link come from the JSON in data, and the link is reduced to a path as in the Huawei
        // test.
        deliver("com.hihonor.push.action.MESSAGING_EVENT", bundleOf("msgId" to 42L,
            "data" to """{"title":"Plan","link":"fito://plan/detail?id=1"}"""))
        val message = bodies("ExpoHonorpush", "onMessageReceived").last()
        assertEquals(listOf("42", "Plan", "/plan/detail?id=1"), listOf(message["messageId"], message["title"], message["path"]))
    }

    @Test fun xiaomiRegistersAndForwardsTheReceiversMessages() {
        // An empty app id is refused with the generic ERR_UNEXPECTED rather than a module-specific
        // code.
        assertEquals("ERR_UNEXPECTED", js.rejection("ExpoMipush", "initialize", "", "key", false))
        // Here the listener is ready before initialize, the reverse of the Huawei order, and the
        // registration event must still arrive exactly once.
        js.call("ExpoMipush", "setListenerReady")
        js.call("ExpoMipush", "initialize", "2882303761", "5601", false)
        // Idled so that work posted to the main looper by initialize runs before the id and the
        // events are read.
        shadowOf(Looper.getMainLooper()).idle()
        val regId = js.call("ExpoMipush", "getRegistrationId") as String
        assertEquals(1, registrationIds("ExpoMipush", regId).size)
        assertEquals(true, bodies("ExpoMipush", "onRegisterResult").last()["isSuccess"])

        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", bundleOf("messageType" to "clicked", "messageId" to "x1",
            "title" to "Plan", "extra.path" to "/plan/detail?id=1"))
        val clicked = bodies("ExpoMipush", "onNotificationClicked").last()
        assertEquals(listOf("x1", "Plan", "/plan/detail?id=1"), listOf(clicked["messageId"], clicked["title"], clicked["path"]))
    }

    @Test fun oppoNeedsItsKeysThenRegistersTogglesAndForwardsMessages() {
        // A blank app key is refused with ERR_OPPOPUSH_MISSING_APP_KEY, and this happens before
        // the manufacturer is set.
        assertEquals("ERR_OPPOPUSH_MISSING_APP_KEY", js.rejection("ExpoOppopush", "initialize", " ", "secret", false))
        ShadowBuild.setManufacturer("OPPO")
        js.call("ExpoOppopush", "setListenerReady")
        js.call("ExpoOppopush", "initialize", "key", "secret", false)
        val registerId = js.call("ExpoOppopush", "getRegistrationId") as String
        assertEquals(1, registrationIds("ExpoOppopush", registerId).size)
        // turnOffPush reports code 0 with isSuccess true, and getPushStatus afterwards reports
        // status 1.
        assertEquals(mapOf("code" to 0, "isSuccess" to true), js.call("ExpoOppopush", "turnOffPush"))
        assertEquals(1, (js.call("ExpoOppopush", "getPushStatus") as Map<*, *>)["status"])

        deliver("com.heytap.msp.push.RECEIVE_MCS_MESSAGE", bundleOf("messageID" to "o1", "title" to "Plan",
            "dataExtra" to """{"path":"/plan/detail?id=1"}"""))
        val message = bodies("ExpoOppopush", "onMessageReceived").last()
        assertEquals(listOf("o1", "Plan", mapOf("path" to "/plan/detail?id=1")), listOf(message["messageId"], message["title"], message["extra"]))
    }

    @Test fun vivoTurnsOnWithConsentAndForwardsTheReceiversMessages() {
        // With the first argument false, initialize is rejected with ERR_VPUSH_INITIALIZE; the
        // next call passes true in that place.
        assertEquals("ERR_VPUSH_INITIALIZE", js.rejection("ExpoVpush", "initialize", false, true, false))
        js.call("ExpoVpush", "setListenerReady")
        js.call("ExpoVpush", "initialize", true, true, false)
        shadowOf(Looper.getMainLooper()).idle()
        val regId = js.call("ExpoVpush", "getRegistrationId") as String
        assertEquals(1, registrationIds("ExpoVpush", regId).size)
        // After initialize, querySubscribeState gives state 0 with isSubscribed true.
        assertEquals(mapOf("state" to 0, "isSubscribed" to true), js.call("ExpoVpush", "querySubscribeState"))
        // checkManifest is only required not to throw.
        js.call("ExpoVpush", "checkManifest")

        // messageType "notification" goes to onForegroundMessageArrived. msgId 7L becomes "7", and
        // skipContent is reduced to "/plan/detail?id=1" like a Huawei intentUri.
        broadcast("com.vivo.pushclient.action.RECEIVE", bundleOf("messageType" to "notification", "msgId" to 7L,
            "title" to "Plan", "skipContent" to "fito://plan/detail?id=1"))
        val message = bodies("ExpoVpush", "onForegroundMessageArrived").last()
        assertEquals(listOf("7", "Plan", "/plan/detail?id=1"), listOf(message["messageId"], message["title"], message["path"]))
    }

    @Test @Config(application = MainApplication::class)
    fun notificationClicksOpenTheAppOnceWithinAMoment() {
        // Each of these three modules reads the same click intent; Xiaomi and Oppo are left out of
        // this test.
        val modules = listOf("ExpoHwpush", "ExpoHonorpush", "ExpoVpush")
        modules.forEach { js.call(it, "setListenerReady") }
        val click = Intent(Intent.ACTION_VIEW, Uri.parse("fito://plan/detail?id=1")).putExtra("msgId", "c1")
        // Opening MainActivity with the click plays the app being opened from a notification, and
        // each listed module must report the path once.
        val activity = Robolectric.buildActivity(MainActivity::class.java, click).setup()
        modules.forEach { assertEquals(listOf("/plan/detail?id=1"), bodies(it, "onNotificationClicked").map { body -> body["path"] }) }

        // The same click again at once counts as a repeat, so no module adds a second event.
        activity.newIntent(click)
        modules.forEach { assertEquals(1, bodies(it, "onNotificationClicked").size) }
        Thread.sleep(1_600) // the apps' code reads the wall clock
        // After 1.6 seconds the same click counts as new, so each module now has two events; the
        // repeat window is therefore shorter than that.
        activity.newIntent(click)
        modules.forEach { assertEquals(2, bodies(it, "onNotificationClicked").size) }
    }

    @Test @Config(application = MainApplication::class)
    fun aReloadedAppGetsNoEventsUntilItsNewListenersAreReady() {
        val modules = listOf("ExpoHwpush", "ExpoHonorpush", "ExpoVpush", "ExpoMipush", "ExpoOppopush")
        modules.forEach { js.call(it, "setListenerReady") }
        // The first host's listeners were ready, and its context is now destroyed as on a reload.
        js.appContext.onDestroy()
        // A second host whose listeners are not ready yet.
        val reloaded = JsHost(ExpoModulesPackageList())
        Robolectric.buildActivity(MainActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("fito://plan/detail?id=2")).putExtra("msgId", "r1")).setup()
        // A notification launch, a Xiaomi click broadcast and an Oppo message all arrive in the
        // gap.
        broadcast("com.xiaomi.mipush.RECEIVE_MESSAGE", bundleOf("messageType" to "clicked", "messageId" to "r1"))
        deliver("com.heytap.msp.push.RECEIVE_MCS_MESSAGE", bundleOf("messageID" to "r1"))
        // JsHost.events is read on the class rather than on a host, so it would hold events sent
        // to either host; it must stay empty.
        assertEquals(emptyList<JsHost.Event>(), JsHost.events)

        modules.forEach { reloaded.call(it, "setListenerReady") }
        // Once the new host's listeners are ready, each of the five modules has at least one event
        // in the list; counts are not checked.
        assertEquals(modules.toSet(), JsHost.events.map { it.module }.toSet())
    }
}

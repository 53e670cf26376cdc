/*
 * Checks MainActivity's deep-link handling as the Dart side sees it. The data of the launch VIEW
 * intent answers the "initialLink" method call, and later VIEW intents reach a listener on the
 * event stream. Other method names answer not implemented. The sink records each success value,
 * and each error as "code: message", in the order they arrive.
 */
package com.dravator.app

import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.EventChannel
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The Dart side's part: what it gets back from the method channel and through the event stream. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkTest {
    private val events = mutableListOf<Any?>()
    private val sink = object : EventChannel.EventSink {
        override fun success(event: Any?) {
            events += event
        }

        override fun error(errorCode: String, errorMessage: String, errorDetails: Any?) {
            events += "$errorCode: $errorMessage"
        }
    }

    private fun view(link: String?) = Intent(Intent.ACTION_VIEW, link?.let(Uri::parse))

    /**
     * Fetches the handler MainActivity registered under the event channel name. The test can then
     * call onListen and onCancel itself, as the Dart side would.
     */
    private fun stream(activity: MainActivity) =
        activity.flutterEngine.dartExecutor.getMessageHandler("app-dev.cardshare.example/events") as EventChannel.StreamHandler

    @Test
    fun launchLinkIsAnsweredAndLaterLinksReachTheListener() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("https://example.org/card/42")).setup()
        stream(controller.get()).onListen(null, sink)

        // This link arrives after onListen, so it is the only stream event. The launch link is
        // kept for initialLink and is not sent on the stream.
        controller.newIntent(view("https://example.org/card/7"))

        assertEquals(listOf("https://example.org/card/42"), ask(controller.get(), "initialLink"))
        assertEquals(listOf("https://example.org/card/7"), events)
    }

    @Test
    fun launchWithoutDataIsAnsweredNullAndOtherMethodsNotImplemented() {
        val plain = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        // A second activity is built with a link, so the not-implemented answer comes from an
        // activity that does have an initial link.
        val linked = Robolectric.buildActivity(MainActivity::class.java, view("https://example.org/card/42")).setup().get()

        assertEquals(listOf(null), ask(plain, "initialLink"))
        assertEquals(listOf("not implemented"), ask(linked, "somethingElse"))
    }

    @Test
    fun onlyViewIntentsWhileListeningAreForwarded() {
        val controller = Robolectric.buildActivity(MainActivity::class.java, view("https://example.org/card/42")).setup()
        controller.newIntent(view("https://example.org/card/1"))
        stream(controller.get()).onListen(null, sink)

        controller.newIntent(view(null))
        controller.newIntent(Intent(Intent.ACTION_SEND, Uri.parse("https://example.org/card/2")))
        stream(controller.get()).onCancel(null)
        controller.newIntent(view("https://example.org/card/3"))

        // Trace: link 1 comes before onListen and is never delivered. The VIEW intent without data
        // gives one UNAVAILABLE error, and the SEND intent gives nothing. After onCancel, link 3
        // is dropped. So events holds only the error, and initialLink still answers the launch
        // link 42.
        assertEquals(listOf("UNAVAILABLE: Link unavailable"), events)
        assertEquals(listOf("https://example.org/card/42"), ask(controller.get(), "initialLink"))
    }
}

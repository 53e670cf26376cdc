package com.dravator.app

import android.content.Intent
import android.net.Uri
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start command (README): launches MainActivity under Robolectric, with the link given as
 * -Dlink as its VIEW data, and prints what the Flutter side gets when it asks for "initialLink".
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    @Test
    fun start() {
        val link = System.getProperty("link")?.takeIf { it.isNotEmpty() }
        val intent = if (link == null) Intent(Intent.ACTION_MAIN) else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()

        var answer = "no answer"
        val handler = activity.flutterEngine.dartExecutor.getMessageHandler("app-dev.cardshare.example/channel")
        (handler as MethodChannel.MethodCallHandler).onMethodCall(MethodCall("initialLink", null), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = result?.let { "\"$it\"" } ?: "null"
            }

            override fun notImplemented() {
                answer = "not implemented"
            }
        })
        println("initialLink -> $answer")
    }
}

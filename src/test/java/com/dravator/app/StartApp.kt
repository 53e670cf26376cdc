package com.dravator.app

import android.content.Intent
import android.net.Uri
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

        val answer = ask(activity, "initialLink").map { it?.let { "\"$it\"" } ?: "null" }.singleOrNull() ?: "no answer"
        println("initialLink -> $answer")
    }
}

/*
 * Shows a dialog listing the cards read from the "HomeWidgetPreferences" shared preferences, for
 * the widget id carried by the launching intent. A missing widget id or an empty card list ends
 * the activity with RESULT_CANCELED before any dialog appears. Otherwise each card becomes one
 * text label, and the click and dismiss handlers are given the cards, preferences, widget id and
 * this activity.
 */
package com.dravator.app

import picker.CardSelectListener
import picker.DialogDismissListener

import widgetstore.WidgetIdStore

import android.app.Activity
import android.app.AlertDialog
import android.appwidget.AppWidgetManager
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.widget.Toast

class WidgetCardPickerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The intent may be null, so a missing intent and a missing extra both give
        // INVALID_APPWIDGET_ID.
        val widgetId = intent?.getIntExtra(
            AppWidgetManager.EXTRA_APPWIDGET_ID,
            AppWidgetManager.INVALID_APPWIDGET_ID
        ) ?: AppWidgetManager.INVALID_APPWIDGET_ID

        if (widgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        val prefs = getSharedPreferences("HomeWidgetPreferences", MODE_PRIVATE)
        val cards = WidgetIdStore.loadCards(prefs)
        if (cards.isEmpty()) {
            Toast.makeText(this, "No cards available. Open the app first.", Toast.LENGTH_LONG).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }

        // Label falls back to the non-blank name parts, then to the company name, then to "Card"
        val labels = cards.map { c ->
            c["label"]?.takeIf { it.isNotBlank() }
                ?: listOfNotNull(c["first_name"], c["last_name"])
                    .filter { it.isNotBlank() }
                    .joinToString(" ")
                    .ifBlank { c["company_name"] ?: "Card" }
        }.toTypedArray()

        // Labels are built in the same order as cards, so dialog item position i refers to
        // cards[i].
        val builder = AlertDialog.Builder(ContextThemeWrapper(this, R.style.AlertDialogTheme))
        builder.setTitle("Choose a card")
        @Suppress("UNCHECKED_CAST")
        builder.setItems(labels as Array<CharSequence>, CardSelectListener(cards, prefs, widgetId, this))
        // A dismiss without a pick hands RESULT_CANCELED to the dismiss handler.
        builder.setOnDismissListener(DialogDismissListener(this, RESULT_CANCELED))
        builder.create().show()
    }


}

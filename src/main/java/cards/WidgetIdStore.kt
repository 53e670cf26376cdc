package cards

/** The card picker's name for the one widgetstore.WidgetIdStore. */
typealias WidgetIdStore = widgetstore.WidgetIdStore

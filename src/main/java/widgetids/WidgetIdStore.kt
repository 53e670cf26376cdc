package widgetids

/** WidgetProviderLg's name for the one widgetstore.WidgetIdStore. */
typealias WidgetIdStore = widgetstore.WidgetIdStore

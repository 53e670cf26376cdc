package store

/** WidgetProviderLg's name for the one profilestore.ProfileStore. */
typealias ProfileStore = profilestore.ProfileStore

package com.dravator.app

import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The older form of the "myProfile" JSON that WidgetProvider reads: one profile with its company's
 * card colours and the data its QR code encodes.
 */
@Serializable
class Profile(
    val id: String? = null,
    val name: String? = null,
    val position: String? = null,
    @SerialName("qr_data") val qrData: String? = null,
    @Serializable(with = CompanySerializer::class) val company: Company? = null
)

/** Company's own serializer, as the object that the serialization plugin takes. */
private object CompanySerializer : KSerializer<Company> by Company.Serializer.INSTANCE

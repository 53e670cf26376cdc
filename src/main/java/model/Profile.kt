package model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The "myProfile" JSON that the sized widgets read when no widget has a card bound. Its keys are
 * the same as those of a widget's card map.
 */
@Serializable
class Profile(
    val id: String? = null,
    @SerialName("first_name") val firstName: String? = null,
    @SerialName("last_name") val lastName: String? = null,
    val position: String? = null,
    @SerialName("avatar_url") val avatarUrl: String? = null,
    @SerialName("share_url") val shareUrl: String? = null,
    @SerialName("card_design") val cardDesign: CardDesign? = null
) {
    /** The non-blank first and last name, joined by a space. */
    fun displayName(): String = listOfNotNull(firstName, lastName).filter { it.isNotBlank() }.joinToString(" ")
}

@Serializable
class CardDesign(
    @SerialName("bg_color") val bgColor: String? = null,
    @SerialName("title_color") val titleColor: String? = null,
    @SerialName("text_color") val textColor: String? = null,
    @SerialName("company_name") val companyName: String? = null,
    @SerialName("company_avatar_url") val companyAvatarUrl: String? = null
)

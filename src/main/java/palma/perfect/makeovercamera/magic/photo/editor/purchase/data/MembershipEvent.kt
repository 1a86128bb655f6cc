package palma.perfect.makeovercamera.magic.photo.editor.purchase.data

/**
 * Indicates whether the user has a membership.
 */
data class MembershipEvent(val isMenbershipPaid: Boolean)

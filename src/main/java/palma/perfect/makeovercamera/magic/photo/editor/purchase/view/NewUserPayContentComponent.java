package palma.perfect.makeovercamera.magic.photo.editor.purchase.view;

/**
 * The plans of the new-user offer page. A purchase closes the page, as on the subscription page.
 */
public class NewUserPayContentComponent extends SubscribeGroupComponent {
}

/*
 * Serializable description of a subscription feature, with icon, title, video and content strings
 * plus the plan it points to.
 */
package palma.perfect.makeovercamera.magic.photo.editor.common.entity;

import java.io.Serializable;

import palma.perfect.makeovercamera.magic.photo.editor.purchase.view.SubscribeGroupComponent;

public class SubscribeFeatureModel implements Serializable {
    public String icon;
    public String title;
    public String video;
    public String content;
    /**
     * The constructor does not set this field, so every instance starts with Subscribe_12 until it
     * is reassigned.
     */
    public SubscribeGroupComponent.SubscribeType subscribeType = SubscribeGroupComponent.SubscribeType.Subscribe_12;

    public SubscribeFeatureModel(String icon, String title, String video, String content) {
        this.icon = icon;
        this.title = title;
        this.video = video;
        this.content = content;
    }
}

/*
 * Share-page advert built on BaseAdvert that adds title, description, button text, an icon address
 * with its local path, a hasShowed flag that starts false, and ad_page. The PAGE_TYPE_* constants
 * name the page values camera "1", edit "2", video "3" and scrawl "4". The accessors only store
 * and return values, so ad_page can hold any string.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

/**
 * 分享广告对应的Entity
 */
public class ShareAdvert extends BaseAdvert {

	/** 广告-分享page【相机】 */
	public static final String PAGE_TYPE_CAMERA = "1";
	/** 广告-分享page【编辑】 */
	public static final String PAGE_TYPE_EDIT = "2";
	/** 广告-分享page【视频】 */
	public static final String PAGE_TYPE_VIDEO = "3";
	/** 广告-分享page【涂鸦】 */
	public static final String PAGE_TYPE_SCRAWL = "4";

	// 是否已展示
	private boolean hasShowed = false;

	private String description;
	/**
	 * Compared as a string against the PAGE_TYPE_* constants, not as a number.
	 */
	private String ad_page;
	private String button_text;
	private String title;
	private String icon;
	private String iconPath;

	public String getAd_page() {
		return ad_page;
	}

	public String getButton_text() {
		return button_text;
	}

	public String getDescription() {
		return description;
	}

	public String getIcon() {
		return icon;
	}

	public String getIconPath() {
		return iconPath;
	}

	public String getTitle() {
		return title;
	}

	public boolean isHasShowed() {
		return hasShowed;
	}

	public void setAd_page(String ad_page) {
		this.ad_page = ad_page;
	}

	public void setButton_text(String button_text) {
		this.button_text = button_text;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setHasShowed(boolean hasShowed) {
		this.hasShowed = hasShowed;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setIconPath(String iconPath) {
		this.iconPath = iconPath;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

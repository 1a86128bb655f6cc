/*
 * Holds one advertisement record as a serializable, mutable bean: identifiers and position,
 * picture and video addresses, button text, color and link, title and message, display and expiry
 * state, timing values, language, and impression and click report URL lists. The getters and
 * setters only store and return values, with no validation, so the order of calls does not matter.
 * Some public fields (materialType, materialCoverUrl, materialUrl and both report URL lists) have
 * no accessor and are read and written directly.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import java.io.Serializable;
import java.util.List;

import common.entity.annotation.core.api.BeanMarker;

/**
 * 广告实体类，用于保存广告的字段
 */
@SuppressWarnings("serial")
@BeanMarker()
public class AdvertBean implements Serializable {

	/**
	 * adId, adIndex and materialId start at 0 and are package-private, so outside this package
	 * they change only through their setters.
	 */
	int adId;
	int adIndex;
	int materialId;
	String adPictureCover;
	/**
	 * materialType has no getter or setter, unlike materialPlatformType below, so it is reached
	 * only as a public field.
	 */
	public int materialType;
	public String adVideoCover;
	public String adVideo;
	public String buttonColor;
	public String buttonText;
	public String message;
	public String title;
	int displayTimes;
	/**
	 * 是否是替换广告
	 */
	int replaceAd;
	/**
	 * subscriptionStatus and isExpired start at 0 and false, the same as Java defaults, so a new
	 * bean reports not expired until setExpired(true) is called.
	 */
	int subscriptionStatus = 0;
	String redirectUrl;
	boolean hasCounted;
	boolean isExpired = false;
	/**
	 * createTime is an int while endTime is a long; each setter copies its value as given, and
	 * nothing in this class converts or compares the two.
	 */
	int createTime;
	String adPicture;
	public int materialPlatformType;
	long endTime;
	String language;
	public String materialCoverUrl;
	public String materialUrl;
	/**
	 * sponsored is the only private field, so getSponsored and setSponsored are the only way to
	 * reach it from outside.
	 */
	private int sponsored; // 是否为赞助
	public String buttonLink;
	/**
	 * Both report URL lists stay null until they are assigned directly, because no accessor covers
	 * them.
	 */
	public List<String> impressionReportUrl;
	public List<String> clickReportUrl;

	public int getAdId() {
		return adId;
	}

	public int getAdIndex() {
		return adIndex;
	}

	public String getAdPicture() {
		return adPicture;
	}

	public String getAdPictureCover() {
		return adPictureCover;
	}

	public String getAdVideo() {
		return adVideo;
	}

	public String getAdVideoCover() {
		return adVideoCover;
	}

	public String getButtonColor() {
		return buttonColor;
	}

	public String getButtonLink() {
		return buttonLink;
	}

	public String getButtonText() {
		return buttonText;
	}

	public int getCreateTime() {
		return createTime;
	}

	public int getDisplayTimes() {
		return displayTimes;
	}

	public long getEndTime() {
		return endTime;
	}

	public boolean getExpired() {
		return isExpired;
	}

	public boolean getHasCounted() {
		return hasCounted;
	}

	public String getLanguage() {
		return language;
	}

	public int getMaterialId() {
		return materialId;
	}

	public int getMaterialPlatformType() {
		return materialPlatformType;
	}

	public String getMessage() {
		return message;
	}

	public String getRedirectUrl() {
		return redirectUrl;
	}

	public int getReplaceAd() {
		return replaceAd;
	}

	public int getSponsored() {
		return sponsored;
	}

	public int getSubscriptionStatus() {
		return subscriptionStatus;
	}

	public String getTitle() {
		return title;
	}

	public void setAdId(int adId) {
		this.adId = adId;
	}

	public void setAdIndex(int adIndex) {
		this.adIndex = adIndex;
	}

	public void setAdPicture(String adPicture) {
		this.adPicture = adPicture;
	}

	public void setAdPictureCover(String adPictureCover) {
		this.adPictureCover = adPictureCover;
	}

	public void setAdVideo(String adVideo) {
		this.adVideo = adVideo;
	}

	public void setAdVideoCover(String adVideoCover) {
		this.adVideoCover = adVideoCover;
	}

	public void setButtonColor(String buttonColor) {
		this.buttonColor = buttonColor;
	}

	public void setButtonLink(String buttonLink) {
		this.buttonLink = buttonLink;
	}

	public void setButtonText(String buttonText) {
		this.buttonText = buttonText;
	}

	public void setCreateTime(int createTime) {
		this.createTime = createTime;
	}

	public void setDisplayTimes(int displayTimes) {
		this.displayTimes = displayTimes;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}

	public void setHasCounted(boolean hasCounted) {
		this.hasCounted = hasCounted;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	public void setMaterialId(int materialId) {
		this.materialId = materialId;
	}

	public void setMaterialPlatformType(int materialPlatformType) {
		this.materialPlatformType = materialPlatformType;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setRedirectUrl(String redirectUrl) {
		this.redirectUrl = redirectUrl;
	}

	public void setReplaceAd(int replaceAd) {
		this.replaceAd = replaceAd;
	}

	public void setSponsored(int sponsored) {
		this.sponsored = sponsored;
	}

	public void setSubscriptionStatus(int subscriptionStatus) {
		this.subscriptionStatus = subscriptionStatus;
	}

	public void setTitle(String title) {
		this.title = title;
	}

}

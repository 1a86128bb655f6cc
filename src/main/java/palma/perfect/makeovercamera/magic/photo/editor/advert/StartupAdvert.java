/*
 * Startup advert built on BaseAdvert that adds a wait time starting at 0, a shown flag starting
 * false, a second picture address and show and click report IDs. All accessors only store and
 * return values except getRightIconUrl, which picks between the two pictures.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

/**
 * 启动广告对应的Entity
 */
public class StartupAdvert extends BaseAdvert {

	/** 启动广告等待时间 */
	private int loading_time = 0;

	// 是否已展示
	private boolean hasShowed = false;

	/** 图片2地址 */
	private String picture_2;
	/** 展示上报ID */
	private String block_show;
	/** 点击上报ID */
	private String block_click;

	public String getBlock_click() {
		return block_click;
	}

	public String getBlock_show() {
		return block_show;
	}

	public int getLoading_time() {
		return loading_time;
	}

	public String getPicture_2() {
		return picture_2;
	}

	/**
	 * true returns the inherited picture and false returns picture_2, with no fallback when the
	 * chosen one is null.
	 */
	public String getRightIconUrl(boolean isLimitTime) {
		if (isLimitTime) {
			return picture;
		} else {
			return picture_2;
		}
	}

	public boolean isHasShowed() {
		return hasShowed;
	}

	public void setBlock_click(String block_click) {
		this.block_click = block_click;
	}

	public void setBlock_show(String block_show) {
		this.block_show = block_show;
	}

	public void setHasShowed(boolean hasShowed) {
		this.hasShowed = hasShowed;
	}

	public void setLoading_time(int loading_time) {
		this.loading_time = loading_time;
	}

	public void setPicture_2(String picture_2) {
		this.picture_2 = picture_2;
	}
}

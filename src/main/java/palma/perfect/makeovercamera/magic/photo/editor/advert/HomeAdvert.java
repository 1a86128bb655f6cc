/*
 * Home-screen advert built on BaseAdvert that adds a type, either TYPE_NETWORK (1, the default) or
 * TYPE_FUNCTION (2), and a flag that selects after-show weighting. setType accepts any int without
 * checking it against the two constants, and the flag stays false unless it is set.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

/**
 * 主页对应的Entity
 */
public class HomeAdvert extends BaseAdvert
{
	/** 广告类型  功能广告*/
	public static final int TYPE_FUNCTION = 2;
	/** 广告类型  网络广告*/
	public static final int TYPE_NETWORK = 1;

	/** 广告类型 {@link #TYPE_NETWORK} = 网络广告；{@link #TYPE_FUNCTION} = 功能广告*/
	private int type = TYPE_NETWORK;

	/** 是否按后展示权重 */
	private boolean isAfterShowWeight = false;

	public HomeAdvert()
	{
	}

	/**
	 * Copies each argument into the matching field; id, the channel fields, ad_type and
	 * ad_version_type keep their defaults, and isAfterShowWeight stays false.
	 */
	public HomeAdvert(int type, String ad_version, int after_action,
					  String picture, String imgPath, String url,int ad_weight,int ad_weight_after)
	{
		this.type = type;
		this.ad_version = ad_version;
		this.after_action = after_action;
		this.picture = picture;
		this.imgPath = imgPath;
		this.url = url;
		this.ad_weight = ad_weight;
		this.ad_weight_after = ad_weight_after;
	}

	/**
	 * <b>广告类型</b><br>
	 * @return {@link #TYPE_NETWORK}网络广告 / {@link #TYPE_FUNCTION} 功能广告
	 */
	public int getType()
	{
		return type;
	}

	public boolean isAfterShowWeight() {
		return isAfterShowWeight;
	}

	/**
	 * <b>是否按后展示权重</b><br>
	 * @param isAfterShowWeight 默认为false
	 */
	public void setIsAfterShowWeight(boolean isAfterShowWeight) {
		this.isAfterShowWeight = isAfterShowWeight;
	}

	public void setType(int type)
	{
		this.type = type;
	}



}

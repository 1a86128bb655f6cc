/*
 * Extends HomeAdvert with a list of AdvertBean entries and a separate length count; setLength
 * never reads the list, so only callers keep the two in step.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import java.util.ArrayList;

import common.entity.annotation.core.api.BeanMarker;

/**
 * 广告列表及其长度
 */
@BeanMarker()
public class AdvertInfos extends HomeAdvert {

	ArrayList<AdvertBean> adInfos;
	int length;

	public ArrayList<AdvertBean> getAdInfos() {
		return adInfos;
	}

	public int getLength() {
		return length;
	}

	public void setAdInfos(ArrayList<AdvertBean> adInfos) {
		this.adInfos = adInfos;
	}

	public void setLength(int length) {
		this.length = length;
	}

}

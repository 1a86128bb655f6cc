package palma.perfect.makeovercamera.magic.photo.editor.advert;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 广告信息集合
 */
@SuppressWarnings("serial")
public class AdvertCollection implements Serializable {

    // 保存启动广告信息
    public ArrayList<StartupAdvert> loading_ad;

    // 保存分享广告信息
    public ArrayList<ShareAdvert> share_ad;
}

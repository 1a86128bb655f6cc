/*
 * Public fields shared by HomeAdvert, ShareAdvert and StartupAdvert: id, link, remote picture and
 * local path, version data, type and two display weights. There is no logic here; both weights
 * start at 0, and every other field keeps its type default until it is assigned.
 */
package palma.perfect.makeovercamera.magic.photo.editor.advert;

import java.io.Serializable;

/**
 * 广告的基础字段
 */
public class BaseAdvert implements Serializable {
    public int    channel_type   ;
    public String channel_list   ;
    public int after_action;
    public static final long serialVersionUID = 1L;
    /**
     * 广告ID
     * 
     */
    public int id;
    /**
     * 广告连接地址
     * 
     */
    public String url;
    /**
     * 广告关联的资源文件下载地址
     * 
     */
    public String picture;
    /**
     * <b>广告对应的SDCARD本地地址</b>
     */
    public String imgPath;
    /**
     * 广告版本号
     */
    public String ad_version;
    /**
     * 广告类型
     */
    public int ad_type   ;
    /**
     * 版本控制
     */
    public int ad_version_type;
    /**
     * 随机广告展示权重
     */
    public int ad_weight = 0;
    /**
     * 随机广告后展示权重
     */
    public int ad_weight_after = 0;

}

/*
 * Identifies one thumbnail render by photo uri and filter id, so equal requests can share a cached
 * result.
 */
package palma.perfect.makeovercamera.magic.photo.editor.filter.model.entity;

/**
 * A thumbnail of the photo at uri rendered with filterBean; the Glide cache key.
 */
public class FilterImageRequest {
    public final String uri;
    public final FilterBean filterBean;

    public FilterImageRequest(String uri, FilterBean filterBean) {
        this.uri = uri;
        this.filterBean = filterBean;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FilterImageRequest)) {
            return false;
        }
        FilterImageRequest other = (FilterImageRequest) o;
        // Two requests match on the same uri and filterId even if alpha, colour or paths differ.
        // Both uri and filterBean must be non-null, or a NullPointerException is thrown here.
        return uri.equals(other.uri) && filterBean.getFilterId() == other.filterBean.getFilterId();
    }

    @Override
    public int hashCode() {
        // Built from the same two values equals compares, so equal requests hash alike; for
        // example, uri hash 10 with filterId 3 gives 313.
        return 31 * uri.hashCode() + filterBean.getFilterId();
    }
}

// Stand-in for the maker's native imaging SDK: image format of the loader.
package com.meitu.core.imageloader;

public class ImageInfo {

    public enum ImageFormat { JPEG, PNG }
}

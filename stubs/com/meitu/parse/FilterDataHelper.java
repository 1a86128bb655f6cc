// Stand-in for the maker's native imaging SDK: reads a filter's plist into FilterData.
package com.meitu.parse;

import com.meitu.core.parse.MtePlistParser;
import com.meitu.library.application.BaseApplication;

import java.io.File;

public class FilterDataHelper {

    public static FilterData parserFilterData(String folderPath, String fileName) {
        String path = fileName == null || folderPath == null || fileName.startsWith(folderPath) ? fileName : folderPath + File.separator + fileName;
        return parse(0, folderPath, path);
    }

    public static FilterData parserFilterData(int filterId, String configPath, String filterPath, int type) {
        return parse(filterId, filterPath, configPath);
    }

    public static FilterData parserFilterData(String filterPath, String configPath, int filterId, int type) {
        return parse(filterId, filterPath, configPath);
    }

    private static FilterData parse(int filterId, String filterPath, String configPath) {
        return new FilterData(filterId, filterPath, new MtePlistParser().parse(configPath, BaseApplication.a() == null ? null : BaseApplication.a().getAssets()));
    }
}

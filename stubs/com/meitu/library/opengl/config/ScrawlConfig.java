// Stand-in for the maker's GL editing SDK: scrawl tool settings.
package com.meitu.library.opengl.config;

import com.meitu.library.opengl.d.a_2;

public class ScrawlConfig extends a_2 {

    public boolean autoRender;
    public int maxHistory;
    public boolean keepSource;
}

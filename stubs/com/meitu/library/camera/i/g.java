// Stand-in for the maker's camera SDK: the server that holds the camera's nodes.
package com.meitu.library.camera.i;

public class g {
}

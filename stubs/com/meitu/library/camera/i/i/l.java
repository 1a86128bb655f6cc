// Stand-in for the maker's camera SDK: camera event node (open, facing, ratio, errors).
package com.meitu.library.camera.i.i;

import com.meitu.library.camera.MTCamera;
import com.meitu.library.camera.i.g;

public interface l {

    default void a(g nodesServer) {
    }

    default g getNodesServer() {
        return null;
    }

    default void a() {
    }

    default void b() {
    }

    default void c() {
    }

    default void d() {
    }

    default void e() {
    }

    default void f() {
    }

    default void g() {
    }

    default void h() {
    }

    default void i() {
    }

    default void a(MTCamera.h info) {
    }

    default void a(MTCamera camera, MTCamera.h info) {
    }

    default void a(String message) {
    }

    default void b(String message) {
    }

    default void a(MTCamera.c_2 ratio) {
    }

    default void a(MTCamera.c_2 oldRatio, MTCamera.c_2 newRatio) {
    }
}

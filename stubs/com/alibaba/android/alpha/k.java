// Stand-in for Alibaba alpha's OnProjectExecuteListener (obfuscated name k): project start, task finish, project finish.
package com.alibaba.android.alpha;

public interface k {
    void a();

    void a(String taskName);

    void b();
}

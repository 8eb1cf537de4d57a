/*
 * Registers the URI annotation initializer with the router's ServiceLoader under the
 * IUriAnnotationInit interface, so the loader can find it among that interface's implementations.
 */
package com.sankuai.waimai.router.generated.service;

import com.sankuai.waimai.router.common.IUriAnnotationInit;
import com.sankuai.waimai.router.generated.UriAnnotationInit_3e9ab9670a201665e1ebdab6f1e4ec9d;
import com.sankuai.waimai.router.service.ServiceLoader;

public class ServiceInit_ddf2efa0d98ea0ff78354a892f6a24b5 {

    public static void init() {
        // The key string repeats the implementation's fully qualified class name.
        ServiceLoader.put(IUriAnnotationInit.class, "com.sankuai.waimai.router.generated.UriAnnotationInit_3e9ab9670a201665e1ebdab6f1e4ec9d", UriAnnotationInit_3e9ab9670a201665e1ebdab6f1e4ec9d.class, false);
    }
}

/*
 * Stand-in for the permission library's install-request factory from API 26: no registry serves that
 * library; written from Boot.
 */
package com.dorvivia.game.permission.install;

import com.dorvivia.game.permission.Boot;
import com.dorvivia.game.permission.source.Source;

/**
 * des: API 26 及以上的安装请求
 */
public class ORequestFactory implements Boot.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new ORequest(source);
    }
}

/*
 * Stand-in for the permission library's install-request factory below API 26: no registry serves that
 * library; written from Boot.
 */
package com.dorvivia.game.permission.install;

import com.dorvivia.game.permission.Boot;
import com.dorvivia.game.permission.source.Source;

/**
 * des: API 26 以下的安装请求
 */
public class NRequestFactory implements Boot.InstallRequestFactory {

    @Override
    public InstallRequest create(Source source) {
        return new NRequest(source);
    }
}

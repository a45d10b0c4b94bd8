/*
 * Stand-in for the support library's FileProvider, which UpdateDialog reaches as
 * com.torlelia.permissions.FileProvider (served only inside an AAR). It shares Frovider's code: the
 * uris come from the paths xml named by this provider's own <provider> entry (res/xml/game_update_path.xml).
 */
package com.torlelia.permissions;

import com.dorvivia.game.app.Frovider;

public class FileProvider extends Frovider {
}

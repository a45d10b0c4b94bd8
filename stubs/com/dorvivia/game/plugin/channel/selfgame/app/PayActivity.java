/*
 * Stand-in for the self-publish channel plugin's recharge page (the Dctivity.Dynamic that
 * AbsChannelSdk.startSelfGameRecharge opens by name): the plugin is outside code and is not rebuilt here.
 * The page answers RESULT_OK only when a test's own call has set it paid with setPaid(true); otherwise the
 * user leaves it unpaid and it answers RESULT_CANCELED.
 */
package com.dorvivia.game.plugin.channel.selfgame.app;

import android.app.Activity;
import android.os.Bundle;

import com.dorvivia.game.app.Dctivity;

public class PayActivity extends Dctivity.Dynamic {

    private static boolean sPaid;

    /** Only a test's own call sets this; a plain run stays unpaid. */
    public static void setPaid(boolean paid) {
        sPaid = paid;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        setResult(sPaid ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }
}

/*
 * Shows a full-screen notice built entirely in code: a centered white rounded card holds a title,
 * a message from getIntentError, and three tappable rows separated by thin gray lines. The first
 * row opens a chat link, the second opens the dialer with a number, and the third closes the
 * screen. DarkListView is the card, and its onMeasure forces the width to three quarters of the
 * screen's shorter side while the height follows its rows. finish is overridden so that closing
 * plays no transition animation.
 */
package com.torlelia.framework.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torlelia.framework.impl.GameSystems;
import com.torlelia.framework.util.DimenUtils;

public class DarkListActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root's centered gravity is what places the card in the middle of the screen.
        LinearLayout root = new LinearLayout(this);
        root.setGravity(Gravity.CENTER);

        // The card is vertical, so the order of the addView calls below is the order of the rows
        // on screen.
        DarkListView listView = new DarkListView(this);

        root.addView(listView);
        setContentView(root);

        TextView titleTv = new TextView(this);
        titleTv.setTextSize(18);
        titleTv.setTextColor(Color.BLACK);
        titleTv.setGravity(Gravity.CENTER);
        titleTv.setText("温馨提示");
        // Every row fills the card's width, and text rows take their own height.
        listView.addView(titleTv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        // Blank views with a fixed dp height act as vertical spacers; this one puts 6dp between
        // the title and the message.
        listView.addView(new View(this), LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(6));
        TextView messageTv = new TextView(this);
        messageTv.setTextSize(14);
        messageTv.setTextColor(0xFF333333);
        messageTv.setGravity(Gravity.CENTER);
        messageTv.setPadding(DimenUtils.dp(16), 0, DimenUtils.dp(16), 0);
        messageTv.setText(getIntentError());
        listView.addView(messageTv, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        listView.addView(new View(this), LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(16));
        // Each divider is a 1dp view filled with semi-transparent gray (alpha 0x7F).
        View line = new View(this);
        line.setBackgroundColor(0x7FAFAFAF);
        listView.addView(line, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(1));

        TextView qqTv = new TextView(this);
        qqTv.setTextSize(16);
        qqTv.setGravity(Gravity.CENTER);
        qqTv.setText("QQ客服");
        qqTv.setTextColor(buttonTextColor());
        qqTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openQQ();
            }
        });
        // Action rows have a fixed 40dp height, so the tap targets stay the same size whatever
        // their text.
        listView.addView(qqTv, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(40));
        View line2 = new View(this);
        line2.setBackgroundColor(0x7FAFAFAF);
        listView.addView(line2, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(1));


        TextView phoneTv = new TextView(this);
        phoneTv.setTextSize(16);
        phoneTv.setGravity(Gravity.CENTER);
        phoneTv.setText("电话客服");
        phoneTv.setTextColor(buttonTextColor());
        phoneTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPhone();
            }
        });
        listView.addView(phoneTv, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(40));
        View line3 = new View(this);
        line3.setBackgroundColor(0x7FAFAFAF);
        listView.addView(line3, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(1));


        TextView closeTv = new TextView(this);
        closeTv.setTextSize(16);
        closeTv.setGravity(Gravity.CENTER);
        closeTv.setText("知道了");
        closeTv.setTextColor(buttonTextColor());
        closeTv.getPaint().setFakeBoldText(true);
        closeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.addView(closeTv, LinearLayout.LayoutParams.MATCH_PARENT, DimenUtils.dp(40));

    }

    /**
     * Fires an ACTION_VIEW intent for a chat URI; if no installed app handles the scheme,
     * startActivity throws ActivityNotFoundException, which lands in the catch and shows a short
     * toast through the application context.
     */
    private void openQQ() {
        try {
            String url = "mqqwpa://im/chat?chat_type=crm&uin=100000000&version=1&src_type=web&web_src=http:://wpa.b.qq.com";
            Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(GameSystems.getApplication(), "请安装手机QQ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in, and the user still has to start
     * the call; a failure such as having no dialer app shows nothing.
     */
    private void openPhone() {
        try {
            String phone = "4000000000";
            Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+phone));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (Exception e) {

        }
    }

    /**
     * Returns a fixed message; the launching intent is not read.
     */
    private String getIntentError() {
        return ">_< 抱歉，您的账号出现异常，请联系客服";
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations right after super.finish removes the exit transition, so
        // the screen disappears at once, including when the close row calls finish.
        overridePendingTransition(0, 0);
    }


    private ColorStateList buttonTextColor() {
        // ColorStateList uses the first state set that matches, so the pressed entry must come
        // before the empty set, which matches every state: pressed text is 0xFF0175D1 and all
        // other text is 0xFF3296FA.
        int[][] states = {{android.R.attr.state_pressed}, new int[0]};
        return new ColorStateList(states, new int[]{0xFF0175D1, 0xFF3296FA});
    }

    public static class DarkListView extends LinearLayout {

        public DarkListView(Context context) {
            this(context, null);
        }

        public DarkListView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public DarkListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            // The 24dp top padding leaves room above the title, and the 6dp bottom padding sits
            // under the close row.
            setPadding(0, DimenUtils.dp(24), 0, DimenUtils.dp(6));
            setGravity(Gravity.CENTER_VERTICAL);
            setOrientation(LinearLayout.VERTICAL);
            // A GradientDrawable gives the card its white fill and 6dp rounded corners.
            GradientDrawable drawable = new GradientDrawable();
            drawable.setCornerRadius(DimenUtils.dp(6));
            drawable.setColor(Color.WHITE);
            setBackgroundDrawable(drawable);
        }

        /**
         * Uses the shorter of the two display sides, so the card keeps the same width when
         * rotated: a 1080x1920 screen gives (int)(1080 * 0.75f) = 810 px in either orientation.
         */
        public int getMeasureWidth() {
            //获取当前手机屏幕分辨率像素值
            int width = getContext().getResources().getDisplayMetrics().widthPixels;
            int height = getContext().getResources().getDisplayMetrics().heightPixels;

            if (width > height) {
                return (int) (height * 0.75f);
            } else {
                return (int) (width * 0.75f);
            }

        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // The parent's width spec is replaced by an EXACTLY spec of getMeasureWidth(), so the
            // card always has that width; the height spec passes through unchanged, and the rows
            // set the height.
            super.onMeasure(MeasureSpec.makeMeasureSpec(getMeasureWidth(), MeasureSpec.EXACTLY), heightMeasureSpec);
        }

        /**
         * Returns 150dp when isLandscape is true and 135dp otherwise.
         */
        public int getMeasureHeight() {
            if (isLandscape(getContext())) {
                return DimenUtils.dp(150);
            } else {
                return DimenUtils.dp(135);

            }
        }

        /**
         * Any orientation other than portrait, including undefined, counts as landscape here.
         */
        private boolean isLandscape(Context context) {
            return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT;
        }

    }

}

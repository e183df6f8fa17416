/*
 * Runs a 3x3 gesture-lock screen for either setting or checking a gesture. The inner PatternView
 * gathers the touched points and, when the finger lifts, passes their index string and count to
 * onPattern. In setting mode, onPattern keeps the first drawing in firstPattern and submits only
 * when a second drawing matches it. In checking mode it submits each drawing straight away. submit
 * posts the MD5 hex of the index string with the user fields. onAnswer then finishes with a result
 * or updates the hint, and it resets firstPattern or raises failCount as the case needs.
 */
package com.em.eminsurance.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.em.eminsurance.base.StaticVariable;
import com.em.eminsurance.bean.ResultBean;
import com.em.eminsurance.bean.UserDataBean;
import com.em.eminsurance.util.ThreeLoginUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okio.ByteString;

/**
 * 手势密码。extra "flag" 0 设置（画两次一致后提交StaticVariable.SAVE_GESTURE_PWD_URL，成功结果200；返回为3302），
 * 1 验证（提交VALIDATE_GESTURE_PWD_URL，通过时发出ResultBean "1"；返回或连错5次为3301；"密码登录" 为101）。
 * 手势以MD5提交，连同user_data中的用户与签名字段。
 */
public class PatternLockViewActivity extends AppCompatActivity {
    /**
     * Only setting mode checks this minimum; in checking mode a drawing of any length is
     * submitted.
     */
    private static final int MIN_POINTS = 4;
    /**
     * failCount is tested with >= after it is raised, so the fifth rejected check closes the
     * screen.
     */
    private static final int MAX_TRIES = 5;

    private int flag;
    private UserDataBean userDataBean;
    private TextView tvHint;
    /**
     * Null means the next drawing counts as the first one. It is cleared on a mismatch and on any
     * setting-mode failure, so the user must draw twice again.
     */
    private String firstPattern;
    /**
     * Counts only checking-mode answers whose code is positive; codes below zero (network or parse
     * errors) never count. It is never reset while the screen lives.
     */
    private int failCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to 1, so an intent without the extra opens in checking mode.
        flag = getIntent().getIntExtra("flag", 1);
        // If the extra is missing, fromJson gives null, and an empty bean keeps submit from
        // failing on getter calls.
        userDataBean = new Gson().fromJson(getIntent().getStringExtra("user_data"), UserDataBean.class);
        if (userDataBean == null) {
            userDataBean = new UserDataBean();
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        tvHint = new TextView(this);
        tvHint.setTextColor(Color.BLACK);
        tvHint.setTextSize(18);
        tvHint.setPadding(0, 80, 0, 40);
        tvHint.setText(flag == 0 ? "请绘制手势密码" : "请验证手势密码");
        root.addView(tvHint);
        // Height 0 with weight 1 makes the pattern view fill the space between the hint and the
        // bottom link.
        root.addView(new PatternView(this), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        if (flag != 0) {
            TextView tvOther = new TextView(this);
            tvOther.setText("密码登录");
            tvOther.setTextColor(Color.BLUE);
            tvOther.setPadding(40, 40, 40, 80);
            tvOther.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setResult(101);
                    finish();
                }
            });
            root.addView(tvOther);
        }
        setContentView(root);
    }

    /**
     * pattern holds the point indices in touch order. For example, touching the top row and then
     * the centre gives "0124" with points 4.
     */
    private void onPattern(String pattern, int points) {
        if (flag == 0) {
            // A 3-point drawing is rejected here without being stored, so the user stays on the
            // first step.
            if (points < MIN_POINTS) {
                tvHint.setText("至少连接" + MIN_POINTS + "个点，请重新绘制");
            } else if (firstPattern == null) {
                firstPattern = pattern;
                tvHint.setText("请再次绘制手势密码");
            } else if (firstPattern.equals(pattern)) {
                submit(StaticVariable.SAVE_GESTURE_PWD_URL, pattern);
            } else {
                firstPattern = null;
                tvHint.setText("两次绘制不一致，请重新绘制");
            }
        } else {
            submit(StaticVariable.VALIDATE_GESTURE_PWD_URL, pattern);
        }
    }

    private void submit(String url, String pattern) {
        Map<String, Object> params = new HashMap<>();
        params.put("appType", userDataBean.getAppType());
        params.put("appVersion", userDataBean.getAppVersion());
        params.put("deviceId", userDataBean.getDeviceId());
        params.put("deviceType", userDataBean.getDeviceType());
        params.put("insServerVersion", userDataBean.getInsServerVersion());
        params.put("insUserId", userDataBean.getInsUserId());
        params.put("nonce", userDataBean.getNonce());
        params.put("signature", userDataBean.getSignature());
        params.put("timestamp", userDataBean.getTimestamp());
        params.put("token", userDataBean.getToken());
        // Hashes the UTF-8 bytes of the digit string with MD5 and sends it as 32 lowercase hex
        // characters, so the server compares hashes and not the raw sequence.
        params.put("gesturePwd", ByteString.encodeUtf8(pattern).md5().hex());
        OkGo.<String>post(url).tag(this).upJson(new Gson().toJson(params)).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    // A body that is not JSON or has no "code" makes getInt throw, and that is
                    // reported as the same network error as a failed request.
                    JSONObject json = new JSONObject(response.body());
                    onAnswer(json.getInt("code"), json.optString("message"));
                } catch (Exception e) {
                    onAnswer(-1, "网络异常，请稍后再试");
                }
            }

            @Override
            public void onError(Response<String> response) {
                onAnswer(-1, "网络异常，请稍后再试");
            }
        });
    }

    /**
     * code 0 通过；设置失败或网络异常（code<0）只提示，验证不通过计入错误次数
     */
    private void onAnswer(int code, String message) {
        // Code 0 means success. Each other code falls to the later branches by mode and by sign.
        if (code == 0 && flag == 0) {
            ThreeLoginUtils.setLockStatus(this, true);
            setResult(200);
            finish();
        } else if (code == 0) {
            ResultBean bean = new ResultBean();
            bean.setResult("1");
            EventBus.getDefault().post(bean);
            finish();
        } else if (flag == 0 || code < 0) {
            firstPattern = null;
            tvHint.setText(message);
        } else if (++failCount >= MAX_TRIES) {
            setResult(3301);
            finish();
        } else {
            tvHint.setText("手势密码错误，还可以再试" + (MAX_TRIES - failCount) + "次");
        }
    }

    @Override
    public void onBackPressed() {
        // Leaving by Back gives 3302 from setting mode and 3301 from checking mode, so the caller
        // can tell a cancelled setup from an abandoned check.
        setResult(flag == 0 ? 3302 : 3301);
        finish();
    }

    /**
     * 3x3点阵，手指依次经过的点（0-8）连成手势，抬起时交给onPattern
     */
    private class PatternView extends View {
        /**
         * Point indices 0-8 in the order touched. The contains check in onTouchEvent keeps each
         * point in the list at most once.
         */
        private final List<Integer> selected = new ArrayList<>();
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float touchX, touchY;

        PatternView(Context context) {
            super(context);
            paint.setStrokeWidth(8);
        }

        /**
         * Columns sit at 1/6, 3/6 and 5/6 of the width. For example, with width 600, point 5 is in
         * column 2, so x = 600*5/6 = 500.
         */
        private float cx(int i) {
            return getWidth() * (i % 3 * 2 + 1) / 6f;
        }

        /**
         * Rows also use the width, so the grid is a square at the top of the view. With width 600,
         * point 5 is in row 1, so y = 300.
         */
        private float cy(int i) {
            return getWidth() * (i / 3 * 2 + 1) / 6f;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Circles are drawn with radius width/14, while touches are picked up within width/10,
            // so a point is caught a little outside its drawn circle.
            float r = getWidth() / 14f;
            for (int i = 0; i < 9; i++) {
                paint.setColor(selected.contains(i) ? Color.rgb(229, 57, 53) : Color.LTGRAY);
                canvas.drawCircle(cx(i), cy(i), r, paint);
            }
            paint.setColor(Color.rgb(229, 57, 53));
            for (int i = 1; i < selected.size(); i++) {
                canvas.drawLine(cx(selected.get(i - 1)), cy(selected.get(i - 1)), cx(selected.get(i)), cy(selected.get(i)), paint);
            }
            // Draws a line from the last point to the finger while a gesture is in progress.
            if (!selected.isEmpty()) {
                int last = selected.get(selected.size() - 1);
                canvas.drawLine(cx(last), cy(last), touchX, touchY, paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            touchX = event.getX();
            touchY = event.getY();
            for (int i = 0; i < 9; i++) {
                // Runs on every event, including the down event, and adds each free point whose
                // centre lies within width/10 of the finger.
                if (!selected.contains(i) && Math.hypot(touchX - cx(i), touchY - cy(i)) < getWidth() / 10f) {
                    selected.add(i);
                }
            }
            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                // A touch that hits no point is dropped and does not call onPattern.
                if (!selected.isEmpty()) {
                    StringBuilder pattern = new StringBuilder();
                    for (int i : selected) {
                        pattern.append(i);
                    }
                    int points = selected.size();
                    // The list is cleared before onPattern runs, so the grid is empty again
                    // whatever the answer is.
                    selected.clear();
                    onPattern(pattern.toString(), points);
                }
            }
            invalidate();
            // Returning true takes the down event, so the move and up events that follow come to
            // this view.
            return true;
        }
    }
}

/*
 * A TextView that shows a live countdown. start builds an inner CountDownTimer that ticks once a
 * second, and each tick rewrites the text in a format chosen by the seconds left. When time runs
 * out, the registered OnTimeEndListener is told. The timer lives in one field shared by start and
 * cancelTimer, and onCountDownDestory clears it so the view stops updating.
 */
package xmt.cyveto.com.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class CountDownView extends TextView {

    /**
     * Created lazily by start and set back to null by cancelTimer, so null means no countdown is
     * built.
     */
    private ViewCountDownTimer mDownTimer;
    private OnTimeEndListener mOnTimeEndListener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountDownView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only the first call after construction or after a cancel uses timemills. Later calls restart
     * the existing timer, and CountDownTimer.start begins again from that timer's original full
     * span.
     */
    public void start(long timemills) {
        if (null == mDownTimer) {
            mDownTimer = new ViewCountDownTimer(timemills, 1000);
        }
        mDownTimer.start();
    }


    private void cancelTimer() {
        if (null != mDownTimer) {
            mDownTimer.cancel();
            mDownTimer = null;
        }
    }

    /**
     * Cancels and drops the timer, so the next start builds a fresh one with a new duration.
     */
    public void onCountDownDestory() {
        cancelTimer();
    }

    public void setOnTimeEndListener(OnTimeEndListener onTimeEndListener) {
        this.mOnTimeEndListener = onTimeEndListener;
    }


    class ViewCountDownTimer extends CountDownTimer {

        public ViewCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        /**
         * millisUntilFinished 剩余毫秒数
         *
         * @param millisUntilFinished
         */
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division floors to whole seconds; for example, 4999 ms gives 4.
            long time = millisUntilFinished / 1000;
            if (time >= 3600) {
                // For example, 3725 seconds shows as 01:02:05.
                setText(String.format("%02d:%02d:%02d", time / 3600, (time / 60) % 60, time % 60));
            } else if (time < 3600 && time > 59) {
                setText(String.format("%02d:%02d", time / 60, time % 60));
            } else if (time <= 15) {
                SpannableString redContent = new SpannableString(String.format("%02d", time) + "s");
                redContent.setSpan(new RelativeSizeSpan(1.5f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                redContent.setSpan(new StyleSpan(Typeface.BOLD), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                setText(redContent);
            } else {
                // Covers 16 to 59 seconds; for example, 42 shows as 00:42.
                setText(String.format("00:%02d", time));
            }
        }

        @Override
        public void onFinish() {
            // Expects setOnTimeEndListener to have been called before the countdown ends.
            mOnTimeEndListener.onTimeEnd();
        }

    }

    public interface OnTimeEndListener {
        /**
         * 倒计时结束
         */
        void onTimeEnd();
    }

}

/*
 * Runs a countdown that can be resumed: start runs a SkipCountdownTimer for only the seconds still
 * left, and that timer counts elapsedSeconds up and reaches the screen through callback.
 */
package com.fenreria.sdk1;

import android.os.CountDownTimer;

/**
 * 根据传入的时间开始倒计时
 * 并根据运行时间返回具体的时间，由界面进行展示
 */
public class CountdownController {

    public CountDownTimer timer;// 倒计时器
    public int elapsedSeconds;
    public int totalSeconds;
    public TimerCallback callback; //回调处理

    public void start() { //开始倒计时
        if (timer != null) {
            // Cancelling the old timer first keeps two timers from both incrementing
            // elapsedSeconds.
            timer.cancel();
            timer = null;
        }

        // For example, 30 total seconds with 12 elapsed runs an 18000 ms timer that ticks every
        // 1000 ms.
        int count = totalSeconds - elapsedSeconds; //剩余秒数
        timer =  new SkipCountdownTimer(this,  count * 1000, 1000);
        timer.start();
    }

    public CountdownController(int second,TimerCallback callback) {
        this.totalSeconds = second;
        this.callback = callback;
    }

    /**
     * Keeps elapsedSeconds, so a later start resumes where this stopped.
     */
    public void cancel() {
        if(timer!=null)
          timer.cancel();
    }

    public interface TimerCallback {

    }

}

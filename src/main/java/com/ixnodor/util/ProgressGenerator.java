/*
 * Animates a ProcessButton from 0 to 100 in steps of 5, with a random delay before each step, and
 * calls an optional listener at 100. stop cancels the animation, and a generation counter discards
 * steps from earlier start calls.
 */
package com.ixnodor.util;

import android.os.Handler;

import com.ixnodor.view.ui.processbutton.ProcessButton;

import java.util.Random;

public class ProgressGenerator {

    public interface OnFinishListener {
        public void onFinish();
    }

    int progress;

    /**
     * Incremented by each start; a scheduled step runs only if its captured value still matches.
     */
    private int generation;

    boolean cancelled = false;

    private OnFinishListener listener;

    private Random random = new Random();

    public void start(final ProcessButton button) {
        progress = 0;
        cancelled = false;
        // Calling start again makes the runnables of the previous run stop at their next tick
        // instead of moving the same button twice as fast.
        final int run = ++generation;

        // A no-argument Handler binds to the calling thread's Looper, so start must run on a
        // thread that has one, normally the UI thread.
        final Handler handler = new Handler();

        //simulate the progress of this button
        Runnable progressRunnable = new Runnable() {
            @Override
            public void run() {
                if(cancelled || run != generation)
                    return;
                // Twenty steps of 5 reach 100. With delays of 0 to 999 ms each, a full run takes
                // about 10 seconds on average.
                progress += 5;
                button.setProgress(progress);
                if (progress < 100) {
                    handler.postDelayed(this, nextDelay());
                } else{
                    button.setProgress(100);
                    if(listener != null)
                        listener.onFinish();
                }
            }
        };

        handler.postDelayed(progressRunnable, nextDelay());
    }

    /**
     * Random delay in milliseconds (0 to 999) before the next progress step.
     */
    final int nextDelay(){
        return random.nextInt(1000);
    }

    public void stop(final ProcessButton button) {
        // Pending steps see the flag and return without posting again. A later start clears the
        // flag.
        cancelled = true;
        button.setProgress(0);
    }
}

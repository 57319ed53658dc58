/*
 * Game loop thread that calls GameConfig.onTick with the milliseconds since the previous tick,
 * keeping about 50 ms per tick, until setRunning(false). running starts false, so setRunning(true)
 * must come before start() or run returns at once. Only the no-argument constructor registers the
 * thread returned by getInstance; the sleep step locks on surfaceHolder.
 */
package bio.group;

public class RenderThread extends Thread {
    private static RenderThread instance;
    private Object surfaceHolder;
    private volatile boolean running = false;

    public RenderThread(Object surfaceHolder) {
        this.surfaceHolder = surfaceHolder;
    }

    public RenderThread() {
        instance = this;
    }

    public static RenderThread getInstance() {
        return instance;
    }

    public Object getMSurfaceHolder() {
        return surfaceHolder;
    }

    public boolean isRuning() {
        return this.running;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @Override
    public void run() {
        long total = System.currentTimeMillis();

        while (this.running) {
            long oldTime;
            long dt;
            try {
                oldTime = System.currentTimeMillis();

                dt = oldTime - total;
            } catch (Exception e) {
                continue;
            }
            try {
                GameConfig.onTick(dt);

                // Keeps each tick at about 50 ms.
                synchronized (this.surfaceHolder) {
                    long endTime = System.currentTimeMillis();
                    // Sleeps out the rest of 50 ms: a 20 ms tick sleeps 30, while a 60 ms tick
                    // gives -10 and no sleep.
                    int mSpeed = (int) (50L - (endTime - oldTime));

                    if (mSpeed > 0) {
                        try {
                            Thread.sleep(mSpeed);
                        } catch (InterruptedException e) {
                        }
                    }
                    // Taking this tick's start time makes the next dt span this tick's work and
                    // sleep, about 50 ms.
                    total = oldTime;
                }
            } catch (Exception e) {
                // After an exception dt still starts from this tick's time.
                total = oldTime;
            }
        }
    }

    public void setMSurfaceHolder(Object holder) {
        this.surfaceHolder = holder;
    }

    public void setRunning(boolean run) {
        this.running = run;
    }
}
